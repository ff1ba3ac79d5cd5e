/*
 * JUnit tests that enable the plugin once through the stub Bukkit, feed it console lines (joins,
 * ops, kills, slash commands and tick counts), and compare what gets printed or what the stats
 * file holds afterwards. The server, its player map and the stats file are static and outlive each
 * test, because setup runs once per class.
 */
package stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.BeforeClass;
import org.junit.Test;

/** Drives the plugin through the stand-in server as its console would; each test has its own players. */
public class StatsTest {

	/**
	 * Output of the single load in start, kept because the plugin is enabled only once per class;
	 * enableAndDisable checks it.
	 */
	private static String enabled;

	@BeforeClass
	public static void start() throws Exception {
		// Removes any stats file left at this path by an earlier run before the plugin loads; if
		// no file exists, delete just returns false.
		new File("plugins/Stats/Stats.yml").delete();
		enabled = run("load");
	}

	/** Runs console lines and returns what they print; "load" starts the server, a number lets that many ticks pass. */
	private static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Stub players and the console both print with System.out, so swapping it captures their
		// messages; UTF-8 on both ends keeps the § codes intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			for (String line : lines) {
				if (line.equals("load")) {
					Bukkit.load();
				} else if (line.matches("\\d+")) {
					// A line such as "199" advances the scheduler by 199 ticks, running each task
					// whose delay runs out on the way.
					for (int i = Integer.parseInt(line); i > 0; i--) {
						Bukkit.getScheduler().tick();
					}
				} else {
					Bukkit.handle(line);
				}
			}
		} finally {
			// Restored in finally so that an exception from a line doesn't leave later tests
			// printing into this buffer.
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	private static int saved(String path) {
		// Reads the file from disk rather than Main.statscfg, so it checks what was saved; a
		// missing path reads as 0.
		return YamlConfiguration.loadConfiguration(Main.stats).getInt(path);
	}

	private static String lines(String sender, String... messages) {
		// For example, lines("Emil", "a", "b") gives "[Emil] a" and "[Emil] b", each followed by a
		// newline, which matches the prefix a stub player's sendMessage prints.
		return "[" + sender + "] " + String.join("\n[" + sender + "] ", messages) + "\n";
	}

	@Test
	public void enableAndDisable() throws Exception {
		assertEquals("§8[§cStats§8] §aEnabled!\n", enabled);
		assertEquals("§8[§cStats§8] §cDisabled!\n", run("stop"));
	}

	@Test
	public void firstJoinCreatesEntryAndLaterJoinKeepsIt() throws Exception {
		run("join Anna");
		// Loaded right after the first join; the second join must not reset the death from the
		// kill, which is checked by reading the file again.
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(Main.stats);
		assertTrue(saved.contains("Anna.kills") && saved.contains("Anna.deaths"));
		run("kill Anna", "join Anna");
		assertEquals(1, saved("Anna.deaths"));
	}

	@Test
	public void deathsAndKillsAreCountedAndSaved() throws Exception {
		// "kill Ben Carl" makes Carl the killer and "kill Ben" has none, so Ben ends with 2 deaths
		// and 0 kills and Carl with 1 kill.
		run("join Ben", "join Carl", "kill Ben Carl", "kill Ben");
		assertEquals(2, saved("Ben.deaths"));
		assertEquals(1, saved("Carl.kills"));
		assertEquals(0, saved("Ben.kills"));
	}

	@Test
	public void deadPlayerRespawnsAfterFiveTicks() throws Exception {
		// Four ticks after the death no respawn is printed; the fifth tick prints it.
		assertFalse(run("join Dora", "kill Dora", "4").contains("Dora respawned"));
		assertTrue(run("1").contains("Dora respawned\n"));
	}

	@Test
	public void ownAndOtherStatsWithKdRounded() throws Exception {
		run("join Emil", "join Fritz");
		// Set in memory without any events; 7 kills over 3 deaths is 2.333, shown as 2.33.
		Main.statscfg.set("Emil.kills", 7);
		Main.statscfg.set("Emil.deaths", 3);
		String emil = "§5===> §6Emil§5 <===";
		String stats = lines("Emil", emil, "§5Kills: §e7", "§5Tode: §e3", "§5KD: §e2.33", emil);
		assertEquals(stats, run("Emil /stats"));
		assertEquals(stats.replace("[Emil]", "[Fritz]"), run("Fritz /stats Emil"));
		assertEquals(lines("Fritz", "§8[§6Stats§8] §4Fehler: §cDer Spieler §4Nobody §cist mir nicht bekannt!"), run("Fritz /stats Nobody"));
		// Fritz now has 2 kills and no deaths and shows KD 2.0; Gert has neither and shows 0.0.
		run("join Gert", "kill Emil Fritz", "kill Emil Fritz");
		assertTrue(run("Fritz /stats").contains("§5KD: §e2.0\n"));
		assertTrue(run("Fritz /stats Gert").contains("§5KD: §e0.0\n"));
	}

	@Test
	public void helpShowsResetLinesOnlyWithPermission() throws Exception {
		String help = run("join Lea", "Lea /stats help");
		assertTrue(help.contains(lines("Lea", "§6/Stats Help")));
		// Lea is not op yet, and stub players hold permissions only when op.
		assertFalse(help.contains("Reset"));
		assertTrue(run("op Lea", "Lea /stats help").contains(lines("Lea", "§6/Stats Reset", "§6/Stats Reset <Spieler>")));
	}

	@Test
	public void resetOwnStatsNeedsConfirmationWithinTwoHundredTicks() throws Exception {
		run("join Max", "join Nils", "op Max", "op Nils", "kill Max Nils", "kill Nils Max");
		// The first reset only asks for a repeat, so Max's death stays saved.
		assertTrue(run("Max /stats reset").contains("erneut ein."));
		assertEquals(1, saved("Max.deaths"));
		// Nils's pending reset is his own, and Max's repeat after 199 ticks still falls inside the
		// window.
		assertTrue(run("Nils /stats reset", "199", "Max /stats reset").contains("erfolgreich resettet!"));
		assertEquals(0, saved("Max.deaths") + saved("Max.kills"));
		// Once the reset is confirmed, no message reaches Max over the next 200 ticks.
		assertFalse(run("200").contains("[Max]"));
	}

	@Test
	public void resetExpiresAfterTwoHundredTicks() throws Exception {
		run("join Olga", "op Olga", "kill Olga", "Olga /stats reset", "199");
		// Nothing was printed in the first 199 ticks; the 200th tick reports the expiry.
		assertEquals(lines("Olga", "§8[§6Stats§8] §cDie Zeit zum resetten ist abgelaufen!"), run("1"));
		// After expiry, a reset asks for confirmation again and deletes nothing.
		assertTrue(run("Olga /stats reset").contains("erneut ein."));
		assertEquals(1, saved("Olga.deaths"));
	}

	@Test
	public void resetOtherPlayersStats() throws Exception {
		run("join Paul", "join Rita", "op Paul", "kill Rita");
		// A pending reset of Paul's own stats doesn't confirm a reset of Rita; it asks again for
		// her.
		assertTrue(run("Paul /stats reset", "Paul /stats reset Rita").contains("von Rita tatsächlich"));
		assertTrue(run("Paul /stats reset Rita").contains("Stats von Rita erfolgreich resettet!"));
		assertEquals(0, saved("Rita.deaths"));
	}

	@Test
	public void resetWithoutPermissionIsRefused() throws Exception {
		run("join Sven", "join Tom", "kill Tom");
		// Without permission, the word reset is taken as a player name and reported as unknown.
		assertTrue(run("Sven /stats reset").contains("§4Fehler: §cDer Spieler §4reset "));
		assertTrue(run("Sven /stats reset Tom", "Sven /stats reset Tom").contains("§4Fehler: §cDer Spieler §4Tom "));
		assertEquals(1, saved("Tom.deaths"));
	}
}
