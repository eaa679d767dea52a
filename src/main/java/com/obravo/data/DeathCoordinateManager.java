/*
 * Tracks at most one death location per world key, in memory and in death_coordinates.json under
 * the same recall-coords config directory used for saved coordinates. recordDeathLocation builds a
 * SavedCoordinate with a generated name and description and replaces any earlier entry for that
 * key, while clearDeathLocation removes it. Each change rewrites the whole file. The constructor
 * loads the file once and moves an unreadable one aside. Keys combine the session from
 * setWorldSession with the dimension string, so the session must be set before recording or
 * querying.
 */
package com.obravo.data;

import com.obravo.RecallCoords;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class DeathCoordinateManager {
    private static final String DEATH_COORDINATES_FILE = "death_coordinates.json";
    private final Map<String, SavedCoordinate> deathCoordinates; // worldKey -> death coordinate (only one per world)
    private final Path configDir;
    private final Gson gson;
    /**
     * Null during the constructor's load and until setWorldSession runs; it affects only how keys
     * are built, never entries already stored.
     */
    private String currentWorldSession = null;

    public DeathCoordinateManager() {
        this.deathCoordinates = new ConcurrentHashMap<>();
        this.configDir = FabricLoader.getInstance().getConfigDir().resolve("recall-coords");
        this.gson = createGson();
        
        try {
            Files.createDirectories(configDir);
            loadDeathCoordinates();
        } catch (IOException e) {
            RecallCoords.LOGGER.error("Failed to create config directory for death coordinates", e);
        }
    }

    private Gson createGson() {
        return new GsonBuilder()
                .setPrettyPrinting()
                .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeAdapter())
                .registerTypeAdapter(class_2338.class, new BlockPosAdapter())
                .registerTypeAdapter(class_5321.class, new RegistryKeyAdapter())
                .create();
    }

    /**
     * Record a death location for the current world, replacing any existing death location
     */
    public void recordDeathLocation(class_2338 deathPos, class_5321<class_1937> world, String biomeName, String playerName) {
        // The name depends only on the dimension: a path of "the_nether" gives "Death in Nether",
        // and an unlisted path "foo" gives "Death in foo".
        String worldKey = getWorldKey(world);
        String deathName = "Death in " + getWorldDisplayName(world);
        // The player name is inserted verbatim between single quotes; a null name becomes the text
        // "null" through string concatenation.
        String description = "Player '" + playerName + "' died here";
        
        SavedCoordinate deathCoordinate = new SavedCoordinate(deathName, deathPos, world, biomeName, description);
        // put discards whatever death was stored for this key, so only the latest death per world
        // key survives.
        deathCoordinates.put(worldKey, deathCoordinate);
        
        saveDeathCoordinates();
        RecallCoords.LOGGER.info("Recorded death location for {} in world {}: {}", playerName, worldKey, deathPos);
    }

    /**
     * Get the most recent death location for the specified world
     */
    public SavedCoordinate getDeathLocation(class_5321<class_1937> world) {
        String worldKey = getWorldKey(world);
        // Returns null when nothing is recorded under this key, including deaths recorded under a
        // different session.
        return deathCoordinates.get(worldKey);
    }

    /**
     * Get all death locations across all worlds
     */
    public Map<String, SavedCoordinate> getAllDeathLocations() {
        // The copy is keyed by full world keys, session prefixes included, and changes to it do
        // not reach the stored map.
        return new ConcurrentHashMap<>(deathCoordinates);
    }

    /**
     * Check if there's a death location for the specified world
     */
    public boolean hasDeathLocation(class_5321<class_1937> world) {
        String worldKey = getWorldKey(world);
        return deathCoordinates.containsKey(worldKey);
    }

    /**
     * Remove the death location for the specified world
     */
    public boolean clearDeathLocation(class_5321<class_1937> world) {
        String worldKey = getWorldKey(world);
        // Only an actual removal triggers a save; clearing an absent key returns false and leaves
        // the file untouched.
        SavedCoordinate removed = deathCoordinates.remove(worldKey);
        if (removed != null) {
            saveDeathCoordinates();
            return true;
        }
        return false;
    }

    /**
     * Deaths recorded under the previous session remain in the map and the file but are no longer
     * found by the per-world methods.
     */
    public void setWorldSession(String sessionId) {
        this.currentWorldSession = sessionId;
        RecallCoords.LOGGER.info("Set death coordinate world session: {}", sessionId);
    }

    /**
     * With session "abc" and dimension string "x:y" the key is "abc:x:y"; without a session it is
     * "x:y".
     */
    private String getWorldKey(class_5321<class_1937> world) {
        if (currentWorldSession != null) {
            return currentWorldSession + ":" + world.method_29177().toString();
        }
        return world.method_29177().toString();
    }

    /**
     * Maps the three listed path values to short labels and passes any other path through
     * unchanged.
     */
    private String getWorldDisplayName(class_5321<class_1937> world) {
        String path = world.method_29177().method_12832();
        return switch (path) {
            case "overworld" -> "Overworld";
            case "the_nether" -> "Nether";
            case "the_end" -> "End";
            default -> path;
        };
    }

    /**
     * Overwrites the file with the full map on every call. I/O errors are only logged, so
     * clearDeathLocation still returns true and recordDeathLocation still logs the record after a
     * failed write.
     */
    private void saveDeathCoordinates() {
        try {
            Path file = configDir.resolve(DEATH_COORDINATES_FILE);
            try (FileWriter writer = new FileWriter(file.toFile())) {
                gson.toJson(deathCoordinates, writer);
            }
            RecallCoords.LOGGER.debug("Saved {} death coordinates to file", deathCoordinates.size());
        } catch (IOException e) {
            RecallCoords.LOGGER.error("Failed to save death coordinates", e);
        }
    }

    private void loadDeathCoordinates() {
        Path file = configDir.resolve(DEATH_COORDINATES_FILE);
        // A missing file means nothing is loaded and nothing is written until the first change.
        if (!Files.exists(file)) {
            RecallCoords.LOGGER.info("No existing death coordinates file found, starting fresh");
            return;
        }

        // There is no legacy layout for this file. A parse or read error leaves the map empty, and
        // the file is kept aside so that the next save does not overwrite it.
        try (FileReader reader = new FileReader(file.toFile())) {
            Type type = new TypeToken<Map<String, SavedCoordinate>>(){}.getType();
            Map<String, SavedCoordinate> loaded = gson.fromJson(reader, type);
            
            // An empty file makes Gson return null, which leaves the map empty without moving the
            // file aside.
            if (loaded != null) {
                deathCoordinates.putAll(loaded);
                RecallCoords.LOGGER.info("Loaded {} death coordinates from file", deathCoordinates.size());
            }
        } catch (IOException | RuntimeException e) {
            RecallCoords.LOGGER.error("Failed to load death coordinates", e);
            file.toFile().renameTo(file.resolveSibling(DEATH_COORDINATES_FILE + ".unreadable").toFile());
        }
    }

    private static class LocalDateTimeAdapter implements JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {
        /**
         * Times round-trip as ISO local date-time text without zone; malformed text throws a
         * RuntimeException caught by loadDeathCoordinates.
         */
        private static final DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME;

        @Override
        public JsonElement serialize(LocalDateTime src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.format(formatter));
        }

        @Override
        public LocalDateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return LocalDateTime.parse(json.getAsString(), formatter);
        }
    }

    /**
     * Each position is stored as an object of integer x, y and z; a missing key throws while
     * reading, and loadDeathCoordinates catches it.
     */
    private static class BlockPosAdapter implements JsonSerializer<class_2338>, JsonDeserializer<class_2338> {
        @Override
        public JsonElement serialize(class_2338 src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject obj = new JsonObject();
            obj.addProperty("x", src.method_10263());
            obj.addProperty("y", src.method_10264());
            obj.addProperty("z", src.method_10260());
            return obj;
        }

        @Override
        public class_2338 deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();
            return new class_2338(
                    obj.get("x").getAsInt(),
                    obj.get("y").getAsInt(),
                    obj.get("z").getAsInt()
            );
        }
    }

    /**
     * The dimension is kept as the string form of method_29177() and rebuilt through
     * class_2960.method_60654 and class_5321.method_29179 with class_7924.field_41223.
     */
    private static class RegistryKeyAdapter implements JsonSerializer<class_5321<class_1937>>, JsonDeserializer<class_5321<class_1937>> {
        @Override
        public JsonElement serialize(class_5321<class_1937> src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.method_29177().toString());
        }

        @Override
        public class_5321<class_1937> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            class_2960 id = class_2960.method_60654(json.getAsString());
            return class_5321.method_29179(class_7924.field_41223, id);
        }
    }
}
