/*
 * Owns the plugin's config.yml. setup creates the data folder and the file, fills a new file with
 * defaults and then loads it, and the other methods read, save, reload or rewrite that
 * configuration. config and file are static, so every FileManager instance, not only the one from
 * getFileManager, sees the same loaded configuration. setup must run before any getConfig caller,
 * since config stays null until then.
 */
package hu.dratetec.chatgame;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class FileManager {

	static FileConfiguration config;
	static File file;
	static FileManager fm = new FileManager();
	
	public static FileManager getFileManager() {
		return fm;
	}
	
	public void setup(Plugin p) {
		if(!p.getDataFolder().exists()) {
			p.getDataFolder().mkdir();
		}
		
		file = new File(p.getDataFolder(), "config.yml");
		
		// Only a missing file gets defaults, and the configuration is loaded before firstSetup
		// because firstSetup writes through getConfig.
		if(!file.exists()) {
			try {
				file.createNewFile();
				config = YamlConfiguration.loadConfiguration(file);
				firstSetup();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			// Runs for both new and existing files, so config always reflects what is on disk
			// after setup.
			config = YamlConfiguration.loadConfiguration(file);
		
	}
	
	public FileConfiguration getConfig() {
		return config;
	}
	
	/**
	 * Errors are printed and swallowed, so callers carry on with the in-memory values.
	 */
	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(file);
	}
	
	/**
	 * Overwrites every default key, including the config version, and saves; it serves both a new
	 * file and a reset, so custom values under these keys are replaced.
	 */
	public void firstSetup() {
		getConfig().options().header("Ne változtasd meg a konfiguráció verzióját!");

		getConfig().set("config_verzio", Main.config_version);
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
		

		getConfig().set("uzenet.hu.jatek", "§7Mennyi §a%szam1% + %szam2%§7? A nyeremény: §e%nyeremeny% §7$.");
		getConfig().set("uzenet.hu.egyperc", "§7Egy perced van!");
		getConfig().set("uzenet.hu.nyertes", "§7A nyertes: §a%jatekos%");
		getConfig().set("uzenet.hu.tranzakcio", "§aA nyeremény hozzáíródott az egyenlegedhez!");
		getConfig().set("uzenet.hu.vege", "§cAz idő sajnos lejárt!");
		
		saveConfig();
	}
}
