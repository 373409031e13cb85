/*
 * Starts the plugin on enable by loading the configuration, registering its chat and join handlers
 * and scheduling ChatGame on a repeating timer. A chat line equal to the current sum ends the
 * round, announces the winner and pays the prize through Vault or the configured console command.
 * Other chat lines are checked for the reload and reset commands. getInstance returns null until
 * the constructor has run.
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
	private static Main instance;

	public Main() {
	    new FileManager();
	    this.fm = FileManager.getFileManager();
	    instance = this;
	}

	public static Main getInstance() {
	    return instance;
	}

	public void onEnable() {
        // Without Vault the setup goes on, and prizes are paid by the command.
        if (!this.setupEconomy()){	//A plugin inditasa elott ellenorzi a szukseges dolgokat, mint a Vault.
            Log.info("Vault nem erzekelheto!");
            Log.info("A plugin igy csak parancsokkal tud dolgozni!");
        }
        // setup runs before the listener and timer start, because every handler and ChatGame read
        // the values it loads.
        fm.setup(this);
		Bukkit.getPluginManager().registerEvents(this, this);
		// Minutes times 60 seconds times 20 ticks: the default 5 gives 6000 ticks for both the
		// first delay and the period.
		new ChatGame().runTaskTimer(this,fm.getConfig().getLong("altalanos.idointervallum") * 60 * 20, fm.getConfig().getLong("altalanos.idointervallum") * 60 * 20);
		Log.info("A betoltes befejezodott! A plugin aktiv!");
	}

    /**
     * Returns true only when Vault is loaded and a non-null Economy provider is registered, and
     * stores that provider in econ.
     */
    private boolean setupEconomy() {	//A Vault mostantol elerheto a pluginus: econ -n keresztul.
        if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

	public void debug(String msg) {
	    //Debug funkciok.
		if (fm.getConfig().getBoolean("altalanos.debug") == true) {
			System.out.println("[ChatJatek Debug]: " + msg);
		}
	}

	public void sendMessage(Player p, String message) {
	    //Egy jatekosnak kuld uzenetet a prefixszel.
		p.sendMessage(fm.getConfig().getString("altalanos.prefix") + message);
	}

	@EventHandler
	public void onChat(PlayerChatEvent e) {
		Player p = e.getPlayer();
		String message = e.getMessage();
		// A message counts only while a round is open and only if it parses to exactly the sum;
		// text such as 12abc or a number beyond int range passes on as chat.
		if (ChatGame.isGame && isStringInt(message) && (Integer.parseInt(message) == ChatGame.number)) {
		    //Ez a rendszer feladata, ezzel ellenorzi a beiras helyessegei.
			e.setCancelled(true);
			ChatGame.isGame = false;
			Bukkit.getScheduler().cancelTask(ChatGame.taskId);
			for (Player ps : Bukkit.getOnlinePlayers()) {
				sendMessage(ps,Messages.NYERTES.replaceAll("%jatekos%", p.getName()));
			}
			debug("A jatekot sikeresen megnyertek.");
			sendMessage(p,Messages.TRANZAKCIO);
			// Vault pays when it is enabled and present. When it is enabled but missing, the
			// command pays and vault is switched off and saved, so later wins skip the lookup.
			// Otherwise the command pays; a prize of 250 turns the default template into eco give,
			// the player's name, then 250.
			if(fm.getConfig().getBoolean("altalanos.vault") == true && setupEconomy()) {
                debug("Vault altali utalas tortent.");
                econ.depositPlayer(p, ChatGame.prize);
            }
			else if(fm.getConfig().getBoolean("altalanos.vault") == true && !setupEconomy()){
                debug("Konfiguracios hiba miatt, parancs altali utalas tortent.");
                Log.error("A Vault nem talalhato, ennek ellenere a plugin hasznalni akarja!");
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(),fm.getConfig().getString("altalanos.nyeremenyparancs").replaceAll("%osszeg%", "" + ChatGame.prize).replaceAll("%jatekos%", p.getName()));
                fm.getConfig().set("altalanos.vault", false);
                debug("A Vault ki lett kapcsolva.");
                fm.saveConfig();
            }
			else {
                debug("Parancs altali utalas tortent.");
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), fm.getConfig().getString("altalanos.nyeremenyparancs").replaceAll("%osszeg%", "" + ChatGame.prize).replaceAll("%jatekos%", p.getName()));
            }

		}

        // Without the permission the message is not cancelled and shows as ordinary chat.
        if(message.equalsIgnoreCase("!creload")) {
            if(p.hasPermission("chatjatek.ujratolt")){
                e.setCancelled(true);
                fm.reloadConfig();
                sendMessage(p,"§aA konfigurációs fájl újratöltve!");
            }
        }
        else if(message.equalsIgnoreCase("!creset")){
            if(p.hasPermission("chatjatek.reset")){
                e.setCancelled(true);
                // Messages keeps the texts it read when it was first used, so a reset or reload
                // does not change them.
                fm.firstSetup();
                sendMessage(p,"§aA konfigurációs fájl visszaállítva eredetire!");
            }
        }
        else if(message.equalsIgnoreCase("!xDEVELOPER")){
            e.setCancelled(true);
            sendMessage(p,"§eEz a plugin xDEVELOPER, alias Pelda tulajdona!");
            sendMessage(p,"§eA plugin publikus, szabadon felhasználható!");
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        if (e.getPlayer().isOp()) {
            e.getPlayer().sendMessage("ChatJáték v"+this.getDescription().getVersion());
			if(fm.getConfig().getBoolean("altalanos.frissitesek") == true && !this.getDescription().getVersion().equals(new WebClient("http://updates.example/pluginok/ChatJatek/version.txt").getHTMLContent())) {
			    e.getPlayer().sendMessage("ChatJáték: Új frissítés érhető el!\nLetöltési link: https://www.spigotmc.org/resources/chatjatek.54429/");
            }
        }
    }

	/**
	 * -7 counts as an int, while 3.5, an empty string and 9999999999 do not.
	 */
	public boolean isStringInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException ex) {
		}
		return false;
	}

}
