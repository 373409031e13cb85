// Stand-in for the Vault plugin's Economy API: only the member that the plugins call.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
	void depositPlayer(Player player, double amount);
}
