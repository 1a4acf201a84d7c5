// Stand-in for Minecraft 1.20.1's OwnableEntity (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public interface OwnableEntity {
    UUID m_21805_(); // getOwnerUUID

    Level m_9236_(); // level

    default LivingEntity m_269323_() { // getOwner
        UUID uuid = this.m_21805_();
        if (uuid == null) {
            return null;
        }
        for (Entity entity : this.m_9236_().m_142646_().m_142273_()) {
            if (entity instanceof LivingEntity living && uuid.equals(entity.m_20148_())) {
                return living;
            }
        }
        return null;
    }
}
