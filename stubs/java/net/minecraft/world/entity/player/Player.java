// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.world.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    private int permissionLevel;

    public Player(Component name) {
        super(name);
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /** The one player of the stand-in is the client's own, so every message reaches its chat. */
    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().showMessage(message);
    }
}
