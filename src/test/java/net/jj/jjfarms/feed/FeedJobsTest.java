/*
 * Covers the mod's feed items and blocks as a player and tamed animals use them. It tests corn
 * seeds and their two-block crop, the corn bucket that lays rows of corn foliage, the three-part
 * wheat trough, popcorn and other foods, and birds that take popcorn. Blocks and items are used
 * through useOn or eat, which go through the player's game mode as a click would. Animals come
 * from spawnFixed, so their randomness repeats, and the tests tick the level until a serving
 * disappears. The checks cover servings left (USES, STAGE, getWheatStored), happiness gained, food
 * level and saturation.
 */
package net.jj.jjfarms.feed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.CornCropBlock;
import net.jj.jjfarms.block.custom.CornFoliageBlock;
import net.jj.jjfarms.block.custom.CornFoliageBlockEntity;
import net.jj.jjfarms.block.custom.WheatFeedTroughBlock;
import net.jj.jjfarms.block.custom.WheatFeedTroughBlockEntity;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.ai.FoodBlockGoal;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.entity.custom.CowEntity;
import net.jj.jjfarms.entity.custom.HorseEntity;
import net.jj.jjfarms.entity.custom.PigEntity;
import net.jj.jjfarms.entity.custom.SheepEntity;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.util.HappinessHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class FeedJobsTest extends FarmTestBase {
    // The player right-clicks the face of a block holding the stack (the host routes it as Minecraft does)
    private InteractionResult useOn(ItemStack stack, BlockPos pos, Direction face) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return player.f_8941_.m_7179_(player, level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), face, pos, false));
    }

    // An animal whose own random is fixed, so its wandering, sitting and pecking repeat from run to run
    private <T extends Entity> T spawnFixed(EntityType<T> type, double x, double z) {
        T entity = spawn(type, x, z);
        ((Mob) entity).m_217043_().m_188584_(15L);
        return entity;
    }

    @Test
    void cornSeedsGrowIntoATwoBlockPlantWithAMatureTop() {
        // A 3 × 3 patch of the same block later placed under the crop in cornGrowthRules, centred
        // under the crop spot at (0, 0, 2).
        for (int x = -1; x <= 1; x++) for (int z = 1; z <= 3; z++) level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50093_.m_49966_(), 3);
        // A game rule is raised to 4096 for this server before growth is awaited.
        level.m_46469_().m_46170_(GameRules.f_46143_).m_151489_(4096, server);
        BlockPos crop = new BlockPos(0, 0, 2);
        // The seed is used on the top face of the block below the crop spot. The crop appears and
        // the single seed is used up.
        useOn(new ItemStack(ModItems.CORN_SEEDS.get()), crop.m_7495_(), Direction.UP);
        assertTrue(level.m_8055_(crop).m_60713_(ModBlocks.CORN_CROP.get()));
        assertTrue(player.m_21205_().m_41619_());
        CornCropBlock corn = (CornCropBlock) ModBlocks.CORN_CROP.get();

        // Waits up to 2000 ticks for a corn block to appear above the crop, meaning the lower half
        // has grown tall.
        assertTrue(tickUntil(() -> level.m_8055_(crop.m_7494_()).m_60713_(corn), 2000));
        // The lower half stops at age 7 and the top carries age 8; m_52307_ holds only for the
        // top.
        assertEquals(7, level.m_8055_(crop).m_61143_(CornCropBlock.AGE));
        BlockState top = level.m_8055_(crop.m_7494_());
        assertEquals(8, top.m_61143_(CornCropBlock.AGE));
        assertTrue(corn.m_52307_(top));
        assertFalse(corn.m_52307_(level.m_8055_(crop)));
    }

    @Test
    void cornGrowthRules() {
        CornCropBlock corn = (CornCropBlock) ModBlocks.CORN_CROP.get();
        BlockPos pos = new BlockPos(4, 0, 4);
        level.m_7731_(pos.m_7495_(), Blocks.f_50093_.m_49966_(), 3);
        // Seeds only take on farmland
        useOn(new ItemStack(ModItems.CORN_SEEDS.get()), new BlockPos(5, -1, 4), Direction.UP);
        assertTrue(level.m_8055_(new BlockPos(5, 0, 4)).m_60795_());

        // Bone meal from age 6 stops the lower half at 7 and puts the rest in the top
        level.m_7731_(pos, corn.m_52289_(6), 3);
        corn.m_52263_(level, pos, level.m_8055_(pos));
        assertEquals(7, level.m_8055_(pos).m_61143_(CornCropBlock.AGE));
        assertEquals(8, level.m_8055_(pos.m_7494_()).m_61143_(CornCropBlock.AGE));
        // A top without its grown lower half cannot stand; removing the lower half breaks it
        assertFalse(corn.m_52289_(8).m_60710_(level, new BlockPos(6, 0, 6)));
        // Breaking the lower half without drops also clears the top above it.
        level.m_46961_(pos, false);
        assertTrue(level.m_8055_(pos.m_7494_()).m_60795_());
    }

    @Test
    void cornBucketLaysCornThatAChickenEats() {
        ItemStack bucket = new ItemStack(ModItems.CORN_BUCKET.get());
        // A single use lays foliage at z = 1..3 along x = 0, each with 3 uses, and costs the
        // bucket one point of damage.
        assertEquals(InteractionResult.CONSUME, useOn(bucket, new BlockPos(0, -1, 1), Direction.UP));
        for (int z = 1; z <= 3; z++) {
            assertEquals(3, level.m_8055_(new BlockPos(0, 0, z)).m_61143_(CornFoliageBlock.USES));
        }
        assertEquals(1, bucket.m_41773_());

        // The chicken starts six blocks east of the corn row.
        ChickenEntity chicken = spawnFixed(ModEntities.CHICKEN.get(), 6.5, 3.5);
        chicken.m_21828_(player);
        HappinessHelper.setHappy(chicken, chicken, 40);
        // Waits until one serving is gone: nine in total drops to exactly eight, and happiness
        // goes from 40 to 65.
        assertTrue(tickUntil(() -> cornUses() < 9, 1200));
        assertEquals(8, cornUses());
        assertEquals(65, chicken.getHappiness());
        for (int z = 1; z <= 3; z++) {
            BlockPos corn = new BlockPos(0, 0, z);
            // The block left with 2 uses is the one eaten, and the chicken must be within squared
            // distance 0.9 of its centre.
            if (level.m_8055_(corn).m_61143_(CornFoliageBlock.USES) == 2) assertTrue(chicken.m_20238_(Vec3.m_82512_(corn)) <= 0.9);
        }
    }

    /**
     * Sums USES over the three row positions. Any position that is no longer corn foliage adds 0,
     * so an emptied block drops the total by its full remainder.
     */
    private int cornUses() {
        int uses = 0;
        for (int z = 1; z <= 3; z++) {
            BlockState state = level.m_8055_(new BlockPos(0, 0, z));
            if (state.m_60713_(ModBlocks.CORN_FOLIAGE.get())) uses += state.m_61143_(CornFoliageBlock.USES);
        }
        return uses;
    }

    @Test
    void cornBucketRules() {
        // Clicking a block's underside does nothing
        ItemStack bucket = new ItemStack(ModItems.CORN_BUCKET.get());
        // With nothing laid, the bucket's damage stays at 0.
        assertEquals(InteractionResult.PASS, useOn(bucket, new BlockPos(0, 1, 1), Direction.DOWN));
        assertEquals(0, bucket.m_41773_());
        // A wall ahead moves the corn up onto it; a hole ahead moves it down into the hole
        level.m_7731_(new BlockPos(0, 0, 1), Blocks.f_50493_.m_49966_(), 3);
        level.m_7731_(new BlockPos(0, -1, 2), Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(new BlockPos(0, -2, 2), Blocks.f_50493_.m_49966_(), 3);
        // The three blocks land at (0, 1, 1) on top of the wall, at (0, −1, 2) in the hole, and at
        // (0, 0, 3) on level ground.
        useOn(bucket, new BlockPos(0, -1, 3), Direction.UP);
        assertTrue(level.m_8055_(new BlockPos(0, 1, 1)).m_60713_(ModBlocks.CORN_FOLIAGE.get()));
        assertTrue(level.m_8055_(new BlockPos(0, -1, 2)).m_60713_(ModBlocks.CORN_FOLIAGE.get()));
        assertTrue(level.m_8055_(new BlockPos(0, 0, 3)).m_60713_(ModBlocks.CORN_FOLIAGE.get()));
        // The last use turns it into an empty bucket in the hand
        player.m_146922_(180);
        bucket.m_41721_(6);
        assertEquals(InteractionResult.CONSUME, useOn(bucket, new BlockPos(0, -1, -1), Direction.UP));
        assertTrue(player.m_21205_().m_150930_(Items.f_42446_));
        // Nowhere to lay corn: it fails and keeps its uses; a creative player never wears it
        for (int x = 1; x <= 3; x++) level.m_7731_(new BlockPos(x, -1, 0), Blocks.f_50016_.m_49966_(), 3);
        player.m_146922_(-90);
        bucket = new ItemStack(ModItems.CORN_BUCKET.get());
        // The fresh bucket returns FAIL and takes no damage.
        assertEquals(InteractionResult.FAIL, useOn(bucket, new BlockPos(0, -1, 0), Direction.UP));
        assertEquals(0, bucket.m_41773_());
        // Facing 90 puts the row on the other side, where it lands at (−1, 0, 0). With the
        // creative flag set, damage stays at 0.
        player.m_146922_(90);
        player.m_150110_().f_35937_ = true;
        useOn(bucket, new BlockPos(0, -1, 0), Direction.UP);
        assertTrue(level.m_8055_(new BlockPos(-1, 0, 0)).m_60713_(ModBlocks.CORN_FOLIAGE.get()));
        assertEquals(0, bucket.m_41773_());
    }

    // Whether the goal would start within 100 tries (it starts on one tick in 20 when it can)
    private boolean starts(FoodBlockGoal<?> goal) {
        for (int i = 0; i < 100; i++) if (goal.m_8036_()) return true;
        return false;
    }

    @Test
    void cornFoliageEaters() {
        ChickenEntity chicken = spawnFixed(ModEntities.CHICKEN.get(), 6.5, 10.5);
        chicken.m_21828_(player);
        HappinessHelper.setHappy(chicken, chicken, 40);
        // Waits up to 400 ticks for canUseFoodBlock before the goal is tested by hand.
        assertTrue(tickUntil(chicken::canUseFoodBlock, 400));
        BlockPos last = new BlockPos(4, 0, 10);
        // The corn at (4, 0, 10) holds a single serving, so one bite empties it.
        level.m_7731_(last, ModBlocks.CORN_FOLIAGE.get().m_49966_().m_61124_(CornFoliageBlock.USES, 1), 3);
        // A separate goal instance with speed 1.15, used only for the start checks below.
        FoodBlockGoal<ChickenEntity> goal = new FoodBlockGoal<>(chicken, FoodBlockGoal.FoodType.CORN_FOLIAGE, 1.15, 10);
        // A corn reserved by another animal is not taken, nor does a full chicken go; a free one is reserved for the chicken
        CornFoliageBlockEntity foliage = (CornFoliageBlockEntity) level.m_7702_(last);
        UUID other = UUID.randomUUID();
        // Another UUID reserves the corn first, and the goal will not start on it.
        assertTrue(foliage.reserve(other));
        assertFalse(starts(goal));
        foliage.release(other);
        HappinessHelper.setHappy(chicken, chicken, 95);
        // At 95 happiness the chicken counts as full and does not start.
        assertFalse(starts(goal));
        HappinessHelper.setHappy(chicken, chicken, 40);
        // At 40 it starts, reserves the corn for the chicken's own UUID, and any other reservation
        // is refused.
        assertTrue(starts(goal));
        assertTrue(foliage.isReservedBy(chicken.m_20148_()));
        assertFalse(foliage.reserve(other));
        // It eats the last serving and the corn is gone
        assertTrue(tickUntil(() -> level.m_8055_(last).m_60795_(), 1200));
        assertEquals(65, chicken.getHappiness());
        chicken.m_146870_();
        // A peacock eats it, and so does a crow
        level.m_7731_(last, ModBlocks.CORN_FOLIAGE.get().m_49966_(), 3);
        PeacockEntity peacock = spawnFixed(ModEntities.PEACOCK.get(), 6.5, 10.5);
        peacock.m_21828_(player);
        HappinessHelper.setHappy(peacock, peacock, 40);
        assertTrue(tickUntil(() -> level.m_8055_(last).m_61143_(CornFoliageBlock.USES) == 2, 1200));
        assertEquals(65, peacock.getHappiness());
        peacock.m_146870_();
        // The crow is neither tamed nor given happiness, yet still eats the next serving, taking
        // USES from 2 to 1.
        spawnFixed(ModEntities.CROW.get(), 12.5, 10.5);
        assertTrue(tickUntil(() -> level.m_8055_(last).m_61143_(CornFoliageBlock.USES) == 1, 1200));
    }

    // Places the trough's item on the grass at (0, 0, z), the player facing south: parts at z + 1 (0), z (1), z - 1 (2)
    private WheatFeedTroughBlockEntity placeTrough(int z) {
        useOn(new ItemStack(ModBlocks.WHEAT_FEED_TROUGH.get()), new BlockPos(0, -1, z), Direction.UP);
        return (WheatFeedTroughBlockEntity) level.m_7702_(new BlockPos(0, 0, z));
    }

    /**
     * Reads the trough's STAGE at (0, 0, z), a value each part carries.
     */
    private int stage(int z) {
        return level.m_8055_(new BlockPos(0, 0, z)).m_61143_(WheatFeedTroughBlock.STAGE);
    }

    @Test
    void wheatTroughFeedsATamedPig() {
        WheatFeedTroughBlockEntity trough = placeTrough(3);
        for (int part = 0; part <= 2; part++) {
            // PART 0 sits at z = 4, PART 1 at z = 3 and PART 2 at z = 2.
            assertEquals(part, level.m_8055_(new BlockPos(0, 0, 4 - part)).m_61143_(WheatFeedTroughBlock.PART));
        }
        // One wheat from a stack of 5, clicked on part 0, is stored. The stack drops to 4, stored
        // becomes 1, and all three parts show stage 2.
        assertEquals(InteractionResult.CONSUME, useOn(new ItemStack(Items.f_42405_, 5), new BlockPos(0, 0, 4), Direction.UP));
        assertEquals(4, player.m_21205_().m_41613_());
        assertEquals(1, trough.getWheatStored());
        for (int z = 2; z <= 4; z++) assertEquals(2, stage(z));

        PigEntity pig = spawnFixed(ModEntities.PIG.get(), 8.5, 3.5);
        pig.m_21828_(player);
        HappinessHelper.setHappy(pig, pig, 40);
        // The pig empties the trough within 1200 ticks, going from 40 to 85 (+45); every part
        // drops to stage 1 when empty.
        assertTrue(tickUntil(() -> !trough.hasFood(), 1200));
        assertEquals(85, pig.getHappiness());
        for (int z = 2; z <= 4; z++) assertEquals(1, stage(z));
    }

    @Test
    void wheatTroughRules() {
        // No room for a side part: nothing is placed
        level.m_7731_(new BlockPos(0, 0, -2), Blocks.f_50493_.m_49966_(), 3);
        ItemStack item = new ItemStack(ModBlocks.WHEAT_FEED_TROUGH.get());
        useOn(item, new BlockPos(0, -1, -3), Direction.UP);
        assertTrue(level.m_8055_(new BlockPos(0, 0, -3)).m_60795_());
        assertEquals(1, item.m_41613_());
        // Three servings at most, STAGE 4 when full
        WheatFeedTroughBlockEntity trough = placeTrough(3);
        ItemStack wheat = new ItemStack(Items.f_42405_, 5);
        // The four clicks hit z = 2, 3, 4, 2. The fourth is refused at three stored, leaving 5 − 3
        // = 2 wheat in the stack.
        for (int i = 0; i < 4; i++) useOn(wheat, new BlockPos(0, 0, 2 + i % 3), Direction.UP);
        assertEquals(3, trough.getWheatStored());
        assertEquals(2, wheat.m_41613_());
        for (int z = 2; z <= 4; z++) assertEquals(4, stage(z));
        // Corn is not accepted by the trough, which returns PASS.
        assertEquals(InteractionResult.PASS, useOn(new ItemStack(ModItems.CORN.get()), new BlockPos(0, 0, 3), Direction.UP));
        // A sheep at 95 happiness does not come; cattle, sheep and a horse below it each eat a serving
        SheepEntity sheep = spawnFixed(ModEntities.SHEEP.get(), 6.5, 3.5);
        sheep.m_21828_(player);
        // A separate goal instance with speed 1.0, used only for the start checks.
        FoodBlockGoal<SheepEntity> goal = new FoodBlockGoal<>(sheep, FoodBlockGoal.FoodType.WHEAT_FEEDER, 1.0, 10);
        HappinessHelper.setHappy(sheep, sheep, 95);
        assertFalse(starts(goal));
        HappinessHelper.setHappy(sheep, sheep, 60);
        assertTrue(starts(goal));
        assertTrue(tickUntil(() -> trough.getWheatStored() == 2, 1200));
        // The serving's +45 on top of 60 would be 105, and the result is held at 100.
        assertEquals(100, sheep.getHappiness());
        sheep.m_146870_();
        CowEntity cow = spawnFixed(ModEntities.COW.get(), 6.5, 3.5);
        cow.m_21828_(player);
        HappinessHelper.setHappy(cow, cow, 30);
        assertTrue(tickUntil(() -> trough.getWheatStored() == 1, 1200));
        // 30 + 45 = 75; the horse below gets the same.
        assertEquals(75, cow.getHappiness());
        cow.m_146870_();
        HorseEntity horse = spawnFixed(ModEntities.HORSE.get(), 6.5, 3.5);
        horse.m_30637_(player);
        HappinessHelper.setHappy(horse, horse, 30);
        assertTrue(tickUntil(() -> trough.getWheatStored() == 0, 1200));
        assertEquals(75, horse.getHappiness());
    }

    @Test
    void breakingTheTroughDropsItsWheat() {
        WheatFeedTroughBlockEntity trough = placeTrough(3);
        ItemStack wheat = new ItemStack(Items.f_42405_, 2);
        useOn(wheat, new BlockPos(0, 0, 3), Direction.UP);
        useOn(wheat, new BlockPos(0, 0, 3), Direction.UP);
        // Breaking the part at z = 2 with drops clears all three parts. The box spans z = 0..7, so
        // items dropped near any part are counted.
        level.m_46961_(new BlockPos(0, 0, 2), true);
        for (int z = 2; z <= 4; z++) assertTrue(level.m_8055_(new BlockPos(0, 0, z)).m_60795_());
        int dropped = level.m_6443_(ItemEntity.class, new AABB(-3, -2, 0, 3, 3, 7), e -> e.m_32055_().m_150930_(Items.f_42405_))
                .stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
        // The two clicks used up the 2-stack, so both dropped wheat come from the trough's store.
        assertEquals(2, dropped);
    }

    // A right-click in the air with the food in hand, held for the 32 ticks of eating
    private void eat(InteractionHand hand) {
        player.f_8941_.m_6261_(player, level, player.m_21120_(hand), hand);
        tick(32);
    }

    private void assertFood(int foodLevel, float saturation) {
        // The food level must match exactly; saturation may differ by 1e-4.
        assertEquals(foodLevel, player.m_36324_().m_38702_());
        assertEquals(saturation, player.m_36324_().m_38722_(), 1.0E-4F);
    }

    @Test
    void popcornBucketGivesSpeedAndSaturationAndAnEmptyBucket() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.POPCORN_BUCKET.get()));
        eat(InteractionHand.MAIN_HAND); // always edible: eaten at full food too
        // The two effects last 500 and 400 ticks.
        assertEquals(500, player.m_21124_(MobEffects.f_19596_).m_19557_());
        assertEquals(400, player.m_21124_(MobEffects.f_19618_).m_19557_());
        assertTrue(player.m_21205_().m_150930_(Items.f_42446_));
        // The food level stays at 20. Saturation goes from 5 to 5 + 4 × 0.9 × 2 = 12.2, that is,
        // nutrition times twice the saturation modifier.
        assertFood(20, 5.0F + 4 * 0.9F * 2);
    }

    @Test
    void foodRules() {
        for (Item meat : new Item[]{ModItems.GCARNE.get(), ModItems.MCARNE.get(), ModItems.PCARNE.get(), ModItems.BACON_CRU.get(),
                ModItems.GCARNE_ASSADA.get(), ModItems.MCARNE_ASSADA.get(), ModItems.PCARNE_ASSADA.get(), ModItems.BACON_ASSADO.get()}) {
            // Each of the eight raw and cooked items must pass the flag that the message calls
            // meat.
            assertTrue(meat.m_41473_().m_38746_(), meat + " is meat");
        }
        for (Item food : new Item[]{ModItems.CORN.get(), ModItems.POPCORN.get(), ModItems.POPCORN_BUCKET.get()}) {
            // Corn, popcorn and the bucket must be edible without that flag.
            assertTrue(food.m_41472_() && !food.m_41473_().m_38746_(), food + " is food");
        }
        // The bucket also passes the property that lets it be eaten at full food, as the previous
        // test shows.
        assertTrue(ModItems.POPCORN_BUCKET.get().m_41473_().m_38747_());
        // Popcorn waits for hunger, then leaves no bucket; each food adds its nutrition and saturation (up to the food level)
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.POPCORN.get(), 2));
        eat(InteractionHand.MAIN_HAND);
        // At full food the popcorn is not eaten, and the count stays at 2.
        assertEquals(2, player.m_21205_().m_41613_(), "not hungry");
        player.m_36324_().m_38705_(4);
        // With the food level at 4, one popcorn is eaten.
        eat(InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_());
        // 4 + 2 = 6 food. Saturation is held at the food level of 6.
        assertFood(6, 6.0F);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CORN.get()));
        eat(InteractionHand.MAIN_HAND);
        // 6 + 3 = 9 food; saturation 6 + 3 × 0.3 × 2 = 7.8.
        assertFood(9, 6.0F + 3 * 0.3F * 2);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PCARNE_ASSADA.get()));
        eat(InteractionHand.MAIN_HAND);
        assertTrue(player.m_21205_().m_41619_());
        // 9 + 6 = 15 food, with saturation held at 15; the single item leaves the hand empty.
        assertFood(15, 15.0F);
        // A creative player keeps the popcorn bucket and gets no extra bucket
        player.m_150110_().f_35937_ = true;
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.POPCORN_BUCKET.get()));
        eat(InteractionHand.OFF_HAND);
        assertTrue(player.m_21206_().m_150930_(ModItems.POPCORN_BUCKET.get()));
        // Inventory slot 1 stays empty, so no extra bucket was handed out.
        assertTrue(player.m_150109_().m_8020_(1).m_41619_());
    }

    @Test
    void tamedBirdsTakePopcornForHappiness() {
        ChickenEntity chicken = spawnFixed(ModEntities.CHICKEN.get(), 1.5, 1.5);
        chicken.m_21828_(player);
        HappinessHelper.setHappy(chicken, chicken, 40);
        ItemStack popcorn = new ItemStack(ModItems.POPCORN.get(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, popcorn);
        // One popcorn is taken and gives +12 happiness, from 40 to 52.
        assertEquals(InteractionResult.CONSUME, chicken.m_6096_(player, InteractionHand.MAIN_HAND));
        assertEquals(52, chicken.getHappiness());
        assertEquals(2, popcorn.m_41613_());
        // Not again while it is still eating
        chicken.m_6096_(player, InteractionHand.MAIN_HAND);
        assertEquals(52, chicken.getHappiness());
        assertEquals(2, popcorn.m_41613_());

        PeacockEntity peacock = spawnFixed(ModEntities.PEACOCK.get(), -1.5, 1.5);
        peacock.m_21828_(player);
        HappinessHelper.setHappy(peacock, peacock, 40);
        ItemStack bucket = new ItemStack(ModItems.POPCORN_BUCKET.get());
        player.m_21008_(InteractionHand.MAIN_HAND, bucket);
        assertEquals(InteractionResult.CONSUME, peacock.m_6096_(player, InteractionHand.MAIN_HAND));
        // The whole bucket is taken and gives +18, from 40 to 58.
        assertEquals(58, peacock.getHappiness());
        assertTrue(bucket.m_41619_());
        // A wild chicken does not take it
        ChickenEntity wild = spawnFixed(ModEntities.CHICKEN.get(), 3.5, 3.5);
        player.m_21008_(InteractionHand.MAIN_HAND, popcorn);
        wild.m_6096_(player, InteractionHand.MAIN_HAND);
        // The untamed chicken leaves the stack at 2.
        assertEquals(2, popcorn.m_41613_());
    }
}
