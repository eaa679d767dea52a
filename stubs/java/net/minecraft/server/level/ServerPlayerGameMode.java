// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public void changeGameModeForPlayer(GameType gameMode) {
        this.gameModeForPlayer = gameMode;
    }
}
