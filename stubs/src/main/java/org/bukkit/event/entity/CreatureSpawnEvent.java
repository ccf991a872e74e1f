/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

public class CreatureSpawnEvent extends Event {
	private final EntityType type;
	private final Location location;
	
	public CreatureSpawnEvent(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}
	
	public EntityType getEntityType() {
		return type;
	}
	
	public Location getLocation() {
		return location;
	}
}
