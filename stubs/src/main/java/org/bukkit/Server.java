/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();
	
	Player getPlayer(String name);
}
