package com.obravo.client;

import com.obravo.RecallCoords;
import com.obravo.data.CoordinateManager;
import com.obravo.data.SavedCoordinate;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The coordinate store as the .rc commands see it: every call works in the player's current
 * dimension, through CoordinateManager's own methods.
 */
public class ClientCoordinateManager extends CoordinateManager {

    /** Saves the player's block position; false when the name is taken. */
    public boolean addCoordinate(String name, String description) {
        // Needs a loaded world: both player and level are read without a null check.
        BlockPos pos = Minecraft.getInstance().player.blockPosition();
        return addCoordinateManual(pos.getX(), pos.getY(), pos.getZ(), name, description);
    }

    /** Saves the given position, with the biome there; false when the name is taken. */
    public boolean addCoordinateManual(int x, int y, int z, String name, String description) {
        BlockPos pos = new BlockPos(x, y, z);
        // The biome is looked up at the given position, which need not be the player's, but the
        // dimension is always the current one.
        return addCoordinate(new SavedCoordinate(name, pos, currentDimension(), RecallCoords.getBiomeName(Minecraft.getInstance(), pos), description));
    }

    public Collection<SavedCoordinate> getAllCoordinates() {
        return getAllCoordinates(currentDimension());
    }

    public SavedCoordinate getCoordinate(String name) {
        return getCoordinate(name, currentDimension());
    }

    public boolean deleteCoordinate(String name) {
        return deleteCoordinate(name, currentDimension());
    }

    /**
     * Every call here keys on this, so entries of another dimension are never listed, found or
     * deleted from here.
     */
    private static ResourceKey<Level> currentDimension() {
        return Minecraft.getInstance().level.dimension();
    }
}
