// Stand-in for Minecraft 1.20.1's TamableAnimal (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private boolean tame;
    private UUID ownerUUID;
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() { // isTame
        return this.tame;
    }

    @Override
    public UUID m_21805_() { // getOwnerUUID
        return this.ownerUUID;
    }

    /** Tames the animal for the player: tame, with the player's UUID as owner. */
    public void m_21828_(Player player) { // tame
        // Only sets the two fields here, whereas Minecraft's tame also fires the tame-animal
        // advancement trigger for a server player.
        this.tame = true;
        this.ownerUUID = player.m_20148_();
    }

    public boolean m_21830_(LivingEntity entity) { // isOwnedBy
        return entity != null && entity.m_20148_().equals(this.ownerUUID);
    }

    public boolean m_21827_() { // isOrderedToSit
        return this.orderedToSit;
    }

    public void m_21839_(boolean orderedToSit) { // setOrderedToSit
        this.orderedToSit = orderedToSit;
    }

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
        tag.m_128379_("Sitting", this.orderedToSit);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        this.ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        this.tame = this.ownerUUID != null;
        this.orderedToSit = tag.m_128471_("Sitting");
    }
}
