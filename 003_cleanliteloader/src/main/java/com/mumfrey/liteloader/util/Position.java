package com.mumfrey.liteloader.util;

import net.minecraft.entity.Entity;

/**
 * An entity's place and facing at one moment, which can be given back to an entity.
 */
public class Position {
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;

    /**
     * @param previous true for where the entity was on the last tick, false for where it is now;
     *                 the facing is the current one either way
     */
    public Position(Entity entity, boolean previous) {
        this.x = previous ? entity.prevPosX : entity.posX;
        this.y = previous ? entity.prevPosY : entity.posY;
        this.z = previous ? entity.prevPosZ : entity.posZ;
        this.yaw = entity.field_70177_z;
        this.pitch = entity.rotationPitch;
    }

    /**
     * Puts the entity at this place, facing this way.
     */
    public void applyTo(Entity entity) {
        entity.posX = this.x;
        entity.posY = this.y;
        entity.posZ = this.z;
        entity.field_70177_z = this.yaw;
        entity.rotationPitch = this.pitch;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public float getYaw() {
        return this.yaw;
    }

    public float getPitch() {
        return this.pitch;
    }
}
