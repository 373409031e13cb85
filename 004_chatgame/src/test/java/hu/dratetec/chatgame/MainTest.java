/*
 * Runs only the base tests that every plugin version shares.
 */
package hu.dratetec.chatgame;

class MainTest extends PluginTest {
}
