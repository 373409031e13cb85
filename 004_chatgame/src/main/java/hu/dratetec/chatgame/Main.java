/*
 * Plugin entry point. On enable it loads the config, registers itself as listener and starts
 * ChatGame every 6000 ticks (five minutes) after an equal first delay. The chat handler compares
 * messages with the answer in ChatGame's static fields, announces the winner and pays through a
 * console command taken from config. It also reloads the config on request. Op players get a
 * version notice when they join.
 */
package hu.dratetec.chatgame;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	FileManager fm;

	public Main() {
		new FileManager();
		this.fm = FileManager.getFileManager();
		// Set here so ChatGame can schedule its expiry task against this plugin.
		instance = this;
	}

	private static Main instance;

	public static Main getInstance() {
		return instance;
	}

	public void onEnable() {
		this.fm.setup(this);
		Bukkit.getPluginManager().registerEvents(this, this);
		ChatGame runnable = new ChatGame();
		runnable.runTaskTimer(this, 6000L, 6000L);
	}

	public void sendMessage(Player p, String message) {
		p.sendMessage(FileManager.getConfig().getString("altalanos.prefix") + " " + message);
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onChat(PlayerChatEvent e) {
		Player p = e.getPlayer();
		String message = e.getMessage();
		// isStringInt is checked before parseInt, so non-numeric chat never reaches the parse.
		if (ChatGame.isGame && isStringInt(message) && Integer.parseInt(message) == ChatGame.number) {
			e.setCancelled(true);
			// Cleared first, so a later correct answer no longer matches this round.
			ChatGame.isGame = false;
			Bukkit.getScheduler().cancelTask(ChatGame.taskId);
			for (Player ps : Bukkit.getOnlinePlayers())
				sendMessage(ps, "§7A nyertes: §a" + e.getPlayer().getName());
			sendMessage(p, "§aA nyeremény hozzáíródott az egyenlegedhez.");
			// Placeholders are substituted into the configured command. For example, 'eco give
			// %jatekos% %osszeg%' with prize 250 for Player1 becomes 'eco give Player1 250'.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
					FileManager.getConfig().getString("altalanos.nyeremenyparancs")
							.replaceAll("%osszeg%", String.valueOf(ChatGame.prize))
							.replaceAll("%jatekos%", p.getName()));
		} 
		// Checked independently of the game branch, and only players with this permission node can
		// trigger the reload.
		if (message.equalsIgnoreCase("!creload") && p.hasPermission("chatjatek.ujratolt")) {
			e.setCancelled(true);
			this.fm.reloadConfig();
			sendMessage(p, "§aA konfigurációs fájl újratöltve!");
		} 
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if (e.getPlayer().isOp()) {
			e.getPlayer().sendMessage("ChatJáték v" + getDescription().getVersion());
			// Runs only when the frissitesek flag is true. Any fetched text that differs from the
			// plugin version, including empty text, triggers the notice.
			if (FileManager.getConfig().getBoolean("altalanos.frissitesek")
					&& !new WebClient(
							"http://updates.example/pluginok/ChatJatek/version.txt")
									.getHTMLContent()
									.equals(getDescription().getVersion()))
				e.getPlayer().sendMessage(
						"ChatJáték: Új frissítés érhető el!\nLetöltési link: https://www.spigotmc.org/resources/chatjatek.54429/");
		}
	}

	/**
	 * Returns false for any text Integer.parseInt rejects, including numbers outside the int
	 * range.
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
