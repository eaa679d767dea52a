// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    public ServerPlayer(Component name) {
        super(name);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void die(DamageSource damageSource) {
        // Unlike the game, dying here only zeroes health and fires the death event.
        setHealth(0);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, damageSource);
    }
}
