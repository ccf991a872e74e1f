/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit.command;

/** A command that plugin.yml declares; the host hands its lines to the executor. */
public class PluginCommand extends Command {
	private CommandExecutor executor;
	
	public PluginCommand(String name) {
		super(name);
	}
	
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
	
	public CommandExecutor getExecutor() {
		return executor;
	}
}
