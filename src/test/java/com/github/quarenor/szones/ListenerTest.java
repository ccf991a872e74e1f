/*
 * Drives the listeners through console lines and checks what each player is told and whether each
 * event went ahead or was cancelled. Before each test zone home, from (20, 20) to (30, 30), is
 * made with Alice as owner; Bob and Carol join with no permission, Dave with szones.ignore and
 * Erin with szones.create. A new zone starts with free-build on and pvp, hostile and whitelist
 * off, so each test turns on only what it checks.
 */
package com.github.quarenor.szones;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ListenerTest {
	static final String REFUSED = "[Bob] [sZones] You do not have permission to build in home\n";
	@TempDir
	File root;
	TestServer server;
	
	@BeforeEach
	void start() throws Exception {
		server = TestServer.withHome(root);
		server.run("join Bob", "join Carol", "join Dave szones.ignore", "join Erin szones.create");
	}
	
	@AfterEach
	void stop() {
		server.stop();
	}
	
	@Test
	void clicksWithTheStickSelectTwoCornersThenStartOver() {
		// Item 280 is the stick in Material; holding it, clicks alternate first and second corner,
		// and a third click starts over.
		server.run("hold Erin 280");
		assertEquals("[Erin] [sZones] First point selected @[1, 64, 2]\nclick went ahead\n", server.run("click Erin 1 64 2"));
		assertEquals("[Erin] [sZones] Second point selected @[3, 65, 4]\nclick went ahead\n", server.run("click Erin 3 65 4"));
		assertEquals("[Erin] [sZones] First point selected @[5, 64, 6]\nclick went ahead\n", server.run("click Erin 5 64 6"));
	}
	
	@Test
	void selectionNeedsTheStickThePermissionAndAPlaceOutsideZones() {
		// Without the stick, with stone (item 1) held, or without szones.create, a click selects
		// nothing and says nothing.
		assertEquals("click went ahead\n", server.run("click Erin 1 64 2"));
		assertEquals("click went ahead\n", server.run("hold Erin 1", "click Erin 1 64 2"));
		assertEquals("click went ahead\n", server.run("hold Bob 280", "click Bob 1 64 2"));
		// (25, 25) lies in home, so the click gets the lots message and selects no corner, and the
		// next click outside is still a first point.
		assertEquals("[Erin] [sZones] Lots are not yet supported, sorry!\nclick went ahead\n", server.run("hold Erin 280", "click Erin 25 64 25"));
		assertEquals("[Erin] [sZones] First point selected @[1, 64, 2]\nclick went ahead\n", server.run("click Erin 1 64 2"));
	}
	
	@Test
	void buildingInAZoneThatIsNotFreeBuildNeedsOwnerBuilderOrIgnore() {
		// With free-build off, Bob is refused as a non-member and again at rank default; owner,
		// builder and szones.ignore all build.
		server.run("zone freebuild home false", "zone adduser home Carol builder");
		assertEquals(REFUSED + "break cancelled\n", server.run("break Bob 25 64 25"));
		assertEquals(REFUSED + "place cancelled\n", server.run("place Bob 25 64 25"));
		server.run("zone adduser home Bob default");
		assertEquals(REFUSED + "break cancelled\n", server.run("break Bob 25 64 25"));
		assertEquals(REFUSED + "place cancelled\n", server.run("place Bob 25 64 25"));
		assertEquals("break went ahead\n", server.run("break Alice 25 64 25"));
		assertEquals("place went ahead\n", server.run("place Carol 25 64 25"));
		assertEquals("break went ahead\nplace went ahead\n", server.run("break Dave 25 64 25", "place Dave 25 64 25"));
	}
	
	@Test
	void aFreeBuildZoneAndPlacesOutsideZonesAreNotGuarded() {
		// With free-build on nothing is guarded, and a place outside every zone goes ahead even
		// with free-build off.
		assertEquals("break went ahead\n", server.run("break Bob 25 64 25"));
		server.run("zone freebuild home false");
		assertEquals("place went ahead\n", server.run("place Bob 100 64 100"));
	}
	
	@Test
	void enteringAndLeavingSendTheZoneMessagesAndThePvpWarning() {
		server.run("zone pvp home true");
		assertEquals("[Bob] [sZones] [home] You have entered home\n[Bob] [sZones] [home] You are entering a pvp zone. Players can hurt you here\n"
			+ "move went ahead\n", server.run("move Bob 25 64 25"));
		assertEquals("move went ahead\n", server.run("move Bob 26 64 25"));
		assertEquals("[Bob] [sZones] [home] You have left home\nmove went ahead\n", server.run("move Bob 0 64 0"));
	}
	
	@Test
	void aWhitelistedZoneLetsInOnlyMembersAllowedOrAboveAndIgnore() {
		server.run("zone whitelist home true", "zone adduser home Carol default");
		// A move that stays outside goes ahead, and Carol at rank default is refused just like a
		// non-member.
		assertEquals("[Bob] [sZones] [home] You are not allowed in home\nmove cancelled\n", server.run("move Bob 25 64 25"));
		assertEquals("move went ahead\n", server.run("move Bob 0 64 1"));
		assertEquals("[Carol] [sZones] [home] You are not allowed in home\nmove cancelled\n", server.run("move Carol 25 64 25"));
		server.run("zone adduser home Carol allowed");
		assertEquals("[Carol] [sZones] [home] You have entered home\nmove went ahead\n", server.run("move Carol 25 64 25"));
		assertEquals("[Dave] [sZones] [home] You have entered home\nmove went ahead\n", server.run("move Dave 25 64 25"));
	}
	
	@Test
	void aWhitelistedZoneIsGuardedOnAMoveStraightFromAnotherZone() {
		// Shop starts at x = 31, beside home's edge at x = 30, so one step leaves home and enters
		// shop; the exit message from home is still sent before shop cancels the move.
		server.create("Alice", "shop", 31, 20, 40, 30);
		server.run("zone whitelist shop true", "move Bob 30 64 25");
		assertEquals("[Bob] [sZones] [home] You have left home\n[Bob] [sZones] [shop] You are not allowed in shop\nmove cancelled\n",
			server.run("move Bob 31 64 25"));
	}
	
	@Test
	void aBannedMemberIsKeptOutOfAnOpenZone() throws Exception {
		// The row is written directly because adduser does not accept banned; home is not
		// whitelisted, yet Bob is kept out.
		TestServer.sql("INSERT INTO sZones_players (playerName, zoneName, `rank`) VALUES ('Bob', 'home', 'banned')");
		assertEquals("[Bob] [sZones] [home] You are not allowed in home\nmove cancelled\n", server.run("move Bob 25 64 25"));
	}
	
	@Test
	void listedMobsDoNotSpawnInAZoneWithHostileOff() {
		// Creeper is a listed mob and cow is not; only the creeper inside home is cancelled.
		assertEquals("spawn cancelled\nspawn went ahead\nspawn went ahead\n", server.run("spawn CREEPER 25 64 25", "spawn COW 25 64 25", "spawn CREEPER 100 64 100"));
		server.run("zone hostile home true");
		assertEquals("spawn went ahead\n", server.run("spawn CREEPER 25 64 25"));
	}
	
	@Test
	void hittingAPlayerInAZoneWithPvpOffIsCancelled() {
		server.run("move Carol 25 64 25");
		// Carol stands inside home and Bob never moved there: Bob hitting Carol is cancelled with
		// a notice to Bob, while Carol hitting Bob goes ahead.
		assertEquals("[Bob] [sZones] [home] is not a pvp zone.\nhit cancelled\n", server.run("hit Bob Carol"));
		assertEquals("hit went ahead\n", server.run("hit Carol Bob"));
		server.run("zone pvp home true");
		assertEquals("hit went ahead\n", server.run("hit Bob Carol"));
	}
}
