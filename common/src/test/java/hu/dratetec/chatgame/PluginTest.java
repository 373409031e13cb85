/*
 * Drives the plugin only through console lines and printed text. Each test empties plugins/,
 * points System.out at a buffer and starts a StubServer that loads target/classes. It then sends
 * join, chat and wait lines and checks what came out. One local HTTP server per class acts as
 * proxy for the plugin's http requests and is given the temp folder that serve writes into.
 * Helpers read a round's addends and prize from its question.
 */
package hu.dratetec.chatgame;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.StubServer;
import stubs.UpdateServer;

/**
 * The jobs that every version of the plugin has. Each test starts the module's Main in the stand-in
 * server, in the folder that surefire runs in, and reads what reaches the players and the console.
 */
abstract class PluginTest {
	/**
	 * Null when the build sets no version property, which would break every version-line check.
	 */
	static final String VERSION = System.getProperty("version");
	static final Path CONFIG = Paths.get("plugins", "ChatJatek", "config.yml");
	/**
	 * Groups 1 and 2 are the addends and 3 the prize: for '§a12 + 30§7? A nyeremény: §e500 ', sum
	 * gives 42 and prize gives 500.
	 */
	private static final Pattern ROUND = Pattern.compile("§a(\\d+) \\+ (\\d+)§7\\? A nyeremény: §e(\\d+) ");

	static Path updates;
	static HttpServer updateServer;
	/**
	 * Holds all output since System.out was pointed here; start and run reset it so each returns
	 * only its own output.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	StubServer server;

	@BeforeAll
	static void startUpdateServer() throws IOException {
		updates = Files.createTempDirectory("updates");
		// Port 0 lets the system pick a free port, which is read back from the server's address
		// below.
		updateServer = UpdateServer.serve(0, updates.toFile());
		// These properties cover only http, so the plugin's http requests to other hosts reach
		// this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(updateServer.getAddress().getPort()));
	}

	@AfterAll
	static void stopUpdateServer() {
		updateServer.stop(0);
	}

	@BeforeEach
	void clean() throws IOException {
		if (Files.exists(Paths.get("plugins"))) {
			try (Stream<Path> files = Files.walk(Paths.get("plugins"))) {
				// Reverse order deletes each file before its folder, so folders are empty when
				// deleted; a failed delete is ignored.
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		Files.createDirectories(Paths.get("plugins"));
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	/** Loads and enables the plugin, as built in target/classes. */
	String start(boolean vault) throws Exception {
		out.reset();
		// The new server also replaces the previous one as Bukkit's static server.
		server = new StubServer(vault);
		// basedir is the module under test; its classes folder must contain plugin.yml.
		server.load(new File(System.getProperty("basedir"), "target/classes"));
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Runs console lines; what they print. */
	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			// A wait line runs 20 scheduler ticks per second inside this call, so timed tasks fire
			// before it returns.
			server.command(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	static void edit(String from, String to) throws IOException {
		String text = Files.readString(CONFIG);
		// A missing text fails the test with the file shown, so an edit cannot silently change
		// nothing; every match is replaced.
		assertTrue(text.contains(from), text);
		Files.writeString(CONFIG, text.replace(from, to));
	}

	static void serve(String path, String text) throws IOException {
		Files.createDirectories(updates.resolve(path).getParent());
		Files.writeString(updates.resolve(path), text);
	}

	static Matcher round(String output) {
		Matcher matcher = ROUND.matcher(output);
		assertTrue(matcher.find(), output);
		return matcher;
	}

	static int sum(String output) {
		Matcher round = round(output);
		return Integer.parseInt(round.group(1)) + Integer.parseInt(round.group(2));
	}

	static int prize(String output) {
		return Integer.parseInt(round(output).group(3));
	}

	@Test
	void roundAsksAfterFiveMinutesAndEndsAMinuteLater() throws Exception {
		start(true);
		assertTrue(Files.readString(CONFIG).contains("nyeremenyparancs: eco give %jatekos% %osszeg%"));
		// 299 seconds must pass quietly and the 300th must bring the question; the 60-second
		// window is checked the same way.
		assertFalse(run("join Ann", "wait 299").contains("Mennyi"));
		String round = run("wait 1");
		round(round);
		assertTrue(round.contains("[Ann] §5Számolj velünk §f»") && round.contains("Egy perced van!"), round);
		assertFalse(run("wait 59").contains("lejárt"));
		String end = run("wait 1");
		assertTrue(end.contains("[Ann] §5Számolj velünk §f»") && end.contains("Az idő sajnos lejárt"), end);
	}

	@Test
	void firstRightAnswerWinsThePrizeCommand() throws Exception {
		start(true);
		String round = run("join Ann", "join Bob", "wait 300");
		int sum = sum(round);
		// A wrong sum and plain text stay ordinary chat.
		String chat = run("chat Bob " + (sum + 1), "chat Bob hello");
		assertTrue(chat.contains("<Bob> " + (sum + 1)) && chat.contains("<Bob> hello"), chat);
		String win = run("chat Ann " + sum);
		assertFalse(win.contains("<Ann>"), win);
		assertTrue(win.contains("[Ann] §5Számolj velünk §f»") && win.contains("[Bob] §5Számolj velünk §f» §7A nyertes: §aAnn"), win);
		assertTrue(win.contains("[command] eco give Ann " + prize(round) + "\n"), win);
		// After a win the round is closed: the same answer is plain chat, and 60 more seconds
		// bring no prize or timeout.
		String after = run("chat Bob " + sum, "wait 60");
		assertTrue(after.contains("<Bob> " + sum), after);
		assertFalse(after.contains("[command]") || after.contains("lejárt"), after);
	}

	@Test
	void reloadTakesEditsForPlayersWithPermission() throws Exception {
		start(true);
		edit("eco give", "pay");
		assertTrue(run("join Bob", "chat Bob !creload").contains("<Bob> !creload"));
		String reload = run("join Ann op", "chat Ann !creload");
		assertTrue(reload.contains("[Ann] §5Számolj velünk §f»") && !reload.contains("<Ann>"), reload);
		String round = run("wait 300");
		assertTrue(run("chat Ann " + sum(round)).contains("[command] pay Ann " + prize(round) + "\n"));
	}

	@Test
	void opSeesVersionAndUpdateNotice() throws Exception {
		start(true);
		// An older served version must produce the update notice, for ops only.
		serve("pluginok/ChatJatek/version.txt", "0.1");
		String joins = run("join Ann op", "join Bob");
		assertTrue(joins.contains("[Ann] ChatJáték v" + VERSION + "\n") && joins.contains("[Ann] ChatJáték: Új frissítés"), joins);
		assertFalse(joins.contains("[Bob] ChatJáték"), joins);
		serve("pluginok/ChatJatek/version.txt", VERSION);
		String same = run("join Cid op");
		assertTrue(same.contains("[Cid] ChatJáték v") && !same.contains("Új frissítés"), same);
		// A handler that never answers; the 30-second timeout checks that the join still completes
		// and prints the version.
		updateServer.createContext("/pluginok/", exchange -> { });
		String silent = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> run("join Dan op"));
		updateServer.removeContext("/pluginok/");
		assertTrue(silent.contains("[Dan] ChatJáték v"), silent);
	}
}
