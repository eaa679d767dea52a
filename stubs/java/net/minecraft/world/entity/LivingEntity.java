// Stand-in for Minecraft (the game), which can't be had here; in Mojang's names.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class LivingEntity {
    private final Component name;
    private Level level;
    private BlockPos position;
    private float health = 20;

    public LivingEntity(Component name) {
        this.name = name;
    }

    public Component getName() {
        return name;
    }

    public Level level() {
        return level;
    }

    public BlockPos blockPosition() {
        return position;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public void moveTo(Level level, BlockPos position) {
        // Unlike the game's moveTo, this also switches the entity's level.
        this.level = level;
        this.position = position;
    }
}
