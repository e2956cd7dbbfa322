// Stand-in for the Bukkit API.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.*;

/**
 * Unlike Bukkit's blocks, two at one position are not equal.
 */
public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Material getType() { return world.getOrDefault(Arrays.asList(x, y, z), Material.AIR); }
	public void setType(Material type) { world.put(Arrays.asList(x, y, z), type); }
}
