/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
	private final Location location;
	
	public Block(Location location) {
		this.location = location;
	}
	
	public Location getLocation() {
		return location;
	}
	
	public int getX() {
		return location.getBlockX();
	}
	
	public int getY() {
		return (int) Math.floor(location.getY());
	}
	
	public int getZ() {
		return location.getBlockZ();
	}
}
