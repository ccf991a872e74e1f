/*
 * Stand-in for a Bukkit server (no real one can be had here): it loads one plugin jar the way a
 * host does, then turns console lines into players, events and commands, and prints what comes
 * back. One world, "world".
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
	private final File root;
	private final PrintStream out;
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, OnlinePlayer> players = new LinkedHashMap<String, OnlinePlayer>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final CommandSender console = message -> print("console", message);
	private JavaPlugin plugin;
	
	/** A server whose plugins keep their data under root/plugins, printing to out. */
	public StandInServer(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		Bukkit.setServer(this);
	}
	
	/** Reads the plugin's plugin.yml, loads its main class with the commands it declares, and enables it. */
	public void load(File pluginFile) throws Exception {
		// The plugin's own classes come from its file even where the server's class path holds them
		// too, as in a test, so that each load starts with fresh static state, as a new server does.
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null && findResource(name.replace('.', '/') + ".class") != null)
						c = findClass(name);
					return c != null ? c : super.loadClass(name, resolve);
				}
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<?, ?> declared = (Map<?, ?>) description.get("commands");
		if (declared != null)
			for (Object command : declared.keySet())
				commands.put(command.toString().toLowerCase(), new PluginCommand(command.toString()));
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
				if (record.getThrown() != null)
					record.getThrown().printStackTrace(out);
			}
			
			@Override
			public void flush() {
			}
			
			@Override
			public void close() {
			}
		});
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(root, "plugins/" + name), logger, commands, loader);
		plugin.onEnable();
		out.println("Enabled " + name);
	}
	
	/** Runs one console line; false when the line is stop. */
	public boolean line(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "":
				break;
			case "stop":
				return false;
			case "join":
				players.put(w[1].toLowerCase(), new OnlinePlayer(w[1], new HashSet<String>(Arrays.asList(w).subList(2, w.length))));
				out.println(w[1] + " joined");
				break;
			case "quit":
				players.remove(w[1].toLowerCase());
				out.println(w[1] + " left");
				break;
			case "hold":
				int id = Integer.parseInt(w[2]);
				if (id != 0 && Material.getMaterial(id) == null)
					throw new IllegalArgumentException("unknown material id " + id);
				player(w[1]).item = id == 0 ? null : new ItemStack(Material.getMaterial(id));
				break;
			case "click":
				OnlinePlayer clicker = player(w[1]);
				fire(w[0], new PlayerInteractEvent(clicker, Action.RIGHT_CLICK_BLOCK, clicker.item, new Block(at(w, 2))));
				break;
			case "move":
				OnlinePlayer mover = player(w[1]);
				PlayerMoveEvent move = new PlayerMoveEvent(mover, mover.location, at(w, 2));
				if (fire(w[0], move))
					mover.location = move.getTo();
				break;
			case "break":
				fire(w[0], new BlockBreakEvent(new Block(at(w, 2)), player(w[1])));
				break;
			case "place":
				BlockPlaceEvent place = new BlockPlaceEvent(new Block(at(w, 2)), player(w[1]));
				pluginManager.callEvent(place);
				report(w[0], !place.isCancelled() && place.canBuild());
				break;
			case "spawn":
				fire(w[0], new CreatureSpawnEvent(EntityType.valueOf(w[1].toUpperCase()), at(w, 2)));
				break;
			case "hit":
				fire(w[0], new EntityDamageByEntityEvent(player(w[1]), player(w[2])));
				break;
			case "as":
				dispatch(player(w[1]), line.trim().split("\\s+", 3)[2]);
				break;
			default:
				dispatch(console, line.trim());
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
			out.println("Bad line '" + line.trim() + "': " + ex.getMessage());
		}
		return true;
	}
	
	/** Disables the plugin. */
	public void stop() {
		plugin.onDisable();
	}
	
	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	@Override
	public Player getPlayer(String name) {
		// A name is matched only in full, ignoring case, unlike CraftBukkit, whose getPlayer falls
		// back to an online player whose name starts with the given text.
		return players.get(name.toLowerCase());
	}
	
	private OnlinePlayer player(String name) {
		OnlinePlayer player = players.get(name.toLowerCase());
		if (player == null)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}
	
	private Location at(String[] w, int from) {
		return new Location(world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
	}
	
	private boolean fire(String what, Event event) {
		pluginManager.callEvent(event);
		report(what, !event.isCancelled());
		return !event.isCancelled();
	}
	
	private void report(String what, boolean wentAhead) {
		out.println(what + (wentAhead ? " went ahead" : " cancelled"));
	}
	
	/** Hands a command line, "zone info home" or "/zone info home", to the executor of its command. */
	private void dispatch(CommandSender sender, String commandLine) {
		String[] w = commandLine.split("\\s+");
		String label = w[0].startsWith("/") ? w[0].substring(1) : w[0];
		PluginCommand command = commands.get(label.toLowerCase());
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command: " + label);
			return;
		}
		try {
			// The executor is called without testing any permission that plugin.yml declares for
			// the command, whereas Bukkit's PluginCommand checks it first and refuses the command
			// when the sender lacks it.
			command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(w, 1, w.length));
		} catch (RuntimeException ex) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			ex.printStackTrace(out);
		}
	}
	
	private void print(String to, String message) {
		out.println("[" + to + "] " + message.replaceAll("\u00A7.", ""));
	}
	
	/** A player at the console's command: name, permissions, where they stand and what they hold. */
	private class OnlinePlayer implements Player {
		private final String name;
		private final Set<String> permissions;
		private Location location = new Location(world, 0, 64, 0);
		private ItemStack item;
		
		OnlinePlayer(String name, Set<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}
		
		@Override
		public EntityType getType() {
			return EntityType.PLAYER;
		}
		
		@Override
		public void sendMessage(String message) {
			print(name, message);
		}
		
		@Override
		public String getName() {
			return name;
		}
		
		@Override
		public String getDisplayName() {
			return name;
		}
		
		@Override
		public boolean hasPermission(String permission) {
			// Only the permissions listed on the join line count, so an op or a permission that
			// defaults to true in plugin.yml gives false here, unlike Bukkit.
			return permissions.contains(permission);
		}
		
		@Override
		public World getWorld() {
			return location.getWorld();
		}
		
		@Override
		public Location getLocation() {
			return location;
		}
		
		@Override
		public void updateInventory() {
			// No client holds a copy of the inventory here.
		}
	}
	
	/** Usage: java -jar szones-stubs.jar PLUGIN_JAR, run in the server's folder; console lines come on standard input. */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar stubs/target/szones-stubs.jar target/sZones.jar");
			System.exit(2);
		}
		StandInServer server = new StandInServer(new File("."), System.out);
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.line(line)) {
		}
		server.stop();
		System.exit(0);
	}
}
