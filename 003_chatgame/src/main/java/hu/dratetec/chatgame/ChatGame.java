/*
 * Runs one arithmetic round each time the scheduler fires it: it picks two random addends and a
 * random prize, stores the sum and prize in static fields that Main's chat handler checks,
 * broadcasts the question, and schedules a timeout whose task id is kept so a correct answer can
 * cancel it.
 */
package hu.dratetec.chatgame;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.libs.jline.internal.Log;
import org.bukkit.scheduler.BukkitRunnable;

public class ChatGame extends BukkitRunnable {
	FileManager fm;
	
	public ChatGame() {
		new FileManager();
		fm = FileManager.getFileManager();
	}
	
	/**
	 * Shared with Main.onChat, which reads isGame and number and clears isGame when a round is
	 * won.
	 */
	public static boolean isGame;
	public static int number;
	public static int prize;
	public static int taskId;
	public void run() {
		isGame = true;
		Log.info("Jatek indult!");
		// nextInt(n) gives 0 to n-1, so with the bounds of 1000 written by firstSetup each addend
		// is 0–999 and the sum 0–1998.
		int num1 = new Random().nextInt(fm.getConfig().getInt("altalanos.elsointervallum"));
		int num2 = new Random().nextInt(fm.getConfig().getInt("altalanos.masodintervallum"));
		number = num1 + num2;
		prize = new Random().nextInt(fm.getConfig().getInt("altalanos.nyeremenyintervallum"));
		Bukkit.broadcastMessage(fm.getConfig().getString("altalanos.prefix") + Messages.JATEK.replaceAll("%szam1%", String.valueOf(num1)).replaceAll("%szam2%", String.valueOf(num2)).replaceAll("%nyeremeny%", String.valueOf(prize)));
		Bukkit.broadcastMessage(fm.getConfig().getString("altalanos.prefix") + Messages.EGYPERC);
		// the round ends after one minute (1200 ticks) unless someone answers first
		taskId = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
			@Override
			public void run() {
				isGame = false;
				Bukkit.broadcastMessage(fm.getConfig().getString("altalanos.prefix") + Messages.VEGE);
			}
		}, 1200L);
	}
}
