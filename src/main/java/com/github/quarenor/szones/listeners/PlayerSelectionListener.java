/*
 * Lets a player with szones.create pick two corner blocks by right-clicking with the configured
 * selection tool. The corners are stored per player in the public static maps point1 and point2
 * for other code to read. Clicks on blocks inside an existing zone are refused. Successive clicks
 * cycle: the first sets point1, the second sets point2, and a third clears both and sets point1
 * again.
 */
package com.github.quarenor.szones.listeners;

import com.github.quarenor.szones.Zone;
import com.github.quarenor.szones.sZones;

import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerSelectionListener implements Listener{
	// TODO lot selection
	
	public static final HashMap<Player, Location> point1 = new HashMap<Player, Location>();
	/**
	 * Set only after point1 already holds an entry for the player.
	 */
	public static final HashMap<Player, Location> point2 = new HashMap<Player, Location>();
	
	@EventHandler
	public void select(PlayerInteractEvent event){
		Player player = event.getPlayer();
		if(event.getAction() != Action.RIGHT_CLICK_BLOCK)
			return;
		// The tool name is resolved with Material.getMaterial, and an empty hand returns early
		// before getType is called.
		if(event.getItem() == null || event.getItem().getType() != Material.getMaterial(sZones.SELECTION_TOOL))
			return;
		if(!player.hasPermission("szones.create"))
			return;
		Block block = event.getClickedBlock();
		
		// Cycle through the zones to check if selection is inside of a zone
		List<Zone> zones = sZones.getZones();
		// Every existing zone is checked so that a corner can never start inside one.
		for(Zone zone : zones){
			if(zone.contains(block.getLocation())){
				player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "Lots are not yet supported, sorry!");
				return;
			}
		}
		if(!point1.containsKey(player)
		   &&
		   !point2.containsKey(player)){
			// Set point 1
			point1.put(player, block.getLocation());
			player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.GREEN + "First point selected @" + ChatColor.GOLD + "[" + block.getX() + ", " + block.getY() + ", " + block.getZ() + "]");
			return;
		}else
			if(point1.containsKey(player)
			   &&
			   !point2.containsKey(player)){
				// Set point 2
				point2.put(player, block.getLocation());
				player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.GREEN + "Second point selected @" + ChatColor.GOLD + "[" + block.getX() + ", " + block.getY() + ", " + block.getZ() + "]");
				return;
			}else
				if(point1.containsKey(player)
				   && point2.containsKey(player)){
					// Overwrite point 1
					point1.remove(player);
					point2.remove(player);
					point1.put(player, block.getLocation());
					player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.GREEN + "First point selected @" + ChatColor.GOLD + "[" + block.getX() + ", " + block.getY() + ", " + block.getZ() + "]");
					return;
				}
	}
	
}
