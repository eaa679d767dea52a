// Stand-in for Fabric Loader (the mod loader), which can't be had here.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Enumeration;

import net.fabricmc.api.ClientModInitializer;

public class FabricLoader {
    private static FabricLoader instance;
    private final Path configDir;

    private FabricLoader(Path configDir) {
        this.configDir = configDir;
    }

    /**
     * Gives null until launch runs, unlike Fabric Loader, whose instance exists as soon as the
     * game starts.
     */
    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return configDir;
    }

    /**
     * Loads the mods for the client: reads each fabric.mod.json on the class path, then creates and
     * calls its "client" entrypoints.
     */
    public static void launch(Path gameDir) throws IOException {
        instance = new FabricLoader(gameDir.resolve("config"));
        Enumeration<URL> mods = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                // Only "client" entrypoints run here; Fabric Loader runs each mod's "main"
                // entrypoints before them.
                if (entrypoints == null || !entrypoints.has("client")) {
                    continue;
                }
                for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                    // Each entry must be a plain class name string; Fabric Loader also accepts an
                    // object with a "value" field.
                    Class<?> type = Class.forName(entrypoint.getAsString());
                    ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create an entrypoint", e);
            }
        }
    }
}
