// Stand-in for Minecraft 1.20.1's Item (not served here): only the members jjfarms calls or overrides, and the ones
// ItemStack and the host go through.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    private final Holder.Reference<Item> builtInRegistryHolder = new Holder.Reference<>(this, this::registryKey);
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    @Nullable
    private final FoodProperties foodProperties;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.foodProperties = properties.foodProperties;
    }

    /** The id this item is registered under (a block item not registered itself takes its block's id). */
    @Nullable
    private ResourceKey<Item> registryKey() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        if (id == null && this instanceof BlockItem blockItem) id = ForgeRegistries.BLOCKS.getKey(blockItem.m_40614_());
        return id == null ? null : ResourceKey.m_135785_(Registries.f_256913_, id);
    }

    @Override
    public Item m_5456_() { // asItem
        return this;
    }

    public Holder.Reference<Item> m_204114_() { // builtInRegistryHolder
        return builtInRegistryHolder;
    }

    public int m_41459_() { // getMaxStackSize
        return maxStackSize;
    }

    public int m_41462_() { // getMaxDamage
        return maxDamage;
    }

    public boolean m_41465_() { // canBeDepleted
        return maxDamage > 0;
    }

    public boolean m_41472_() { // isEdible
        return foodProperties != null;
    }

    @Nullable
    public FoodProperties m_41473_() { // getFoodProperties
        return foodProperties;
    }

    public Rarity m_41460_(ItemStack stack) { // getRarity
        if (!stack.m_41793_()) return rarity;
        return switch (rarity) {
            case COMMON, UNCOMMON -> Rarity.RARE;
            case RARE -> Rarity.EPIC;
            default -> rarity;
        };
    }

    /** An edible item starts being eaten when the player can eat (always, for food that allows it); other items pass. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { // use
        ItemStack stack = player.m_21120_(hand);
        if (!m_41472_()) return InteractionResultHolder.m_19098_(stack);
        if (!player.m_36391_(foodProperties.m_38747_())) return InteractionResultHolder.m_19100_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** Ticks an item is used for before it is finished: 32 for food (16 for fast food, which no jjfarms food is). */
    public int m_8105_(ItemStack stack) { // getUseDuration
        return m_41472_() ? 32 : 0;
    }

    public InteractionResult m_6225_(UseOnContext context) { // useOn
        return InteractionResult.PASS;
    }

    /** Food is eaten (LivingEntity.eat); other items are left as they are. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { // finishUsingItem
        return m_41472_() ? entity.m_5584_(level, stack) : stack;
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) { // appendHoverText
    }

    public String m_5524_() { // getDescriptionId
        ResourceKey<Item> key = registryKey();
        return key == null ? "item.unregistered" : "item." + key.m_135782_().m_135827_() + "." + key.m_135782_().m_135815_();
    }

    public String m_5671_(ItemStack stack) { // getDescriptionId(ItemStack)
        return m_5524_();
    }

    public Component m_7626_(ItemStack stack) { // getName
        return Component.m_237115_(m_5671_(stack));
    }

    @Override
    public String toString() {
        ResourceKey<Item> key = registryKey();
        return key == null ? super.toString() : key.m_135782_().m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        @Nullable
        FoodProperties foodProperties;

        public Properties m_41489_(FoodProperties food) { // food
            this.foodProperties = food;
            return this;
        }

        public Properties m_41487_(int maxStackSize) { // stacksTo
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties m_41503_(int maxDamage) { // durability
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties m_41497_(Rarity rarity) { // rarity
            this.rarity = rarity;
            return this;
        }
    }
}
