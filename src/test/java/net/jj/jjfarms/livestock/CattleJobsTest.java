/*
 * Exercises the mod's cattle in a test level: taming and breeding, calving from a loaded
 * pregnancy, ear tags, drops, milking cooldowns, herding, fighting, the bull's charge at red
 * items, the rodeo and the animation particles. Each test spawns cows or bulls near the test
 * player and drives them through private helpers: hold puts a stack in the main hand, use
 * right-clicks an entity and hit damages it as the player. The tests then tick the level and
 * assert on entity state, saved tags, advancements and the item in hand. pen walls in the area so
 * wandering cattle stay nearby, and dropped sums dropped items inside AREA.
 */
package net.jj.jjfarms.livestock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.AbstractCattleEntity;
import net.jj.jjfarms.entity.custom.BullEntity;
import net.jj.jjfarms.entity.custom.CowEntity;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.particle.CattleBreathParticle;
import net.jj.jjfarms.particle.CattleDragParticle;
import net.jj.jjfarms.particle.ModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

class CattleJobsTest extends FarmTestBase {
    /**
     * Box of 64 by 24 by 64 blocks around the origin; it bounds every search for calves and
     * dropped items.
     */
    private static final AABB AREA = new AABB(-32, -8, -32, 32, 16, 32);

    // ---- cattle

    @Test
    void hayBaleTamesAndWheatBreedsCattle() {
        CowEntity cow = spawn(ModEntities.COW.get(), 1.5, 0.5);
        BullEntity bull = spawn(ModEntities.BULL.get(), 3.5, 0.5);
        // hold returns the very stack it places, so the count can be read after the use; one use
        // must make the player the cow's owner and spend one of the two items.
        ItemStack bales = hold(new ItemStack(Blocks.f_50335_.m_5456_(), 2));
        use(cow);
        assertTrue(cow.m_21830_(player));
        assertEquals(1, bales.m_41613_());

        tick(40);
        hold(new ItemStack(Items.f_42405_, 2));
        use(cow);
        use(bull);
        assertTrue(cow.m_27593_() && bull.m_27593_());
        assertFalse(bull.m_21824_(), "wheat does not tame");
        // Once both have been fed, pregnancy must follow within 400 ticks.
        assertTrue(tickUntil(cow::isPregnant, 400));
    }

    @Test
    void pregnantCowGivesACalfThatIsACowOrABull() {
        CowEntity cow = spawn(ModEntities.COW.get(), 0.5, 3.5);
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Pregnant", true);
        // Starting gestation at 19_990 means the birth has to happen within the 100 ticks run
        // below, instead of a full pregnancy being played out.
        tag.m_128405_("Gestation", 19_990);
        tag.m_128405_("Variant", AbstractCattleEntity.VARIANT_JERSEY);
        tag.m_128405_("FatherVariant", AbstractCattleEntity.VARIANT_NELORE);
        // Loading the tag sets the pregnancy, the mother's Jersey variant and the Nelore father in
        // one step.
        cow.m_7378_(tag);
        tick(100);
        // Babies are picked from all cattle in AREA, so exactly one must exist; it may be either
        // sex and may take either parent's variant.
        List<AbstractCattleEntity> calves = level.m_45976_(AbstractCattleEntity.class, AREA).stream().filter(AbstractCattleEntity::m_6162_).toList();
        assertEquals(1, calves.size());
        AbstractCattleEntity calf = calves.get(0);
        assertTrue(calf.m_6095_() == ModEntities.COW.get() || calf.m_6095_() == ModEntities.BULL.get());
        assertTrue(calf.getVariant() == AbstractCattleEntity.VARIANT_JERSEY || calf.getVariant() == AbstractCattleEntity.VARIANT_NELORE);
    }

    @Test
    void namedNameTagGivesTheEarTagAndTerritorioInimigoOuAmigo() {
        CowEntity plain = spawn(ModEntities.COW.get(), -1.5, 0.5);
        hold(new ItemStack(Items.f_42656_));
        use(plain);
        // An unnamed tag must neither add the ear tag nor grant the advancement.
        assertFalse(plain.hasEarTag(), "an unnamed tag does nothing");
        assertFalse(awarded("territorio_inimigo_ou_amigo"));

        CowEntity cow = spawn(ModEntities.COW.get(), 1.5, 0.5);
        useNameTag(cow, "Mimosa");
        assertTrue(cow.hasEarTag());
        assertEquals("Mimosa", cow.m_7770_().getString());
        assertTrue(awarded("territorio_inimigo_ou_amigo"));
    }

    @Test
    void cattleDropMeatAndLeatherButCalvesDoNot() {
        CowEntity cow = spawn(ModEntities.COW.get(), 1.5, 0.5);
        BullEntity calf = spawn(ModEntities.BULL.get(), -1.5, 0.5);
        calf.m_6863_(true);
        hit(cow, 100.0F);
        hit(calf, 100.0F);
        // The calf is flagged a baby, and both take 100 damage from the player; totals of 2 to 3
        // meat and 1 to 2 leather across both bodies are what the test name takes to mean that
        // only the adult drops.
        int meat = dropped(ModItems.GCARNE.get());
        int leather = dropped(Items.f_42454_);
        assertTrue(meat >= 2 && meat <= 3, "meat: " + meat);
        assertTrue(leather >= 1 && leather <= 2, "leather: " + leather);
    }

    // ---- cows

    @Test
    void bucketGivesMilkThenWaitsItsCooldown() {
        pen();
        CowEntity cow = spawn(ModEntities.COW.get(), 1.5, 0.5);
        hold(new ItemStack(Items.f_42446_));
        use(cow);
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42455_));
        // The first milking sets the cooldown to 3600 ticks.
        assertEquals(3600, cow.getMilkCooldownTicks());

        hold(new ItemStack(Items.f_42446_));
        use(cow);
        // The refused bucket stays in the hand, so after exactly 3600 ticks the same bucket is
        // used again and must come back as milk.
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42446_), "no milk while cooling down");
        tick(3600);
        use(cow);
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42455_), "milk again after the cooldown");
    }

    @Test
    void milkingRules() {
        CowEntity pregnant = spawn(ModEntities.COW.get(), 1.5, 0.5);
        pregnant.debugSetPregnancySeconds(10);
        hold(new ItemStack(Items.f_42446_));
        use(pregnant);
        // Ten seconds into a pregnancy the cooldown is 1200 ticks instead of the usual 3600.
        assertEquals(1200, pregnant.getMilkCooldownTicks(), "a pregnant cow's cooldown is shorter");

        CowEntity tamed = spawn(ModEntities.COW.get(), -1.5, 0.5);
        hold(new ItemStack(Blocks.f_50335_.m_5456_()));
        use(tamed);
        // The tamed cow gives no milk at happiness 50 but does at 51, so it needs happiness above
        // 50.
        tamed.setHappiness(50);
        hold(new ItemStack(Items.f_42446_));
        use(tamed);
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42446_), "an unhappy tamed cow gives none");
        tamed.setHappiness(51);
        use(tamed);
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42455_));

        CowEntity calf = spawn(ModEntities.COW.get(), 0.5, 3.5);
        // A calf flagged as a baby refuses the bucket, which stays in the hand unchanged.
        calf.m_6863_(true);
        hold(new ItemStack(Items.f_42446_));
        use(calf);
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42446_), "calves give no milk");
    }

    @Test
    void cowsFollowABullOfTheirVariant() {
        pen();
        // Only the bull and herd share the Gir variant; other is an Angus placed apart, so it has
        // no bull of its own variant to follow.
        BullEntity bull = spawn(ModEntities.BULL.get(), 10.5, 0.5);
        CowEntity herd = spawn(ModEntities.COW.get(), -2.5, 0.5);
        CowEntity other = spawn(ModEntities.COW.get(), -2.5, -6.5);
        bull.setVariant(AbstractCattleEntity.VARIANT_GIR);
        herd.setVariant(AbstractCattleEntity.VARIANT_GIR);
        other.setVariant(AbstractCattleEntity.VARIANT_ANGUS);
        // Waits up to 1200 ticks for herd to get within the 9.0 bound of the bull.
        assertTrue(tickUntil(() -> herd.m_20280_(bull) < 9.0D, 1200), "the cow never came to the bull");
        // The cow's saved state must hold a HerdLeader entry equal to the bull's m_20148_ value,
        // while the Angus cow must have no such entry at all.
        assertTrue(saved(herd).m_128403_("HerdLeader") && bull.m_20148_().equals(saved(herd).m_128342_("HerdLeader")));
        assertFalse(saved(other).m_128403_("HerdLeader"), "a bull of another variant leads no cow");
    }

    @Test
    void cowsFightBackWhenHit() {
        pen();
        CowEntity cow = spawn(ModEntities.COW.get(), 2.5, 0.5);
        // Twenty ticks pass before the hit, then up to 600 ticks for the player's health to drop
        // below the starting 20.
        tick(20);
        hit(cow, 1.0F);
        assertTrue(tickUntil(() -> player.m_21223_() < 20.0F, 600), "the cow never hit back");
    }

    // ---- bulls

    @Test
    void bullChargesAPlayerShowingRedAndTheChargeHurts() {
        pen();
        BullEntity bull = spawn(ModEntities.BULL.get(), 6.5, 0.5);
        // A red dye item built on the spot; within 10 ticks the bull must start its wind-up with
        // the player as target.
        hold(new ItemStack(new DyeItem(DyeColor.RED, new Item.Properties())));
        assertTrue(tickUntil(bull::isAngryPreparing, 10), "the wind-up starts");
        assertEquals(player, bull.m_5448_());
        assertTrue(tickUntil(() -> player.m_21223_() < 20.0F, 200), "the charge never hit");
        // The charge must take the player from 20 down to 6 or less, that is at least 14 damage,
        // and leave the checked effect at amplifier 1.
        assertTrue(player.m_21223_() <= 6.0F, "health " + player.m_21223_());
        assertEquals(1, player.m_21124_(MobEffects.f_19597_).m_19564_());
        // Being hit grants sem_reflexo and never oleeeeeeeeee; the dodging test checks the
        // reverse.
        assertTrue(awarded("sem_reflexo"));
        assertFalse(awarded("oleeeeeeeeee"));
    }

    @Test
    void dodgingTheChargeAwardsOle() {
        pen();
        BullEntity bull = spawn(ModEntities.BULL.get(), 6.5, 0.5);
        hold(new ItemStack(Items.f_42732_));
        assertTrue(tickUntil(bull::isViolentRunning, 200), "no charge");
        // Once the bull is running, the player is moved to z 8.5, off the bull's spawn row at z
        // 0.5, so the charge misses and health stays at 20.
        player.m_6034_(0.5, 0, 8.5);
        assertTrue(tickUntil(() -> awarded("oleeeeeeeeee"), 100));
        assertEquals(20.0F, player.m_21223_());
        assertFalse(awarded("sem_reflexo"));
    }

    @Test
    void whatShowsRed() {
        assertTrue(BullEntity.isRedProvocationItem(new ItemStack(new DyeItem(DyeColor.RED, new Item.Properties()))));
        // The cases: red dye, an item the message calls listed and red-named, leather dyed
        // 0xB02E26 (called red) counts, leather dyed 0x3C44AA (called blue) does not, and undyed
        // leather does not.
        assertTrue(BullEntity.isRedProvocationItem(new ItemStack(Items.f_42451_)), "listed and red-named");
        assertTrue(BullEntity.isRedProvocationItem(dyed(0xB02E26)), "red-dyed leather");
        assertFalse(BullEntity.isRedProvocationItem(dyed(0x3C44AA)), "blue-dyed leather");
        assertFalse(BullEntity.isRedProvocationItem(new ItemStack(Items.f_42454_)));

        BullEntity bull = spawn(ModEntities.BULL.get(), 4.5, 0.5);
        hold(new ItemStack(Items.f_42454_));
        tick(40);
        assertNull(bull.m_5448_(), "no red, no target");
        player.setCreative(true);
        // The item that provokes the bull in the particle test brings no target here because the
        // player is in creative.
        hold(new ItemStack(Items.f_41937_));
        tick(40);
        assertNull(bull.m_5448_(), "creative players are left alone");
    }

    @Test
    void bullsFightOtherBullsButNotTheirOwnersOthers() {
        BullEntity first = spawn(ModEntities.BULL.get(), 3.5, 0.5);
        BullEntity second = spawn(ModEntities.BULL.get(), -3.5, 0.5);
        // Either bull targeting the other within 200 ticks counts as a fight.
        assertTrue(tickUntil(() -> first.m_5448_() == second || second.m_5448_() == first, 200), "no fight");

        BullEntity mine = spawn(ModEntities.BULL.get(), 3.5, 10.5);
        BullEntity alsoMine = spawn(ModEntities.BULL.get(), -3.5, 10.5);
        // The first pair is removed so neither can start a fight; the two new bulls share the
        // player as owner, and after 200 ticks neither may have a target.
        first.m_146870_();
        second.m_146870_();
        mine.m_21828_(player);
        alsoMine.m_21828_(player);
        tick(200);
        assertNull(mine.m_5448_());
        assertNull(alsoMine.m_5448_());
    }

    @Test
    void piercingOnYourOwnTamedBullGivesTheNoseRing() {
        BullEntity wild = spawn(ModEntities.BULL.get(), -2.5, 0.5);
        // The same two-piercing stack is first refused by the unowned bull and then reused on the
        // tamed one, so a final count of 1 shows exactly one piercing spent.
        ItemStack piercings = hold(new ItemStack(ModItems.PIERCING.get(), 2));
        use(wild);
        assertFalse(wild.hasPiercing(), "not on a bull you do not own");

        BullEntity bull = spawn(ModEntities.BULL.get(), 2.5, 0.5);
        hold(new ItemStack(Blocks.f_50335_.m_5456_()));
        use(bull);
        hold(piercings);
        use(bull);
        assertTrue(bull.hasPiercing());
        assertEquals(1, piercings.m_41613_());
        assertTrue(awarded("territorio_inimigo_ou_amigo"));
    }

    @Test
    void emptyHandedRightClickStartsTheRodeoThatThrowsTheRiderAndAngersTheBull() {
        pen();
        BullEntity calf = spawn(ModEntities.BULL.get(), -2.5, 0.5);
        calf.m_6863_(true);
        use(calf);
        assertFalse(player.m_20159_(), "calves are not ridden");

        BullEntity bull = spawn(ModEntities.BULL.get(), 2.5, 0.5);
        use(bull);
        assertEquals(bull, player.m_20202_());
        assertTrue(bull.isMountedRunning());
        // The ride lasts until the player is thrown, within 200 ticks; the bull must then stop its
        // mounted run, target the rider and be back in its wind-up.
        assertTrue(tickUntil(() -> !player.m_20159_(), 200), "the rider was never thrown");
        assertFalse(bull.isMountedRunning());
        assertEquals(player, bull.m_5448_());
        assertTrue(bull.isAngryPreparing());
    }

    @Test
    void angryBullBreathesAndDragsItsOwnParticles() {
        BullEntity bull = spawn(ModEntities.BULL.get(), 4.5, 0.5);
        // Takes the GeckoLib controller named "main_controller" for this bull's id, so particle
        // keyframes can be fired directly without a renderer.
        AnimationController<BullEntity> main = bull.getAnimatableInstanceCache().<BullEntity>getManagerForId(bull.m_19879_()).getAnimationControllers().get("main_controller");
        main.fireParticleKeyframe("drag", "locator3", "");
        // A drag keyframe fired while the bull is calm must send no particles.
        assertTrue(level.getParticles().isEmpty(), "a calm bull makes none");

        hold(new ItemStack(Items.f_41937_));
        assertTrue(tickUntil(bull::isAngryPreparing, 10));
        // One processing step with a fresh state is needed so the controller moves to
        // "animation.angry" before the keyframes are fired.
        main.process(new AnimationState<>(bull, 0.0F, 0.0F, 0.0F, false));
        assertEquals("animation.angry", main.getCurrentRawAnimation().getAnimationStages().get(0).animationName());
        main.fireParticleKeyframe("angry_breathing_l", "locator", "");
        main.fireParticleKeyframe("angry_breathing_r", "locator2", "");
        main.fireParticleKeyframe("drag", "locator3", "");
        List<Level.SpawnedParticle> sent = level.getParticles();
        assertEquals(List.of(ModParticles.ANGRY_BREATHING_L.get(), ModParticles.ANGRY_BREATHING_R.get(), ModParticles.DRAG.get()),
                sent.stream().map(Level.SpawnedParticle::particle).toList());
        // Particles arrive in the order their keyframes were fired, each with count 2 and an x
        // within 3 of the bull.
        assertTrue(sent.stream().allMatch(p -> p.count() == 2 && Math.abs(p.x() - bull.m_20185_()) < 3.0D));

        for (Level.SpawnedParticle p : sent) { // the host's part: the particle packet reaches the client level
            Minecraft.m_91087_().f_91073_.m_7106_(p.particle(), p.x(), p.y(), p.z(), 0.0D, 0.0D, 0.0D);
        }
        List<Particle> shown = Minecraft.m_91087_().f_91061_.getParticles();
        // The client keeps the order of the calls above: two breath particles, then the drag one.
        assertTrue(shown.get(0) instanceof CattleBreathParticle && shown.get(1) instanceof CattleBreathParticle);
        assertTrue(shown.get(2) instanceof CattleDragParticle);
    }

    private void pen() {
        // For i from -16 to 15 and heights 0 and 1, blocks go on the four lines z -16, z 15, x -16
        // and x 15, making a closed ring 32 blocks across and two blocks high.
        for (int i = -16; i < 16; i++) {
            for (int y = 0; y < 2; y++) {
                for (BlockPos pos : List.of(new BlockPos(i, y, -16), new BlockPos(i, y, 15), new BlockPos(-16, y, i), new BlockPos(15, y, i))) {
                    level.m_7731_(pos, Blocks.f_50493_.m_49966_(), 3);
                }
            }
        }
    }

    /**
     * Stores the colour as an int under "color" inside a "display" compound on the stack's tag;
     * the two dyed cases in whatShowsRed differ only in that value.
     */
    private static ItemStack dyed(int color) {
        ItemStack stack = new ItemStack(Items.f_42454_);
        CompoundTag display = new CompoundTag();
        display.m_128405_("color", color);
        stack.m_41784_().m_128365_("display", display);
        return stack;
    }

    private void useNameTag(Entity entity, String name) {
        ItemStack tag = hold(new ItemStack(Items.f_42656_).m_41714_(Component.m_237113_(name)));
        // When the entity's own interaction does not report the result checked here, the helper
        // names the entity itself and spends the tag.
        if (!use(entity).m_19077_()) {
            entity.m_6593_(tag.m_41786_()); // the host's part: vanilla's NameTagItem names the entity
            tag.m_41774_(1);
        }
    }

    private static CompoundTag saved(Entity entity) {
        // Each call writes into a new empty tag, so it always shows the entity's current state.
        return entity.m_20240_(new CompoundTag());
    }

    private InteractionResult use(Entity entity) {
        return entity.m_6096_(player, InteractionHand.MAIN_HAND);
    }

    private void hit(Entity entity, float damage) {
        // The damage source is built from the player with the player as argument, so the struck
        // entity can tell who hit it, which the fight-back test relies on.
        entity.m_6469_(player.m_269291_().m_269075_(player), damage);
    }

    private ItemStack hold(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    private int dropped(Item item) {
        // Sums stack sizes, not entities, over matching item entities in AREA, so one entity
        // carrying 2 items counts as 2.
        return level.m_45976_(ItemEntity.class, AREA).stream().filter(drop -> drop.m_32055_().m_150930_(item)).mapToInt(drop -> drop.m_32055_().m_41613_()).sum();
    }
}
