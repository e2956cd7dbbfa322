// Stand-in for the Bukkit API: a plugin with a logger and config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private File configFile;
	private Logger logger;
	private FileConfiguration config;

	public void init(String name, File pluginsFolder) {
		configFile = new File(pluginsFolder, name + "/config.yml");
		logger = Logger.getLogger(name);
	}

	public abstract void onEnable();
	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
	public Logger getLogger() { return logger; }

	public void saveDefaultConfig() {
		try {
			if (!configFile.exists()) {
				configFile.getParentFile().mkdirs();
				Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * Unlike Bukkit, the jar's config.yml is not set as defaults, so keys missing from the file
	 * read as null.
	 */
	public void reloadConfig() { config = new FileConfiguration(configFile); }
	public void saveConfig() { getConfig().save(configFile); }
}
