// Stand-in for Minecraft 1.20.1's EntityHitResult (not served here): only the members jjfarms calls.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    public Entity m_82443_() { // getEntity
        return entity;
    }

    @Override
    public HitResult.Type m_6662_() { // getType
        return HitResult.Type.ENTITY;
    }
}
