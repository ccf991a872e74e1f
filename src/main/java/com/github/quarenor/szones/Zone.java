package com.github.quarenor.szones;

import org.bukkit.Location;

/**
 * A rectangular zone between two corners in one world, as stored in the zones table. Zones are
 * equal when their names are, since the name column is UNIQUE.
 */
public class Zone {
	private int id;
	private String name;
	private int x1;
	private int z1;
	private int x2;
	private int z2;
	private String world;
	private String enterMessage;
	private String exitMessage;
	private boolean freeBuild;
	private boolean pvp;
	private boolean hostile;
	private boolean whitelisted;
	
	/**
	 * Checks whether a location lies in this zone, both corners included.
	 * 
	 * @param loc The location to check
	 * @return True if the location is in this zone's world and between its corners.
	 */
	public boolean contains(Location loc) {
		if (!loc.getWorld().getName().equals(world))
			return false;
		return loc.getBlockX() >= Math.min(x1, x2) && loc.getBlockX() <= Math.max(x1, x2)
			&& loc.getBlockZ() >= Math.min(z1, z2) && loc.getBlockZ() <= Math.max(z1, z2);
	}
	
	@Override
	public boolean equals(Object o) {
		return o instanceof Zone && String.valueOf(name).equals(((Zone) o).getName());
	}
	
	@Override
	public int hashCode() {
		return String.valueOf(name).hashCode();
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getX1() {
		return x1;
	}
	
	public void setX1(int x1) {
		this.x1 = x1;
	}
	
	public int getZ1() {
		return z1;
	}
	
	public void setZ1(int z1) {
		this.z1 = z1;
	}
	
	public int getX2() {
		return x2;
	}
	
	public void setX2(int x2) {
		this.x2 = x2;
	}
	
	public int getZ2() {
		return z2;
	}
	
	public void setZ2(int z2) {
		this.z2 = z2;
	}
	
	public String getWorld() {
		return world;
	}
	
	public void setWorld(String world) {
		this.world = world;
	}
	
	public String getEnterMessage() {
		return enterMessage;
	}
	
	public void setEnterMessage(String enterMessage) {
		this.enterMessage = enterMessage;
	}
	
	public String getExitMessage() {
		return exitMessage;
	}
	
	public void setExitMessage(String exitMessage) {
		this.exitMessage = exitMessage;
	}
	
	public boolean isFreeBuild() {
		return freeBuild;
	}
	
	public void setFreeBuild(boolean freeBuild) {
		this.freeBuild = freeBuild;
	}
	
	public boolean isPvp() {
		return pvp;
	}
	
	public void setPvp(boolean pvp) {
		this.pvp = pvp;
	}
	
	public boolean isHostile() {
		return hostile;
	}
	
	public void setHostile(boolean hostile) {
		this.hostile = hostile;
	}
	
	public boolean isWhitelisted() {
		return whitelisted;
	}
	
	public void setWhitelisted(boolean whitelisted) {
		this.whitelisted = whitelisted;
	}
}
