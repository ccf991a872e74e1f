/*
 * Runs the plugin. On enable it stores the instance, registers the zone command and four
 * listeners, reads database settings and table names from the configuration into static fields,
 * creates the four tables if absent, and caches every zone in ZONES_LIST. The static methods read
 * and write zones and zone members. Each opens its own JDBC connection through ConnectionManager
 * and closes it in a finally block through the statement. SQL failures are printed and swallowed,
 * so callers see null, false, an empty list or no effect. These methods depend on onEnable having
 * filled the static fields first.
 */
package com.github.quarenor.szones;

import com.github.quarenor.szones.commands.ZoneCommand;
import com.github.quarenor.szones.listeners.BuildListener;
import com.github.quarenor.szones.listeners.EntityListener;
import com.github.quarenor.szones.listeners.PlayerMoveListener;
import com.github.quarenor.szones.listeners.PlayerSelectionListener;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class sZones extends JavaPlugin {
	/**
	 * Set in onEnable and returned by getInstance. Configuration and the logging calls in the
	 * static methods reach the plugin through it, so they need onEnable to have run.
	 */
	private static sZones plugin;
	/**
	 * Connection settings copied from the configuration in onEnable. ConnectionManager builds its
	 * JDBC URL and login from these, so they stay null and every query fails until then.
	 */
	public static String USER_NAME;
	public static String PASS_WORD;
	public static String DATABASE;
	public static String URL;
	public static String PORT;
	/**
	 * Table names are joined into SQL text rather than bound as parameters, so a configured name
	 * must be valid SQL as written.
	 */
	public static String TABLE_ZONES;
	public static String TABLE_PLAYERS;
	public static String TABLE_LOTS;
	public static String TABLE_LOTS_PLAYERS;
	public static int SELECTION_TOOL;
	/**
	 * Zones cached from the database. It is replaced in onEnable and after a successful
	 * updateZone, and getZone(Location) reads it without querying.
	 */
	public static List<Zone> ZONES_LIST;
	
	@Override
	public void onEnable() {
		// Assigned first because Configuration.saveDefault and reload reach the data folder and
		// bundled resource through getInstance.
		plugin = this;
		
		this.registerCommands();
		this.registerEvents();
		
		// Runs before getConfig so the first load reads a file that already exists on disk, copied
		// from the bundled config.yml when missing.
		Configuration.saveDefault();
		FileConfiguration config = Configuration.getConfig();
		
		USER_NAME = config.getString("username", "root");
		PASS_WORD = config.getString("password", "password");
		DATABASE  = config.getString("databases.database", "minecraft");
		URL       = config.getString("url", "127.0.0.1");
		PORT      = config.getString("port", "3306");
		
		TABLE_ZONES        = config.getString("database.zones_table", "sZones");
		TABLE_PLAYERS      = config.getString("database.player_table", "sZones_players");
		TABLE_LOTS         = config.getString("database.lot_table", "sZones_lots");
		TABLE_LOTS_PLAYERS = config.getString("database.lots_players_table", "sZones_lots_players");
		
		SELECTION_TOOL = config.getInt("selection-tool", 280); //280: wooden stick
		
		// If a create method throws, the creates after it and the zone load are skipped, leaving
		// ZONES_LIST null.
		try {
			this.createZoneTable(TABLE_ZONES);
			this.createPlayerTable(TABLE_PLAYERS);
			this.createLotsTable(TABLE_LOTS);
			this.createLotsPlayersTable(TABLE_LOTS_PLAYERS);
			
			// Load all the zones.
			ZONES_LIST = getZones();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Nothing to release here: each database method opens and closes its own connection.
	 */
	@Override
	public void onDisable() {
		
	}
	
	private void registerCommands() {
		
		// getCommand returns null unless zone is declared in the plugin description file, which
		// would make this line throw.
		this.getCommand("zone").setExecutor(new ZoneCommand());
	}
	
	private void registerEvents() {
		PluginManager pm = this.getServer().getPluginManager();
		// Listeners are registered with this plugin as owner, so Bukkit unregisters them when it
		// is disabled.
		pm.registerEvents(new PlayerSelectionListener(), this);
		pm.registerEvents(new PlayerMoveListener(), this);
		pm.registerEvents(new BuildListener(), this);
		pm.registerEvents(new EntityListener(), this);
	}
	
	/**
	 * Gets the current instance/plugin.
	 * 
	 * @return The plugin instance.
	 */
	public static sZones getInstance() {
		return plugin;
	}
	
	/**
	 * Column order matters because getZone(String) reads enterMessage and exitMessage by positions
	 * 8 and 9. The four flag columns hold 0 or 1. The UNIQUE key on name is what makes createZone
	 * fail for a duplicate name. IF NOT EXISTS leaves an existing table untouched even if its
	 * columns differ.
	 */
	private void createZoneTable(String tblName) throws SQLException {
		Statement stm = null;
		String query = "CREATE TABLE IF NOT EXISTS " + tblName + "( "
		             + "`id` int(255) NOT NULL AUTO_INCREMENT,"
		             + "`name` varchar(32) NOT NULL,"
		             + "`x1` int(255) NOT NULL, "
		             + "`z1` int(255) NOT NULL,"
		             + "`x2` int(255) NOT NULL, "
		             + "`z2` int(255) NOT NULL,"
		             
		             + "`world` varchar(32) NOT NULL, "
		             + "`enterMessage` varchar(255) NOT NULL,"
		             + "`exitMessage` varchar(255) NOT NULL, "
		             
		             + "`whiteList` int(1) NOT NULL,"
		             + "`freeBuild` int(1) NOT NULL,"
		             + "`pvp` int(1) NOT NULL, "
		             + "`hostile` int(1) NOT NULL,"
		             
		             + "UNIQUE KEY `name` (`name`), PRIMARY KEY `id` (`id`) )"
		             
		             + "ENGINE=InnoDB DEFAULT CHARSET=utf8;";
		
		// A failure to create the table is logged and swallowed. Only an exception from closing
		// the statement's connection reaches onEnable.
		try {
			// A new connection per call; if getConnection throws, stm stays null and the finally
			// block has nothing to close.
			stm = ConnectionManager.getConnection().createStatement();
			stm.execute(query);
		} catch (SQLException ex) {
			this.getLogger().warning("Could not create table " + tblName);
			ex.printStackTrace();
		} finally {
			if (stm != null)
				stm.getConnection().close();
		}
	}
	
	/**
	 * No unique key covers playerName and zoneName, so the same player can hold several rows in
	 * one zone; getZonePlayer then returns the last row read.
	 */
	private void createPlayerTable(String tblName) throws SQLException {
		Statement stm = null;
		String query = "CREATE TABLE IF NOT EXISTS " + tblName + "( "
		             + "`id` int(255) NOT NULL AUTO_INCREMENT,"
		             + "`playerName` varchar(16) NOT NULL,"
		             + "`zoneName` varchar(32) NOT NULL,"
		             + "`rank` varchar(16) NOT NULL,"
		             
		             + "PRIMARY KEY `id` (`id`) )"
		             
		             + "ENGINE=InnoDB DEFAULT CHARSET=utf8;";
		try {
			stm = ConnectionManager.getConnection().createStatement();
			stm.execute(query);
		} catch (SQLException ex) {
			this.getLogger().warning("Could not create table " + tblName);
			ex.printStackTrace();
		} finally {
			if (stm != null)
				stm.getConnection().close();
		}
	}
	
	/**
	 * The UNIQUE key is on name alone, so two lots cannot share a name even in different zones.
	 */
	private void createLotsTable(String tblName) throws SQLException {
		Statement stm = null;
		String query = "CREATE TABLE IF NOT EXISTS " + tblName + " ( "
		             + "`id` int(255) NOT NULL AUTO_INCREMENT,"
		             + "`name` varchar(32) NOT NULL,"
		             + "`zoneName` varchar(32) NOT NULL,"
		             + "`x1` int(255) NOT NULL,"
		             + "`z1` int(255) NOT NULL,"
		             + "`x2` int(255) NOT NULL,"
		             + "`z2` int(255) NOT NULL,"
		             
		             + "UNIQUE KEY `name` (`name`),"
		             + "PRIMARY KEY `id` (`id`) )"
		             
		             + "ENGINE=InnoDB DEFAULT CHARSET=utf8;";		
		try {
			stm = ConnectionManager.getConnection().createStatement();
			stm.execute(query);
		} catch (SQLException ex) {
			this.getLogger().warning("Could not create database " + tblName);
			ex.printStackTrace();
		} finally {
			if (stm != null)
				stm.getConnection().close();
		}
	}
	
	/**
	 * Rows tie a player to a lot by lot and zone name; no key stops duplicate rows.
	 */
	private void createLotsPlayersTable(String tblName) throws SQLException {
		Statement stm = null;
		String query = "CREATE TABLE IF NOT EXISTS " + tblName + " ( "
		             + "`id` int(255) NOT NULL AUTO_INCREMENT,"
		             + "`lotName` varchar(32) NOT NULL,"
		             + "`zoneName` varchar(32) NOT NULL,"
		             + "`playerName` varchar(32) NOT NULL,"
		             
		             + "PRIMARY KEY `id` (`id`) )"
		             
		             + "ENGINE=InnoDB DEFAULT CHARSET=utf8;";		
		try {
			stm = ConnectionManager.getConnection().createStatement();
			stm.execute(query);
		} catch (SQLException ex) {
			this.getLogger().warning("Could not create database " + tblName);
			ex.printStackTrace();
		} finally {
			if (stm != null)
				stm.getConnection().close();
		}
	}
	
	/**
	 * Gets a list of all the zones.
	 *
	 * @return A list with all zones from the database.
	 */
	public static List<Zone> getZones() {
		// Connection failures and read errors are printed, not thrown. The list returned then
		// holds the rows read before the error, possibly none.
		Statement stm = null;
		// AUTO_INCREMENT ids start at 1, so the filter matches every row.
		String query = "SELECT * FROM " + TABLE_ZONES + " WHERE `id` >= 1";
		List<Zone> zones = new ArrayList<Zone>();
		
		try {
			stm = ConnectionManager.getConnection().createStatement();
			// The result set is not closed on its own; closing the connection in finally releases
			// it.
			ResultSet rs = stm.executeQuery(query);
			while (rs.next()) 
			{
				int id          = rs.getInt("id");
				String name     = rs.getString("name");
				int x1          = rs.getInt("x1");
				int z1          = rs.getInt("z1");
				int x2          = rs.getInt("x2");
				int z2          = rs.getInt("z2");
				String world    = rs.getString("world");
				// getBoolean reads the int(1) flags, giving false for 0 and true for 1.
				boolean freeBuild = rs.getBoolean("freeBuild");
				boolean pvp     = rs.getBoolean("pvp");
				boolean hostile = rs.getBoolean("hostile");
				boolean whiteList = rs.getBoolean("whiteList");
				String enterMessage = rs.getString("enterMessage");
				String exitMessage  = rs.getString("exitMessage");
				
				Zone zone = new Zone();
				zone.setId(id);
				zone.setName(name);
				zone.setX1(x1);
				zone.setZ1(z1);
				zone.setX2(x2);
				zone.setZ2(z2);
				zone.setWorld(world);
				zone.setFreeBuild(freeBuild);
				zone.setPvp(pvp);
				zone.setHostile(hostile);
				zone.setWhitelisted(whiteList);
				zone.setEnterMessage(enterMessage);
				zone.setExitMessage(exitMessage);
				
				zones.add(zone);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if (stm != null) {
				try {
					stm.getConnection().close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Never null, so the cache is never replaced with null.
		return zones;
	}
	
	/**
	 * Get a zone.
	 *
	 * @param name The name of the zone to get.
	 * @return The zone, null if none were found.
	 */
	public static Zone getZone(String name) {
		// Returns null both when no row matches and when the query fails, so callers cannot tell
		// the two apart.
		PreparedStatement stm = null;
		String query = "SELECT * FROM " + TABLE_ZONES + " WHERE `name` = ?";
		Zone zone = null;
		
		try {
			stm = ConnectionManager.getConnection().prepareStatement(query);
			// String.valueOf turns a null name into the text null, which is then searched for as
			// an ordinary name.
			stm.setString(1, String.valueOf(name));
			ResultSet rs = stm.executeQuery();
			
			// name is UNIQUE in the zones table, so at most one row comes back; the loop would
			// keep the last one if there were more.
			while (rs.next()) 
			{
				zone = new Zone();
				zone.setId(rs.getInt("id"));
				zone.setName(rs.getString("name"));
				zone.setX1(rs.getInt("x1"));
				zone.setZ1(rs.getInt("z1"));
				zone.setX2(rs.getInt("x2"));
				zone.setZ2(rs.getInt("z2"));
				zone.setWorld(rs.getString("world"));
				// Positions 8 and 9 are enterMessage and exitMessage in the column order
				// createZoneTable defines.
				zone.setEnterMessage(rs.getString(8));
				zone.setExitMessage(rs.getString(9));
				zone.setFreeBuild(rs.getBoolean("freeBuild"));
				zone.setWhitelisted(rs.getBoolean("whiteList"));
				zone.setPvp(rs.getBoolean("pvp"));
				zone.setHostile(rs.getBoolean("hostile"));
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if (stm != null) {
				try {
					stm.getConnection().close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
		return zone;
	}
	
	/**
	 * Deletes a zone.
	 * 
	 * @param name The name of the zone to delete.
	 */
	public static void deleteZone(String name) {
		PreparedStatement stm = null;
		// The zone's row and its members' rows are removed, so a later zone of the same name starts
		// with no members. ZONES_LIST keeps the zone until it is reloaded.
		String query = "DELETE FROM " + TABLE_ZONES + " WHERE `name` = ?";
		
		try 
		{
			// Each DELETE commits on its own under JDBC's default auto-commit. If the second
			// fails, the zone row is already gone while its member rows remain.
			stm = ConnectionManager.getConnection().prepareStatement(query);
			stm.setString(1, String.valueOf(name));
			stm.execute();
			// The second statement is prepared on the same connection and replaces stm, so the
			// finally block closes that one connection; the first statement closes with it.
			stm = stm.getConnection().prepareStatement("DELETE FROM `" + TABLE_PLAYERS + "` WHERE `zoneName` = ?");
			stm.setString(1, String.valueOf(name));
			stm.execute();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
		}
		finally 
		{
			if (stm != null) {
				try {
					stm.getConnection().close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Creates a new zone entry in the database.
	 * 
	 * @param zone
	 * @return Whether the zone was stored.
	 */
	public static boolean createZone(Zone zone) {
		PreparedStatement stm = null;
		
		String name = zone.getName();
		
		int x1           = zone.getX1();
		int z1           = zone.getZ1();
		int x2           = zone.getX2();
		int z2           = zone.getZ2();
		
		String world     = zone.getWorld();
		String enterMessage = zone.getEnterMessage();
		String exitMessage = zone.getExitMessage();
		
		// Flags are stored as 0 or 1 to fit the int(1) columns.
		int whiteList = (zone.isWhitelisted()) ? 1 : 0;
		int freeBuild = (zone.isFreeBuild()) ? 1 : 0;
		int pvp       = (zone.isPvp()) ? 1 : 0;
		int hostile   = (zone.isHostile()) ? 1 : 0;
		
		// id is given as NULL so AUTO_INCREMENT assigns it. Parameters 1 to 12 follow the column
		// list after id. A duplicate name violates the UNIQUE key, and that exception is printed,
		// not thrown, and false is returned. ZONES_LIST is not updated here.
		String query = "INSERT INTO `" + TABLE_ZONES + "` ("
		             + "`id`, `name`, `x1`, `z1`, `x2`, `z2`, `world`, `enterMessage`, `exitMessage`, `whiteList`, `freeBuild`, "
		             + "`pvp`, `hostile`) VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
		try 
		{
			stm = ConnectionManager.getConnection().prepareStatement(query);
			stm.setString(1, String.valueOf(name));
			stm.setInt(2, x1);
			stm.setInt(3, z1);
			stm.setInt(4, x2);
			stm.setInt(5, z2);
			stm.setString(6, String.valueOf(world));
			stm.setString(7, String.valueOf(enterMessage));
			stm.setString(8, String.valueOf(exitMessage));
			stm.setInt(9, whiteList);
			stm.setInt(10, freeBuild);
			stm.setInt(11, pvp);
			stm.setInt(12, hostile);
			stm.execute();
			// The finally block still runs after this return, closing the connection before true
			// reaches the caller.
			return true;
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
		}
		finally 
		{
			if (stm != null) {
				try {
					stm.getConnection().close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * Creates a new ZonePlayer entry in the database.
	 * 
	 * @param player
	 */
	public static void createZonesPlayer(ZonePlayer player) {
		// The id of the passed ZonePlayer is not filled in from the generated key and stays as it
		// was, so reading the row back with getZonePlayer is the way to learn it. A failed insert
		// is only printed, so the caller cannot tell it happened.
		PreparedStatement stm = null;
		String query = "INSERT INTO `" + TABLE_PLAYERS + "` ("
		             + "`id`, `playerName`, `zoneName`, `rank`) VALUES (NULL, ?, ?, ?);";
		try 
		{
			stm = ConnectionManager.getConnection().prepareStatement(query);
			stm.setString(1, String.valueOf(player.getPlayer()));
			stm.setString(2, String.valueOf(player.getZone()));
			stm.setString(3, String.valueOf(player.getRank()));
			stm.execute();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
		}
		finally 
		{
			if (stm != null) {
				try {
					stm.getConnection().close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}  
	}
	
	/**
	 * Gets a zone player if one exists.
	 * 
	 * @param player The player to check
	 * @param zone The zone to check
	 * @return The ZonePlayer entry if one exists, else null.
	 */
	public static ZonePlayer getZonePlayer(String player, String zone) {
		// The ZonePlayer is built from the arguments plus the stored rank and id, not from the
		// playerName and zoneName columns. Null is returned when no row matches or the query
		// fails.
		PreparedStatement stm = null;
		String query = "SELECT * FROM `" + TABLE_PLAYERS + "` WHERE `playerName` = ?"
		             + " AND `zoneName` = ?";
		ZonePlayer zPlayer = null;
		
		try {
			stm = ConnectionManager.getConnection().prepareStatement(query);
			stm.setString(1, String.valueOf(player));
			stm.setString(2, String.valueOf(zone));
			ResultSet rs = stm.executeQuery();
			
			// With several matching rows the loop keeps the last one read.
			while(rs.next()) {
				zPlayer = new ZonePlayer(player, zone, rs.getString("rank"));
				zPlayer.setId(rs.getInt("id"));
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		finally {
			if (stm != null) {
				try {
					stm.getConnection().close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
		return zPlayer;
	}

	/**
	 * Updates a ZonePlayer entry.
	 * 
	 * @param zp The ZonePlayer entry to update
	 * @param name The new playerName
	 * @param zone The new zoneName
	 * @param rank The new rank
	 */
	public static void updateZonesPlayer(ZonePlayer zp, String name, String zone, String rank) {
		// The row is found by zp's id, and id is set to that same value, so it does not change. zp
		// itself is not updated, so it keeps its old name, zone and rank after the call. An id of
		// 0, as left on a ZonePlayer never read back, matches no row.
		PreparedStatement stm = null;
		String query = "UPDATE `" + TABLE_PLAYERS + "` SET `id`=?" + 
		               ", `playerName`=?, " +
				"`zoneName`=?, `rank`=? WHERE `id`=?";
		try 
		{
			stm = ConnectionManager.getConnection().prepareStatement(query);
			stm.setInt(1, zp.getId());
			stm.setString(2, String.valueOf(name));
			stm.setString(3, String.valueOf(zone));
			stm.setString(4, String.valueOf(rank));
			stm.setInt(5, zp.getId());
			stm.execute();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
		}
		finally 
		{
			if (stm != null) {
				try {
					stm.getConnection().close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}       
	}

	/**
	 * Deletes a ZonePlayer.
	 * 
	 * @param zp
	 */
	public static void deleteZonesPlayer(ZonePlayer zp) {
		// Removes the single row with zp's id. The int id is concatenated into the SQL text, and
		// an id of 0 matches no row.
		Statement stm = null;
		String query = "DELETE FROM `" + TABLE_PLAYERS + "` WHERE `id`=" + zp.getId();
		
		try 
		{
			stm = ConnectionManager.getConnection().createStatement();
			stm.execute(query);
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
		}
		finally 
		{
			if (stm != null) {
				try {
					stm.getConnection().close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} 
	}
	
	/**
	 * Gets the loaded Zone containing the given location.
	 * If no zone or more than one zone contains it, null will be returned.
	 * 
	 * @param loc
	 * @return The Zone instance if found, else null.
	 */
	public static Zone getZone(Location loc) {
		// Works only from ZONES_LIST, so zones created or deleted since the last load are not
		// seen. For example, a location inside zones A and B adds both to newList, logs both names
		// and returns null, while a location inside only A returns A.
		ArrayList<Zone> newList = new ArrayList<Zone>();
		
		for (Zone zone : ZONES_LIST) 
		{
			if (zone.contains(loc)) {
				newList.add(zone);
			}
		}
		
		if (newList.size() > 1) {
			sZones.getInstance().getLogger().warning("Something went wrong.");
			for (Zone z : newList)
				sZones.getInstance().getLogger().warning(z.getName() + " are intersecting at " + loc.toString());
			return null;
		} else if (newList.isEmpty()) {
			return null;
		} else {
			return newList.get(0);
		}
	}
	
	/**
	 * Updates a zone.
	 * We will update only the following attributes:
	 * - Whitelist
	 * - FreeBuild
	 * - PvP
	 * - Hostile
	 * - EnterMessage
	 * - ExitMessage
	 * 
	 * @param oldInfo
	 * @param newInfo
	 */
	public static void updateZone(Zone oldInfo, Zone newInfo) {
		// Only the six listed columns change, on the row whose id is oldInfo's; newInfo's name,
		// coordinates, world and id are not written.
		PreparedStatement stm = null;
		
		int whiteList = (newInfo.isWhitelisted()) ? 1 : 0;
		int freeBuild = (newInfo.isFreeBuild()) ? 1 : 0;
		int pvp       = (newInfo.isPvp()) ? 1 : 0;
		int hostile   = (newInfo.isHostile()) ? 1 : 0;
		
		String query = "UPDATE `" + TABLE_ZONES + "` SET " +
				"`enterMessage`=?, " +
				"`exitMessage`=?, " +
				"`whiteList`=?, " +
				"`freeBuild`=?, " +
				"`pvp`=?, " +
				"`hostile`=? " +
				"WHERE `id`=?";
		
		
		try {
			stm = ConnectionManager.getConnection().prepareStatement(query);
			stm.setString(1, String.valueOf(newInfo.getEnterMessage()));
			stm.setString(2, String.valueOf(newInfo.getExitMessage()));
			stm.setInt(3, whiteList);
			stm.setInt(4, freeBuild);
			stm.setInt(5, pvp);
			stm.setInt(6, hostile);
			stm.setInt(7, oldInfo.getId());
			stm.execute();
			// Once the update went through, the list is replaced with a fresh read, so every cached
			// zone reflects the database after the update. If the statement throws, the list is
			// kept.
			ZONES_LIST = getZones();
		} catch (SQLException ex) {
			// Unlike the other methods, this failure goes to the plugin logger with the exception
			// attached.
			getInstance().getLogger().log(Level.SEVERE, "Error updating zone " + oldInfo.getName(), ex);
		} finally {
			if (stm != null) {
				try  {
					stm.getConnection().close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
