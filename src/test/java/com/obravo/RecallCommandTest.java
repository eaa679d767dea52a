/*
 * Each test plays a singleplayer world through Game.play and checks the replies of the server-side
 * /rc commands. Unless a !goto moves them, the player stands at [0, 64, 0] in Plains, and several
 * expected lines rely on that. Rights for teleporting come from !op or !gamemode creative typed
 * between commands in the same session.
 */
package com.obravo;

import static com.obravo.Game.assertPrinted;
import static com.obravo.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /rc commands, run by the integrated server of a singleplayer world. */
class RecallCommandTest {
    @TempDir
    Path dir;

    @Test
    void addSavesEachFormInThePlayersDimension() throws Exception {
        // The last command shows that a lone number before the name is not read as a coordinate:
        // '10' becomes the name and the player's position is saved.
        assertPrinted(play(dir, "/rc add home\n/rc add auto camp By the lake\n/rc add 150 64 0 tree Big one\n/rc add 10 house\n"),
                "✓ Saved coordinate 'home' at [0, 64, 0] in Plains",
                "✓ Auto-detected and saved coordinate 'camp' at [0, 64, 0] in Plains 🎯",
                "✓ Manually saved coordinate 'tree' at [150, 64, 0] in Cherry Grove 📍",
                "✓ Saved coordinate '10' at [0, 64, 0] in Plains");
    }

    @Test
    void allListsTheDimensionSortedByName() throws Exception {
        // Tree is saved before camp, yet camp is listed first although uppercase T sorts before
        // lowercase c, so the order ignores case.
        List<String> out = play(dir, "/rc add 150 64 0 Tree Big one\n/rc add auto camp\n/rc all\n!dimension the_nether\n/rc all\n");
        int header = out.indexOf("📍 Saved Coordinates in Overworld (2):");
        assertEquals("📍 camp [0, 64, 0] (Overworld)", out.get(header + 1));
        // Each entry takes a name line and a detail line; a third line follows before the next
        // entry, which is why Tree sits at header + 4.
        assertTrue(out.get(header + 2).matches("   └ Plains • Created: [-\\d]{10} [:\\d]{8}"));
        assertEquals("📍 Tree [150, 64, 0] (Overworld)", out.get(header + 4));
        assertTrue(out.get(header + 5).startsWith("   └ Cherry Grove • Created: ") && out.get(header + 5).endsWith(" • Big one"));
        assertPrinted(out, "No saved coordinates found in the Nether. Use '/rc add auto <name>' to save your current location!");
    }

    @Test
    void viewShowsTheDetailsAndTheTeleportButtonByRights() throws Exception {
        // Before !op the view shows the rights notice, after it the plain [Teleport] button.
        List<String> out = play(dir, "/rc add 300 70 5 dune Sand\n/rc view dune\n!op\n/rc view dune\n");
        assertPrinted(out, "📍 dune", "  Location: [300, 70, 5]", "  Dimension: Overworld", "  Biome: Desert",
                "  Description: Sand", "  [Teleport - Requires Creative Mode or OP]", "  [Teleport]");
    }

    @Test
    void deleteRemovesTheEntry() throws Exception {
        // The typed spelling HOME is echoed back, and the overworld list is empty afterwards.
        assertPrinted(play(dir, "/rc add home\n/rc delete HOME\n/rc all\n"), "✓ Deleted coordinate 'HOME'",
                "No saved coordinates found in the Overworld. Use '/rc add auto <name>' to save your current location!");
    }

    @Test
    void tpNeedsCreativeOrOperatorRights() throws Exception {
        // Teleporting is refused in survival and allowed after switching to creative; the distance
        // of 0.0 confirms the player arrived. The second run uses its own folder so that !op alone
        // grants the right.
        List<String> out = play(dir, "!dimension the_nether\n/rc add 3 64 4 spot\n/rc tp spot\n!gamemode creative\n/rc tp spot\n/rc distance spot\n");
        assertPrinted(out, "You need to be in Creative mode or have OP permissions to use teleport commands!",
                "✈ Teleported to 'spot' at [3, 64, 4]", "📏 Distance to 'spot': 0.0 blocks");
        assertPrinted(play(dir.resolve("op"), "/rc add 3 64 4 spot\n!op\n/rc tp spot\n"), "✈ Teleported to 'spot' at [3, 64, 4]");
    }

    @Test
    void distanceMeasuresFromThePlayersBlock() throws Exception {
        // From [0, 64, 0] to [3, 64, 4]: sqrt(3² + 0² + 4²) = 5.0.
        assertPrinted(play(dir, "/rc add 3 64 4 spot\n/rc distance spot\n"), "📏 Distance to 'spot': 5.0 blocks");
    }

    @Test
    void deathShowsTheRecordOrSaysThereIsNone() throws Exception {
        List<String> out = play(dir, "/rc death\n!goto 3 64 4\n!die\n!respawn\n/rc death\n");
        // The distance of 5.0 matches a player back at [0, 64, 0] after respawning, three and four
        // blocks off the death spot.
        assertPrinted(out, "💀 No death location recorded in the Overworld yet.", "💀 Last Death Location",
                "  Location: [3, 64, 4]", "  Dimension: Overworld", "  Biome: Plains", "  Distance: 5.0 blocks",
                "  Details: Player 'Player' died here", "  [Teleport to Death Location - Requires Creative Mode or OP]");
        assertTrue(out.stream().anyMatch(line -> line.matches("  Time of Death: [-\\d]{10} [:\\d]{8}")));
    }

    @Test
    void theDeathButtonTeleportsCreativePlayers() throws Exception {
        // The button is clicked by its text; the following /rc death shows 0.0, so the teleport
        // landed on the death spot.
        List<String> out = play(dir, "!goto 3 64 4\n!die\n!respawn\n!gamemode creative\n/rc death\n"
                + "!click [Teleport to Death Location]\n/rc death\n");
        assertPrinted(out, "✈ Teleported to your death location at [3, 64, 4]", "  Distance: 0.0 blocks");
    }

    @Test
    void helpAndABareRcShowTheHelp() throws Exception {
        List<String> out = play(dir, "/rc\n/rc help\n");
        assertEquals(2, out.stream().filter("📍 Recall Coords Commands:"::equals).count());
        assertPrinted(out, "/rc tp <name> - Teleport to a coordinate (Creative/OP only)");
    }

    @Test
    void duplicateAndUnknownNamesAreRefused() throws Exception {
        // !op makes sure /rc tp reaches the name lookup, so view, delete, tp and distance each
        // print the same not-found line, four in all.
        List<String> out = play(dir, "/rc add home\n/rc add auto Home\n!op\n/rc view ghost\n/rc delete ghost\n/rc tp ghost\n/rc distance ghost\n");
        assertPrinted(out, "A coordinate with the name 'Home' already exists in this world!");
        assertEquals(4, out.stream().filter("No coordinate found with the name 'ghost'"::equals).count());
    }

    @Test
    void chatAndSlashCommandsShareOneStore() throws Exception {
        // An entry typed as .rc and one run as /rc both show up in both listings, each counting 2.
        List<String> out = play(dir, ".rc add auto typed\n/rc add 5 64 5 ran\n/rc all\n.rc list\n");
        assertPrinted(out, "📍 Saved Coordinates in Overworld (2):", "📍 typed [0, 64, 0] (Overworld)",
                "=== Saved Coordinates (2) ===", "ran [5, 64, 5] (Overworld)");
    }
}
