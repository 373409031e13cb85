/*
 * Runs all inherited plugin tests, giving this module's author chat command.
 */
package hu.dratetec.chatgame;

class MainTest extends ConfigurablePluginTest {
	MainTest() {
		super("!xDEVELOPER");
	}
}
