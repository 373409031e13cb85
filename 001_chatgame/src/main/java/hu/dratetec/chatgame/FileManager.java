/*
 * Loads, saves and resets config.yml through shared static state, so every FileManager object sees
 * the same configuration, and getFileManager returns the instance made at class load. setup must
 * run before getConfig is used, because config is null until then. Main calls setup on enable, and
 * chat commands later call reloadConfig and firstSetup.
 */
package hu.dratetec.chatgame;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.libs.jline.internal.Log;
import org.bukkit.plugin.Plugin;

public class FileManager {

	static FileConfiguration config;
	static File file;
	static FileManager fm = new FileManager();

	public static FileManager getFileManager() {
		return fm;
	}

	/**
	 * Only a missing config.yml gets the defaults; either way the method ends by reading the file
	 * back from disk.
	 */
	public void setup(Plugin pl) {
		if (!pl.getDataFolder().exists())
			pl.getDataFolder().mkdir();

		file = new File(pl.getDataFolder(), "config.yml");

		if (!file.exists()) {
			try {
				file.createNewFile();
				Log.info("A config fajl es konyvtar letrehozasa...");
				config = YamlConfiguration.loadConfiguration(file);
				firstSetup();
			} catch (IOException e) {
				Log.info("A fajlt nem sikerult letrehozni.");
				e.printStackTrace();
			}
		}
		config = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfig() {
		return config;
	}

	/**
	 * A failed write is only logged, and the unsaved values are lost on the next reload.
	 */
	public void saveConfig() {
		try {
			config.save(file);
			Log.info("A fajl sikeresen el lett mentve.");
		} catch (IOException e) {
			Log.info("A fajl mentese sikertelen volt!");
			e.printStackTrace();
		}
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(file);
	}

	/**
	 * Overwrites each listed key with its default and saves, which is also what the reset chat
	 * command relies on; idointervallum is in minutes.
	 */
	public void firstSetup() {
		getConfig().set("altalanos.prefix", "§5Számolj velünk §f» ");
		getConfig().set("altalanos.idointervallum", 5);
		getConfig().set("altalanos.elsointervallum", 1000);
		getConfig().set("altalanos.masodintervallum", 1000);
		getConfig().set("altalanos.nyeremenyintervallum", 1000);
		getConfig().set("altalanos.nyeremenyparancs", "eco give %jatekos% %osszeg%");
		getConfig().set("altalanos.debug", false);
		getConfig().set("altalanos.frissitesek", true);
		getConfig().set("altalanos.vault", false);
        getConfig().set("altalanos.szorzo.aktiv", false);
        getConfig().set("altalanos.szorzo.letszam", 15);
        getConfig().set("altalanos.szorzo.osszeg", 3);
        getConfig().set("uzenet.hu.jatek","§7Mennyi §a%szam1% + %szam2%§7? A nyeremény: §e%nyeremeny% §7$.");
        getConfig().set("uzenet.hu.egyperc","§7Egy perced van!");
        getConfig().set("uzenet.hu.nyertes","§7A nyertes: §a%jatekos%");
        getConfig().set("uzenet.hu.tranzakcio","§aA nyeremény hozzáíródott az egyenlegedhez!");
        getConfig().set("uzenet.hu.vege","§cAz idő sajnos lejárt!");
        Log.info("Alapkonfiguracio beallitva!");
		saveConfig();
	}
}
