/*
 * Adds tests for Vault payment, !creset and the author chat command. Each subclass passes that
 * command in with a leading character that the reply leaves out.
 */
package hu.dratetec.chatgame;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The jobs of the versions that look Vault up and have !creset and an author command. */
abstract class VaultPluginTest extends PluginTest {
	private final String author;

	VaultPluginTest(String author) {
		this.author = author;
	}

	@Test
	void withoutVaultPaysByCommandAndSwitchesVaultOff() throws Exception {
		assertTrue(start(false).contains("csak parancsokkal tud dolgozni!"));
		// With Vault left out, vault: true in the config still pays by command and is written back
		// as false.
		edit("vault: false", "vault: true");
		String round = run("join Ann op", "chat Ann !creload", "wait 300");
		assertTrue(run("chat Ann " + sum(round)).contains("[command] eco give Ann " + prize(round) + "\n"));
		assertTrue(Files.readString(CONFIG).contains("vault: false"));
	}

	@Test
	void vaultDepositsThePrizeWhenSwitchedOn() throws Exception {
		start(true);
		edit("vault: false", "vault: true");
		String round = run("join Ann op", "chat Ann !creload", "wait 300");
		String win = run("chat Ann " + sum(round));
		// The economy prints doubles: a first prize of 250 appears as '+250.0 = 250.0'.
		assertTrue(win.contains("[Vault] Ann +" + prize(round) + ".0 = " + prize(round) + ".0"), win);
		assertFalse(win.contains("[command]"), win);
	}

	@Test
	void resetRestoresTheDefaultsForPlayersWithPermission() throws Exception {
		start(true);
		edit("eco give", "pay");
		// Bob lacks permission, so !creset stays chat and the edited command survives.
		assertTrue(run("join Bob", "chat Bob !creset").contains("<Bob> !creset"));
		assertTrue(Files.readString(CONFIG).contains("nyeremenyparancs: pay"));
		String reset = run("join Ann op", "chat Ann !creset");
		assertFalse(reset.contains("<Ann>"), reset);
		assertTrue(Files.readString(CONFIG).contains("nyeremenyparancs: eco give %jatekos% %osszeg%"));
	}

	@Test
	void authorCommandAnswersThePlayerOnly() throws Exception {
		start(true);
		String lines = run("join Bob", "chat Bob " + author);
		assertTrue(lines.contains("[Bob] §5Számolj velünk §f» §eEz a plugin " + author.substring(1) + ", alias")
				&& lines.contains("[Bob] §5Számolj velünk §f» §eA plugin publikus"), lines);
		// The author reply cancels the chat line, so it is not broadcast.
		assertFalse(lines.contains("<Bob>"), lines);
	}
}
