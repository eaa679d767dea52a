/*
 * Holds a named saved location with final fields: block position, dimension key, biome name,
 * description and creation time. Both constructors store an empty string for a null description.
 * The display helpers turn the timestamp and dimension into text, which toString reuses.
 */
package com.obravo.data;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class SavedCoordinate {
    private final String name;
    private final BlockPos position;
    private final String biomeName;
    private final ResourceKey<Level> dimension;
    private final String description;

    private final LocalDateTime createdAt; // Время создания точки

    public SavedCoordinate(String name, BlockPos position, ResourceKey<Level> dimension, String biomeName, String description) {
        this.name = name;
        this.position = position;
        this.biomeName = biomeName;
        this.dimension = dimension;
        this.description = description != null ? description : "";
        // The creation time is taken from the local clock at construction.
        this.createdAt = LocalDateTime.now();
    }

    // Дополнительный конструктор с заданным временем создания
    public SavedCoordinate(String name, BlockPos position, ResourceKey<Level> dimension, String biomeName, String description, LocalDateTime createdAt) {
        this.name = name;
        this.position = position;
        this.biomeName = biomeName;
        this.dimension = dimension;
        this.description = description != null ? description : "";
        // A null createdAt falls back to the current local time, so getFormattedCreatedAt gets a
        // non-null value.
        this.createdAt = createdAt != null ? createdAt : LocalDateTime.now();
    }

    public String getName() {
        return name;
    }

    public BlockPos getPosition() {
        return position;
    }

    public String getBiomeName() {
        return biomeName;
    }

    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    public String getDescription() {
        return description;
    }

    public LocalDateTime getCreatedAt() {
        return createdAt;
    }


    public String getFormattedCreatedAt() {
        // Uses a 24-hour clock and drops fractional seconds, for example 2:05:09 PM becomes
        // 14:05:09.
        return createdAt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public String getDimensionName() {
        // Простое сопоставление
        String path = dimension.identifier().getPath();
        // Only the path of the dimension key is matched, so any other dimension shows its raw path
        // unchanged.
        return switch (path) {
            case "overworld" -> "Overworld";
            case "the_nether" -> "Nether";
            case "the_end" -> "End";
            default -> path;
        };
    }

    @Override
    public String toString() {
        // For "Base" at 10, 64, -5 in the overworld with biome "plains", this gives "Base [10, 64,
        // -5] in Overworld (plains)".
        return String.format("%s [%d, %d, %d] in %s (%s)",
                name, position.getX(), position.getY(), position.getZ(),
                getDimensionName(), biomeName);
    }

}
