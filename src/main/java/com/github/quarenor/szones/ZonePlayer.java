package com.github.quarenor.szones;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Holds only the player's name. The id stays 0 until setId stores the database row id.
 */
public class ZonePlayer {
	private String playerName;
	private String zoneName;
	private String rank;
	private int id;
		
	public ZonePlayer(String player, String zone, String rank) {
		// The stored name is the one Bukkit returns, not the string passed in.
		this.setPlayer(Bukkit.getPlayer(player));
		this.setZone(zone);
		this.setRank(rank);
	}
	
	public String getPlayer() {
		return playerName;
	}
	
	public String getZone() {
		return zoneName;
	}
	
	public String getRank() {
		return rank;
	}
	
	public void setPlayer(Player player) {
		this.playerName = player.getName();
	}
	
	public void setZone(String zone) {
		this.zoneName = zone;
	}
	
	public void setRank(String rank) {
		this.rank = rank;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
