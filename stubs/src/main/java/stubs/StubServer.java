/*
 * Stand-in for a Minecraft server: it loads the plugins in plugins/, holds a Vault stand-in with an
 * economy in memory, ticks the scheduler 20 times a second of waiting, and takes its players' joins
 * and chat from console lines. Every message that reaches a player or the console is printed with
 * whom it reached. Run it from a server folder; --no-vault leaves Vault out.
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StubServer implements Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final ConsoleCommandSender console = message -> System.out.println("[console] " + message);

	public StubServer(boolean vault) {
		Bukkit.setServer(this);
		jline.internal.Log.setOutput(System.out);
		if (vault) {
			Vault economy = new Vault();
			pluginManager.addPlugin("Vault", economy);
			servicesManager.register(Economy.class, economy);
		}
	}

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(!Arrays.asList(args).contains("--no-vault"));
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && server.command(line)) {
		}
	}

	/** Loads a plugin jar, or a folder of classes, in a class loader of its own and enables it. */
	public void load(File jar) throws Exception {
		PluginClassLoader loader = new PluginClassLoader(jar.toURI().toURL());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File("plugins", description.getName()));
		pluginManager.addPlugin(description.getName(), plugin);
		System.out.println("Enabling " + description.getName() + " v" + description.getVersion());
		plugin.onEnable();
	}

	/** Runs one console line; false once the server stops. */
	public boolean command(String line) {
		String[] words = line.trim().split(" ", 3);
		switch (words[0]) {
		case "join":
			Player player = new StubPlayer(words[1], words.length > 2 && words[2].equals("op"));
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "chat":
			PlayerChatEvent event = new PlayerChatEvent(players.get(words[1]), words[2]);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				broadcastMessage("<" + words[1] + "> " + words[2]);
			}
			break;
		case "wait":
			for (long ticks = Long.parseLong(words[1]) * 20; ticks > 0; ticks--) {
				scheduler.tick();
			}
			break;
		case "stop":
			return false;
		default:
			System.out.println("Commands: join NAME [op], chat NAME TEXT, wait SECONDS, stop");
		}
		return true;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	@Override
	public void broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		System.out.println("[command] " + commandLine);
		return true;
	}

	@Override
	public Logger getLogger() {
		return Logger.getLogger("Server");
	}

	/** An op has every permission, another player none. */
	private static class StubPlayer implements Player {
		private final String name;
		private final boolean op;

		StubPlayer(String name, boolean op) {
			this.name = name;
			this.op = op;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean isOp() {
			return op;
		}

		@Override
		public boolean hasPermission(String permission) {
			return op;
		}

		@Override
		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + message);
		}
	}

	/** Stand-in for the Vault plugin and its economy: balances kept in memory. */
	private static class Vault implements Plugin, Economy {
		private final Map<String, Double> balances = new HashMap<>();

		@Override
		public File getDataFolder() {
			return new File("plugins", "Vault");
		}

		@Override
		public void depositPlayer(Player player, double amount) {
			double balance = balances.merge(player.getName(), amount, Double::sum);
			System.out.println("[Vault] " + player.getName() + " +" + amount + " = " + balance);
		}
	}

	/** Looks in the plugin's own jar first, so each plugin gets its own classes. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url) {
			super(new URL[] { url }, StubServer.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) {
					return loaded;
				}
				try {
					return findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
		}
	}
}
