/*
 * Holds the plugin's config.yml in static fields, so any class can read it through getConfig
 * without a reference. setup must run before getConfig returns anything. It creates the folder and
 * file if they are absent, writes defaults only on first creation, then loads the file.
 * reloadConfig rereads the file and drops unsaved in-memory changes.
 */
package hu.dratetec.chatgame;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.libs.jline.internal.Log;
import org.bukkit.plugin.Plugin;

public class FileManager {
	Plugin plugin;
	static FileConfiguration config;
	static File file;
	/**
	 * The config and file fields are static, so the extra instances constructed elsewhere share
	 * the same state.
	 */
	static FileManager fileManager = new FileManager();

	public static FileManager getFileManager() {
		return fileManager;
	}

	public void setup(Plugin plugin) {
		if (!plugin.getDataFolder().exists())
			plugin.getDataFolder().mkdir(); 
		file = new File(plugin.getDataFolder(), "config.yml");
		if (!file.exists()) {
			try {
				file.createNewFile();
				Log.info("A config fajl es konyvtar letrehozasa..");
				// Loads the new empty file so firstSetup has a configuration to write defaults
				// into before saving.
				config = YamlConfiguration.loadConfiguration(file);
				firstSetup();
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe("A fajlt nem lehet letrehozni.");
				e.printStackTrace();
				Bukkit.getServer().getLogger().severe("A stacktrace veget ert!");
			} 
		}
		// Runs on every path, so after first setup the defaults just saved are read back from
		// disk.
		config = YamlConfiguration.loadConfiguration(file);
	}

	public static FileConfiguration getConfig() {
		return config;
	}

	public static void saveConfig() {
		try {
			config.save(file);
		} catch (IOException e) {
			Bukkit.getServer().getLogger().severe("A fajl mentese sikertelen volt.");
			e.printStackTrace();
			Bukkit.getServer().getLogger().severe("A stacktrace veget ert.!");
		} 
	}

	/**
	 * Replaces the shared configuration, so later getConfig calls in every class see the reread
	 * values.
	 */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(file);
	}

	public void firstSetup() {
		getConfig().set("altalanos.prefix", "§5Számolj velünk §f»");
		getConfig().set("altalanos.elsointervallum", 1000);
		getConfig().set("altalanos.masodintervallum", 1000);
		getConfig().set("altalanos.nyeremenyintervallum", 1000);
		getConfig().set("altalanos.nyeremenyparancs", "eco give %jatekos% %osszeg%");
		getConfig().set("altalanos.frissitesek", true);
		saveConfig();
	}
}
