/*
 * Adds two config checks to the Vault tests. Each edits config.yml after start and applies it with
 * an op's !creload.
 */
package hu.dratetec.chatgame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The jobs of the versions with a prize multiplier and debug lines. */
abstract class ConfigurablePluginTest extends VaultPluginTest {
	ConfigurablePluginTest(String author) {
		super(author);
	}

	@Test
	void multiplierNeedsExactlyThatManyOnline() throws Exception {
		start(true);
		edit("aktiv: false", "aktiv: true");
		edit("letszam: 15", "letszam: 1");
		edit("osszeg: 3", "osszeg: 1000");
		// With letszam 1, the lone op matches the online count, so the prize must be a multiple of
		// 1000. Once Bob joins, two players don't match and the prize stays under 1000.
		assertEquals(0, prize(run("join Ann op", "chat Ann !creload", "wait 300")) % 1000);
		assertTrue(prize(run("join Bob", "wait 300")) < 1000);
	}

	@Test
	void debugLinesOnlyWhenSwitchedOn() throws Exception {
		start(true);
		assertFalse(run("join Ann op", "wait 300").contains("[ChatJatek Debug]"));
		edit("debug: false", "debug: true");
		assertTrue(run("chat Ann !creload", "wait 300").contains("[ChatJatek Debug]"));
	}
}
