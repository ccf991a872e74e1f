/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;
	
	private Bukkit() {}
	
	/** Set by the host before it loads a plugin. */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}
	
	/** The online player with that name, in any case, or null. */
	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}
}
