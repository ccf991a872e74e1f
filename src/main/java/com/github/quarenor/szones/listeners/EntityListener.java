/*
 * Applies two zone flags to entities. Zones that are not hostile cancel spawns of the listed mob
 * types, and zones that are not PvP cancel player-on-player damage and tell the attacker. The zone
 * comes from the spawn location or the victim's location, and places outside every zone are left
 * alone.
 */
package com.github.quarenor.szones.listeners;

import com.github.quarenor.szones.Zone;
import com.github.quarenor.szones.sZones;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class EntityListener implements Listener{
	
	public EntityListener(){}
	
	// Hostile mobs to check against
	private Set<EntityType> types = EnumSet.of(
		EntityType.BAT, EntityType.BLAZE, EntityType.CREEPER, EntityType.ENDER_DRAGON, EntityType.ENDERMAN, EntityType.GHAST, EntityType.MAGMA_CUBE,
		EntityType.PIG_ZOMBIE,EntityType.ZOMBIE, EntityType.WITHER,	EntityType.WITCH, EntityType.SPIDER, EntityType.SLIME, EntityType.SKELETON,
		EntityType.SILVERFISH
	);
	
	@EventHandler
	public void onSpawn(CreatureSpawnEvent event){
		Location loc = event.getLocation();
		EntityType type = event.getEntityType();
		
		Zone zone = sZones.getZone(loc);
		
		if(zone == null)
			return;
		
		// A hostile zone lets every mob type spawn.
		if(zone.isHostile())
			return;
		
		// Types missing from the set, such as cows, spawn in any zone.
		if(types.contains(type))
			event.setCancelled(true);
	}
	
	/**
	 * Only a player hitting a player directly is handled, so a projectile's damager type is not
	 * PLAYER and passes.
	 */
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event){
		// The type checks come before the casts so the two Player casts below cannot fail.
		if(event.getEntity().getType() != EntityType.PLAYER)
			return;
		if(event.getDamager().getType() != EntityType.PLAYER)
			return;
		Player player = (Player) event.getEntity();
		Player attacker = (Player) event.getDamager();
		
		// The victim's location decides, so an attacker standing outside the zone is still
		// blocked.
		Zone zone = sZones.getZone(player.getLocation());
		
		if(zone == null)
			return;
		
		if(zone.isPvp())
			return;
		
		event.setCancelled(true);
		attacker.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.GREEN + "[" + zone.getName() + "] " + ChatColor.RED + "is not a pvp zone.");
	}
	
}
