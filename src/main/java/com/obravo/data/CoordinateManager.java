/*
 * Keeps named saved coordinates in memory, grouped by a world key and then by lower-cased name,
 * and mirrors the whole structure to recall_coordinates.json under the Fabric config directory.
 * The constructor creates that directory and loads the file. If the grouped layout fails to parse,
 * it migrates a flat name-to-coordinate layout into the grouped one. Each successful add or delete
 * rewrites the full file through one Gson instance, whose adapters turn LocalDateTime, class_2338
 * and class_5321 values into strings or x/y/z objects. World keys include the session set by
 * setWorldSession, so that call must come before lookups meant for that session.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class CoordinateManager {
    private static final String COORDINATES_FILE = "recall_coordinates.json";
    /**
     * Both levels are ConcurrentHashMaps; names written by add and migration are stored
     * lower-cased, so any casing of a name finds the same entry.
     */
    private final Map<String, Map<String, SavedCoordinate>> worldCoordinates; // worldKey -> coordinates
    private final Path configDir;
    private final Gson gson;
    /**
     * Still null while the constructor loads the file, so migrated entries are keyed without a
     * session prefix.
     */
    private String currentWorldSession = null;

    public CoordinateManager() {
        this.worldCoordinates = new ConcurrentHashMap<>();
        this.configDir = FabricLoader.getInstance().getConfigDir().resolve("recall-coords");
        this.gson = createGson();
        
        // If the directory cannot be created, loading is skipped and the manager starts empty;
        // each later save then logs its own write error.
        try {
            Files.createDirectories(configDir);
            loadCoordinates();
        } catch (IOException e) {
            RecallCoords.LOGGER.error("Failed to create config directory", e);
        }
    }

    /**
     * The same instance both writes and reads the file, so any adapter change must stay symmetric
     * or files written earlier stop loading.
     */
    private Gson createGson() {
        return new GsonBuilder()
                .setPrettyPrinting()
                .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeAdapter())
                .registerTypeAdapter(class_2338.class, new BlockPosAdapter())
                .registerTypeAdapter(class_5321.class, new RegistryKeyAdapter())
                .create();
    }

    /**
     * Names compare case-insensitively: with "Home" stored, adding "home" under the same world key
     * returns false and writes nothing. A true result does not prove the file was written, since
     * saveCoordinates only logs I/O errors.
     */
    public boolean addCoordinate(SavedCoordinate coordinate) {
        String worldKey = getWorldKey(coordinate.getDimension());
        Map<String, SavedCoordinate> worldCoords = worldCoordinates.computeIfAbsent(worldKey, k -> new ConcurrentHashMap<>());
        
        if (worldCoords.containsKey(coordinate.getName().toLowerCase())) {
            return false; // Coordinate already exists
        }
        
        worldCoords.put(coordinate.getName().toLowerCase(), coordinate);
        saveCoordinates();
        return true;
    }

    /**
     * Looks only under the current session's key for this dimension; when the key or the
     * lower-cased name is absent, nothing is written and false is returned.
     */
    public boolean deleteCoordinate(String name, class_5321<class_1937> world) {
        String worldKey = getWorldKey(world);
        Map<String, SavedCoordinate> worldCoords = worldCoordinates.get(worldKey);
        
        if (worldCoords != null) {
            SavedCoordinate removed = worldCoords.remove(name.toLowerCase());
            if (removed != null) {
                // Remove world entry if no coordinates left
                if (worldCoords.isEmpty()) {
                    worldCoordinates.remove(worldKey);
                }
                saveCoordinates();
                return true;
            }
        }
        return false;
    }

    public SavedCoordinate getCoordinate(String name, class_5321<class_1937> world) {
        String worldKey = getWorldKey(world);
        Map<String, SavedCoordinate> worldCoords = worldCoordinates.get(worldKey);
        return worldCoords != null ? worldCoords.get(name.toLowerCase()) : null;
    }

    /**
     * Returns a fresh list, so callers may change it without touching the stored map; an unknown
     * world key gives an empty list, never null.
     */
    public Collection<SavedCoordinate> getAllCoordinates(class_5321<class_1937> world) {
        String worldKey = getWorldKey(world);
        Map<String, SavedCoordinate> worldCoords = worldCoordinates.get(worldKey);
        return worldCoords != null ? new ArrayList<>(worldCoords.values()) : new ArrayList<>();
    }

    /**
     * Flattens every world key, including other sessions and unprefixed migrated keys, in no set
     * order.
     */
    public Collection<SavedCoordinate> getAllCoordinatesAllWorlds() {
        List<SavedCoordinate> allCoords = new ArrayList<>();
        for (Map<String, SavedCoordinate> worldCoords : worldCoordinates.values()) {
            allCoords.addAll(worldCoords.values());
        }
        return allCoords;
    }

    /**
     * Uses String's natural, case-sensitive order, so "Zeta" sorts before "alpha" because
     * uppercase letters have lower code points; the list from toList is unmodifiable.
     */
    public List<SavedCoordinate> getCoordinatesByDimension(class_5321<class_1937> dimension) {
        return getAllCoordinates(dimension).stream()
                .sorted(Comparator.comparing(SavedCoordinate::getName))
                .toList();
    }

    public boolean hasCoordinate(String name, class_5321<class_1937> world) {
        String worldKey = getWorldKey(world);
        Map<String, SavedCoordinate> worldCoords = worldCoordinates.get(worldKey);
        return worldCoords != null && worldCoords.containsKey(name.toLowerCase());
    }

    public int getCoordinateCount(class_5321<class_1937> world) {
        String worldKey = getWorldKey(world);
        Map<String, SavedCoordinate> worldCoords = worldCoordinates.get(worldKey);
        return worldCoords != null ? worldCoords.size() : 0;
    }

    public int getTotalCoordinateCount() {
        return worldCoordinates.values().stream().mapToInt(Map::size).sum();
    }

    public Set<String> getWorldsWithCoordinates() {
        return new HashSet<>(worldCoordinates.keySet());
    }

    /**
     * Only changes the prefix for later lookups; entries stored under an earlier session stay in
     * the map and the file but are no longer reachable through the per-world methods.
     */
    public void setWorldSession(String sessionId) {
        this.currentWorldSession = sessionId;
        RecallCoords.LOGGER.info("Set world session: {}", sessionId);
    }

    /**
     * With session "abc" and a dimension whose method_29177() string is "x:y", the key is
     * "abc:x:y"; with no session it is just "x:y".
     */
    private String getWorldKey(class_5321<class_1937> world) {
        if (currentWorldSession != null) {
            return currentWorldSession + ":" + world.method_29177().toString();
        }
        return world.method_29177().toString();
    }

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
     * Writes the entire map each time, and FileWriter truncates the old file first; I/O failures
     * are only logged, so memory can run ahead of the file.
     */
    private void saveCoordinates() {
        try {
            Path file = configDir.resolve(COORDINATES_FILE);
            try (FileWriter writer = new FileWriter(file.toFile())) {
                gson.toJson(worldCoordinates, writer);
            }
            RecallCoords.LOGGER.debug("Saved {} coordinates across {} worlds to file", getTotalCoordinateCount(), worldCoordinates.size());
        } catch (IOException e) {
            RecallCoords.LOGGER.error("Failed to save coordinates", e);
        }
    }

    private void loadCoordinates() {
        Path file = configDir.resolve(COORDINATES_FILE);
        if (!Files.exists(file)) {
            RecallCoords.LOGGER.info("No existing coordinates file found, starting fresh");
            return;
        }

        try (FileReader reader = new FileReader(file.toFile())) {
            // Try new format first
            Type newType = new TypeToken<Map<String, Map<String, SavedCoordinate>>>(){}.getType();
            try {
                Map<String, Map<String, SavedCoordinate>> loaded = gson.fromJson(reader, newType);
                // Gson returns null for an empty file, which skips this return and falls through
                // to the migration attempt.
                if (loaded != null) {
                    worldCoordinates.putAll(loaded);
                    RecallCoords.LOGGER.info("Loaded {} coordinates across {} worlds from file", getTotalCoordinateCount(), worldCoordinates.size());
                    return;
                }
            } catch (RuntimeException e) {
                // The parse error is swallowed so the same file can be reread in the flat layout
                // once this reader has closed.
                RecallCoords.LOGGER.info("Attempting to migrate from old coordinate format...");
            }
        } catch (IOException e) {
            // A read failure on the file itself stops here, without trying migration and without
            // moving the file aside.
            RecallCoords.LOGGER.error("Failed to load coordinates", e);
            return;
        }

        // Fall back to old format and migrate
        migrateFromOldFormat(file);
    }

    /**
     * Two old entries whose names match ignoring case within one dimension collapse into the last
     * one read, because put overwrites.
     */
    private void migrateFromOldFormat(Path file) {
        try (FileReader reader = new FileReader(file.toFile())) {
            Type oldType = new TypeToken<Map<String, SavedCoordinate>>(){}.getType();
            Map<String, SavedCoordinate> oldCoords = gson.fromJson(reader, oldType);
            
            if (oldCoords != null) {
                // Group old coordinates by world
                for (SavedCoordinate coord : oldCoords.values()) {
                    String worldKey = getWorldKey(coord.getDimension());
                    worldCoordinates.computeIfAbsent(worldKey, k -> new ConcurrentHashMap<>())
                            .put(coord.getName().toLowerCase(), coord);
                }
                saveCoordinates(); // Save in new format
                RecallCoords.LOGGER.info("Migrated {} coordinates to world-specific format", getTotalCoordinateCount());
            }
        } catch (IOException | RuntimeException e) {
            // Unreadable in either layout: the file is kept aside so that the next save does not
            // overwrite it.
            RecallCoords.LOGGER.error("Failed to migrate old coordinates", e);
            file.toFile().renameTo(file.resolveSibling(COORDINATES_FILE + ".unreadable").toFile());
        }
    }

    // Custom adapters for Gson
    private static class LocalDateTimeAdapter implements JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {
        /**
         * ISO_LOCAL_DATE_TIME carries no zone or offset; unparseable text throws a
         * RuntimeException that the load path treats as a layout mismatch.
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
     * Writes integer x, y and z from method_10263, method_10264 and method_10260; when reading, a
     * missing key makes obj.get return null and getAsInt throw, which the load path catches.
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
     * Stores only the string form of method_29177() and rebuilds the key from it with
     * class_2960.method_60654 and class_5321.method_29179 under class_7924.field_41223.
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
