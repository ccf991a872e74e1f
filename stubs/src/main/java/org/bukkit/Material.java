/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit;

public enum Material {
	STONE(1), DIRT(3), STICK(280);
	
	private final int id;
	
	Material(int id) {
		this.id = id;
	}
	
	/** The material with that item id, or null. */
	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}
}
