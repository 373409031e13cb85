/*
 * Keeps the plugin's YAML configuration and its file in static fields, so every FileManager
 * reference sees the same data, loaded from config.yml in the plugin data folder. setup must run
 * before getConfig, saveConfig or reloadConfig, since those use the file and config it assigns. On
 * first run it creates the file, writes default settings and messages through firstSetup and saves
 * them.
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
	
	public void setup(Plugin pl) {
		if(!pl.getDataFolder().exists()) {
			pl.getDataFolder().mkdir();
		}
		file = new File(pl.getDataFolder(), "config.yml");
		// Defaults are written only when the file is missing; an existing file is loaded as it is,
		// even if some keys are absent.
		if(!file.exists()) {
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
		// Loads again after firstSetup has saved, so config always matches what is on disk once
		// setup returns.
		config = YamlConfiguration.loadConfiguration(file);
	}
	
	public FileConfiguration getConfig() {
		return config;
	}
	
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
	 * Overwrites every key it sets with its default and saves at once; Main also calls it for the
	 * !creset chat command, so it resets the live config without a reload.
	 */
	public void firstSetup() {
		getConfig().set("altalanos.prefix", "§5Számolj velünk §f» ");
		getConfig().set("altalanos.idointervallum", 5);
		getConfig().set("altalanos.elsointervallum", 1000);
		getConfig().set("altalanos.masodintervallum", 1000);
		getConfig().set("altalanos.nyeremenyintervallum", 1000);
		getConfig().set("altalanos.nyeremenyparancs", "eco give %jatekos% %osszeg%");
		getConfig().set("altalanos.frissitesek", true);
		getConfig().set("altalanos.vault", false);
		getConfig().set("uzenet.hu.jatek", "§7Mennyi §a%szam1% + %szam2%§7? A nyeremény: §e%nyeremeny% §7$.");
		getConfig().set("uzenet.hu.egyperc", "§7Egy perced van!");
		getConfig().set("uzenet.hu.nyertes", "§7A nyertes: §a%jatekos%");
		getConfig().set("uzenet.hu.tranzakcio", "§aA nyeremény hozzáíródott az egyenlegedhez!");
		getConfig().set("uzenet.hu.vege", "§cAz idő sajnos lejárt!");
		Log.info("Alapkonfiguracio beallitva!");
		saveConfig();
	}
}
