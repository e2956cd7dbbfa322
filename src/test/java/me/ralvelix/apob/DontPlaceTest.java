/*
 * Tests the DontPlace plugin end to end through ConsoleServer, which loads it into a temporary
 * plugins folder and prints what its one player is sent into a shared buffer. run replays console
 * lines and returns only the output of those lines; if no server exists yet, it first starts one
 * that holds only dontplace.command. Calling start again swaps in a server with other permissions
 * over the same folder, so a config.yml saved earlier carries over.
 */
package me.ralvelix.apob;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockPlaceEvent;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class DontPlaceTest {
	/**
	 * Output of one place line: ConsoleServer's verdict line, which in BLOCKED comes after the
	 * plugin's colored refusal.
	 */
	private static final String PLACED = "BlockPlaceEvent went through.\n";
	private static final String BLOCKED = "\u00a7cYou cannot place \u00a7etorch \u00a7con \u00a7eglass\u00a7c!\nBlockPlaceEvent cancelled.\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ConsoleServer server;
	private Path config;

	private void start(String... permissions) throws Exception {
		server = new ConsoleServer(folder.getRoot(), new PrintStream(out, true), permissions);
		// JavaPlugin.init puts config.yml in a folder named after the plugin, and this path
		// expects that name to be DontPlace.
		config = folder.getRoot().toPath().resolve("DontPlace/config.yml");
	}

	private String run(String... lines) throws Exception {
		if (server == null) {
			start("dontplace.command");
		}
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString();
	}

	private String read() throws IOException {
		return new String(Files.readAllBytes(config));
	}

	@Test
	public void enablingWritesTheDefaultConfigAndKeepsAnEditedOne() throws Exception {
		start();
		assertTrue(read().contains("Block-Message"));
		Files.write(config, "Messages: {}\n".getBytes());
		// The second start must keep the edited file instead of copying the default over it.
		start();
		assertEquals("Messages: {}\n", read());
	}

	@Test
	public void placingAgainstOrOnTopOfAListedBlockIsCancelled() throws Exception {
		run("/dontplace add torch glass", "place 0 0 0 GLASS 0 -1 0", "place 5 0 0 STONE 5 -1 0");
		// Glass is at 0,0,0 and stone at 5,0,0. A torch placed against the glass is refused, and
		// so is one at 0,1,0 on top of it. A torch on the stone passes.
		assertEquals(BLOCKED, run("place 1 0 0 TORCH 0 0 0"));
		assertEquals(BLOCKED, run("place 0 1 0 TORCH 5 0 0"));
		assertEquals(PLACED, run("place 5 1 0 TORCH 5 0 0"));
	}

	private void torchBesideGlassBelow() throws Exception {
		// The rule comes last, so the torch set on the glass at 0,-1,0 is placed; 1,0,0, east of
		// the torch, sits above the glass at 1,-1,0.
		run("place 0 -1 0 GLASS 0 -2 0", "place 0 0 0 TORCH 0 -1 0", "place 1 -1 0 GLASS 1 -2 0", "/dontplace add torch glass");
	}

	@Test
	public void pistonExtendingIsCancelledWhenAMovedBlockWouldRestOnAListedBlock() throws Exception {
		torchBesideGlassBelow();
		assertEquals("BlockPistonExtendEvent cancelled.\n", run("push east 0 0 0"));
		assertEquals("BlockPistonExtendEvent went through.\n", run("push up 0 0 0"));
	}

	@Test
	public void pistonRetractingIsCancelledWhenAMovedBlockWouldRestOnAListedBlock() throws Exception {
		torchBesideGlassBelow();
		assertEquals("BlockPistonRetractEvent cancelled.\n", run("pull EAST 0 0 0"));
		assertEquals("BlockPistonRetractEvent went through.\n", run("pull north 0 0 0"));
	}

	@Test
	public void addSavesTheEntry() throws Exception {
		assertEquals("\u00a7bSuccess! Players now cannot place \u00a7etorch\u00a7b on \u00a7eglass\n", run("/dontplace add torch glass"));
		assertTrue(read().contains("TORCH: [GLASS]"));
	}

	@Test
	public void removeTakesTheEntryOut() throws Exception {
		run("/dontplace add torch glass");
		assertEquals("\u00a7bSuccess! Players are now able to place \u00a7etorch\u00a7b on \u00a7eglass\n", run("/dontplace remove torch glass"));
		assertTrue(read().contains("TORCH: []"));
	}

	@Test
	public void reloadPicksUpAnEditWhoseNamesAreInAnyCase() throws Exception {
		run("place 0 0 0 GLASS 0 -1 0");
		// Every {} in the file becomes a TORCH: [glass] block in lower case; the glass was placed
		// earlier, while no rule existed.
		Files.write(config, read().replace("{}", "\n  TORCH: [glass]").getBytes());
		assertEquals("DontPlace Configuration Reloaded!\n", run("/dontplace reload"));
		assertEquals(BLOCKED, run("place 1 0 0 TORCH 0 0 0"));
	}

	@Test
	public void helpPrintsTheUsage() throws Exception {
		assertTrue(run("/dontplace help").contains("Usage: /dontplace <reload/add/remove> [item] [block]"));
	}

	@Test
	public void overrideAndPlayersWhoCannotBuildSkipTheCheck() throws Exception {
		start("dontplace.command", "dontplace.override");
		run("/dontplace add glass glass");
		assertEquals(PLACED + PLACED, run("place 0 0 0 GLASS 0 -1 0", "place 1 0 0 GLASS 0 0 0"));
		// The glass rule saved above survives this restart; canBuild is false only in an event
		// built by hand, since ConsoleServer always passes true.
		start();
		Block glass = new Block(new World(), 0, 0, 0);
		glass.setType(Material.GLASS);
		BlockPlaceEvent event = new BlockPlaceEvent(glass, glass, server.player, false);
		Bukkit.getPluginManager().callEvent(event);
		assertFalse(event.isCancelled());
	}

	@Test
	public void commandErrorsGetTheirMessages() throws Exception {
		String usage = "\u00a7cIncorrect Usage! /dontplace <reload/add/remove> [item] [block]\n";
		// Malformed lines: no arguments, one unknown word, add with one name, and an unknown
		// subcommand with two names.
		assertEquals(usage + usage + usage + usage, run("/dontplace", "/dontplace foo", "/dontplace add torch", "/dontplace foo torch glass"));
		assertEquals("\u00a7c\"\u00a7efoo\u00a7c\" is not a Material!\n", run("/dontplace remove torch foo"));
		start();
		assertEquals("\u00a7cYou do not have permission for this command!\n", run("/dontplace help"));
	}

	@Test
	public void aMissingBlockMessageLogsSevere() throws Exception {
		List<LogRecord> records = new ArrayList<>();
		// records::add returns true, so each record is kept and still logged.
		Logger.getLogger("DontPlace").setFilter(records::add);
		run("/dontplace add torch glass", "place 0 0 0 GLASS 0 -1 0");
		Files.write(config, read().replace("Block-Message", "Other").getBytes());
		run("/dontplace reload", "place 1 0 0 TORCH 0 0 0");
		assertEquals(Level.SEVERE, records.get(0).getLevel());
	}
}
