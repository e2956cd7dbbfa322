// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.*;
import org.bukkit.event.Event;

public abstract class BlockPistonEvent extends Event {
	private final List<Block> blocks;
	private final BlockFace direction;

	/**
	 * Bukkit's piston events also take the piston block.
	 */
	BlockPistonEvent(List<Block> blocks, BlockFace direction) {
		this.blocks = blocks;
		this.direction = direction;
	}

	public List<Block> getBlocks() { return blocks; }
	public BlockFace getDirection() { return direction; }
}
