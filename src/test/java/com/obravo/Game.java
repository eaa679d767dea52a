/*
 * Runs one game session in a given folder on fixed typed input and returns its printout line by
 * line; assertPrinted then checks for exact lines.
 */
package com.obravo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

/** Starts the game as a user does, types the given lines, and returns what it printed. */
final class Game {
    private Game() {
    }

    static List<String> play(Path gameDir, String input, String... options) throws IOException {
        // --gameDir always comes first, and options such as a quick-play world name follow it.
        List<String> args = new ArrayList<>(List.of("--gameDir", gameDir.toString()));
        args.addAll(List.of(options));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Both streams use UTF-8 so that ✓ and emoji in the printout compare equal to the test
        // strings.
        Main.run(args.toArray(String[]::new), new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)),
                new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    static void assertPrinted(List<String> output, String... lines) {
        for (String line : lines) {
            // Each expected line must equal a whole printed line; order and extra lines are
            // ignored, and a failure shows the full printout.
            assertTrue(output.contains(line), () -> "missing \"" + line + "\" in:\n" + String.join("\n", output));
        }
    }
}
