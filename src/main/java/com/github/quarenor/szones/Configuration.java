/*
 * Keeps one shared YAML configuration loaded from config.yml in the plugin's data folder, with the
 * bundled config.yml as defaults. saveDefault copies the bundled file out when none exists,
 * getConfig loads on first use, and save writes back only after a load.
 */
package com.github.quarenor.szones;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Configuration {
	private static FileConfiguration config = null;
	private static File configFile = null;
	
	public static void reload() {
		if (configFile == null) {
			configFile = new File(sZones.getInstance().getDataFolder(), "config.yml");
		}
		
		config = YamlConfiguration.loadConfiguration(configFile);
		
		InputStream ioStream = sZones.getInstance().getResource("config.yml");
		
		if (ioStream != null) {
			YamlConfiguration yConfig = YamlConfiguration.loadConfiguration(ioStream);
			
			// Keys missing from the file on disk are then answered from the bundled copy.
			config.setDefaults(yConfig);
		}
	}
	
	public static FileConfiguration getConfig() {
		if (config == null) {
			reload();
		}
		
		return config;
	}
	
	public static void save() {
		// Nothing has been loaded yet, so there is nothing to write.
		if (config == null || configFile == null) {
			return;
		}
		
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			sZones.getInstance().getLogger().severe("Could not save configuration file!");
			e.printStackTrace();
		}
	}
	
	public static void saveDefault() {
		if (configFile == null) {
			configFile = new File(sZones.getInstance().getDataFolder(), "config.yml");
		}
		
		if (!configFile.exists()) {
			sZones.getInstance().saveResource("config.yml", false);
			sZones.getInstance().getLogger().info("Saved default configuration file");
		}
	}

}
