/*
 * Runs the zone commands as players and as the console and checks the replies, the rows left in
 * sZones and sZones_players, and the guarding that follows. Each test starts from zone home, (20,
 * 20) to (30, 30), owned by Alice, with Bob joined without permissions. Owners change a zone's
 * members and flags, szones.ignore lets anyone do so, whitelist needs szones.ignore, and the
 * console needs no permission.
 */
package com.github.quarenor.szones;

import static com.github.quarenor.szones.TestServer.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZoneCommandTest {
	/**
	 * Columns in the order whiteList, freeBuild, pvp, hostile, so a new zone reads 0|1|0|0.
	 */
	static final String FLAGS = "SELECT whiteList, freeBuild, pvp, hostile FROM sZones WHERE name = 'home'";
	static final String MEMBERS = "SELECT playerName, zoneName, `rank` FROM sZones_players ORDER BY id";
	/**
	 * The database's count of open connections across all clients, sampled before and after
	 * repeated commands.
	 */
	static final String CONNECTED = "SELECT VARIABLE_VALUE FROM information_schema.GLOBAL_STATUS WHERE VARIABLE_NAME = 'THREADS_CONNECTED'";
	@TempDir
	File root;
	TestServer server;
	
	@BeforeEach
	void start() throws Exception {
		server = TestServer.withHome(root);
		server.run("join Bob");
	}
	
	@AfterEach
	void stop() {
		server.stop();
	}
	
	@Test
	void createStoresTheZoneAndItsOwnerAndGuardsAtOnce() throws Exception {
		// Corners given larger first are stored as given, (50, 30) and (40, 20), yet the zombie at
		// (45, 25) is refused at once, with no restart.
		String out = server.create("Alice", "shop", 50, 30, 40, 20);
		assertTrue(out.contains("[Alice] [sZones] Successfully created zone shop\n with points: [50.0(x1), 30.0(z1), 40.0(x2), 20.0(z2)]"), out);
		assertEquals(List.of("shop|50|30|40|20|world|You have entered shop|You have left shop|0|1|0|0"),
			rows("SELECT name, x1, z1, x2, z2, world, enterMessage, exitMessage, whiteList, freeBuild, pvp, hostile FROM sZones WHERE name = 'shop'"));
		assertEquals(List.of("Alice|home|owner", "Alice|shop|owner"), rows(MEMBERS));
		assertEquals("spawn cancelled\n", server.run("spawn ZOMBIE 45 64 25"));
	}
	
	@Test
	void deleteRemovesTheZoneSoThatItNoLongerGuards() throws Exception {
		server.run("join Dave szones.delete");
		assertEquals("[Dave] [sZones] Deleted zone 'home'\n", server.run("as Dave zone delete home"));
		assertEquals(List.of(), rows("SELECT name FROM sZones"));
		assertEquals("spawn went ahead\n", server.run("spawn ZOMBIE 25 64 25"));
		// Alice's owner row went with the zone, so Erin's new home is hers alone.
		server.run("join Erin szones.create");
		server.create("Erin", "home", 20, 20, 30, 30);
		assertEquals(List.of("Erin|home|owner"), rows(MEMBERS));
		// Alice holds no row in the new home, so her pvp command gets no reply, as for any
		// non-owner without szones.ignore.
		assertEquals("", server.run("as Alice zone pvp home true"));
	}
	
	@Test
	void infoShowsTheZone() throws Exception {
		// Points are shown as [x, z] and flags as true or false, without the [sZones] tag.
		assertEquals("[console] Id: 1\n[console] Name: home\n[console] Point 1: [20, 20]\n[console] Point 2: [30, 30]\n"
			+ "[console] World: world\n[console] Free-build: true\n[console] Pvp: false\n[console] Hostiles allowed: false\n"
			+ "[console] Whitelist: false\n[console] Enter message: You have entered home\n[console] Exit message: You have left home\n",
			server.run("zone info home"));
		assertEquals("[Bob] [sZones] No zone found by the name of nosuchzone\n", server.run("as Bob zone info nosuchzone"));
		// Twenty info commands may raise the open connection count by at most nine, which fails if
		// each command leaves its connection open.
		int before = Integer.parseInt(rows(CONNECTED).get(0));
		for (int i = 0; i < 20; i++)
			server.run("zone info home");
		assertTrue(Integer.parseInt(rows(CONNECTED).get(0)) < before + 10, "connections left open");
	}
	
	@Test
	void adduserAddsAMemberAndASecondAdduserChangesTheRank() throws Exception {
		assertEquals("[Alice] [sZones] [home] You have added Bob as builder in home\n[Bob] [sZones] [home] You have been added to home as builder\n",
			server.run("as Alice zone adduser home Bob builder"));
		// A second adduser for Bob replaces his rank in the same row rather than adding one.
		server.run("as Alice zone adduser home Bob allowed");
		assertEquals(List.of("Alice|home|owner", "Bob|home|allowed"), rows(MEMBERS));
	}
	
	@Test
	void deluserRemovesAMemberWhoIsOffline() throws Exception {
		// deluser still removes a member who is no longer online.
		server.run("as Alice zone adduser home Bob builder", "quit Bob");
		assertEquals("[Alice] [sZones] You have successfuly removed Bob from home\n", server.run("as Alice zone deluser home Bob"));
		assertEquals(List.of("Alice|home|owner"), rows(MEMBERS));
	}
	
	@Test
	void pvpChangesTheSetting() throws Exception {
		assertEquals("[Alice] [sZones] Changed pvp settings for home to true\n", server.run("as Alice zone pvp home true"));
		assertEquals(List.of("0|1|1|0"), rows(FLAGS));
	}
	
	@Test
	void whitelistChangesTheSettingWithIgnore() throws Exception {
		server.run("join Carol szones.ignore");
		assertEquals("[Carol] [sZones] [home] updated whitelist to true\n", server.run("as Carol zone whitelist home true"));
		assertEquals(List.of("1|1|0|0"), rows(FLAGS));
	}
	
	@Test
	void freebuildChangesTheSetting() throws Exception {
		assertEquals("[Alice] [sZones] [home] Changed freebuild settings for home to false\n", server.run("as Alice zone freebuild home false"));
		assertEquals(List.of("0|0|0|0"), rows(FLAGS));
	}
	
	@Test
	void hostileChangesTheSettingAndALaterPvpChangeKeepsIt() throws Exception {
		assertEquals("[Alice] [sZones] [home] Changed hostile settings for home to true\n", server.run("as Alice zone hostile home true"));
		server.run("as Alice zone pvp home true");
		// The pvp change leaves hostile at 1, both in the row and in info.
		assertEquals(List.of("0|1|1|1"), rows(FLAGS));
		assertTrue(server.run("zone info home").contains("Hostiles allowed: true"));
	}
	
	@Test
	void createIsRefusedOnAnOverlapAndSilentWithoutBothCorners() throws Exception {
		// The larger corner first, and the two zones share only the row z = 20.
		assertTrue(server.create("Alice", "shop", 35, 20, 25, 10).endsWith("[Alice] [sZones] Too close to borders of another zone\n"));
		server.run("join Erin szones.create", "hold Erin 280", "click Erin 50 64 50");
		// Erin has only one corner, so create prints nothing and stores nothing.
		assertEquals("", server.run("as Erin zone create shop"));
		assertEquals(List.of("home"), rows("SELECT name FROM sZones"));
		// A taken name is refused, and Carol gets no owner row in Alice's home.
		server.run("join Carol szones.create");
		assertTrue(server.create("Carol", "home", 50, 50, 60, 60).endsWith("[Carol] [sZones] Could not create zone home\n"));
		assertEquals(List.of("Alice|home|owner"), rows(MEMBERS));
		// A zone in another world is no overlap.
		TestServer.sql("UPDATE sZones SET world = 'world_nether'");
		server.stop();
		server.start();
		server.run("join Alice szones.create");
		assertTrue(server.create("Alice", "shop", 35, 20, 25, 10).contains("Successfully created zone shop"));
	}
	
	@Test
	void adduserRefusesARankThatIsNotAccepted() throws Exception {
		// Owner cannot be granted through adduser, and nothing is written.
		assertEquals("[Alice] [sZones] Owner is not an accepted rank\n", server.run("as Alice zone adduser home Bob Owner"));
		assertEquals(List.of("Alice|home|owner"), rows(MEMBERS));
	}
	
	@Test
	void aMemberBelowOwnerWithoutIgnoreIsRefused() throws Exception {
		server.run("as Alice zone adduser home Bob builder");
		// Builder is below owner: adduser and deluser are refused with a message, pvp silently,
		// and no row changes.
		assertEquals("[Bob] [sZones] [home] You don't have permssions for this zone\n", server.run("as Bob zone adduser home Alice allowed"));
		assertEquals("[Bob] [sZones] You don't have permssions for this zone\n", server.run("as Bob zone deluser home Alice"));
		assertEquals("", server.run("as Bob zone pvp home true"));
		assertEquals(List.of("Alice|home|owner", "Bob|home|builder"), rows(MEMBERS));
		assertEquals(List.of("0|1|0|0"), rows(FLAGS));
	}
	
	@Test
	void whitelistWithoutIgnoreIsRefusedSilentlyEvenForTheOwner() throws Exception {
		assertEquals("", server.run("as Alice zone whitelist home true"));
		assertEquals(List.of("0|1|0|0"), rows(FLAGS));
	}
	
	@Test
	void theConsoleActsWithNoPermission() throws Exception {
		// The console still cannot grant banned; the adduser reply is matched by its start because
		// Bob is told too.
		assertEquals("[console] [sZones] banned is not an accepted rank\n", server.run("zone adduser home Bob banned"));
		assertTrue(server.run("zone adduser home Bob builder").startsWith("[console] [sZones] [home] You have added Bob as builder in home\n"));
		server.run("zone pvp home true", "zone whitelist home true", "zone freebuild home false", "zone hostile home true");
		assertEquals(List.of("1|0|1|1"), rows(FLAGS));
		assertTrue(server.run("zone deluser home Bob").startsWith("[console] [sZones] You have successfuly removed Bob from home\n"));
		assertEquals(List.of("Alice|home|owner"), rows(MEMBERS));
		assertEquals("[console] [sZones] Deleted zone 'home'\n", server.run("zone delete home"));
		assertEquals(List.of(), rows("SELECT name FROM sZones"));
		// Once home is deleted, each of the four flag commands reports the missing zone, one line
		// apiece.
		assertEquals("[console] [sZones] No zone found by the name of home\n".repeat(4),
			server.run("zone pvp home true", "zone whitelist home true", "zone freebuild home true", "zone hostile home true"));
	}
}
