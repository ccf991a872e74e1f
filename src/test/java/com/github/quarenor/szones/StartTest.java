/*
 * Starts the plugin three times on one folder to check that it writes its shipped config.yml, uses
 * the database settings an admin edits into it, creates its tables and loads zones already stored.
 */
package com.github.quarenor.szones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	@TempDir
	File root;
	
	@Test
	void startWritesConfigCreatesTablesAndLoadsTheStoredZones() throws Exception {
		// start_zones is dropped too, so table creation below starts from nothing.
		TestServer.sql("DROP TABLE IF EXISTS start_zones, sZones_players, sZones_lots, sZones_lots_players");
		TestServer server = new TestServer(root);
		server.start();
		server.stop();
		Path config = new File(root, "plugins/sZones/config.yml").toPath();
		String shipped = Files.readString(config);
		assertTrue(shipped.contains("zones_table: sZones") && shipped.contains("selection-tool: 280"), shipped);
		
		// An admin points the settings at the database, and the edited values are the ones used.
		Files.writeString(config, shipped.replace("username: root", "username: szones")
			.replace("password: password", "password: szones").replace("database: minecraft", "database: szones_test")
			.replace("zones_table: sZones", "zones_table: start_zones"));
		server.start();
		server.stop();
		// The zones table takes its name from the edited zones_table, while the other three keep
		// fixed names.
		assertEquals(List.of("sZones_lots", "sZones_lots_players", "sZones_players", "start_zones"),
			TestServer.rows("SHOW TABLES WHERE Tables_in_szones_test IN ('start_zones', 'sZones_players', 'sZones_lots', 'sZones_lots_players')"));
		
		// Zone spawn from (1, 2) to (3, 4), free-build on and the other flags off; it must be
		// loaded from the table at the next start.
		TestServer.sql("INSERT INTO start_zones VALUES (NULL, 'spawn', 1, 2, 3, 4, 'world', 'Hi', 'Bye', 0, 1, 0, 0)");
		server.start();
		assertEquals("spawn cancelled\nspawn went ahead\n", server.run("spawn ZOMBIE 2 64 3", "spawn ZOMBIE 2 64 5"));
		server.stop();
		TestServer.sql("DROP TABLE start_zones");
	}
}
