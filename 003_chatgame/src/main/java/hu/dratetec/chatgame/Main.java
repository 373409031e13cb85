/*
 * Plugin entry point: on enable it tries to hook a Vault economy, loads the configuration through
 * the shared FileManager, registers itself as chat and join listener, and starts a ChatGame round
 * every five minutes. The chat handler checks answers against ChatGame's static state: the first
 * integer message equal to the sum ends the round, cancels its timeout, announces the winner and
 * pays the prize by economy deposit or by a console command. It also serves the reload, reset and
 * info chat commands, and tells operators on join when a different version is published.
 */
package hu.dratetec.chatgame;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.libs.jline.internal.Log;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	private Economy econ;
	FileManager fm;
	
	
	public Main() {
		new FileManager();
		fm = FileManager.getFileManager();
		// Set in the constructor so ChatGame can reach the plugin through getInstance when it
		// schedules its timeout.
		instance = this;
	}
	
	
	
	
	
	private static Main instance;
	
	public static Main getInstance() {
		return instance;
	}
	
	
	/**
	 * Without a working economy provider the setup goes on, and prizes are paid by the command.
	 */
	public void onEnable() {
		if(!setupEconomy()) {
			Log.info("Vault nem ezrekelheto!");
			Log.info("A plugin igy csak parancsokkal tud dolgozni!");
		}
		fm.setup(this);
		Bukkit.getPluginManager().registerEvents(this, this);
		// 20 ticks a second times 60 times 5 gives 6000 ticks, so the first round starts five
		// minutes after enable and another follows every five minutes.
		new ChatGame().runTaskTimer(this, 20*60*5L, 20*60*5L);
		Log.info("A betoltes befejezodott! A plugin aktiv!");
	}
	
	
	
	
	
	/**
	 * Returns false if the Vault plugin is absent, no Economy service is registered or its
	 * provider is null; econ is usable only after a true result.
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
		if(econ == null) {
			return false;
		}
		return true;
	}
	
	
	
	public void sendMessage(Player p, String message) {
		p.sendMessage(fm.getConfig().getString("altalanos.prefix") + message);
	}
	

	
	
	@EventHandler
	public void onChat(PlayerChatEvent e) {
		Player p = e.getPlayer();
		String message = e.getMessage();
		if(ChatGame.isGame == true) {
			// isStringInt guards parseInt so non-numeric chat never throws; the answer counts only
			// when it equals number exactly.
			if(isStringInt(message)) {
				if(Integer.parseInt(message) == ChatGame.number) {
					// Cancelling keeps the answer out of public chat, and clearing isGame at once
					// makes later answers in the same round be ignored.
					e.setCancelled(true);
					ChatGame.isGame = false;
					Bukkit.getScheduler().cancelTask(ChatGame.taskId);
					for(Player ps : Bukkit.getOnlinePlayers()) {
						sendMessage(ps, Messages.NYERTES.replaceAll("%jatekos%", p.getName()));
					}
					sendMessage(p, Messages.TRANZAKCIO);
					// With vault enabled and an economy hooked, the prize is deposited; with vault
					// enabled but no economy, the command is used and the vault setting is
					// switched off on disk; otherwise the command runs. With the default template,
					// prize 250 for a winner named Steve gives "eco give Steve 250".
					if(fm.getConfig().getBoolean("altalanos.vault") && setupEconomy()) {
						econ.depositPlayer(p, ChatGame.prize);
					} else if(fm.getConfig().getBoolean("altalanos.vault") && !setupEconomy()) {
						Log.error("A Vault nem talalhato, ennek ellenere a plugin hasznalni akarja!");
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), fm.getConfig().getString("altalanos.nyeremenyparancs").replaceAll("%osszeg%", String.valueOf(ChatGame.prize)).replaceAll("%jatekos%", p.getName()));
						fm.getConfig().set("altalanos.vault", false);
						fm.saveConfig();
					} else {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), fm.getConfig().getString("altalanos.nyeremenyparancs").replaceAll("%osszeg%", String.valueOf(ChatGame.prize)).replaceAll("%jatekos%", p.getName()));
					}
				}
			}
		}
		// These commands are checked even outside a round; without the permission the message is
		// not cancelled and goes to chat as normal text.
		if(message.equalsIgnoreCase("!creload")) {
			if(p.hasPermission("chatjatek.ujratolt")) {
				e.setCancelled(true);
				fm.reloadConfig();
				sendMessage(p, "§aA konfigurációs fájl újratöltve!");
			}
		} else if(message.equalsIgnoreCase("!creset")) {
			if(p.hasPermission("chatjatek.reset")) {
				e.setCancelled(true);
				fm.firstSetup();
				sendMessage(p, "§aA konfigurációs fájl vissszaállítva eredetire!");
			}
		} else if(message.equalsIgnoreCase("!xSAMPLEDEV")) {
			e.setCancelled(true);
			sendMessage(p, "§eEz a plugin xSAMPLEDEV, alias Pista tulajdona!");
			sendMessage(p, "§eA plugin publikus, szabadon felhasználható!");
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if(e.getPlayer().isOp()) {
			e.getPlayer().sendMessage("ChatJáték v" + this.getDescription().getVersion());
			if(fm.getConfig().getBoolean("altalanos.frissitesek") == true) {
				// The fetched text is compared with equals, so any mismatch with the plugin's own
				// version shows the update notice.
				WebClient client = new WebClient("http://updates.example/pluginok/ChatJatek/version.txt");
				String version = client.getHTMLContent();
				if(!this.getDescription().getVersion().equals(version)) {
					e.getPlayer().sendMessage("ChatJáték: Új frissítés érhető el!\nLetöltési link: https://www.spigotmc.org/resources/chatjatek.54429/");
				}
			}
		}
	}
	
	
	
	
	
	/**
	 * Accepts anything Integer.parseInt does, including a leading sign; values outside the int
	 * range count as not an integer.
	 */
	public boolean isStringInt(String s) {
	    try {
	        Integer.parseInt(s);
	        return true;
	    } catch (NumberFormatException ex) {
	        return false;
	    }
	}
}
