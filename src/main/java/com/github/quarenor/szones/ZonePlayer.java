/*
 * Holds one zone membership in memory: player name, zone name, rank and the players-table row id.
 * sZones fills it from query results and reads it back when inserting, updating or deleting rows.
 */
package com.github.quarenor.szones;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ZonePlayer {
	private String playerName;
	private String zoneName;
	private String rank;
	/**
	 * Row id; stays 0 until setId is called, as getZonePlayer does after reading a row.
	 */
	private int id;
		
	public ZonePlayer(String player, String zone, String rank) {
		// An online player is stored under the name Bukkit returns, an offline one as passed in.
		this.playerName = player;
		if (Bukkit.getPlayer(player) != null)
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
