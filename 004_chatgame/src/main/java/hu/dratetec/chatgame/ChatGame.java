/*
 * Runs one arithmetic round per timer tick. It picks two random addends and a prize, and publishes
 * the answer through static fields that the chat listener reads. It then broadcasts the question
 * and schedules a one-minute expiry whose id is kept in taskId.
 */
package hu.dratetec.chatgame;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class ChatGame extends BukkitRunnable {
	FileManager fm;
	public static boolean isGame;
	public static int number;
	public static int prize;
	public static int taskId;

	public ChatGame() {
		new FileManager();
		this.fm = FileManager.getFileManager();
	}

	public void run() {
		isGame = true;
		// nextInt(bound) yields 0 to bound-1. With the default bound of 1000, each addend is
		// 0..999 and the answer is 0..1998. A bound of zero or less makes nextInt throw.
		int num1 = new Random().nextInt(FileManager.getConfig().getInt("altalanos.elsointervallum"));
		int num2 = new Random().nextInt(FileManager.getConfig().getInt("altalanos.masodintervallum"));
		number = num1 + num2;
		prize = new Random().nextInt(FileManager.getConfig().getInt("altalanos.nyeremenyintervallum"));
		Bukkit.broadcastMessage(FileManager.getConfig().getString("altalanos.prefix") + "§7Mennyi §a"
				+ num1 + " + " + num2 + "§7? A nyeremény: §e" + prize + " §7$.");
		Bukkit.broadcastMessage(FileManager.getConfig().getString("altalanos.prefix") + "§7Egy perced van!");
		// 1200 ticks is 60 seconds at 20 ticks per second. A correct answer cancels this task by
		// taskId, so the expiry message is not sent.
		taskId = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
			@Override
			public void run() {
				isGame = false;
				Bukkit.broadcastMessage(FileManager.getConfig().getString("altalanos.prefix") + "§7Az idő sajnos lejárt.");
			}
		}, 1200L);
	}
}
