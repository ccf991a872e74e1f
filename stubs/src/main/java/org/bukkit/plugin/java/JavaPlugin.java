/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
	private Server server;
	private File dataFolder;
	private Logger logger;
	private Map<String, PluginCommand> commands;
	private ClassLoader loader;
	
	/** Called by the host once, before onEnable. */
	public final void init(Server server, File dataFolder, Logger logger, Map<String, PluginCommand> commands, ClassLoader loader) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.logger = logger;
		this.commands = commands;
		this.loader = loader;
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	/** A command that plugin.yml declares, or null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}
	
	public Server getServer() {
		return server;
	}
	
	public File getDataFolder() {
		return dataFolder;
	}
	
	public Logger getLogger() {
		return logger;
	}
	
	/** A file packed in the plugin jar, by its path there, or null. */
	public InputStream getResource(String filename) {
		return loader.getResourceAsStream(filename);
	}
	
	/** Copies a file packed in the plugin jar to the same path in the data folder. */
	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder, path);
		if (file.exists() && !replace)
			return;
		try (InputStream in = getResource(path)) {
			if (in == null)
				throw new IllegalArgumentException("The plugin jar holds no " + path);
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ex) {
			logger.log(Level.SEVERE, "Could not save " + path + " to " + file, ex);
		}
	}
}
