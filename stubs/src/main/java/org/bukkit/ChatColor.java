// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	RED('c'), GRAY('7'), YELLOW('e'), GOLD('6'), AQUA('b');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		// Unlike Bukkit, the code letter keeps its case.
		return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
