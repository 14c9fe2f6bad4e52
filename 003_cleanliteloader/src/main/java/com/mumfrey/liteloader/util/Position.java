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
        this.x = previous ? entity.field_70169_q : entity.field_70165_t;
        this.y = previous ? entity.field_70167_r : entity.field_70163_u;
        this.z = previous ? entity.field_70166_s : entity.field_70161_v;
        this.yaw = entity.field_70177_z;
        this.pitch = entity.field_70125_A;
    }

    /**
     * Puts the entity at this place, facing this way.
     */
    public void applyTo(Entity entity) {
        entity.field_70165_t = this.x;
        entity.field_70163_u = this.y;
        entity.field_70161_v = this.z;
        entity.field_70177_z = this.yaw;
        entity.field_70125_A = this.pitch;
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
