/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
