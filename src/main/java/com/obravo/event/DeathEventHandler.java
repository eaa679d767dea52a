/*
 * Records where server players die by listening for living-entity deaths and passing each
 * class_3222 death to the shared DeathCoordinateManager. register hooks onEntityDeath into
 * Fabric's AFTER_DEATH event, so nothing is recorded until it has been called. For each such
 * death, onEntityDeath gathers the block position, a key read from the player's world, a readable
 * biome name from getBiomeName and the player's name, then hands them to recordDeathLocation. Any
 * failure is logged instead of being thrown back into the event.
 */
package com.obravo.event;

import com.obravo.RecallCoords;
import com.obravo.data.DeathCoordinateManager;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public class DeathEventHandler {
    private final DeathCoordinateManager deathCoordinateManager;
    
    public DeathEventHandler(DeathCoordinateManager deathCoordinateManager) {
        this.deathCoordinateManager = deathCoordinateManager;
    }
    
    public void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register(this::onEntityDeath);
    }
    
    private void onEntityDeath(class_1309 entity, class_1282 damageSource) {
        // Deaths of every other entity type return here, so only class_3222 deaths reach the
        // manager.
        if (!(entity instanceof class_3222 player)) {
            return;
        }
        
        try {
            class_2338 deathPos = player.method_24515();
            String biomeName = getBiomeName(player.method_51469(), deathPos);
            String playerName = player.method_5477().getString();
            
            deathCoordinateManager.recordDeathLocation(
                deathPos,
                player.method_37908().method_27983(),
                biomeName,
                playerName
            );
            
            RecallCoords.LOGGER.debug("Recorded death location for player {} at {}", playerName, deathPos);
        } catch (Exception e) {
            RecallCoords.LOGGER.error("Failed to record death location for player {}", 
                entity.method_5477().getString(), e);
        }
    }
    
    /**
     * Turns the biome's registry key path into title case by splitting on underscores, so
     * "dark_forest" becomes "Dark Forest"; the namespace is dropped because only the path is read.
     */
    private String getBiomeName(class_3218 world, class_2338 pos) {
        try {
            class_6880<class_1959> biomeEntry = world.method_23753(pos);
            class_2378<class_1959> biomeRegistry = world.method_30349().method_30530(class_7924.field_41236);
            class_5321<class_1959> biomeKey = biomeRegistry.method_29113(biomeEntry.comp_349()).orElse(null);
            
            if (biomeKey == null) {
                return "Unknown Biome";
            }
            
            String path = biomeKey.method_29177().method_12832();
            String[] parts = path.split("_");
            StringBuilder formattedName = new StringBuilder();
            
            for (String part : parts) {
                // Skipping the empty parts that leading, trailing or doubled underscores produce
                // avoids extra spaces.
                if (!part.isEmpty()) {
                    if (formattedName.length() > 0) {
                        formattedName.append(" ");
                    }
                    formattedName.append(Character.toUpperCase(part.charAt(0)));
                    if (part.length() > 1) {
                        formattedName.append(part.substring(1));
                    }
                }
            }
            
            return formattedName.toString();
        } catch (Exception e) {
            RecallCoords.LOGGER.error("Failed to get biome name at position {}", pos, e);
            return "Unknown Biome";
        }
    }
}
