// Stand-in for the Bukkit API's Player: only the members that the plugins call.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getName();

	boolean isOp();

	boolean hasPermission(String permission);
}
