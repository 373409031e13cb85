/*
 * Runs one round of the chat arithmetic game each time Main's timer fires. It draws two addends
 * and a prize, broadcasts the question, and schedules the round's end a minute later. The static
 * fields are the state Main.onChat reads: isGame gates answers, number holds the expected sum,
 * prize holds the payout, and taskId holds the pending end task that a winner cancels.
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
        Main.getInstance().debug("Jatek indult " + taskId + " azonositoval.");
        // Each addend runs from 0 to one below its bound, so the defaults of 1000 put the answer
        // between 0 and 1998.
        int num1 = new Random().nextInt(this.fm.getConfig().getInt("altalanos.elsointervallum"));
        int num2 = new Random().nextInt(this.fm.getConfig().getInt("altalanos.masodintervallum"));
        number = num1 + num2;
        prize = new Random().nextInt(this.fm.getConfig().getInt("altalanos.nyeremenyintervallum"));
        // The multiplier needs the online count to equal letszam exactly; with the defaults, 15
        // players turn a prize of 200 into 600.
        if (this.fm.getConfig().getBoolean("altalanos.szorzo.aktiv") && Bukkit.getOnlinePlayers().size() == this.fm.getConfig().getInt("altalanos.szorzo.letszam")) {
            prize *= this.fm.getConfig().getInt("altalanos.szorzo.osszeg");
        }
        Bukkit.broadcastMessage(this.fm.getConfig().getString("altalanos.prefix")
                +Messages.JATEK.replaceAll("%szam1%",String.valueOf(num1)).replaceAll("%szam2%",String.valueOf(num2)).replaceAll("%nyeremeny%",String.valueOf(prize)));
        Bukkit.broadcastMessage(this.fm.getConfig().getString("altalanos.prefix")+Messages.EGYPERC);
        // 1200 ticks is one minute at 20 ticks per second.
        taskId = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
            public void run() {
                Main.getInstance().debug("A(z) " + taskId + " azonositoju jatek veget ert.");
                isGame = false;
                Bukkit.broadcastMessage(fm.getConfig().getString("altalanos.prefix")+Messages.VEGE);
            }
        }, 1200L);
    }
}
