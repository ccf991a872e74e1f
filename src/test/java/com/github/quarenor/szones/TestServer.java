package com.github.quarenor.szones;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * sZones on the stand-in server, as a host loads it, against the MariaDB test database that the
 * README sets up (szones_test, user szones, password szones).
 */
class TestServer {
	static final String CONFIG = "username: szones\npassword: szones\ndatabases:\n  database: szones_test\n";
	private final File root;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	
	TestServer(File root) {
		this.root = root;
	}
	
	/** Empties the test database, writes a config.yml for it, starts the plugin and makes zone home from (20, 20) to (30, 30) by Alice. */
	static TestServer withHome(File root) throws Exception {
		sql("DROP TABLE IF EXISTS sZones, sZones_players, sZones_lots, sZones_lots_players");
		File config = new File(root, "plugins/sZones/config.yml");
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), CONFIG);
		TestServer server = new TestServer(root);
		server.start();
		server.run("join Alice szones.create");
		server.create("Alice", "home", 20, 20, 30, 30);
		return server;
	}
	
	void start() throws Exception {
		server = new StandInServer(root, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(new File("target/classes"));
	}
	
	void stop() {
		server.stop();
	}
	
	/** Types the console lines and gives back what the server printed meanwhile. */
	String run(String... lines) {
		out.reset();
		for (String line : lines)
			server.line(line);
		return out.toString(StandardCharsets.UTF_8);
	}
	
	/** Selects the two corners with the stick and creates the zone. */
	String create(String player, String name, int x1, int z1, int x2, int z2) {
		return run("hold " + player + " 280", "click " + player + " " + x1 + " 64 " + z1,
			"click " + player + " " + x2 + " 64 " + z2, "as " + player + " zone create " + name);
	}
	
	static Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/szones_test", "szones", "szones");
	}
	
	static void sql(String sql) throws SQLException {
		try (Connection c = connect()) {
			c.createStatement().execute(sql);
		}
	}
	
	/** Each row of the query, its columns joined by "|". */
	static List<String> rows(String query) throws SQLException {
		List<String> rows = new ArrayList<String>();
		try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(query)) {
			while (rs.next()) {
				List<String> row = new ArrayList<String>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.add(rs.getString(i));
				rows.add(String.join("|", row));
			}
		}
		return rows;
	}
}
