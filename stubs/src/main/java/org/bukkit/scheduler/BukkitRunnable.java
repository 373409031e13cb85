// Stand-in for the Bukkit API's BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public int runTaskTimer(Plugin plugin, long delay, long period) {
		// Rescheduling never throws here, unlike Bukkit.
		return Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}
}
