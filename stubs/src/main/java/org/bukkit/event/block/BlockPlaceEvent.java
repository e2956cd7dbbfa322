// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event {
	private final Block placed, against;
	private final CommandSender player;
	private final boolean canBuild;

	/**
	 * Bukkit's also takes replaced state and held item; player is Player.
	 */
	public BlockPlaceEvent(Block placed, Block against, CommandSender player, boolean canBuild) {
		this.placed = placed;
		this.against = against;
		this.player = player;
		this.canBuild = canBuild;
	}

	public Block getBlockPlaced() { return placed; }
	public Block getBlockAgainst() { return against; }
	public CommandSender getPlayer() { return player; }
	public boolean canBuild() { return canBuild; }
}
