package com.obravo.client;

import com.obravo.data.DeathCoordinateManager;
import com.obravo.data.SavedCoordinate;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * The death store as the client sees it: the player's current dimension and name.
 */
public class ClientDeathManager extends DeathCoordinateManager {

    /**
     * Called on every tick while the player is dead, so a call with the position already recorded
     * in this dimension does nothing.
     */
    public void recordDeathLocation(BlockPos pos, String biomeName) {
        // Only the position is compared, since the last record already belongs to this dimension;
        // a later death on the same block here is skipped too, keeping the first record.
        SavedCoordinate last = getLastDeathLocation();
        if (last != null && last.getPosition().equals(pos)) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        // The player's name is stored with the record.
        recordDeathLocation(pos, client.level.dimension(), biomeName, client.player.getName().getString());
    }

    /** The death recorded in the current dimension, or null. */
    public SavedCoordinate getLastDeathLocation() {
        return getDeathLocation(Minecraft.getInstance().level.dimension());
    }
}
