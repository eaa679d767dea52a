// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

/**
 * The game's start, as the host's part: --gameDir DIR (run), --username NAME (Player), and
 * --quickPlaySingleplayer WORLD (New World) or --quickPlayMultiplayer ADDRESS. It loads the mods,
 * joins, then takes the player's input from standard input, a line at a time, until its end.
 */
public class Main {
    public static void main(String[] args) throws IOException {
        run(args, System.in, System.out);
    }

    public static void run(String[] args, InputStream input, PrintStream output) throws IOException {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        Path gameDir = Path.of(options.getOrDefault("--gameDir", "run"));
        Event.clearAll();
        Minecraft minecraft = new Minecraft(options.getOrDefault("--username", "Player"), output);
        FabricLoader.launch(gameDir);
        if (options.containsKey("--quickPlayMultiplayer")) {
            minecraft.joinServer(options.get("--quickPlayMultiplayer"));
        } else {
            minecraft.startSingleplayer(gameDir.resolve("saves").resolve(options.getOrDefault("--quickPlaySingleplayer", "New World")));
        }
        minecraft.tick();
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            minecraft.handleInput(line);
            minecraft.tick();
        }
        output.flush();
    }
}
