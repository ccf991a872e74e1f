/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit.entity;

public enum EntityType {
	BAT, BLAZE, CREEPER, ENDER_DRAGON, ENDERMAN, GHAST, MAGMA_CUBE, PIG_ZOMBIE, ZOMBIE, WITHER, WITCH,
	SPIDER, SLIME, SKELETON, SILVERFISH, PLAYER, COW
}
