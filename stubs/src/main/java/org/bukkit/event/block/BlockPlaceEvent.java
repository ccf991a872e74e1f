/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event {
	private final Block block;
	private final Player player;
	private boolean build = true;
	
	public BlockPlaceEvent(Block block, Player player) {
		this.block = block;
		this.player = player;
	}
	
	public Block getBlock() {
		return block;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public void setBuild(boolean build) {
		this.build = build;
	}
	
	/** False once a listener refused the place with setBuild(false). */
	public boolean canBuild() {
		return build;
	}
}
