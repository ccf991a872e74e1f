/*
 * Stops players from breaking or placing blocks inside a zone that is not free-build unless their
 * record in that zone has rank owner or builder, or they hold szones.ignore. Both handlers run the
 * same steps: skip events already cancelled or when no zones exist, find the zone at the block,
 * look up the player's record by player name and zone name, then deny with a message. A denied
 * break cancels the event, while a denied place calls setBuild(false) and updates the inventory.
 */
package com.github.quarenor.szones.listeners;

import com.github.quarenor.szones.Zone;
import com.github.quarenor.szones.ZonePlayer;
import com.github.quarenor.szones.sZones;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class BuildListener implements Listener{
	
	public BuildListener(){}
	
	@EventHandler
	public void onBreak(BlockBreakEvent event){
		if(event.isCancelled())
			return;
		if(sZones.ZONES_LIST.isEmpty())
			return;
		
		Player player = event.getPlayer();
		Zone zone;
		ZonePlayer zp;
		
		// Ranks allowed to build; the stored rank is lowercased before the check, so "Builder"
		// also matches.
		List<String> list = new ArrayList<String>();
		list.add("owner");
		list.add("builder");
		
		// A block outside every zone leaves zone null, and the handler returns at the null check
		// below.
		if(sZones.getZone(event.getBlock().getLocation()) != null){
			zone = sZones.getZone(event.getBlock().getLocation());
			zp = sZones.getZonePlayer(player.getName(), zone.getName());
		}else{
			zone = null;
			zp = null;
		}
		
		if(zone == null) return; // NULL CHECK
		if(zone.isFreeBuild()) return; // FREEBUILD CHECK
		
		// A player with no record in this zone can build only with the szones.ignore permission.
		if(zp == null){
			if(!player.hasPermission("szones.ignore")){
				event.setCancelled(true);
				player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You do not have permission to build in " + zone.getName());
			}
		}else{
			// Example: rank "Allowed" lowercases to "allowed", which is not in the list, so the
			// break is denied unless the player has szones.ignore.
			if(!list.contains(zp.getRank().toLowerCase()) && !player.hasPermission("szones.ignore")){
				event.setCancelled(true);
				player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You do not have permission to build in " + zone.getName());
			}
		}
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent event){
		if(event.isCancelled())
			return;
		if(sZones.ZONES_LIST.isEmpty())
			return;
		
		Player player = event.getPlayer();
		Zone zone;
		ZonePlayer zp;
		
		List<String> list = new ArrayList<String>();
		list.add("owner");
		list.add("builder");
		
		if(sZones.getZone(event.getBlock().getLocation()) != null){
			zone = sZones.getZone(event.getBlock().getLocation());
			zp = sZones.getZonePlayer(player.getName(), zone.getName());
		}else{
			zone = null;
			zp = null;
		}
		
		if(zone == null) return; // NULL CHECK
		if(zone.isFreeBuild()) return; // FREEBUILD CHECK
		
		if(zp == null){
			if(!player.hasPermission("szones.ignore")){
				// setBuild(false) stops the placement, and the forced inventory update brings the
				// client's view back in line with the item the server kept.
				event.setBuild(false);
				player.updateInventory();
				player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You do not have permission to build in " + zone.getName());
			}
		}else{
			if(!list.contains(zp.getRank().toLowerCase()) && !player.hasPermission("szones.ignore")){
				event.setBuild(false);
				player.updateInventory();
				player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You do not have permission to build in " + zone.getName());
			}
		}
	}
	
	
}
