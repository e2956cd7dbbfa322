// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.*;

public class BlockPistonExtendEvent extends BlockPistonEvent {
	/**
	 * Unlike Bukkit's constructor, this one takes no piston block.
	 */
	public BlockPistonExtendEvent(List<Block> blocks, BlockFace direction) {
		super(blocks, direction);
	}
}
