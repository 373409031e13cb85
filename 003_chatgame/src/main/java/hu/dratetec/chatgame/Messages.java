/*
 * Keeps the game's message texts as static strings filled from the loaded configuration on first
 * use; a reload or reset does not refresh them.
 */
package hu.dratetec.chatgame;

public class Messages {
	
	public static FileManager fm = FileManager.getFileManager();
	public static String EGYPERC = fm.getConfig().getString("uzenet.hu.egyperc");
	public static String JATEK = fm.getConfig().getString("uzenet.hu.jatek");
	public static String NYERTES = fm.getConfig().getString("uzenet.hu.nyertes");
	public static String TRANZAKCIO = fm.getConfig().getString("uzenet.hu.tranzakcio");
	public static String VEGE = fm.getConfig().getString("uzenet.hu.vege");

}
