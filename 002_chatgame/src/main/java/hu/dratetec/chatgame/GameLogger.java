/*
 * Appends one line per instance to logs.txt in the plugin's data folder; the constructor does all
 * the work, creating the file if needed and opening it in append mode.
 */
package hu.dratetec.chatgame;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class GameLogger {
	
	public final File logFile = new File(Main.getInstance().getDataFolder(), "logs.txt");
	
	public GameLogger(String log) {
		BufferedWriter bw = null;
		FileWriter fw = null;
		
		try {
			if(!logFile.exists()) {
				logFile.createNewFile();
			}
			
			fw = new FileWriter(logFile, true);
			bw = new BufferedWriter(fw);
			bw.write(log);
			bw.newLine();
			Main.getInstance().debug("Logolas tortent!");
			bw.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
