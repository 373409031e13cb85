/*
 * Runs one arithmetic chat round each time the scheduler fires it. It picks two random addends and
 * a prize from configured bounds, broadcasts the question and schedules a one-minute timeout. Its
 * static fields are the round state that Main.onChat reads: isGame and number decide whether a
 * message wins, prize is paid out, and taskId lets a winner cancel the timeout.
 */
package hu.dratetec.chatgame;

import java.util.Calendar;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class ChatGame extends BukkitRunnable {
	
	FileManager fm = new FileManager();
	{
		fm = FileManager.getFileManager();
	}
	
	public static boolean isGame;
	public static int number;
	public static int prize;
	public static int taskId;
	
	
	public void run() {
		isGame = true;
		
		// Random.nextInt(n) yields 0 to n-1 and throws for n of zero or less, so with both default
		// bounds of 1000 the answer ranges from 0 to 1998.
		int num1 = new Random().nextInt(fm.getConfig().getInt("altalanos.elsointervallum"));
		int num2 = new Random().nextInt(fm.getConfig().getInt("altalanos.masodintervallum"));
		number = num1 + num2;
		prize = new Random().nextInt(fm.getConfig().getInt("altalanos.nyeremenyintervallum"));
		
		// The multiplier applies only when the online count equals letszam exactly; with the
		// defaults 15 and 3, a prize of 200 becomes 600 only at 15 players.
		if(fm.getConfig().getBoolean("altalanos.szorzo.aktiv") && Bukkit.getOnlinePlayers().size() == fm.getConfig().getInt("altalanos.szorzo.letszam")) {
			prize *= fm.getConfig().getInt("altalanos.szorzo.osszeg");
		}
		
		Bukkit.broadcastMessage(fm.getConfig().getString("altalanos.prefix") + Messages.JATEK.replaceAll("%szam1%", String.valueOf(num1)).replaceAll("%szam2%", String.valueOf(num2)).replaceAll("%nyeremeny%", String.valueOf(prize)));
		Bukkit.broadcastMessage(fm.getConfig().getString("altalanos.prefix") + Messages.EGYPERC);
		
		// 20 * 60 ticks is one minute at 20 ticks per second.
		taskId = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
			@Override
			public void run() {
				Main.getInstance().debug("A(z) " + taskId + " azonositoju jatek veget ert.");
				isGame = false;
				Bukkit.broadcastMessage(fm.getConfig().getString("altalanos.prefix") + Messages.VEGE);
				new GameLogger(Calendar.getInstance().get(Calendar.YEAR) + "." + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "." + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " | " + Calendar.getInstance().getTime().toGMTString() + " | ID: " + taskId + " | Nyertes nelkul ert veget.");
			}
		}, 20 * 60);
		
	}
	

}
