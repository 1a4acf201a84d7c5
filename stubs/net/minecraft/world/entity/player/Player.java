// Stand-in for Minecraft 1.20.1's Player (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private boolean creative;
    private CompoundTag shoulderEntityLeft = new CompoundTag();
    private CompoundTag shoulderEntityRight = new CompoundTag();
    private final List<Component> chatMessages = new ArrayList<>();
    private final List<Component> actionBarMessages = new ArrayList<>();
    private AbstractHorse openedHorse;
    private Container openedHorseContainer;

    public AbstractContainerMenu f_36096_; // containerMenu (the stand-in has no inventory menu: null when none is open)

    /** Closes the open menu: it is told it was removed (what the player carried goes back), and none is open. */
    public void m_6915_() { // closeContainer
        if (f_36096_ != null) f_36096_.m_6877_(this);
        f_36096_ = null;
    }

    /** A player named as its (offline) game profile would be; the UUID is the offline-mode UUID of that name. */
    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static AttributeSupplier.Builder m_36340_() { // createAttributes
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1F);
    }

    /** Forge fires PlayerTickEvent START before and END after the player's tick. */
    @Override
    public void m_8119_() { // tick
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        if (this.m_20159_() && !this.m_9236_().f_46443_ && this.m_6144_()) { // vanilla's rideTick: shift gets off
            this.m_8127_();
            this.m_20260_(false);
        }
        super.m_8119_();
        if (this.m_20159_()) this.m_20202_().m_7332_(this); // a riding player stays where its vehicle places it
        if (!this.m_9236_().f_46443_ && this.f_36096_ != null && !this.f_36096_.m_6875_(this)) this.m_6915_(); // menu no longer valid
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Besides living, a player picks up the item entities it touches. */
    @Override
    public void m_8107_() { // aiStep
        super.m_8107_();
        if (this.m_6084_() && !this.m_9236_().f_46443_) {
            for (ItemEntity item : this.m_9236_().m_6443_(ItemEntity.class, this.m_20191_().m_82377_(1.0D, 0.5D, 1.0D), e -> true)) {
                item.m_6123_(this);
            }
        }
    }

    @Override
    public Component m_7755_() { // getName
        return Component.m_237113_(name);
    }

    @Override
    public float m_20192_() { // getEyeHeight
        return 1.62F;
    }

    @Override
    public double m_6049_() { // getMyRidingOffset
        return -0.35D;
    }

    @Override
    public SoundSource m_5720_() { // getSoundSource
        return SoundSource.PLAYERS;
    }

    public Inventory m_150109_() { // getInventory
        return inventory;
    }

    public Abilities m_150110_() { // getAbilities
        return abilities;
    }

    public boolean m_7500_() { // isCreative
        return creative;
    }

    /** Host side: the creative game mode (instabuild and invulnerable abilities), as /gamemode would set. */
    public void setCreative(boolean creative) {
        this.creative = creative;
        this.abilities.f_35937_ = creative;
        this.abilities.f_35934_ = creative;
    }

    @Override
    public boolean m_5833_() { // isSpectator
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (abilities.f_35934_) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.f_35976_.get(0);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.f_35974_.set(inventory.f_35977_, stack);
        } else {
            inventory.f_35976_.set(0, stack);
        }
    }

    @Override
    public Iterable<ItemStack> m_6168_() { // getArmorSlots
        return inventory.f_35975_;
    }

    public FoodData m_36324_() { // getFoodData
        return foodData;
    }

    /** Whether the player may start eating: when hungry, when the food allows it anyway, or when invulnerable (creative). */
    public boolean m_36391_(boolean ignoreHunger) { // canEat
        return abilities.f_35934_ || ignoreHunger || foodData.m_38721_();
    }

    /** A player's eating fills its food data with the food's nutrition and saturation first. */
    @Override
    public ItemStack m_5584_(Level level, ItemStack food) { // eat
        FoodProperties properties = food.m_41720_().m_41473_();
        if (properties != null) foodData.m_38707_(properties.m_38744_(), properties.m_38745_());
        return super.m_5584_(level, food);
    }

    public boolean m_150108_() { // isScoping
        return this.m_6117_() && this.m_21211_().m_150930_(Items.f_151059_);
    }

    /** Throws the stack from the player's eyes toward where it looks; the item entity joins the level. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) { // drop
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20188_() - 0.3D, this.m_20189_(), stack);
        item.m_32010_(40);
        Vec3 look = this.m_20154_().m_82490_(0.3D);
        item.m_20334_(look.f_82479_, look.f_82480_ + 0.1D, look.f_82481_);
        if (!this.m_9236_().f_46443_) this.m_9236_().m_7967_(item);
        return item;
    }

    // ---- messages (recorded so a host can read them)

    public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        (actionBar ? actionBarMessages : chatMessages).add(message);
    }

    @Override
    public void m_213846_(Component message) { // sendSystemMessage
        chatMessages.add(message);
    }

    /** Host side: the chat messages this player got, in order. */
    public List<Component> getChatMessages() {
        return Collections.unmodifiableList(chatMessages);
    }

    /** Host side: the action-bar messages this player got, in order. */
    public List<Component> getActionBarMessages() {
        return Collections.unmodifiableList(actionBarMessages);
    }

    // ---- shoulders and horses

    public CompoundTag m_36331_() { // getShoulderEntityLeft
        return shoulderEntityLeft;
    }

    public CompoundTag m_36332_() { // getShoulderEntityRight
        return shoulderEntityRight;
    }

    protected void m_36362_(CompoundTag tag) { // setShoulderEntityLeft
        this.shoulderEntityLeft = tag;
    }

    protected void m_36364_(CompoundTag tag) { // setShoulderEntityRight
        this.shoulderEntityRight = tag;
    }

    /** Puts a saved bird on the first free shoulder (players standing on the ground only). */
    public boolean m_36360_(CompoundTag tag) { // setEntityOnShoulder
        if (this.m_20159_() || !this.m_20096_() || this.m_20069_()) return false;
        if (shoulderEntityLeft.m_128456_()) {
            this.m_36362_(tag);
            return true;
        }
        if (shoulderEntityRight.m_128456_()) {
            this.m_36364_(tag);
            return true;
        }
        return false;
    }

    /** The stand-in draws no screens: the horse inventory this player opened is recorded. */
    public void m_6658_(AbstractHorse horse, Container container) { // openHorseInventory
        this.openedHorse = horse;
        this.openedHorseContainer = container;
    }

    // ---- saving

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new CompoundTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128379_("Creative", creative);
        if (!shoulderEntityLeft.m_128456_()) tag.m_128365_("ShoulderEntityLeft", shoulderEntityLeft);
        if (!shoulderEntityRight.m_128456_()) tag.m_128365_("ShoulderEntityRight", shoulderEntityRight);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128469_("Inventory"));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        this.setCreative(tag.m_128471_("Creative"));
        this.shoulderEntityLeft = tag.m_128469_("ShoulderEntityLeft");
        this.shoulderEntityRight = tag.m_128469_("ShoulderEntityRight");
    }
}
