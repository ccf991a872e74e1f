/*
 * Handles the /zone command and its subcommands, picking a branch first by the number of arguments
 * and then by the first argument, matched without regard to case: two arguments for create, delete
 * and info, three for deluser, pvp, whitelist, freebuild and hostile, and four for adduser. Most
 * player paths are gated by Bukkit permission nodes and by the sender's own ZonePlayer record in
 * the named zone, where the rank "owner" or the szones.ignore node unlocks changes. Other senders,
 * such as the console, skip those checks, except that create needs a Player. Zone and membership
 * state lives in the static sZones store and its ZONES_LIST, create reads the corner selections
 * kept per player in PlayerSelectionListener, and every path ends by returning true.
 */
package com.github.quarenor.szones.commands;

import com.github.quarenor.szones.Rank;
import com.github.quarenor.szones.Zone;
import com.github.quarenor.szones.ZonePlayer;
import com.github.quarenor.szones.ZoneVector;
import com.github.quarenor.szones.listeners.PlayerSelectionListener;
import com.github.quarenor.szones.sZones;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Bukkit calls onCommand for each use of a command this executor is registered for; the object
 * holds only the fixed rank set below.
 */
public class ZoneCommand implements CommandExecutor{
	
	/**
	 * Ranks that adduser will grant. EnumSet iterates in the enum's declaration order, so
	 * acceptedRanks lists them in that order, not in the order written here.
	 */
	private Set<Rank> ranks = EnumSet.of(Rank.ALLOWED,Rank.BUILDER,Rank.DEFAULT,Rank.OWNER);
	
	/**
	 * Builds a new list on every call by lowercasing each rank's getRank() text. adduser tests the
	 * raw args[3] with the case-sensitive List.contains, so an argument holding any upper-case
	 * letter never matches: "Builder" fails where "builder" could pass.
	 */
	public List<String> acceptedRanks(){
		List<String> list = new ArrayList<String>();
		for(Rank r : ranks){
			list.add(r.getRank().toLowerCase());
		}
		return list;
	}

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		// The name test ignores case; a command of another name reaching this executor does
		// nothing and still returns true.
		if(cmd.getName().equalsIgnoreCase("zone")){
			int size = args.length;
			// With no arguments nothing is sent. Counts other than 2, 3 and 4 also fall through to
			// the final return, so a known subcommand given the wrong number of arguments is
			// ignored without a message, e.g. "zone create" alone or "zone pvp spawn".
			if(size == 0){
			}else{
				String sub = args[0];
				// The subcommand tests inside each count block are separate ifs rather than
				// else-ifs, but sub can equal only one name, so at most one of them runs.
				if(size == 2){
					// CREATE ZONE
					if(sub.equalsIgnoreCase("create")){
						// Can't console create
						if(cs instanceof Player==false){
							// A non-player sender gets no message here; the corners come from
							// selections stored per Player.
							return true;
						}
						Player player = (Player) cs;
						// Without szones.create, or without both corners selected, the command
						// ends with no message. The selection maps are keyed by the Player object,
						// and both must hold an entry for this sender.
						if(player.hasPermission("szones.create")){
							if (PlayerSelectionListener.point1.containsKey(player) && PlayerSelectionListener.point2.containsKey(player)) {
								Location point1 = PlayerSelectionListener.point1.get(player);
								Location point2 = PlayerSelectionListener.point2.get(player);
								
								Zone zone = new Zone();
								// args[1] is taken as the zone name exactly as typed; it also
								// fills the default enter and exit messages, e.g. "You have
								// entered spawn".
								zone.setName(args[1]);
								// Only the block X and Z of each corner are kept; the Y of the
								// selection is dropped, and the corners are stored in selection
								// order, not sorted.
								zone.setX1(point1.getBlockX());
								zone.setZ1(point1.getBlockZ());	
								zone.setX2(point2.getBlockX());
								zone.setZ2(point2.getBlockZ());
								zone.setEnterMessage("You have entered " + args[1]);
								zone.setExitMessage("You have left " + args[1]);
								// The corner worlds are compared by reference. If both corners lie
								// in one world that world is used; if they differ, the player's
								// current world is used, e.g. corner 1 in a world named A and
								// corner 2 in B while standing in B gives B.
								zone.setWorld((point1.getWorld() == point2.getWorld()) ? point1.getWorld().getName() : player.getWorld().getName());
								// New zones start with free building on, pvp off, no whitelist and
								// hostiles off; the pvp, whitelist, freebuild and hostile
								// subcommands change these later.
								zone.setFreeBuild(true);
								zone.setPvp(false);
								zone.setWhitelisted(false);
								zone.setHostile(false);
								// The creator's record carries the rank "owner", which the
								// deluser, pvp, freebuild, hostile and adduser branches compare
								// against without regard to case.
								ZonePlayer p = new ZonePlayer(player.getName(), zone.getName(), "owner");
								
								
								// The spans are absolute differences, so the corner order does not
								// matter: x1=10 and x2=4 give width 6. The Rectangle is anchored at
								// the smaller corner and, like Zone.contains, holds the blocks of
								// both corners, so x1=10 and x2=4 cover the 7 blocks from 4 to 10.
								int width = Math.max(zone.getX2(), zone.getX1()) - Math.min(zone.getX2(), zone.getX1());
								int height = Math.max(zone.getZ2(), zone.getZ1()) - Math.min(zone.getZ2(), zone.getZ1());
								Rectangle r = new Rectangle(Math.min(zone.getX1(), zone.getX2()), Math.min(zone.getZ1(), zone.getZ2()), width + 1, height + 1);
								// Every zone in ZONES_LIST of the new zone's world is tested. Zones
								// that share a row of blocks on their edge intersect too.
								for(Zone z : sZones.ZONES_LIST){
									int width1 = Math.max(z.getX2(), z.getX1()) - Math.min(z.getX2(), z.getX1());
									int height1 = Math.max(z.getZ2(), z.getZ1()) - Math.min(z.getZ2(), z.getZ1());
									Rectangle r1 = new Rectangle(Math.min(z.getX1(), z.getX2()), Math.min(z.getZ1(), z.getZ2()), width1 + 1, height1 + 1);
									// The first overlapping zone in the same world ends the
									// command with a message before createZone is called, so
									// nothing is stored.
									if(r1.intersects(r) && z.getWorld().equals(zone.getWorld())){
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "Too close to borders of another zone");
										return true;
									}
								}
								// The zone is stored before its owner record. A zone that could not
								// be stored, such as one whose name is taken, gets no owner record.
								// It joins ZONES_LIST only after the success message, and from then
								// on later creates test against it.
								if(!sZones.createZone(zone)){
									player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "Could not create zone " + args[1]);
									return true;
								}
								sZones.createZonesPlayer(p);
								// The coordinates printed are the Location doubles, such as 10.0,
								// while the zone holds the block values from getBlockX and
								// getBlockZ.
								player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.YELLOW + "Successfully created zone " + ChatColor.BLUE + args[1] + ChatColor.YELLOW + "\n with points: [" + ChatColor.GOLD +
                                        point1.getX() + "(x1), " + point1.getZ() + "(z1), " + point2.getX() + "(x2), " + point2.getZ() + "(z2)" + ChatColor.YELLOW + "]");
								sZones.ZONES_LIST.add(zone);
							}

						}
					}
					// DELETE ZONE
					if(sub.equalsIgnoreCase("delete")){
						// A player needs szones.delete, and without it gets no message; no zone
						// rank is checked. Other senders delete without any permission test.
						if(cs instanceof Player){
							Player player = (Player) cs;
							if(player.hasPermission("szones.delete")){
								if(sZones.getZone(args[1]) != null){
									// getZone is called a second time to find the object to
									// remove. List.remove drops the first element equal to it,
									// after which create's overlap test no longer sees the zone;
									// deleteZone is then passed the name.
									sZones.ZONES_LIST.remove(sZones.getZone(args[1]));
									sZones.deleteZone(args[1]);
									player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "Deleted zone '" + args[1] + "'");
								}else{
									player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the of '" + args[1] + "'");
								}
							}
						}else{
							// Same steps as the player branch, with the replies sent to the
							// command sender.
							if(sZones.getZone(args[1]) != null){
								sZones.ZONES_LIST.remove(sZones.getZone(args[1]));
								sZones.deleteZone(args[1]);
								cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "Deleted zone '" + args[1] + "'");
							}else{
								cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of '" + args[1] + "'");
							}
						}
					}
					// ZONE INFO
					if(sub.equalsIgnoreCase("info")){
						// info has no permission or rank check and works for any sender. A missing
						// zone gets one message; a found zone gets one line per field.
						Zone zone = sZones.getZone(args[1]);
						
						if(zone == null){
							cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
						}else{
							cs.sendMessage(ChatColor.BLUE + "Id: " + ChatColor.YELLOW + zone.getId());
							cs.sendMessage(ChatColor.BLUE + "Name: " + ChatColor.YELLOW + zone.getName());
							cs.sendMessage(ChatColor.BLUE + "Point 1: " + ChatColor.YELLOW + new ZoneVector(zone.getX1(), zone.getZ1()).toString());
							cs.sendMessage(ChatColor.BLUE + "Point 2: " + ChatColor.YELLOW + new ZoneVector(zone.getX2(), zone.getZ2()).toString());
							cs.sendMessage(ChatColor.BLUE + "World: " + ChatColor.YELLOW + zone.getWorld());
							cs.sendMessage(ChatColor.BLUE + "Free-build: " + ChatColor.YELLOW + zone.isFreeBuild());
							cs.sendMessage(ChatColor.BLUE + "Pvp: " + ChatColor.YELLOW + zone.isPvp());
							cs.sendMessage(ChatColor.BLUE + "Hostiles allowed: " + ChatColor.YELLOW + zone.isHostile());
							cs.sendMessage(ChatColor.BLUE + "Whitelist: " + ChatColor.YELLOW + zone.isWhitelisted());
							cs.sendMessage(ChatColor.BLUE + "Enter message: " + ChatColor.GREEN + zone.getEnterMessage());
							cs.sendMessage(ChatColor.BLUE + "Exit message: " + ChatColor.GREEN + zone.getExitMessage());
							// The not-found path reaches the final return instead, which gives the
							// same result.
							return true;
						}
					}
				}
				if(size == 3){
					// DELETE USER FROM ZONE
					if(sub.equalsIgnoreCase("deluser")){
						// deluser takes the zone name in args[1] and the member name in args[2].
						// The member is found by the stored name alone, so they need not be
						// online; Bukkit.getPlayer is used only to tell them of the removal if
						// they are.
						if(cs instanceof Player){
							Player player = (Player) cs;
							
							// args[2] is kept as typed and used both to find the record and in
							// every reply.
							String target = args[2];
							
							Zone zone = null;
							ZonePlayer zp = null;
							ZonePlayer tp = null;
							
							// Both records stay null when the zone does not exist, since the
							// lookups run only for a found zone.
							zone = sZones.getZone(args[1]);
							
							if(zone != null){
								zp = sZones.getZonePlayer(player.getName(), zone.getName());
								tp = sZones.getZonePlayer(target, zone.getName());
							}
							

							
							// When the sender has no record in the zone: a missing zone ends
							// silently without szones.ignore and gets a not-found message with it;
							// an existing zone gets a permission message without szones.ignore,
							// and with it the target's record is removed if one exists.
							if(zp == null){
								if(zone == null){
									if(player.hasPermission("szones.ignore") == false){
										return true;
									}else{
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
									}
								}else{
									if(player.hasPermission("szones.ignore") == false){
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You don't have permssions for this zone");
									}else if(tp == null){
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + target + " does not exist in " + args[1]);
									}else{
										sZones.deleteZonesPlayer(tp);
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You have successfuly removed " + target + " from " + args[1]);
										// Bukkit.getPlayer is called twice; the notice goes only
										// to a target online at that moment.
										if(Bukkit.getPlayer(target) != null){
											Bukkit.getPlayer(target).sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You have been removed from the zone " + args[1]);
										}
									}
								}
							}else{
								if(zone == null){
									if(zp.getRank().equalsIgnoreCase("owner") == false){
										if(player.hasPermission("szones.ignore") == false){
											return true;
										}else{
											player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
										}
									}else{
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
									}
								}else{
									// A sender with a record but a rank other than "owner" needs
									// szones.ignore to remove anyone; an owner can remove any
									// record in the zone, including another owner's or their own.
									if(zp.getRank().equalsIgnoreCase("owner") == false){
										if(player.hasPermission("szones.ignore") == false){
											player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You don't have permssions for this zone");
										}else{
											if(tp != null){
												sZones.deleteZonesPlayer(tp);
												player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You have successfuly removed " + target + "from " + args[1]);
												if(Bukkit.getPlayer(target) != null){
													Bukkit.getPlayer(target).sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You have been removed from the zone " + args[1]);
												}
											}else{
												player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED +  target + " does not exist in " + args[1]);
											}
										}
									}else{
										if(tp != null){
											sZones.deleteZonesPlayer(tp);
											player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You have successfuly removed " + target + " from " + args[1]);
											if(Bukkit.getPlayer(target) != null){
												Bukkit.getPlayer(target).sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You have been removed from the zone " + args[1]);
											}
										}else{
											player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED +  target + " does not exist in " + args[1]);
										}
									}
								}
							}
						}else{
							// Non-player senders remove a member with no permission or rank check;
							// only the zone and the target's record must exist.
							String target = args[2];
							
							Zone zone = null;
							ZonePlayer tp = null;
							
							zone = sZones.getZone(args[1]);
							
							if(zone != null){
								tp = sZones.getZonePlayer(target, zone.getName());
							}
							
							if(zone == null){
								cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
							}else{
								if(tp != null){
									sZones.deleteZonesPlayer(tp);
									cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You have successfuly removed " + target + " from " + args[1]);
									if(Bukkit.getPlayer(target) != null){
										Bukkit.getPlayer(target).sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "You have been removed from the zone " + args[1]);
									}
								}else{
									cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + target + " does not exist in " + args[1]);
								}
							}
						}
					}
					// PVP SETTINGS
					if(sub.equalsIgnoreCase("pvp")){
						
						// pvp takes the zone name and "true" or "false", matched without regard to
						// case, so "TRUE" sets true; any other value, such as "yes", makes a
						// player's command end with no message.
						if(cs instanceof Player){
							Player player = (Player) cs;
							
							Zone zone = null;
							ZonePlayer zp = null;
							
							Zone newZone = null;
							
							zone = sZones.getZone(args[1]);
							// newZone and zone name the same object, so the setter below changes
							// the zone object that getZone returned, and updateZone receives that
							// one object as both arguments.
							newZone = zone;
							
							if(zone != null){
								zp = sZones.getZonePlayer(player.getName(), zone.getName());
							}
							
							if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")){
								boolean pvp = args[2].equalsIgnoreCase("true");
								
								// A sender with no record in the zone needs szones.ignore, and
								// without it the command ends silently, even when the zone does
								// not exist. With it, a missing zone gets a not-found message and
								// an existing one is updated.
								if(zp == null){
									if(player.hasPermission("szones.ignore") == false){
										return true;
									}
									if(zone == null){
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
									}else{
										newZone.setPvp(pvp);
										sZones.updateZone(zone, newZone);
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.GREEN + "Changed pvp settings for " + args[1] + " to " + String.valueOf(pvp));
									}
								}else{
									// A sender with a record must be the owner or hold
									// szones.ignore; a non-owner without it gets no message.
									if(zp.getRank().equalsIgnoreCase("owner") == false){
										if(player.hasPermission("szones.ignore") == false){
											return true;
										}else{
											newZone.setPvp(pvp);
											sZones.updateZone(zone, newZone);
											player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.GREEN + "Changed pvp settings for " + args[1] + " to " + String.valueOf(pvp));
										}
									}else{
										newZone.setPvp(pvp);
										sZones.updateZone(zone, newZone);
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.GREEN + "Changed pvp settings for " + args[1] + " to " + String.valueOf(pvp));
									}
								}
							}
						}else{
							Zone zone = null;
							Zone newZone = null;
							
							zone = sZones.getZone(args[1]);
							newZone = zone;
							
							// For non-player senders the zone is checked before the value, so an
							// unknown zone is reported even when the value is invalid, while a
							// found zone with an invalid value gets no reply.
							if(zone == null){
								cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
							}else if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")){
								boolean pvp = args[2].equalsIgnoreCase("true");
								newZone.setPvp(pvp);
								sZones.updateZone(zone, newZone);
								cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.GREEN + "Changed pvp settings for " + args[1] + " to " + String.valueOf(pvp));
							}
						}
					}
					// WHITELIST SETTINGS
					if(sub.equalsIgnoreCase("whitelist")){
						// Unlike pvp, freebuild and hostile, this player path never reads the
						// sender's rank: with or without a record in the zone, only szones.ignore
						// lets the change through, and without it nothing is sent. A missing zone
						// is reported before any permission test.
						if(cs instanceof Player){
							Player player = (Player) cs;
							
							Zone zone = sZones.getZone(args[1]);
							
							if(zone != null){
								
								Zone newZone = zone;
								ZonePlayer zp = sZones.getZonePlayer(player.getName(), zone.getName());
								
								if(zp == null){
									if(player.hasPermission("szones.ignore") == false){
									}else if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")){
										// Only "true" or "false" in any case reach this point;
										// another value changes nothing and sends nothing.
										boolean whitelist = args[2].equalsIgnoreCase("true");
										newZone.setWhitelisted(whitelist);
										sZones.updateZone(zone, newZone);
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.GREEN + "[" + zone.getName() + "] " + ChatColor.YELLOW + "updated whitelist to " + whitelist);
									}
								}else{
									if(player.hasPermission("szones.ignore") == false){
									}else if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")){
										boolean whitelist = args[2].equalsIgnoreCase("true");
										newZone.setWhitelisted(whitelist);
										sZones.updateZone(zone, newZone);
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.GREEN + "[" + zone.getName() + "] " + ChatColor.YELLOW + "updated whitelist to " + whitelist);
									}
								}
								
							}else{
								player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
							}
						}else{
							Zone zone = null;
							Zone newZone = null;
							
							zone = sZones.getZone(args[1]);
							newZone = zone;
							
							if(zone == null){
								cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
							}else if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")){
								boolean whitelist = args[2].equalsIgnoreCase("true");
								newZone.setWhitelisted(whitelist);
								sZones.updateZone(zone, newZone);
								cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.GREEN + "Changed whitelist settings for " + args[1] + " to " + String.valueOf(whitelist));
							}
						}
					}
					// FREEBUILD SETTINGS
					if(sub.equalsIgnoreCase("freebuild")){
						
						// freebuild follows the same steps as pvp: the value must be "true" or
						// "false" in any case, a sender with no record or a non-owner rank needs
						// szones.ignore, and a missing zone is reported only to a sender that
						// passes that test.
						if(cs instanceof Player){
							Player player = (Player) cs;
							
							Zone zone = null;
							ZonePlayer zp = null;
							
							Zone newZone = null;
							
							zone = sZones.getZone(args[1]);
							newZone = zone;
							
							if(zone != null){
								zp = sZones.getZonePlayer(player.getName(), zone.getName());
							}
							
							if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")){
								boolean freebuild = args[2].equalsIgnoreCase("true");
								
								if(zp == null){
									if(player.hasPermission("szones.ignore") == false){
										return true;
									}
									if(zone == null){
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
									}else{
										newZone.setFreeBuild(freebuild);
										sZones.updateZone(zone, newZone);
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "Changed freebuild settings for " + args[1] + " to " + String.valueOf(freebuild));
									}
								}else{
									if(zp.getRank().equalsIgnoreCase("owner") == false){
										if(player.hasPermission("szones.ignore") == false){
											return true;
										}else{
											newZone.setFreeBuild(freebuild);
											sZones.updateZone(zone, newZone);
											player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "Changed freebuild settings for " + args[1] + " to " + String.valueOf(freebuild));
										}
									}else{
										newZone.setFreeBuild(freebuild);
										sZones.updateZone(zone, newZone);
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "Changed freebuild settings for " + args[1] + " to " + String.valueOf(freebuild));
									}
								}
							}
						}else{
							Zone zone = null;
							Zone newZone = null;
							
							zone = sZones.getZone(args[1]);
							newZone = zone;
							
							// Non-player senders skip the rank and permission tests; only the zone
							// and the value are checked, in that order.
							if(zone == null){
								cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
							}else if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")){
								boolean freebuild = args[2].equalsIgnoreCase("true");
								newZone.setFreeBuild(freebuild);
								sZones.updateZone(zone, newZone);
								cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "Changed freebuild settings for " + args[1] + " to " + String.valueOf(freebuild));
							}
						}
					}
					// HOSTILE SETTINGS
					if(sub.equalsIgnoreCase("hostile")){
						
						// hostile follows the same steps as pvp and freebuild, with setHostile as
						// the only change made to the zone.
						if(cs instanceof Player){
							Player player = (Player) cs;
							
							Zone zone = null;
							ZonePlayer zp = null;
							
							Zone newZone = null;
							
							zone = sZones.getZone(args[1]);
							newZone = zone;
							
							if(zone != null){
								zp = sZones.getZonePlayer(player.getName(), zone.getName());
							}
							
							if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")){
								boolean hostile = args[2].equalsIgnoreCase("true");
								
								if(zp == null){
									if(player.hasPermission("szones.ignore") == false){
										return true;
									}
									if(zone == null){
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
									}else{
										newZone.setHostile(hostile);
										sZones.updateZone(zone, newZone);
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "Changed hostile settings for " + args[1] + " to " + String.valueOf(hostile));
									}
								}else{
									if(zp.getRank().equalsIgnoreCase("owner") == false){
										if(player.hasPermission("szones.ignore") == false){
											return true;
										}else{
											newZone.setHostile(hostile);
											sZones.updateZone(zone, newZone);
											player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "Changed hostile settings for " + args[1] + " to " + String.valueOf(hostile));
										}
									}else{
										newZone.setHostile(hostile);
										sZones.updateZone(zone, newZone);
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "Changed hostile settings for " + args[1] + " to " + String.valueOf(hostile));
									}
								}
							}
						}else{
							Zone zone = null;
							Zone newZone = null;
							
							zone = sZones.getZone(args[1]);
							newZone = zone;
							
							if(zone == null){
								cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
							}else if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")){
								boolean hostile = args[2].equalsIgnoreCase("true");
								newZone.setHostile(hostile);
								sZones.updateZone(zone, newZone);
								cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "Changed hostile settings for " + args[1] + " to " + String.valueOf(hostile));
							}
						}
					}
				}
				if(size == 4){
					// ADD USER TO ZONE
					if(sub.equalsIgnoreCase("adduser")){
						// adduser takes the zone name, the target's player name and a rank. The
						// target is resolved with Bukkit.getPlayer before anything else, so an
						// offline or unknown target ends the command with no message; the records
						// then use the resolved name from getName, not the text typed.
						if(cs instanceof Player){
							Player player = (Player) cs;
							
							Player target = Bukkit.getPlayer(args[2]);
							
							Zone zone = null;
							ZonePlayer zp = null;
							ZonePlayer tp = null;
							
							if(target == null){
								return true;
							}
							
							zone = sZones.getZone(args[1]);
							
							if(zone != null){
								zp = sZones.getZonePlayer(player.getName(), zone.getName());
								// tp decides between adding a new record and changing the rank on
								// the existing one; both lead to the same replies to sender and
								// target.
								tp = sZones.getZonePlayer(target.getName(), zone.getName());
							}
							
							if(zone == null){
								player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
							}else{
								// A sender with no record in the zone needs szones.ignore to add
								// or change members; without it a permission message is sent and
								// the rank is never checked.
								if(zp == null){
									if(player.hasPermission("szones.ignore") == false){
										player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + "You don't have permssions for this zone");
									}else{
										if(tp == null){
											String rank = args[3];
											// The rank is tested only after the permission test
											// passes, so an invalid rank is reported only to a
											// sender allowed to act.
											if(acceptedRanks().contains(rank)){
												tp = new ZonePlayer(target.getName(), zone.getName(), rank);
												sZones.createZonesPlayer(tp);
												player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have added " + target.getDisplayName() + ChatColor.GREEN + " as " + rank + " in " + zone.getName());
												target.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have been added to " + zone.getName() + " as " + rank);
											}else{
												player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + rank + " is not an accepted rank");
											}
										}else{
											String rank = args[3];
											if(acceptedRanks().contains(rank)){
												// The rank is set on the record object first and
												// then passed to updateZonesPlayer together with the
												// target's name, the zone name and the new rank.
												tp.setRank(rank);
												sZones.updateZonesPlayer(tp, target.getName(), zone.getName(), rank);
												player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have added " + target.getDisplayName() + ChatColor.GREEN + " as " + rank + " in " + zone.getName());
												target.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have been added to " + zone.getName() + " as " + rank);
											}else{
												player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + rank + " is not an accepted rank");
											}
										}
									}
									
								}else{
									// A sender with a record but a rank other than "owner" also
									// needs szones.ignore; an owner may grant or change any rank
									// from acceptedRanks, for others as well as for themselves.
									if(zp.getRank().equalsIgnoreCase("owner") == false){
										if(player.hasPermission("szones.ignore") == false){
											player.sendMessage(ChatColor.BLUE + "[sZones] " + "[" + zone.getName() + "] " + ChatColor.RED + "You don't have permssions for this zone");
										}else{
											if(tp == null){
												String rank = args[3];
												if(acceptedRanks().contains(rank)){
													tp = new ZonePlayer(target.getName(), zone.getName(), rank);
													sZones.createZonesPlayer(tp);
													player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have added " + target.getDisplayName() + ChatColor.GREEN + " as " + rank + " in " + zone.getName());
													target.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have been added to " + zone.getName() + " as " + rank);
												}else{
													player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + rank + " is not an accepted rank");
												}
											}else{
												String rank = args[3];
												if(acceptedRanks().contains(rank)){
													tp.setRank(rank);
													sZones.updateZonesPlayer(tp, target.getName(), zone.getName(), rank);
													player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have added " + target.getDisplayName() + ChatColor.GREEN + " as " + rank + " in " + zone.getName());
													target.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have been added to " + zone.getName() + " as " + rank);
												}else{
													player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + rank + " is not an accepted rank");
												}
											}
										}
									}else{
										if(tp == null){
											String rank = args[3];
											if(acceptedRanks().contains(rank)){
												tp = new ZonePlayer(target.getName(), zone.getName(), rank);
												sZones.createZonesPlayer(tp);
												player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have added " + target.getDisplayName() + ChatColor.GREEN + " as " + rank + " in " + zone.getName());
												target.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have been added to " + zone.getName() + " as " + rank);
											}else{
												player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + rank + " is not an accepted rank");
											}
										}else{
											String rank = args[3];
											if(acceptedRanks().contains(rank)){
												tp.setRank(rank);
												sZones.updateZonesPlayer(tp, target.getName(), zone.getName(), rank);
												player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have added " + target.getDisplayName() + ChatColor.GREEN + " as " + rank + " in " + zone.getName());
												target.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have been added to " + zone.getName() + " as " + rank);
											}else{
												player.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + rank + " is not an accepted rank");
											}
										}
									}
								}
							}
						}else{
							// Non-player senders skip the permission and rank tests, but the
							// target must still be online. Here the rank is tested before choosing
							// between create and update, so an invalid rank is reported in both
							// cases.
							Player target = Bukkit.getPlayer(args[2]);
							
							Zone zone = null;
							ZonePlayer tp = null;
							
							if(target == null){
								return true;
							}
							
							zone = sZones.getZone(args[1]);
							
							if(zone != null){
								tp = sZones.getZonePlayer(target.getName(), zone.getName());
							}
							
							if(zone == null){
								cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "No zone found by the name of " + args[1]);
							}else{
								String rank = args[3];
								if(acceptedRanks().contains(rank)){
									if(tp == null){
										tp = new ZonePlayer(target.getName(), zone.getName(), rank);
										sZones.createZonesPlayer(tp);
										cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have added " + target.getDisplayName() + ChatColor.GREEN + " as " + rank + " in " + zone.getName());
										target.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have been added to " + zone.getName() + " as " + rank);
									}else{
										tp.setRank(rank);
										sZones.updateZonesPlayer(tp, target.getName(), zone.getName(), rank);
										cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.GREEN + "You have added " + target.getDisplayName() + ChatColor.GREEN + " as " + rank + " in " + zone.getName());
										target.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + "[" + zone.getName() + "] " + ChatColor.GREEN + "You have been added to " + zone.getName() + " as " + rank);
									}
								}else{
									cs.sendMessage(ChatColor.BLUE + "[sZones] " + ChatColor.RED + rank + " is not an accepted rank");
								}
							}
						}
					}
				}
			}
		}
		// Every path returns true, so Bukkit never shows the command's usage text, and invalid
		// input gets either a message from a branch above or nothing at all.
		return true;
	}

}
