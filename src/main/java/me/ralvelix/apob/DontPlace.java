/*
 * Bukkit plugin that blocks placing configured items on or above configured blocks, and cancels
 * piston moves that would put such an item above one. The "Blocked-Blocks" config section maps an
 * item's Material name to a list of block names. Placement checks both the block clicked against
 * and the block directly below, while the piston handlers work out each moved block's destination
 * and check what lies under it. The dontplace command edits these same lists, then saves and
 * reloads the config so the listeners see the change at once.
 */
package me.ralvelix.apob;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class DontPlace extends JavaPlugin implements Listener {


	@Override
	public void onEnable() {
		// The plugin is its own listener, so the three event handlers below fire only once this
		// registration has run.
		Bukkit.getPluginManager().registerEvents(this, this);

		// Writes the bundled config.yml only when none exists, so every lookup below has a file to
		// read.
		saveDefaultConfig();
	}

	// Returns the block below the position the given block is moved to
	private Block getBlockUnderPiston(Block movedBlock, BlockFace direction) {

		int x=movedBlock.getX();
		int y=movedBlock.getY();
		int z=movedBlock.getZ();
		World world = movedBlock.getWorld();

		// Steps one block along the piston direction, then one block down. Example: a block at
		// (10,64,5) pushed EAST moves to (11,64,5), so the block at (11,63,5) is returned.
		if (direction == BlockFace.NORTH) {
			--z;
		} else if (direction == BlockFace.EAST) {
			++x;
		} else if (direction == BlockFace.SOUTH) {
			++z;
		} else if (direction == BlockFace.WEST) {
			--x;
		} else if (direction == BlockFace.UP) {
			++y;
		} else if (direction == BlockFace.DOWN) {
			--y;
		}
		// The drop applies for every direction. For UP the result is back on the moved block's own
		// row, and for DOWN it is two rows below.
		--y;

		return new Location(world, x, y, z).getBlock();
	}

	@SuppressWarnings("deprecation")
	private String getMessage(String message, Material item, Material block) {		
		// Message keys live under "Messages.". A missing key is logged and callers receive null.
		String returnString = getConfig().getString("Messages." + message);
		if (returnString == null) {
			this.getLogger().log(Level.SEVERE, "A message in config.yml is invalid!");
			return null;
		}
		// Converts '&' colour codes written in the config into chat colour codes.
		returnString = ChatColor.translateAlternateColorCodes('&', returnString);

		// Only Block-Message fills placeholders, using lowercased enum names, so STONE becomes
		// "stone".
		if (message.equals("Block-Message")) {
			returnString = returnString.replace("%item%", item.toString().toLowerCase());
			returnString = returnString.replace("%block%", block.toString().toLowerCase());
		}

		return returnString;
	}

	//
	// Block place event.
	//
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {

		// Acts only on placements the server would otherwise allow, and skips players holding the
		// override permission.
		if (e.canBuild() && !e.getPlayer().hasPermission("dontplace.override")) {

			Material item = e.getBlockPlaced().getType();
			Material block = e.getBlockAgainst().getType();

			// Block locations hold whole-number coordinates, so the int casts are exact.
			// Subtracting one from y gives the block directly beneath the placed one.
			int blockUnderX = (int) e.getBlockPlaced().getLocation().getX();
			int blockUnderY = (int) e.getBlockPlaced().getLocation().getY() - 1;
			int blockUnderZ = (int) e.getBlockPlaced().getLocation().getZ();
			World blockUnderWorld = e.getBlockPlaced().getLocation().getWorld();

			Block blockUnder = new Location(blockUnderWorld, blockUnderX, blockUnderY, blockUnderZ).getBlock();

			// A null result means the placed item has no entry, so placement is left alone.
			if (getConfig().getString("Blocked-Blocks." + item.toString()) != null) {
				for (String blockedBlock: getConfig().getStringList("Blocked-Blocks." + item.toString())) {
					// For each list entry, the block clicked against is tested before the block
					// underneath. The first match cancels the placement and names the matching
					// block in the message.
					if (blockedBlock.equalsIgnoreCase(block.toString())) {
						e.getPlayer().sendMessage(getMessage("Block-Message", item, block));
						e.setCancelled(true);
						return;
					} else if (blockedBlock.equalsIgnoreCase(blockUnder.getType().toString())) {
						e.getPlayer().sendMessage(getMessage("Block-Message", item, blockUnder.getType()));
						e.setCancelled(true);
						return;
					}
				}
			}
		}

	}

	//
	// For Piston Extending Blocks
	//
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPistonExtend(BlockPistonExtendEvent e) {

		// One forbidden pairing among the moved blocks cancels the whole push.
		for (Block block : e.getBlocks())
		{
			Block blockUnder = getBlockUnderPiston(block, e.getDirection());

			if (getConfig().getString("Blocked-Blocks." + block.getType().toString()) != null)
				for (String blockedBlock: getConfig().getStringList("Blocked-Blocks." + block.getType().toString()))
					if (blockedBlock.equalsIgnoreCase(blockUnder.getType().toString())) {
						e.setCancelled(true);
						// This break leaves only the inner loop, so the remaining moved blocks are
						// still checked after cancelling.
						break;
					}
		}


	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPistonRetract(BlockPistonRetractEvent e) {

		// Retraction uses the same destination rule, applied to the blocks being pulled.
		for (Block block : e.getBlocks())
		{
			Block blockUnder = getBlockUnderPiston(block, e.getDirection());

			if (getConfig().getString("Blocked-Blocks." + block.getType().toString()) != null)
				for (String blockedBlock: getConfig().getStringList("Blocked-Blocks." + block.getType().toString()))
					if (blockedBlock.equalsIgnoreCase(blockUnder.getType().toString())) {
						e.setCancelled(true);
						break;
					}
		}
		

	}

	//
	// Command Arguments
	//
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (cmd.getName().equalsIgnoreCase("dontplace")) {
			if (!sender.hasPermission("dontplace.command")) {
				sender.sendMessage(ChatColor.RED + "You do not have permission for this command!");
				return true;
			}

			// Dispatch is by argument count: 0 and 2 print usage, 1 handles reload or help, and 3
			// handles add or remove.
			if (args.length == 0 ) {
				sender.sendMessage(ChatColor.RED + "Incorrect Usage! /dontplace <reload/add/remove> [item] [block]");
				return true;
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("reload")) {
					// Rereads config.yml from disk, so manual edits take effect without a restart.
					this.reloadConfig();
					sender.sendMessage("DontPlace Configuration Reloaded!");
				} else if (args[0].equalsIgnoreCase("help")) {
					sender.sendMessage(ChatColor.GRAY + "------[" + ChatColor.YELLOW + "DontPlace" + ChatColor.GRAY + "]------");
					sender.sendMessage(ChatColor.GOLD + "Usage: /dontplace <reload/add/remove> [item] [block]");
					sender.sendMessage(ChatColor.YELLOW + "[item] and [block] use Bukkit Material names.");
					sender.sendMessage(ChatColor.GRAY + "--------------------------------------");
					sender.sendMessage(ChatColor.YELLOW + "List of Names:" + ChatColor.AQUA + " https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Material.html");
					sender.sendMessage(ChatColor.GRAY + "---------------------");
				} else {
					sender.sendMessage(ChatColor.RED + "Incorrect Usage! /dontplace <reload/add/remove> [item] [block]");
				}
				return true;
			} else if (args.length == 2) {
				sender.sendMessage(ChatColor.RED + "Incorrect Usage! /dontplace <reload/add/remove> [item] [block]");
				return true;
			} else if (args.length == 3) {
				//
				//	Add option
				//
				if (args[0].equalsIgnoreCase("add")) {

					// An unknown name makes matchMaterial return null. That is reported, and the
					// config is left untouched.
					Material addItem = Material.matchMaterial(args[1]);
					if (addItem == null) {
						sender.sendMessage(ChatColor.RED + "\"" + ChatColor.YELLOW + args[1] + ChatColor.RED + "\" is not a Material!");
						return true;
					}
					Material addBlock = Material.matchMaterial(args[2]);
					if (addBlock == null) {
						sender.sendMessage(ChatColor.RED + "\"" + ChatColor.YELLOW + args[2] + ChatColor.RED + "\" is not a Material!");
						return true;
					}

					List<String> itemList = new ArrayList<String>();
					try {
						// Starts from the item's existing entries, so adding a block extends the
						// list rather than replacing it.
						itemList = getConfig().getStringList("Blocked-Blocks." + addItem.toString());
					} catch (NullPointerException e) {
						//Doesn't care
					}
					// No duplicate check is made, so adding the same pair twice stores the block
					// name twice.
					itemList.add(addBlock.toString());

					// Set, save, then reload makes the change persist on disk and be the state the
					// listeners read.
					getConfig().set("Blocked-Blocks." + addItem.toString(), itemList);
					this.saveConfig();
					this.reloadConfig();

					sender.sendMessage(ChatColor.AQUA + "Success! Players now cannot place " + ChatColor.YELLOW + addItem.toString().toLowerCase() + ChatColor.AQUA + " on " + ChatColor.YELLOW + addBlock.toString().toLowerCase());

					return true;

					//
					// Remove Option
					//
				} else if (args[0].equalsIgnoreCase("remove")) {

					Material removeItem = Material.matchMaterial(args[1]);
					if (removeItem == null) {
						sender.sendMessage(ChatColor.RED + "\"" + ChatColor.YELLOW + args[1] + ChatColor.RED + "\" is not a Material!");
						return true;
					}
					Material removeBlock = Material.matchMaterial(args[2]);
					if (removeBlock == null) {
						sender.sendMessage(ChatColor.RED + "\"" + ChatColor.YELLOW + args[2] + ChatColor.RED + "\" is not a Material!");
						return true;
					}

					List<String> itemList = new ArrayList<String>();
					try {
						itemList = getConfig().getStringList("Blocked-Blocks." + removeItem.toString());
					} catch (NullPointerException e) {
						//Doesn't care
					}
					// Removes only the first occurrence, so one copy of a pair that was added
					// twice remains. A pair that was never present still reports success.
					itemList.remove(removeBlock.toString());

					// An emptied list stays stored under the item key, and the placement check
					// then finds no matching entry.
					getConfig().set("Blocked-Blocks." + removeItem.toString(), itemList);
					this.saveConfig();
					this.reloadConfig();

					sender.sendMessage(ChatColor.AQUA + "Success! Players are now able to place " + ChatColor.YELLOW + removeItem.toString().toLowerCase() + ChatColor.AQUA + " on " + ChatColor.YELLOW + removeBlock.toString().toLowerCase());

					return true;
				}
				// Reached with three arguments whose first word is neither add nor remove.
				sender.sendMessage(ChatColor.RED + "Incorrect Usage! /dontplace <reload/add/remove> [item] [block]");
				return true;
			}

		}

		// Always returns true, so Bukkit never prints the plugin.yml usage text itself.
		return true;
	}



}
