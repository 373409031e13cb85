/*
 * Plugin entry point: on enable it hooks a Vault economy if possible, loads the config, rewriting
 * defaults when the stored version differs, registers itself as listener and starts ChatGame on a
 * repeating timer. Chat messages are checked against the round state ChatGame keeps in static
 * fields, and a correct number ends the round, cancels its timeout, announces the winner, pays the
 * prize and logs it. Chat also carries reload, reset and author commands, and an operator joining
 * may trigger a version check and the Updater.
 */
package hu.dratetec.chatgame;

import java.util.Calendar;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	public static int config_version = 1;
	private Economy econ;
	
	FileManager fm = new FileManager();
	{
		fm = FileManager.getFileManager();
		// instance is set when the server constructs the plugin, so getInstance works for
		// GameLogger, ChatGame and Updater from then on.
		instance = this;
	}
	
	public static Main getInstance() {
		return instance;
	}
	private static Main instance;

@Override
	public void onEnable() {

	if(!setupEconomy()) {
		Bukkit.getConsoleSender().sendMessage("§cNem található Vault!");
		Bukkit.getConsoleSender().sendMessage("§cA plugin így csak parancsokkal tud dolgozni!");
	}
	
		// Must run before Messages is first touched, since its static fields read the config when
		// the class loads; the first use is the console message below.
		fm.setup(this);

		// A missing key reads as 0, so a file without config_verzio is also rewritten with
		// defaults.
		if(fm.getConfig().getInt("config_verzio") != config_version) {
			fm.firstSetup();
		}
		
		Bukkit.getPluginManager().registerEvents(this, this);

		ChatGame chatgame = new ChatGame();
		// Delay and period are in ticks, minutes * 60 * 20, so the default of 5 gives 6000 ticks
		// and the first round starts five minutes after enabling.
		chatgame.runTaskTimer(this, fm.getConfig().getLong("altalanos.idointervallum") * 60 * 20, fm.getConfig().getLong("altalanos.idointervallum") * 60 * 20);
		Bukkit.getConsoleSender().sendMessage(Messages.PREFIX + "§aA plugin sikeresen betöltődött!");
		new GameLogger(Calendar.getInstance().get(Calendar.YEAR) + "." + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "." + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " | " + Calendar.getInstance().getTime().toGMTString() + " | Plugin inditas tortent.");
	}
		
	/**
	 * Returns true only if Vault is installed and an Economy provider is registered; on success it
	 * also stores that provider in econ, which the deposit in onChat uses.
	 */
	private boolean setupEconomy() {
		if(Bukkit.getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if(rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		if(econ != null) {
			return true;
		}
		return false;
	}
	
	public void debug(String msg) {
		if(fm.getConfig().getBoolean("altalanos.debug")) {
			System.out.println("[ChatJatek Debug]: " + msg);
		}
	}
	
	public void sendMessage(Player p, String message) {
		p.sendMessage(fm.getConfig().getString("altalanos.prefix") + message);
	}
	
	@EventHandler
	public void onChat(final PlayerChatEvent e) {
		Player p = e.getPlayer();
		String message = e.getMessage();
		
		// Ellenőrzi, hogy a játékos helyesen írta-e be a számot.
		if(ChatGame.isGame && isStringInt(message) && Integer.parseInt(message) == ChatGame.number) {
			// Cancelling keeps the correct answer out of public chat; isStringInt first rejects
			// text such as "abc" or numbers beyond int range.
			e.setCancelled(true);
			// Esemény lefutása
			ChatGame.isGame = false;
			// isGame is cleared first, so a later message with the same number no longer wins this
			// round.
			Bukkit.getScheduler().cancelTask(ChatGame.taskId);
			for(Player ps : Bukkit.getOnlinePlayers()) {
				// Minden játékos számára egyenlőre egyenlő a játékról szóló üzenet.
				// Egyelőre.
				sendMessage(ps, Messages.NYERTES.replaceAll("%jatekos%", p.getName()));
			}
			
			debug("A jatekot sikeresen megnyertek.");
			sendMessage(p, Messages.TRANZAKCIO);
			
			// Vault plugin ellenőrzése.
			if(fm.getConfig().getBoolean("altalanos.vault") && setupEconomy()) {
				debug("Vault altali utalas tortent.");
				econ.depositPlayer(p, ChatGame.prize);
			}
			else if(fm.getConfig().getBoolean("altalanos.vault") && !setupEconomy()) {
				debug("Konfiguracios hiba miatt, parancs altali utalas tortent.");
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), fm.getConfig().getString("altalanos.nyeremenyparancs").replaceAll("%osszeg%", String.valueOf(ChatGame.prize)).replaceAll("%jatekos%", p.getName()));
				fm.getConfig().set("altalanos.vault", false);
				debug("A Vault ki lett kapcsolva.");
				fm.saveConfig();
			}
			else {
				debug("Parancs altali utalas tortent.");
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), fm.getConfig().getString("altalanos.nyeremenyparancs").replaceAll("%osszeg%", String.valueOf(ChatGame.prize)).replaceAll("%jatekos%", p.getName()));
			}

			new GameLogger(Calendar.getInstance().get(Calendar.YEAR) + "." + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "." + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " | " + Calendar.getInstance().getTime().toGMTString() + " | ID: " + ChatGame.taskId + " | Nyertes: " + p.getName());
		}
		
		// Újratölti a configurációs fájlt.
		if(message.equalsIgnoreCase("!creload")) {
			if(p.hasPermission("chatjatek.ujratolt")) {
				e.setCancelled(true);
				fm.reloadConfig();
				sendMessage(p, "§aA konfigurációs fájl újratöltve!");
			}
		}
		
		// Visszaállítja a configurációs fájlt az alapoktól.
		if(message.equalsIgnoreCase("!creset")) {
			if(p.hasPermission("chatjatek.reset")) {
				e.setCancelled(true);
				// Rewrites and saves the defaults, while the Messages constants keep the texts
				// they read when first loaded.
				fm.firstSetup();
				sendMessage(p, "§aA konfigurációs fájl visszaállítva eredetire!");
			}
		}
		
		// Kiírja a plugin készítőjét.
		if(message.equalsIgnoreCase("!xEXAMPLEDEV")) {
			e.setCancelled(true);
			sendMessage(p, "§eEz a plugin xEXAMPLEDEV, alias Bence tulajdona!");
			sendMessage(p, "§eA plugin publikus, szabadon felhasználható!");
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if(e.getPlayer().isOp()) {
			e.getPlayer().sendMessage("ChatJáték v" + this.getDescription().getVersion());
			
			if(fm.getConfig().getBoolean("altalanos.frissitesek")) {
				// Any difference between the running version and the fetched string, not only a
				// newer one, starts the Updater; an exception from it is printed and the join
				// continues.
				if(!this.getDescription().getVersion().equals(new WebClient("http://updates.example/plugins/chatjatek/version.php").getHTMLContent())) {
					try {
						new Updater();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}
	
	public boolean isStringInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		}
		catch (NumberFormatException ex) {
			return false;
		}
	}
}
