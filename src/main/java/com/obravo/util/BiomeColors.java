/*
 * Maps biome identifiers to class_124 values and builds display names for them. The static block
 * fills BIOME_COLOR_MAP once with lowercase, underscore-separated path names. getBiomeColor
 * normalizes its input to that form before the lookup and falls back to class_124.field_1068 for
 * null or unmatched names. formatBiomeName turns an identifier into spaced, capitalized words, and
 * getColoredBiomeName combines the two into one class_2561.
 */
package com.obravo.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;

public class BiomeColors {
    /**
     * Keys are bare paths without the "minecraft:" namespace, and several keys share one value.
     * Only the static block below writes to the map.
     */
    private static final Map<String, class_124> BIOME_COLOR_MAP = new HashMap<>();
    
    static {
        // The grouping is only for reading: order has no effect on lookups, and a repeated key
        // would keep the later value.
        BIOME_COLOR_MAP.put("ocean", class_124.field_1078);
        BIOME_COLOR_MAP.put("deep_ocean", class_124.field_1058);
        BIOME_COLOR_MAP.put("warm_ocean", class_124.field_1075);
        BIOME_COLOR_MAP.put("lukewarm_ocean", class_124.field_1078);
        BIOME_COLOR_MAP.put("cold_ocean", class_124.field_1058);
        BIOME_COLOR_MAP.put("frozen_ocean", class_124.field_1062);
        
        BIOME_COLOR_MAP.put("forest", class_124.field_1060);
        BIOME_COLOR_MAP.put("birch_forest", class_124.field_1060);
        BIOME_COLOR_MAP.put("dark_forest", class_124.field_1077);
        BIOME_COLOR_MAP.put("jungle", class_124.field_1077);
        BIOME_COLOR_MAP.put("bamboo_jungle", class_124.field_1060);
        BIOME_COLOR_MAP.put("sparse_jungle", class_124.field_1060);
        
        BIOME_COLOR_MAP.put("desert", class_124.field_1054);
        BIOME_COLOR_MAP.put("badlands", class_124.field_1065);
        BIOME_COLOR_MAP.put("eroded_badlands", class_124.field_1065);
        BIOME_COLOR_MAP.put("wooded_badlands", class_124.field_1065);
        
        BIOME_COLOR_MAP.put("snowy_plains", class_124.field_1068);
        BIOME_COLOR_MAP.put("ice_spikes", class_124.field_1068);
        BIOME_COLOR_MAP.put("snowy_taiga", class_124.field_1075);
        BIOME_COLOR_MAP.put("frozen_river", class_124.field_1075);
        BIOME_COLOR_MAP.put("snowy_beach", class_124.field_1068);
        BIOME_COLOR_MAP.put("frozen_peaks", class_124.field_1068);
        
        BIOME_COLOR_MAP.put("jagged_peaks", class_124.field_1080);
        BIOME_COLOR_MAP.put("snowy_slopes", class_124.field_1068);
        BIOME_COLOR_MAP.put("mountains", class_124.field_1080);
        BIOME_COLOR_MAP.put("gravelly_mountains", class_124.field_1080);
        BIOME_COLOR_MAP.put("mountain_edge", class_124.field_1080);
        BIOME_COLOR_MAP.put("stony_peaks", class_124.field_1080);
        
        BIOME_COLOR_MAP.put("meadow", class_124.field_1060);
        BIOME_COLOR_MAP.put("grove", class_124.field_1060);
        BIOME_COLOR_MAP.put("plains", class_124.field_1060);
        BIOME_COLOR_MAP.put("sunflower_plains", class_124.field_1054);
        BIOME_COLOR_MAP.put("flower_forest", class_124.field_1060);
        
        BIOME_COLOR_MAP.put("swamp", class_124.field_1077);
        BIOME_COLOR_MAP.put("mangrove_swamp", class_124.field_1077);
        BIOME_COLOR_MAP.put("savanna", class_124.field_1065);
        BIOME_COLOR_MAP.put("savanna_plateau", class_124.field_1065);
        BIOME_COLOR_MAP.put("windswept_savanna", class_124.field_1065);
        
        BIOME_COLOR_MAP.put("taiga", class_124.field_1077);
        BIOME_COLOR_MAP.put("old_growth_pine_taiga", class_124.field_1077);
        BIOME_COLOR_MAP.put("old_growth_spruce_taiga", class_124.field_1077);
        
        BIOME_COLOR_MAP.put("nether_wastes", class_124.field_1061);
        BIOME_COLOR_MAP.put("crimson_forest", class_124.field_1079);
        BIOME_COLOR_MAP.put("warped_forest", class_124.field_1062);
        BIOME_COLOR_MAP.put("soul_sand_valley", class_124.field_1058);
        BIOME_COLOR_MAP.put("basalt_deltas", class_124.field_1063);
        
        BIOME_COLOR_MAP.put("the_end", class_124.field_1076);
        BIOME_COLOR_MAP.put("end_highlands", class_124.field_1076);
        BIOME_COLOR_MAP.put("end_midlands", class_124.field_1076);
        BIOME_COLOR_MAP.put("small_end_islands", class_124.field_1076);
        BIOME_COLOR_MAP.put("end_barrens", class_124.field_1076);
        
        BIOME_COLOR_MAP.put("dripstone_caves", class_124.field_1080);
        BIOME_COLOR_MAP.put("lush_caves", class_124.field_1060);
        BIOME_COLOR_MAP.put("deep_dark", class_124.field_1063);
        
        BIOME_COLOR_MAP.put("river", class_124.field_1078);
        BIOME_COLOR_MAP.put("beach", class_124.field_1054);
        BIOME_COLOR_MAP.put("stony_shore", class_124.field_1080);
        BIOME_COLOR_MAP.put("cherry_grove", class_124.field_1076);
    }
    
    /**
     * Normalizes by lowercasing, removing "minecraft:" and turning spaces into underscores, so
     * "minecraft:warm_ocean", "Warm Ocean" and "WARM_OCEAN" all look up "warm_ocean". A
     * title-cased name such as DeathEventHandler produces ("Dark Forest") maps back to its key as
     * well.
     */
    public static class_124 getBiomeColor(String biomeName) {
        if (biomeName == null) {
            return class_124.field_1068;
        }
        
        String normalizedName = biomeName.toLowerCase().replace("minecraft:", "").replace(" ", "_");
        // A name with any other namespace prefix keeps that prefix after normalizing, so it misses
        // the map and gets the same default as null.
        return BIOME_COLOR_MAP.getOrDefault(normalizedName, class_124.field_1068);
    }
    
    /**
     * A null name still yields a result: the text "Unknown" with the default value from
     * getBiomeColor.
     */
    public static class_2561 getColoredBiomeName(String biomeName) {
        class_124 color = getBiomeColor(biomeName);
        String displayName = formatBiomeName(biomeName);
        return class_2561.method_43470(displayName).method_27692(color);
    }
    
    /**
     * Drops every "minecraft:" occurrence, turns underscores into spaces and upper-cases the first
     * character after each whitespace, leaving other characters as given, so
     * "minecraft:snowy_taiga" becomes "Snowy Taiga". Unlike getBiomeColor it does not lowercase
     * first, so "DEEP_DARK" becomes "DEEP DARK".
     */
    public static String formatBiomeName(String biomeName) {
        if (biomeName == null) {
            return "Unknown";
        }
        
        String formatted = biomeName
            .replace("minecraft:", "")
            .replace("_", " ");
        
        StringBuilder result = new StringBuilder();
        // Starts true so the first character is capitalized even without a preceding space.
        boolean capitalizeNext = true;
        
        for (char c : formatted.toCharArray()) {
            // Whitespace is kept as is, so doubled underscores give doubled spaces instead of
            // being collapsed as getBiomeName does.
            if (Character.isWhitespace(c)) {
                capitalizeNext = true;
                result.append(c);
            } else if (capitalizeNext) {
                result.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                result.append(c);
            }
        }
        
        return result.toString();
    }
}
