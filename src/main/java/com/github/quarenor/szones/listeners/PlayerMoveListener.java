package com.github.quarenor.szones.listeners;

import com.github.quarenor.szones.Rank;
import com.github.quarenor.szones.Zone;
import com.github.quarenor.szones.ZonePlayer;
import com.github.quarenor.szones.sZones;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Sends enter and exit messages when a player crosses a zone edge and cancels moves into zones the
 * player may not enter.
 */
public class PlayerMoveListener implements Listener{
	
	public PlayerMoveListener(){}
	
	/**
	 * Ranks that may enter a whitelisted zone; getRanks turns them into their string form to
	 * compare with ZonePlayer.getRank().
	 */
	private Set<Rank> ranks = EnumSet.of(
		Rank.ALLOWED, Rank.BUILDER, Rank.OWNER
	);
	private List<String> getRanks(){
		List<String> list = new ArrayList<String>();
		for(Rank rank : ranks)
			list.add(rank.getRank());
		return list;
	}
	
	private final String message = ChatColor.BLUE + "[sZones] ";
	
	@EventHandler
	public void onMove(PlayerMoveEvent event){
		if(event.isCancelled())
			return;
		if(sZones.ZONES_LIST.isEmpty())
			return;
		
		Player player = event.getPlayer();
		/*
		 * Get the player's location & if the location
		 * is contained within any zones, then proceed.
		 */
		Location to = event.getTo();
		Location from = event.getFrom();
		// Only a move that crosses a zone edge is acted on; most entering branches return, so a
		// zone left that comes after the one entered in the list may get no exit message.
		for(Zone z : sZones.ZONES_LIST){
			if(z.contains(to) && !z.contains(from)){
				Zone zone = sZones.getZone(to);
				ZonePlayer zp = sZones.getZonePlayer(player.getName(), zone.getName());
				
				if(zone.isWhitelisted()){
					/*
					 * Zone is marked as whitelisted,
					 * player must be on whitelist OR
					 * have permissions to override.
					 */
					if(zp==null){
						if(!player.hasPermission("szones.ignore")){
							player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.RED + "You are not allowed in " + zone.getName());
							// Cancelling the move keeps the player at the from location, outside
							// the zone.
							event.setCancelled(true);
							return;
						}else{
							player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + zone.getEnterMessage());
						}
						// Check whether the zone is a PVP zone & display message
						if(zone.isPvp()){
							player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] You are entering a pvp zone. Players can " + "hurt you here");
						}
						return;
					}else if(getRanks().contains(zp.getRank())){
						/*
						 * Cycle through the ranks that are allowed in zones.
						 * If the player's rank is contained, then allow them in.
						 */
						player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + zone.getEnterMessage());
						// Check whether the zone is a PVP zone & display message
						if(zone.isPvp()){
							player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] You are entering a pvp zone. Players can " + "hurt you here");
						}
						return;
					}else{
						// A rank outside the allowed set is handled like having no entry at all.
						if(!player.hasPermission("szones.ignore")){
							player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.RED + "You are not allowed in " + zone.getName());
							event.setCancelled(true);
							return;
						}else{
							player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + zone.getEnterMessage());
						}
						// Check whether the zone is a PVP zone & display message
						if(zone.isPvp()){
							player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] You are entering a pvp zone. Players can " + "hurt you here");
						}
						return;
					}
				}else{
					// Open zone: no entry means the player may enter; only the rank "banned", in
					// any case, is kept out, and szones.ignore is not checked.
					if(zp==null){
						player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + zone.getEnterMessage());
						// Check whether the zone is a PVP zone & display message
						if(zone.isPvp()){
							player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] You are entering a pvp zone. Players can " + "hurt you here");
						}
						return;
					}else if(zp.getRank().equalsIgnoreCase("banned")){
						player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.RED + "You are not allowed in " + zone.getName());
						event.setCancelled(true);
						return;
					}else{
						player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + zone.getEnterMessage());
						// Check whether the zone is a PVP zone & display message
						if(zone.isPvp()){
							player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] You are entering a pvp zone. Players can " + "hurt you here");
						}
					}
				}
			}else
				if(z.contains(from) && !z.contains(to)){
					/*
					 * Check whether the player is in a zone & has moved out of it.
					 * If so, send a goodbye message.
					 */
					Zone zone = sZones.getZone(from);
					// Leaving a zone only sends its exit message; leaving is never cancelled. The
					// loop goes on, so a move straight into another zone is checked there too.
					player.sendMessage(message + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + zone.getExitMessage());
				}
		}
		
	}
	
}
