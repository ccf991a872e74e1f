/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit;

public enum ChatColor {
	BLUE('9'), RED('c'), YELLOW('e'), GOLD('6'), GREEN('a');
	
	private final char code;
	
	ChatColor(char code) {
		this.code = code;
	}
	
	/** The colour code that a client reads in a message: the section sign and one character. */
	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
