// Stand-in for Minecraft 1.20.1's ItemStack (not served here): only the members jjfarms calls, and those menus, item
// handlers and the host go through. Keeps item, count and tag (damage and custom name live in the tag, as in Minecraft).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Void) null); // EMPTY
    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    private ItemStack(Void unused) {
        this.item = null;
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (this.item != null && this.item.m_41465_()) m_41721_(m_41773_()); // a damageable stack starts with Damage 0
    }

    /**
     * Minecraft reads only the item registry, where an unknown id gives air, and turns any error
     * while loading into an empty stack. This stub instead falls back to the item of a block with
     * that id, and lets a malformed id throw.
     */
    public static ItemStack m_41712_(CompoundTag saved) { // of
        ResourceLocation id = new ResourceLocation(saved.m_128461_("id"));
        Item item = Items.f_41852_; // also makes sure Minecraft's items are registered
        Item registered = ForgeRegistries.ITEMS.getValue(id);
        if (registered != null) {
            item = registered;
        } else {
            Block block = ForgeRegistries.BLOCKS.getValue(id);
            if (block != null) item = block.m_5456_();
        }
        ItemStack stack = new ItemStack(item, saved.m_128445_("Count"));
        if (saved.m_128425_("tag", Tag.TAG_COMPOUND)) stack.tag = saved.m_128469_("tag").m_6426_();
        return stack.m_41619_() ? f_41583_ : stack;
    }

    public CompoundTag m_41739_(CompoundTag saved) { // save
        ResourceLocation id = m_41720_().m_204114_().m_203543_().map(key -> key.m_135782_())
                .orElse(new ResourceLocation("minecraft", "air"));
        saved.m_128359_("id", id.toString());
        saved.m_128344_("Count", (byte) m_41613_());
        if (tag != null) saved.m_128365_("tag", tag.m_6426_());
        return saved;
    }

    public boolean m_41619_() { // isEmpty
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() { // getItem
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) { // is(Item)
        return m_41720_() == other;
    }

    public boolean m_204117_(TagKey<Item> tagKey) { // is(TagKey)
        return !m_41619_() && tagKey.contains(item);
    }

    public int m_41613_() { // getCount
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) { // setCount
        this.count = count;
    }

    public void m_41769_(int amount) { // grow
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) { // shrink
        m_41769_(-amount);
    }

    public ItemStack m_41620_(int amount) { // split
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_255036_(taken);
        m_41774_(taken);
        return part;
    }

    public ItemStack m_41777_() { // copy
        return m_255036_(m_41613_());
    }

    public ItemStack m_255036_(int count) { // copyWithCount
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public int m_41741_() { // getMaxStackSize
        return m_41720_().m_41459_();
    }

    public boolean m_41753_() { // isStackable
        return m_41741_() > 1 && (!m_41763_() || !m_41768_());
    }

    public static boolean m_41656_(ItemStack first, ItemStack second) { // isSameItem
        return first.m_150930_(second.m_41720_());
    }

    public static boolean m_150942_(ItemStack first, ItemStack second) { // isSameItemSameTags
        if (!first.m_150930_(second.m_41720_())) return false;
        if (first.m_41619_() && second.m_41619_()) return true;
        return Objects.equals(first.tag, second.tag);
    }

    public boolean m_41763_() { // isDamageableItem
        return !m_41619_() && item.m_41462_() > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    public boolean m_41768_() { // isDamaged
        return m_41763_() && m_41773_() > 0;
    }

    public int m_41773_() { // getDamageValue
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) { // setDamageValue
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public int m_41776_() { // getMaxDamage
        return m_41720_().m_41462_();
    }

    /** Wears the stack by amount (not on the client, not for creative players); when worn out, calls onBroken and
     * uses up one item. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) { // hurtAndBreak
        // Minecraft also rolls the Unbreaking enchantment to skip some of the wear, and awards the
        // item-broken statistic to a player; this stub does neither.
        if (entity.m_9236_().f_46443_ || entity instanceof Player player && player.m_150110_().f_35937_) return;
        if (!m_41763_() || amount <= 0) return;
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    public boolean m_41782_() { // hasTag
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    @Nullable
    public CompoundTag m_41783_() { // getTag
        return tag;
    }

    public CompoundTag m_41784_() { // getOrCreateTag
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    @Nullable
    public CompoundTag m_41737_(String key) { // getTagElement
        return tag != null && tag.m_128425_(key, Tag.TAG_COMPOUND) ? tag.m_128469_(key) : null;
    }

    public boolean m_41788_() { // hasCustomHoverName
        CompoundTag display = m_41737_("display");
        return display != null && display.m_128425_("Name", Tag.TAG_STRING);
    }

    /** Stores the name in display.Name as a text component's JSON, as Minecraft does. */
    public ItemStack m_41714_(@Nullable Component name) { // setHoverName
        CompoundTag display = m_41737_("display");
        if (name == null) {
            if (display != null) display.m_128473_("Name");
            return this;
        }
        if (display == null) {
            display = new CompoundTag();
            m_41784_().m_128365_("display", display);
        }
        // Minecraft serializes the whole component to JSON. This stub keeps only its plain string,
        // so a translatable or styled name comes back as flat text.
        display.m_128359_("Name", "{\"text\":\"" + name.getString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        return this;
    }

    public Component m_41786_() { // getHoverName
        if (m_41788_()) {
            // Only a translate or text key is read here, with no style, arguments or extra parts.
            // Minecraft parses the full JSON and removes a Name it cannot parse.
            String json = m_41737_("display").m_128461_("Name");
            String translate = jsonString(json, "translate");
            if (translate != null) return Component.m_237115_(translate);
            String text = jsonString(json, "text");
            return Component.m_237113_(text != null ? text : json);
        }
        return m_41720_().m_7626_(this);
    }

    /** The string value of a key in a flat JSON object (the stand-in reads custom names without a JSON library). */
    @Nullable
    private static String jsonString(String json, String key) {
        int at = json.indexOf("\"" + key + "\"");
        if (at < 0) return null;
        int colon = json.indexOf(':', at + key.length() + 2);
        int start = colon < 0 ? -1 : json.indexOf('"', colon + 1);
        if (start < 0) return null;
        StringBuilder value = new StringBuilder();
        for (int i = start + 1; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') return value.toString();
            if (c == '\\' && i + 1 < json.length()) c = json.charAt(++i);
            value.append(c);
        }
        return null;
    }

    public Rarity m_41791_() { // getRarity
        return m_41720_().m_41460_(this);
    }

    public boolean m_41793_() { // isEnchanted
        return tag != null && tag.m_128425_("Enchantments", Tag.TAG_LIST) && tag.m_128437_("Enchantments", Tag.TAG_COMPOUND).size() > 0;
    }

    /** The tooltip: the hover name, then the lines the item adds (appendHoverText); no enchantment or attribute lines. */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) { // getTooltipLines
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    public boolean m_41614_() { // isEdible
        return m_41720_().m_41472_();
    }

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { // use
        return m_41720_().m_7203_(level, player, hand);
    }

    public InteractionResult m_41661_(UseOnContext context) { // useOn
        // Minecraft's useOn also returns PASS for a player in adventure mode without a matching
        // CanPlaceOn tag, and awards the item-used statistic on success; this stub passes straight
        // to the item.
        return m_41720_().m_6225_(context);
    }

    public ItemStack m_41671_(Level level, LivingEntity entity) { // finishUsingItem
        return m_41720_().m_5922_(this, level, entity);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
