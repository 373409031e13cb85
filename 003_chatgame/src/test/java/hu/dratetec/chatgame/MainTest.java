/*
 * Runs the Vault and base tests, giving this module's author chat command.
 */
package hu.dratetec.chatgame;

class MainTest extends VaultPluginTest {
	MainTest() {
		super("!xSAMPLEDEV");
	}
}
