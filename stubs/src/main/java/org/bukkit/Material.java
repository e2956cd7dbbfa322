// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
	AIR, STONE, GLASS, TORCH;

	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
