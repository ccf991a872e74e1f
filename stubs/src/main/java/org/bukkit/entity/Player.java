/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
	String getName();
	
	String getDisplayName();
	
	boolean hasPermission(String permission);
	
	World getWorld();
	
	Location getLocation();
	
	/** Resends the inventory to the client. */
	void updateInventory();
}
