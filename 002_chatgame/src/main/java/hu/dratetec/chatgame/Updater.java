/*
 * Performs a self-update in its constructor: it fetches the latest version string, removes a
 * leftover chatgame_o.jar, downloads the new jar to chatgame_update.jar and renames it to the
 * version string plus .jar, deletes the jar named after the running version, then schedules a
 * console restart. Operators hear of each step. Paths are relative to the server's working
 * directory, and failures of the fetches or the copy propagate to the caller.
 */
package hu.dratetec.chatgame;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;

public class Updater {

	private String new_version;
	
	public Updater() throws Exception {
		Messages.sendForOperators(Messages.PREFIX + "Frissítési rendszer indítása..");
		new_version = new WebClient("http://updates.example/plugins/chatjatek/version.php").getHTMLContent();
		File output = new File("plugins/", "chatgame_o.jar");
		if(output.exists()) {
			output.delete();
			Messages.sendForOperators(Messages.PREFIX + "Teszt fájl sikeresen törölve!");
		}
		
		File source = new File("plugins/", "chatgame_update.jar");
		File target = new File("plugins/", "ChatJatek " + Main.getInstance().getDescription().getVersion() + ".jar");
		
		final URL website = new URL("http://updates.example/updates/chatjatek/chatgame_update.jar");
		try (InputStream in = new WebClient(website.toString()).getInputStream()) {
			Messages.sendForOperators(Messages.PREFIX + "Új verzió letöltése...");
			// REPLACE_EXISTING lets a leftover download be overwritten, and the try block closes
			// the stream.
			Files.copy(in, source.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		
		Messages.sendForOperators(Messages.PREFIX + "Letöltött fájl(ok) rendezése..");
		
		source.renameTo(new File("plugins/", new_version + ".jar"));
		
		Messages.sendForOperators(Messages.PREFIX + "Régi verzió törlése..");
		
		target.delete();
		
		Messages.sendForOperators(Messages.PREFIX + "A ChatJáték frissítése befejeződött! A szerver 3 másodpercen belül újraindul!");

		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
			@Override
			public void run() {
				// Runs 60 ticks, about three seconds, after scheduling, matching the announcement.
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "restart");
			}
		}, 20 * 3);
	}
}
