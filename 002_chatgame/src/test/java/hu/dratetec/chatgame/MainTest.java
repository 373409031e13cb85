/*
 * Runs the inherited configurable tests here and adds two: a config.yml at config_verzio 0 is
 * rewritten with the defaults at start, and logs.txt gets a line for enabling and one per finished
 * round. It also replaces the inherited update test. Here the plugin reads version.php and, for a
 * newer version, saves the downloaded jar under that version's name, removes the installed jar and
 * sends restart only later.
 */
package hu.dratetec.chatgame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

class MainTest extends ConfigurablePluginTest {
	MainTest() {
		super("!xEXAMPLEDEV");
	}

	@Test
	void anotherConfigVersionIsRewrittenWithTheDefaults() throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, "config_verzio: 0\naltalanos:\n  nyeremenyparancs: pay\n");
		start(true);
		String text = Files.readString(CONFIG);
		assertTrue(text.startsWith("# Ne változtasd meg a konfiguráció verzióját!\n") && text.contains("config_verzio: 1")
				&& text.contains("nyeremenyparancs: eco give %jatekos% %osszeg%"), text);
	}

	@Test
	void logsEnableWinnerAndRoundWithout() throws Exception {
		start(true);
		// The first round gets no answer: 360 seconds cover its question at 300 and its 60-second
		// window. The next question then comes within 240 more seconds.
		run("join Ann", "wait 360");
		run("chat Ann " + sum(run("wait 240")));
		List<String> logs = Files.readAllLines(Paths.get("plugins", "ChatJatek", "logs.txt"));
		assertEquals(3, logs.size(), logs.toString());
		assertTrue(logs.get(0).endsWith("| Plugin inditas tortent.") && logs.get(1).endsWith("| Nyertes nelkul ert veget.")
				&& logs.get(2).endsWith("| Nyertes: Ann"), logs.toString());
	}

	@Test
	@Override
	void opSeesVersionAndUpdateNotice() throws Exception {
		start(true);
		serve("plugins/chatjatek/version.php", VERSION);
		String joins = run("join Ann op", "join Bob");
		assertTrue(joins.contains("[Ann] ChatJáték v" + VERSION + "\n") && !joins.contains("Frissítési"), joins);
		assertFalse(joins.contains("[Bob]"), joins);
		serve("plugins/chatjatek/version.php", "2.0");
		serve("updates/chatjatek/chatgame_update.jar", "new jar");
		// A jar named after the running version, which the update must delete along with the
		// downloaded chatgame_update.jar.
		Path installed = Paths.get("plugins", "ChatJatek " + VERSION + ".jar");
		Files.writeString(installed, "old jar");
		String update = run("join Cid op", "wait 2");
		assertEquals("new jar", Files.readString(Paths.get("plugins", "2.0.jar")));
		assertFalse(Files.exists(installed) || Files.exists(Paths.get("plugins", "chatgame_update.jar")), update);
		// Two seconds of waiting give no restart yet; the next second must bring it.
		assertFalse(update.contains("restart"), update);
		assertTrue(run("wait 1").contains("[command] restart\n"));
		// A handler that never answers makes the download hang, and the timeout proves the join
		// still returns.
		updateServer.createContext("/updates/", exchange -> { });
		String silent = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> run("join Dan op"));
		updateServer.removeContext("/updates/");
		assertTrue(silent.contains("Frissítési rendszer") && !silent.contains("Új verzió letöltése"), silent);
	}
}
