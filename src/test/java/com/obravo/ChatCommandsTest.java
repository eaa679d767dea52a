/*
 * Each test starts the game through Game.play in a JUnit temporary folder, types chat lines and
 * checks the printed lines for the client-side .rc commands. Lines starting with ! are typed like
 * the rest, and the assertions show their effect, for example a !goto position turning up in a
 * later save. Saved files land under config/recall-coords in that folder, so the last two tests
 * can seed the files before the game starts and read them after it.
 */
package com.obravo;

import static com.obravo.Game.assertPrinted;
import static com.obravo.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The .rc chat commands, typed into the game as a player does. */
class ChatCommandsTest {
    /**
     * Matched as a whole printed line, so any change to its wording or prefix fails the first
     * test.
     */
    private static final String HINT = "[Recall Coords] Type .rc help to see coordinate commands!";

    /**
     * JUnit gives each test a new empty folder, so saves never carry over between tests, while
     * several play calls in one test share it.
     */
    @TempDir
    Path dir;

    @Test
    void joiningShowsTheHintOnce() throws Exception {
        // The hint must be the very first printed line and must appear exactly once, even though
        // chat was typed after joining.
        List<String> out = play(dir, "hello\n");
        assertEquals(HINT, out.get(0));
        assertEquals(1, out.stream().filter(HINT::equals).count());
    }

    @Test
    void helpListsTheCommands() throws Exception {
        assertPrinted(play(dir, ".rc help\n"), "=== Recall Coords Client-Side Help ===",
                ".rc add auto <name> [description] - Save current location",
                ".rc death - View last death location");
    }

    @Test
    void addAutoSavesThePlayersPositionWithItsDescription() throws Exception {
        // The description is the rest of the line after the name, spaces included, so 'My main
        // base' comes back whole.
        assertPrinted(play(dir, "!goto 120 70 -5\n.rc add auto base My main base\n.rc list\n"),
                "✓ Saved coordinate 'base' at your current location!",
                "base [120, 70, -5] (Overworld) - My main base");
    }

    @Test
    void addManualSavesTheGivenPositionWithTheBiomeThere() throws Exception {
        // No !goto runs first, so Dark Forest must come from the typed [250, 64, 10] and not from
        // where the player stands.
        assertPrinted(play(dir, ".rc add 250 64 10 ruin\n.rc view ruin\n"),
                "✓ Saved coordinate 'ruin' at [250, 64, 10]!", "Position: [250, 64, 10]", "Biome: Dark Forest");
    }

    @Test
    void listAndAllShowTheCurrentDimensionOnly() throws Exception {
        // Both .rc list and .rc all print the same header, hence the count of 2; in the Nether the
        // overworld entries no longer show.
        List<String> out = play(dir, ".rc add auto home\n.rc add 1 2 3 mine\n.rc list\n.rc all\n!dimension the_nether\n.rc list\n");
        assertEquals(2, out.stream().filter("=== Saved Coordinates (2) ==="::equals).count());
        assertPrinted(out, "home [0, 64, 0] (Overworld)", "mine [1, 2, 3] (Overworld)", "No coordinates saved in this world.");
    }

    @Test
    void viewShowsTheDetails() throws Exception {
        // The entry is saved as home but viewed as HOME, so lookup ignores case while Name: keeps
        // the saved spelling.
        List<String> out = play(dir, "!goto 10 64 -3\n.rc add auto home Sweet home\n.rc view HOME\n");
        assertPrinted(out, "=== Coordinate Details ===", "Name: home", "Position: [10, 64, -3]",
                "Dimension: Overworld", "Biome: Plains", "Description: Sweet home");
        // The creation time varies, so only its yyyy-MM-dd HH:mm:ss shape is checked.
        assertTrue(out.stream().anyMatch(line -> line.matches("Created: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
    }

    @Test
    void deleteAndDelRemoveTheEntry() throws Exception {
        List<String> out = play(dir, ".rc add auto home\n.rc delete home\n.rc add auto home\n.rc del home\n.rc list\n");
        assertEquals(2, out.stream().filter("✓ Deleted coordinate 'home'!"::equals).count());
        assertPrinted(out, "No coordinates saved in this world.");
    }

    @Test
    void deathShowsTheLastDeathOfThisDimension() throws Exception {
        // After two overworld deaths only the later one at [300, 64, 0] is shown; the first
        // position must not appear at all.
        List<String> out = play(dir, "!goto 7 64 9\n!die\n!respawn\n!goto 300 64 0\n!die\n.rc death\n");
        assertPrinted(out, "=== Last Death Location ===", "Position: [300, 64, 0]", "Dimension: Overworld", "Biome: Desert");
        assertFalse(out.contains("Position: [7, 64, 9]"));
    }

    @Test
    void coordinatesAreKeptPerWorld() throws Exception {
        // Four runs share one folder: home saved in world First is missing in world Second and on
        // a server, yet present when First opens again.
        play(dir, ".rc add auto home\n", "--quickPlaySingleplayer", "First");
        assertPrinted(play(dir, ".rc list\n", "--quickPlaySingleplayer", "Second"), "No coordinates saved in this world.");
        assertPrinted(play(dir, ".rc list\n", "--quickPlayMultiplayer", "play.example.net"), "No coordinates saved in this world.");
        assertPrinted(play(dir, ".rc list\n", "--quickPlaySingleplayer", "First"), "home [0, 64, 0] (Overworld)");
    }

    @Test
    void plainChatAndABareRcGoToTheServer() throws Exception {
        // Plain chat and a bare .rc with no subcommand are sent on as chat and echoed as <Player>
        // lines.
        assertPrinted(play(dir, "hello there\n.rc\n"), "<Player> hello there", "<Player> .rc");
    }

    @Test
    void addRefusesDuplicatesBadCoordinatesAndMissingArguments() throws Exception {
        // HOME clashes with home ignoring case, 1.5 is not an integer, and each of the three
        // incomplete add forms gets its own usage line.
        assertPrinted(play(dir, ".rc add auto home\n.rc add 5 5 5 HOME\n.rc add 1.5 64 0 spot\n.rc add\n.rc add auto\n.rc add 1 2 3\n"),
                "Coordinate 'HOME' already exists!", "Invalid coordinates! Use numbers only.",
                "Usage: .rc add auto <name> [description] or .rc add <x> <y> <z> <name> [description]",
                "Usage: .rc add auto <name> [description]", "Usage: .rc add <x> <y> <z> <name> [description]");
    }

    @Test
    void unknownCommandsNamesAndDeathsAreReported() throws Exception {
        assertPrinted(play(dir, ".rc teleport home\n.rc view ghost\n.rc delete ghost\n.rc view\n.rc death\n"),
                "Unknown command. Use .rc help for available commands.", "No coordinate found with name: ghost",
                "Usage: .rc view <name>", "No death location recorded in this world.");
    }

    @Test
    void anOldFormatFileIsRewrittenInTheNewLayout() throws Exception {
        Path file = dir.resolve("config/recall-coords/recall_coordinates.json");
        Files.createDirectories(file.getParent());
        // The old layout keys entries by name at the top level; afterwards the same file must be
        // keyed by dimension id first, then by name.
        Files.writeString(file, "{\"home\": {\"name\": \"home\", \"position\": {\"x\": 1, \"y\": 2, \"z\": 3},"
                + " \"biomeName\": \"Plains\", \"dimension\": \"minecraft:overworld\", \"description\": \"old\","
                + " \"createdAt\": \"2024-01-02T03:04:05\"}}");
        // Empty input only starts and stops the game, which is enough for the file to be
        // rewritten.
        play(dir, "");
        // If the file kept its old nesting, the overworld lookup gives null and the chained call
        // fails the test.
        JsonObject home = JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                .getAsJsonObject("minecraft:overworld").getAsJsonObject("home");
        assertEquals(3, home.getAsJsonObject("position").get("z").getAsInt());
        assertEquals("old", home.get("description").getAsString());
    }

    @Test
    void unreadableFilesAreKeptAsideAndTheGameStartsWithout() throws Exception {
        Path folder = Files.createDirectories(dir.resolve("config/recall-coords"));
        String coordinates = "{\"home\": oops";
        // This one is valid JSON but its position lacks z, so content that parses yet doesn't fit
        // is covered as well as broken JSON.
        String deaths = "{\"minecraft:overworld\": {\"name\": \"Death\", \"position\": {\"x\": 1, \"y\": 2}}}";
        Files.writeString(folder.resolve("recall_coordinates.json"), coordinates);
        Files.writeString(folder.resolve("death_coordinates.json"), deaths);
        assertPrinted(play(dir, ".rc add auto camp\n.rc death\n"), "✓ Saved coordinate 'camp' at your current location!",
                "No death location recorded in this world.");
        // Each rejected file's text must be found unchanged under its name with .unreadable
        // appended.
        assertEquals(coordinates, Files.readString(folder.resolve("recall_coordinates.json.unreadable")));
        assertEquals(deaths, Files.readString(folder.resolve("death_coordinates.json.unreadable")));
    }
}
