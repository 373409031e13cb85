/*
 * Caches the prefix and message texts from the config in static fields, read once when the class
 * first loads, so FileManager.setup must already have run; sendForOperators delivers a text to
 * every online operator.
 */
package hu.dratetec.chatgame;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Messages {

	public static FileManager fm = new FileManager();
		static {
			fm = FileManager.getFileManager();
		}
	
	public static String PREFIX = fm.getConfig().getString("altalanos.prefix");
	public static String EGYPERC = fm.getConfig().getString("uzenet.hu.egyperc");
	public static String JATEK = fm.getConfig().getString("uzenet.hu.jatek");
	public static String NYERTES = fm.getConfig().getString("uzenet.hu.nyertes");
	public static String TRANZAKCIO = fm.getConfig().getString("uzenet.hu.tranzakcio");
	public static String VEGE = fm.getConfig().getString("uzenet.hu.vege");
	
	public static void sendForOperators(String msg) {
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(p.isOp()) {
				p.sendMessage(msg);
			}
		}
	}
}
