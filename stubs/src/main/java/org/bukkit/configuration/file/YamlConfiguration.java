/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A FileConfiguration kept as YAML, read and written by SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {
	
	/** The settings in the file; none when the file does not exist. */
	public static YamlConfiguration loadConfiguration(File file) {
		if (!file.exists())
			return new YamlConfiguration();
		try (InputStream in = new FileInputStream(file)) {
			return loadConfiguration(in);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
	
	public static YamlConfiguration loadConfiguration(InputStream in) {
		YamlConfiguration config = new YamlConfiguration();
		Object root = new Yaml().load(in);
		if (root instanceof Map)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) root).entrySet())
				config.values.put(String.valueOf(e.getKey()), e.getValue());
		return config;
	}
	
	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(values);
	}
}
