// Stand-in for Minecraft 1.20.1's DefaultAttributes (not served here): the attribute supplier of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Only these six types have suppliers here, whereas Minecraft registers one for every
        // vanilla living entity type.
        SUPPLIERS.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        SUPPLIERS.put(EntityType.f_20499_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.3D).m_22268_(Attributes.f_22276_, 8.0D).m_22268_(Attributes.f_22281_, 2.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20452_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.3D).m_22268_(Attributes.f_22276_, 10.0D).m_22268_(Attributes.f_22281_, 2.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20514_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.25D).m_22268_(Attributes.f_22276_, 30.0D).m_22268_(Attributes.f_22281_, 6.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20501_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.23D).m_22268_(Attributes.f_22276_, 20.0D).m_22268_(Attributes.f_22281_, 3.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20558_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.25D).m_22265_());
    }

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) { // getSupplier
        AttributeSupplier supplier = SUPPLIERS.get(type);
        // Throws for an unregistered type here, whereas Minecraft's lookup returns null.
        if (supplier == null) throw new IllegalStateException("No attributes registered for entity type " + type
                + " (EntityAttributeCreationEvent fires in ModLoader.load())");
        return supplier;
    }

    public static boolean m_22301_(EntityType<?> type) { // hasSupplier
        return SUPPLIERS.containsKey(type);
    }

    /** Host side: where Forge's EntityAttributeCreationEvent.put stores a mod type's attributes. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
