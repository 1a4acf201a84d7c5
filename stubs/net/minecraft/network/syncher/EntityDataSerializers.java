// Stand-in for Minecraft 1.20.1's EntityDataSerializers (not served here): only the members jjfarms calls.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> f_135027_ = EntityDataSerializer.m_238095_(); // BYTE
    public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.m_238095_(); // INT
    public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.m_238095_(); // FLOAT
    public static final EntityDataSerializer<ItemStack> f_135033_ = ItemStack::m_41777_; // ITEM_STACK (copy)
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.m_238095_(); // BOOLEAN
}
