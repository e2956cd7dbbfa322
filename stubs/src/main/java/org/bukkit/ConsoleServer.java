// Stand-in for the Minecraft server: loads the plugin of plugin.yml; plays console lines as one player.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.block.*;
import org.bukkit.command.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
	private final World world = new World();
	private final Map<?, ?> commands;
	private final JavaPlugin plugin;
	public final CommandSender player;

	public ConsoleServer(File pluginsFolder, PrintStream out, String... permissions) throws ReflectiveOperationException {
		player = new CommandSender() {
			public boolean hasPermission(String name) { return Arrays.asList(permissions).contains(name); }
			public void sendMessage(String message) { out.println(message); }
		};
		Map<?, ?> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init((String) description.get("name"), pluginsFolder);
		Bukkit.pluginManager = new PluginManager();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("plugins"), System.out, args);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.run(in.nextLine());
		}
	}

	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		String label = words[0].replaceFirst("/", "");
		Event event;
		if (words[0].startsWith("/") && commands.containsKey(label)) {
			// Unlike Bukkit, which first tests the permission plugin.yml gives the command, this
			// calls onCommand directly.
			plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
			return;
		} else if (words[0].equals("place")) {
			block(words, 1).setType(Material.valueOf(words[4].toUpperCase()));
			// canBuild is always true here; Bukkit's server computes it.
			event = new BlockPlaceEvent(block(words, 1), block(words, 5), player, true);
		} else if (words[0].matches("push|pull")) {
			List<Block> blocks = new ArrayList<>();
			for (int i = 2; i < words.length; i += 3) {
				blocks.add(block(words, i));
			}
			BlockFace face = BlockFace.valueOf(words[1].toUpperCase());
			event = words[0].equals("push") ? new BlockPistonExtendEvent(blocks, face) : new BlockPistonRetractEvent(blocks, face);
		} else {
			player.sendMessage("Unknown command.");
			return;
		}
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled() && event instanceof BlockPlaceEvent) {
			// A cancelled placement leaves AIR; Bukkit restores the block that was replaced.
			block(words, 1).setType(Material.AIR);
		}
		player.sendMessage(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled." : " went through."));
	}

	private Block block(String[] words, int i) {
		return new Location(world, Integer.parseInt(words[i]), Integer.parseInt(words[i + 1]), Integer.parseInt(words[i + 2])).getBlock();
	}
}
