// Stand-in for Minecraft 1.20.1's CreativeModeTab, with Forge's builder() (not served here): only the members jjfarms
// calls, and the getters the host reads (title, icon, display items).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();
    private ItemStack iconItemStack;
    private boolean built;

    private CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component m_40786_() { // getDisplayName
        return displayName;
    }

    public ItemStack m_40787_() { // getIconItem
        if (iconItemStack == null) iconItemStack = iconGenerator.get();
        return iconItemStack;
    }

    /** Runs the tab's generator and keeps the stacks it accepts. */
    public void m_269498_(ItemDisplayParameters parameters) { // buildContents
        displayItems.clear();
        displayItemsGenerator.m_257865_(parameters, displayItems::add);
        built = true;
    }

    /** The stacks the generator accepted; built with all flags and no operator rights if not built yet (host-side). */
    public Collection<ItemStack> m_261235_() { // getDisplayItems
        if (!built) m_269498_(new ItemDisplayParameters(FeatureFlags.f_244280_.m_247355_(), false));
        return Collections.unmodifiableList(displayItems);
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
        };

        public Builder m_257941_(Component displayName) { // title
            this.displayName = displayName;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> iconGenerator) { // icon
            this.iconGenerator = iconGenerator;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator displayItemsGenerator) { // displayItems
            this.displayItemsGenerator = displayItemsGenerator;
            return this;
        }

        public CreativeModeTab m_257652_() { // build
            return new CreativeModeTab(this);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output); // accept
    }

    /** What the generator is told (Minecraft also passes the registry lookup; jjfarms reads none of it). */
    public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface Output {
        void m_246342_(ItemStack stack); // accept(ItemStack)

        default void m_246326_(ItemLike item) { // accept(ItemLike)
            m_246342_(new ItemStack(item));
        }
    }
}
