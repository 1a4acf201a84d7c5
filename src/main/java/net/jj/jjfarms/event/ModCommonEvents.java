/*
 * Adds operator test commands for the mod's animals, nests and incubators, and handles several
 * game events on the Forge bus. Each command checks canUseHatchCommand, works on a box around the
 * caller or on every loaded entity in the caller's level, reports a count as feedback and returns
 * that count as the command result. Newly generated server chunks are queued in
 * PENDING_VILLAGE_CORN_CHUNKS by onChunkLoad and drained by onServerTick, a few at a time. Each
 * drained chunk runs four seeded generators: corn, pigs, horses, then mud. The other handlers
 * react to animal deaths and right-clicks on the composter, and each tick they clear crow and
 * pigeon shoulder tags.
 */
package net.jj.jjfarms.event;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jj.jjfarms.JJfarms;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.custom.CornCropBlock;
import net.jj.jjfarms.block.custom.IncubatorBlockEntity;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.BullEntity;
import net.jj.jjfarms.entity.custom.ChickenEntity;
import net.jj.jjfarms.entity.custom.CowEntity;
import net.jj.jjfarms.entity.custom.GooseEntity;
import net.jj.jjfarms.entity.custom.HorseEntity;
import net.jj.jjfarms.entity.custom.PeacockEntity;
import net.jj.jjfarms.entity.custom.PigEntity;
import net.jj.jjfarms.entity.custom.PigeonEntity;
import net.jj.jjfarms.entity.custom.SheepEntity;
import net.jj.jjfarms.entity.custom.SwanEntity;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.util.ModAdvancementHelper;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jjfarms")
public class ModCommonEvents {

    /**
     * Radius used when a command is typed without its optional argument. The argument form accepts
     * only 1 to 32.
     */
    private static final int DEFAULT_RADIUS = 8;
    /**
     * Starting retry budget for a queued chunk. A retry is spent only when onServerTick actually
     * looks at the entry and the chunk is not yet a LevelChunk, so this counts attempts, not
     * elapsed ticks.
     */
    private static final int CORN_VILLAGE_RETRY_TICKS = 40;
    /**
     * Each eligible crop becomes corn only when a draw of m_188503_(3) returns 0.
     */
    private static final int CORN_VILLAGE_CHANCE = 3;
    /**
     * At most one chunk runs the generators per server tick, across all levels combined.
     */
    private static final int MAX_CHUNK_JOBS_PER_TICK = 1;
    /**
     * Caps queue entries examined per tick, counting entries whose chunk is not ready. Not-ready
     * chunks therefore cannot stall the tick for long.
     */
    private static final int MAX_CHUNK_ATTEMPTS_PER_TICK = 4;
    /**
     * Matched against the "id" string of a shoulder tag by isBlockedShoulderBird.
     */
    private static final String CROW_ID = "jjfarms:crow";
    private static final String PIGEON_ID = "jjfarms:pigeon";
    // Newly generated chunks per dimension, mapped to the number of retries left until the chunk is fully loaded.
    private static final Map<ResourceKey<Level>, Map<Long, Integer>> PENDING_VILLAGE_CORN_CHUNKS = new HashMap<>();

    /**
     * Most commands follow one pattern: a bare form with DEFAULT_RADIUS and a "radius" argument
     * form with the same handler. Brigadier rejects radius values outside 1 to 32 before the
     * handler runs. All of them are gated by canUseHatchCommand.
     */
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        // Hatch command: forces nests and readies incubators in the cube around the caller.
        event.getDispatcher().register(Commands.m_82127_("jjfarms_chocar_perto")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> hatchNearby(context.getSource(), DEFAULT_RADIUS))
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 32))
                        .executes(context -> hatchNearby(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_pig_shake")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> shakeNearbyPigs(context.getSource(), DEFAULT_RADIUS))
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 32))
                        .executes(context -> shakeNearbyPigs(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_bull_angry")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> triggerNearbyBullAngry(context.getSource(), DEFAULT_RADIUS))
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 32))
                        .executes(context -> triggerNearbyBullAngry(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_grow_babies")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> growNearbyBabies(context.getSource(), DEFAULT_RADIUS))
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 32))
                        .executes(context -> growNearbyBabies(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))));
        // jjfarms_lay_eggs and jjfarms_galinhas_ovos are two names for the same
        // forceNearbyBirdEggs handler.
        event.getDispatcher().register(Commands.m_82127_("jjfarms_lay_eggs")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> forceNearbyBirdEggs(context.getSource(), DEFAULT_RADIUS))
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 32))
                        .executes(context -> forceNearbyBirdEggs(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_galinhas_ovos")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> forceNearbyBirdEggs(context.getSource(), DEFAULT_RADIUS))
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 32))
                        .executes(context -> forceNearbyBirdEggs(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))));
        // The five goose commands differ only in the GooseEntity mode constant and the label
        // string shown in feedback.
        event.getDispatcher().register(Commands.m_82127_("jjfarms_goose_follow")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setNearbyGooseMode(context.getSource(), DEFAULT_RADIUS, GooseEntity.COMMAND_FOLLOW, "seguindo"))
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 32))
                        .executes(context -> setNearbyGooseMode(context.getSource(), IntegerArgumentType.getInteger(context, "radius"), GooseEntity.COMMAND_FOLLOW, "seguindo"))));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_goose_wander")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setNearbyGooseMode(context.getSource(), DEFAULT_RADIUS, GooseEntity.COMMAND_WANDER, "livre"))
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 32))
                        .executes(context -> setNearbyGooseMode(context.getSource(), IntegerArgumentType.getInteger(context, "radius"), GooseEntity.COMMAND_WANDER, "livre"))));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_goose_sit")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setNearbyGooseMode(context.getSource(), DEFAULT_RADIUS, GooseEntity.COMMAND_SIT, "sentado"))
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 32))
                        .executes(context -> setNearbyGooseMode(context.getSource(), IntegerArgumentType.getInteger(context, "radius"), GooseEntity.COMMAND_SIT, "sentado"))));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_goose_guard")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setNearbyGooseMode(context.getSource(), DEFAULT_RADIUS, GooseEntity.COMMAND_PROTECT, "protegendo territorio"))
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 32))
                        .executes(context -> setNearbyGooseMode(context.getSource(), IntegerArgumentType.getInteger(context, "radius"), GooseEntity.COMMAND_PROTECT, "protegendo territorio"))));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_goose_territorial")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setNearbyGooseMode(context.getSource(), DEFAULT_RADIUS, GooseEntity.COMMAND_TERRITORIAL, "territorial"))
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 32))
                        .executes(context -> setNearbyGooseMode(context.getSource(), IntegerArgumentType.getInteger(context, "radius"), GooseEntity.COMMAND_TERRITORIAL, "territorial"))));
        // Pregnancy commands take no radius. They set a fixed second count on every loaded
        // pregnant animal of one type in the caller's level.
        event.getDispatcher().register(Commands.m_82127_("jjfarms_pig_pregnancy_500")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setLoadedPigPregnancies(context.getSource(), 500)));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_pig_pregnancy_900")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setLoadedPigPregnancies(context.getSource(), 900)));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_pig_pregnancy_1000")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setLoadedPigPregnancies(context.getSource(), 1000)));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_horse_pregnancy_500")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setLoadedHorsePregnancies(context.getSource(), 500)));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_horse_pregnancy_900")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setLoadedHorsePregnancies(context.getSource(), 900)));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_horse_pregnancy_1000")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setLoadedHorsePregnancies(context.getSource(), 1000)));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_sheep_pregnancy_500")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setLoadedSheepPregnancies(context.getSource(), 500)));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_sheep_pregnancy_900")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setLoadedSheepPregnancies(context.getSource(), 900)));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_sheep_pregnancy_1000")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setLoadedSheepPregnancies(context.getSource(), 1000)));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_cow_pregnancy_500")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setLoadedCowPregnancies(context.getSource(), 500)));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_cow_pregnancy_900")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setLoadedCowPregnancies(context.getSource(), 900)));
        event.getDispatcher().register(Commands.m_82127_("jjfarms_cow_pregnancy_1000")
                .requires(ModCommonEvents::canUseHatchCommand)
                .executes(context -> setLoadedCowPregnancies(context.getSource(), 1000)));
    }

    /**
     * Passes when m_6761_(2) accepts the source. Otherwise it passes only for a ServerPlayer
     * source whose m_7500_() is true; a non-player entity or no entity fails the instanceof test.
     */
    private static boolean canUseHatchCommand(CommandSourceStack source) {
        if (source.m_6761_(2)) {
            return true;
        }

        return source.m_81373_() instanceof ServerPlayer player && player.m_7500_();
    }

    /**
     * Builds a box from the caller's block position sized by radius. It then keeps only bulls for
     * which m_6084_() is true and m_6162_() is false, calls debugStartAngryAnimation on each, and
     * counts them.
     */
    private static int triggerNearbyBullAngry(CommandSourceStack source, int radius) {
        ServerLevel level = source.m_81372_();
        BlockPos center = BlockPos.m_274446_(source.m_81371_());
        AABB area = new AABB(center).m_82400_(radius);
        int count = 0;

        for (BullEntity bull : level.m_6443_(BullEntity.class, area, bull -> bull.m_6084_() && !bull.m_6162_())) {
            bull.debugStartAngryAnimation();
            count++;
        }

        // Copied into an effectively final local because the feedback lambda cannot capture count,
        // which the loop reassigns.
        int finalCount = count;
        source.m_288197_(() -> Component.m_237113_("Tocando angry em " + finalCount + " touro(s)."), true);
        JJfarms.LOGGER.debug("[CattleDebug] command jjfarms_bull_angry radius={} count={}", radius, count);
        // Becomes the command's integer result, so zero matches yields 0.
        return count;
    }

    /**
     * Selects every AgeableMob in the box for which m_6162_() is true and passes 0 to m_146762_
     * for each. Every selected mob is counted; no return value is checked.
     */
    private static int growNearbyBabies(CommandSourceStack source, int radius) {
        ServerLevel level = source.m_81372_();
        BlockPos center = BlockPos.m_274446_(source.m_81371_());
        AABB area = new AABB(center).m_82400_(radius);
        int count = 0;

        for (AgeableMob mob : level.m_6443_(AgeableMob.class, area, AgeableMob::m_6162_)) {
            mob.m_146762_(0);
            count++;
        }

        int finalCount = count;
        source.m_288197_(() -> Component.m_237113_("Babies grown nearby: " + finalCount), true);
        JJfarms.LOGGER.debug("[CattleDebug] command jjfarms_grow_babies radius={} count={}", radius, count);
        return count;
    }

    /**
     * Chickens and peacocks are scanned in two separate passes with no alive filter. Only birds
     * whose debugLayInfertileEggNow returns true add to the count, so the result can be lower than
     * the number of birds found.
     */
    private static int forceNearbyBirdEggs(CommandSourceStack source, int radius) {
        ServerLevel level = source.m_81372_();
        BlockPos center = BlockPos.m_274446_(source.m_81371_());
        AABB area = new AABB(center).m_82400_(radius);
        int count = 0;

        for (ChickenEntity chicken : level.m_45976_(ChickenEntity.class, area)) {
            if (chicken.debugLayInfertileEggNow()) {
                count++;
            }
        }
        for (PeacockEntity peacock : level.m_45976_(PeacockEntity.class, area)) {
            if (peacock.debugLayInfertileEggNow()) {
                count++;
            }
        }

        int finalCount = count;
        source.m_288197_(() -> Component.m_237113_("Birds forced to lay infertile eggs: " + finalCount), true);
        JJfarms.LOGGER.debug("[CattleDebug] command jjfarms_lay_eggs radius={} count={}", radius, count);
        return count;
    }

    /**
     * Applies the same integer mode to every goose that passes the m_6084_()/m_6162_() filter.
     * label is used only in the feedback text and never reaches the geese.
     */
    private static int setNearbyGooseMode(CommandSourceStack source, int radius, int mode, String label) {
        ServerLevel level = source.m_81372_();
        BlockPos center = BlockPos.m_274446_(source.m_81371_());
        AABB area = new AABB(center).m_82400_(radius);
        int count = 0;

        for (GooseEntity goose : level.m_6443_(GooseEntity.class, area, candidate -> candidate.m_6084_() && !candidate.m_6162_())) {
            goose.setGooseCommandMode(mode);
            count++;
        }

        int finalCount = count;
        source.m_288197_(() -> Component.m_237113_("Gansos configurados como " + label + ": " + finalCount), true);
        JJfarms.LOGGER.debug("[GooseCommand] mode={} radius={} count={}", mode, radius, count);
        return count;
    }

    /**
     * Visits every block position in the cube from center minus radius to center plus radius on
     * each axis. That is roughly (2r+1)^3 lookups: 4913 at the default radius 8, and 274625 at the
     * maximum of 32.
     */
    private static int hatchNearby(CommandSourceStack source, int radius) {
        ServerLevel level = source.m_81372_();
        BlockPos center = BlockPos.m_274446_(source.m_81371_());
        int hatchedFromNests = 0;
        int readiedInIncubators = 0;

        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius))) {
            BlockEntity blockEntity = level.m_7702_(pos);

            // A block entity is either a nest or an incubator here; the two totals are kept apart
            // for the message and summed for the result.
            if (blockEntity instanceof NestBlockEntity nest) {
                hatchedFromNests += nest.forceHatchForCommand(level);
            } else if (blockEntity instanceof IncubatorBlockEntity incubator) {
                readiedInIncubators += incubator.markAllEggsReadyForCommand();
            }
        }

        int finalHatchedFromNests = hatchedFromNests;
        int finalReadiedInIncubators = readiedInIncubators;
        source.m_288197_(() -> Component.m_237113_("Hatched nests: " + finalHatchedFromNests + " | Eggs readied in incubators: " + finalReadiedInIncubators), true);
        return hatchedFromNests + readiedInIncubators;
    }

    /**
     * Counts only pigs for which forceShakeOffMud reports true.
     */
    private static int shakeNearbyPigs(CommandSourceStack source, int radius) {
        ServerLevel level = source.m_81372_();
        BlockPos center = BlockPos.m_274446_(source.m_81371_());
        AABB area = new AABB(center).m_82400_(radius);
        int count = 0;

        for (PigEntity pig : level.m_45976_(PigEntity.class, area)) {
            if (pig.forceShakeOffMud()) {
                count++;
            }
        }

        int finalCount = count;
        source.m_288197_(() -> Component.m_237113_("Pigs shaking mud off: " + finalCount), true);
        return count;
    }

    /**
     * Walks every entity that m_142646_().m_142273_() yields for the caller's level, with no
     * distance limit. The && chain calls debugSetPregnancySeconds only on pregnant pigs, and a pig
     * counts only when that call returns true.
     */
    private static int setLoadedPigPregnancies(CommandSourceStack source, int seconds) {
        int count = 0;

        for (Entity entity : source.m_81372_().m_142646_().m_142273_()) {
            if (entity instanceof PigEntity pig && pig.isPregnant() && pig.debugSetPregnancySeconds(seconds)) {
                count++;
            }
        }

        int finalCount = count;
        source.m_288197_(() -> Component.m_237113_("Pregnant pigs updated to " + seconds + "s: " + finalCount), true);
        return count;
    }

    /**
     * Same walk and counting rule as setLoadedPigPregnancies, applied to HorseEntity.
     */
    private static int setLoadedHorsePregnancies(CommandSourceStack source, int seconds) {
        int count = 0;

        for (Entity entity : source.m_81372_().m_142646_().m_142273_()) {
            if (entity instanceof HorseEntity horse && horse.isPregnant() && horse.debugSetPregnancySeconds(seconds)) {
                count++;
            }
        }

        int finalCount = count;
        source.m_288197_(() -> Component.m_237113_("Pregnant horses updated to " + seconds + "s: " + finalCount), true);
        return count;
    }

    /**
     * Same walk and counting rule as setLoadedPigPregnancies, applied to SheepEntity.
     */
    private static int setLoadedSheepPregnancies(CommandSourceStack source, int seconds) {
        int count = 0;

        for (Entity entity : source.m_81372_().m_142646_().m_142273_()) {
            if (entity instanceof SheepEntity sheep && sheep.isPregnant() && sheep.debugSetPregnancySeconds(seconds)) {
                count++;
            }
        }

        int finalCount = count;
        source.m_288197_(() -> Component.m_237113_("Pregnant sheep updated to " + seconds + "s: " + finalCount), true);
        return count;
    }

    /**
     * Same walk and counting rule as setLoadedPigPregnancies, applied to CowEntity.
     */
    private static int setLoadedCowPregnancies(CommandSourceStack source, int seconds) {
        int count = 0;

        for (Entity entity : source.m_81372_().m_142646_().m_142273_()) {
            if (entity instanceof CowEntity cow && cow.isPregnant() && cow.debugSetPregnancySeconds(seconds)) {
                count++;
            }
        }

        int finalCount = count;
        source.m_288197_(() -> Component.m_237113_("Pregnant cows updated to " + seconds + "s: " + finalCount), true);
        return count;
    }

    /**
     * Acts only when m_7639_() of the damage source is a Player; deaths from anything else are
     * ignored. The checks are independent ifs, so one death can trigger more than one of them.
     */
    @SubscribeEvent
    public static void onAnimalKilled(LivingDeathEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player)) return;

        Entity entity = event.getEntity();
        if (entity instanceof SwanEntity swan) {
            // The killing player is passed to the swan so it can react to that player.
            swan.notifyPartnerDeath(player);
        }
        // Only a white pigeon's death costs the killer a random inventory item.
        if (entity instanceof PigeonEntity pigeon && pigeon.isWhitePigeon()) {
            PigeonEntity.removeRandomInventoryItem(player);
        }

        // Swans and pigeons are not in this list, so killing them grants no advancement here.
        if (entity instanceof ChickenEntity ||
                entity instanceof PeacockEntity ||
                entity instanceof PigEntity ||
                entity instanceof SheepEntity ||
                entity instanceof HorseEntity ||
                entity instanceof CowEntity ||
                entity instanceof BullEntity) {

            ModAdvancementHelper.award(player, "sem_coracao", "killed_animal");
        }
    }

    /**
     * Runs on both logical sides. World changes, item use and sound happen only where
     * level.f_46443_ is false, while cancellation is set on both sides so the two agree. Clicks
     * that match neither branch fall through uncancelled to the block's normal handling.
     */
    @SubscribeEvent
    public static void onComposterUse(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);

        // Every other block is left to normal handling.
        if (!state.m_60713_(Blocks.f_50715_)) return;

        ItemStack stack = event.getItemStack();
        int composterLevel = state.m_61143_(ComposterBlock.f_51913_);

        // Mud on a composter at level 0 jumps it straight to level 4. Any other level falls
        // through to the worm check.
        if (stack.m_150930_(ModBlocks.MUD_BLOCK.get().m_5456_()) && composterLevel == 0) {
            if (!level.f_46443_) {
                level.m_7731_(pos, state.m_61124_(ComposterBlock.f_51913_, 4), 3);
                consumeComposterIngredient(event.getEntity(), stack);
                level.m_5594_(null, pos, SoundEvents.f_11764_, SoundSource.BLOCKS, 0.8F, 0.85F);
            }

            // The early return stops a mud click from also being tested against the worm branch.
            event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
            event.setCanceled(true);
            return;
        }

        // Worms apply only at levels 4 to 7. From 4 or 5 the level becomes 6; from 6 or 7 it
        // resets to 0 and drops a FERTILIZER_BLOCK item above. Example: mud gives 4, a worm gives
        // 6, and another worm gives 0 plus fertilizer.
        if (stack.m_150930_(ModItems.WORM.get()) && composterLevel >= 4 && composterLevel < 8) {
            if (!level.f_46443_) {
                // The ingredient is consumed before the level check, so both outcomes use exactly
                // one worm.
                consumeComposterIngredient(event.getEntity(), stack);
                if (composterLevel < 6) {
                    level.m_7731_(pos, state.m_61124_(ComposterBlock.f_51913_, 6), 3);
                    level.m_5594_(null, pos, SoundEvents.f_11764_, SoundSource.BLOCKS, 0.9F, 1.05F);
                } else {
                    level.m_7731_(pos, state.m_61124_(ComposterBlock.f_51913_, 0), 3);
                    Block.m_49840_(level, pos.m_7494_(), new ItemStack(ModBlocks.FERTILIZER_BLOCK.get()));
                    level.m_5594_(null, pos, SoundEvents.f_11765_, SoundSource.BLOCKS, 1.0F, 0.95F);
                }
            }

            event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
            event.setCanceled(true);
        }
    }

    /**
     * Takes one item from the event's held stack unless the f_35937_ flag of the player's
     * m_150110_() is set.
     */
    private static void consumeComposterIngredient(Player player, ItemStack stack) {
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
    }

    /**
     * Queues only newly generated chunks on a ServerLevel, and only while m_11309_() of the player
     * list is non-zero. Keys are the packed m_45588_() of the chunk position.
     */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!event.isNewChunk()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (serverLevel.m_7654_().m_6846_().m_11309_() == 0) return;

        ChunkAccess chunk = event.getChunk();
        // The per-dimension map is created on first use. put overwrites an existing entry, so a
        // chunk queued again gets its full retry budget back.
        PENDING_VILLAGE_CORN_CHUNKS
                .computeIfAbsent(serverLevel.m_46472_(), key -> new HashMap<>())
                .put(chunk.m_7697_().m_45588_(), CORN_VILLAGE_RETRY_TICKS);
    }

    /**
     * Works only in the END phase. When m_11309_() reports 0, the whole queue is dropped and those
     * chunks are never decorated.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || PENDING_VILLAGE_CORN_CHUNKS.isEmpty()) return;
        if (event.getServer().m_6846_().m_11309_() == 0) {
            PENDING_VILLAGE_CORN_CHUNKS.clear();
            return;
        }

        int processedJobs = 0;
        int attemptedJobs = 0;

        // processedJobs and attemptedJobs are shared across levels, so an early level can use up
        // the tick's budget before later levels are reached.
        for (ServerLevel level : event.getServer().m_129785_()) {
            Map<Long, Integer> pendingChunks = PENDING_VILLAGE_CORN_CHUNKS.get(level.m_46472_());
            if (pendingChunks == null || pendingChunks.isEmpty()) continue;

            // Entries come out in HashMap order, not in the order chunks were loaded.
            Iterator<Map.Entry<Long, Integer>> iterator = pendingChunks.entrySet().iterator();
            while (iterator.hasNext() && processedJobs < MAX_CHUNK_JOBS_PER_TICK && attemptedJobs < MAX_CHUNK_ATTEMPTS_PER_TICK) {
                Map.Entry<Long, Integer> entry = iterator.next();
                attemptedJobs++;
                ChunkPos chunkPos = new ChunkPos(entry.getKey());
                // Any result that is not a LevelChunk counts as not ready and costs one retry.
                ChunkAccess chunk = level.m_6522_(chunkPos.f_45578_, chunkPos.f_45579_, ChunkStatus.f_62326_, false);

                if (!(chunk instanceof LevelChunk levelChunk)) {
                    // Example: an entry that starts at 40 and is never ready is dropped on its
                    // 40th attempt without any generation.
                    int retriesLeft = entry.getValue() - 1;
                    if (retriesLeft <= 0) {
                        iterator.remove();
                    } else {
                        entry.setValue(retriesLeft);
                    }
                    continue;
                }

                // The entry is removed before the generators run, so each queued chunk is
                // decorated at most once.
                iterator.remove();
                // Order matters: the pig and horse spawn checks look at ground blocks before
                // generateMudPuddles replaces any of them with mud.
                plantCornInVillageFarms(level, levelChunk);
                spawnPigsInVillagePens(level, levelChunk);
                spawnHorsesInVillage(level, levelChunk);
                generateMudPuddles(level, levelChunk);
                processedJobs++;
            }
        }

        // Removing emptied per-level maps lets the isEmpty test at the top of the next tick return
        // early.
        PENDING_VILLAGE_CORN_CHUNKS.entrySet().removeIf(entry -> entry.getValue().isEmpty());
    }

    /**
     * Server side only, end of each player tick: both shoulder tags are checked every tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        clearBlockedShoulderBirds(event.player);
    }

    /**
     * Each shoulder is handled separately, so a blocked bird on one side does not affect the other
     * side.
     */
    private static void clearBlockedShoulderBirds(Player player) {
        clearShoulderTagIfBlocked(player, player.m_36331_());
        clearShoulderTagIfBlocked(player, player.m_36332_());
    }

    // Crows and pigeons are not allowed to ride on a player's shoulder: the bird is set back down beside the player.
    private static void clearShoulderTagIfBlocked(Player player, CompoundTag tag) {
        // The entity is rebuilt from the tag and placed at the player's x and z, 0.7 above y. If
        // no entity can be built, nothing is spawned, but the tag is still emptied.
        if (!isBlockedShoulderBird(tag)) return;

        EntityType.m_20642_(tag, player.m_9236_()).ifPresent(bird -> {
            bird.m_6034_(player.m_20185_(), player.m_20186_() + 0.7D, player.m_20189_());
            player.m_9236_().m_7967_(bird);
        });
        // The keys are copied into a new list before m_128473_ is called on each one, so removals
        // never change the collection being walked. An emptied tag no longer matches
        // isBlockedShoulderBird.
        new ArrayList<>(tag.m_128431_()).forEach(tag::m_128473_);
    }

    private static boolean isBlockedShoulderBird(CompoundTag tag) {
        // Comparing with CROW_ID.equals(id) keeps the check false for any id, including null.
        String id = tag.m_128461_("id");
        return CROW_ID.equals(id) || PIGEON_ID.equals(id);
    }

    /**
     * The seed mixes the world seed, the packed chunk position and a fixed constant, so the same
     * chunk always makes the same choices. Random draws are taken only at valid crop positions.
     */
    private static void plantCornInVillageFarms(ServerLevel level, LevelChunk chunk) {
        ChunkPos chunkPos = chunk.m_7697_();
        RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ chunkPos.m_45588_() ^ 0x5EEDC0AFL);
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        BlockPos firstValidCrop = null;
        int planted = 0;

        // Scans all 16 by 16 columns, from 8 below to 1 above the MOTION_BLOCKING_NO_LEAVES
        // height.
        int minX = chunkPos.m_45604_();
        int minZ = chunkPos.m_45605_();
        for (int x = minX; x < minX + 16; x++) {
            for (int z = minZ; z < minZ + 16; z++) {
                int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // The bounds stay one above m_141937_() and two below m_151558_(), which keeps pos
                // and the block above it inside the world.
                int minY = Math.max(level.m_141937_() + 1, surfaceY - 8);
                int maxY = Math.min(level.m_151558_() - 2, surfaceY + 1);

                for (int y = minY; y <= maxY; y++) {
                    mutablePos.m_122178_(x, y, z);
                    if (!canReplaceVillageCropWithCorn(level, mutablePos)) continue;

                    // m_7949_ stores a separate position, because mutablePos keeps changing as the
                    // scan continues.
                    if (firstValidCrop == null) {
                        firstValidCrop = mutablePos.m_7949_();
                    }

                    if (random.m_188503_(CORN_VILLAGE_CHANCE) != 0) continue;

                    placeMatureCorn(level, mutablePos);
                    planted++;
                }
            }
        }

        // Guarantees at least one corn plant whenever any candidate exists. Example: a farm of 9
        // crops where all 9 draws are non-zero still gets corn at the first crop found.
        if (planted == 0 && firstValidCrop != null) {
            placeMatureCorn(level, firstValidCrop);
            planted = 1;
        }

        // The chunk is flagged through m_8092_(true) only when something was placed.
        if (planted > 0) {
            chunk.m_8092_(true);
        }
    }

    /**
     * A position qualifies when the block below is f_50093_, the block above passes m_60795_(),
     * and the block itself is one of four listed crop blocks.
     */
    private static boolean canReplaceVillageCropWithCorn(ServerLevel level, BlockPos pos) {
        BlockState crop = level.m_8055_(pos);
        return level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50093_)
                && level.m_8055_(pos.m_7494_()).m_60795_()
                && (crop.m_60713_(Blocks.f_50092_)
                || crop.m_60713_(Blocks.f_50249_)
                || crop.m_60713_(Blocks.f_50250_)
                || crop.m_60713_(Blocks.f_50444_));
    }

    /**
     * The lower half gets FIRST_STAGE_MAX_AGE and the upper half the sum of both stage maxima,
     * both with update flag 2. When the space above fails m_60795_(), only the lower half is
     * placed.
     */
    private static void placeMatureCorn(ServerLevel level, BlockPos pos) {
        BlockState lowerCorn = ModBlocks.CORN_CROP.get().m_49966_().m_61124_(CornCropBlock.AGE, CornCropBlock.FIRST_STAGE_MAX_AGE);
        BlockState upperCorn = ModBlocks.CORN_CROP.get().m_49966_().m_61124_(CornCropBlock.AGE, CornCropBlock.FIRST_STAGE_MAX_AGE + CornCropBlock.SECOND_STAGE_MAX_AGE);

        level.m_7731_(pos, lowerCorn, 2);
        if (level.m_8055_(pos.m_7494_()).m_60795_()) {
            level.m_7731_(pos.m_7494_(), upperCorn, 2);
        }
    }

    /**
     * Only chunks whose first m_188503_(7) draw is 0 get mud, about one in seven, and with puddles
     * fixed at 1 each such chunk makes at most one puddle.
     */
    private static void generateMudPuddles(ServerLevel level, LevelChunk chunk) {
        ChunkPos chunkPos = chunk.m_7697_();
        RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ chunkPos.m_45588_() ^ 0x51A7EFL);

        if (random.m_188503_(7) != 0) return;

        int puddles = 1;
        boolean changed = false;

        for (int i = 0; i < puddles; i++) {
            // The center is 3 to 12 blocks into the chunk on each axis, so a puddle of radius up
            // to 2 usually fits inside the chunk.
            int centerX = chunkPos.m_45604_() + 3 + random.m_188503_(10);
            int centerZ = chunkPos.m_45605_() + 3 + random.m_188503_(10);
            int centerY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, centerX, centerZ) - 1;

            // The center must be above m_141937_() and below m_151558_() - 1.
            if (centerY <= level.m_141937_() || centerY >= level.m_151558_() - 1) continue;

            BlockPos center = new BlockPos(centerX, centerY, centerZ);
            if (!canMudReplace(level.m_8055_(center)) || !level.m_8055_(center.m_7494_()).m_60795_()) continue;

            // Each half-axis is 1 or 2 blocks, giving an elliptical footprint of 3 to 5 blocks per
            // side.
            int radiusX = 1 + random.m_188503_(2);
            int radiusZ = 1 + random.m_188503_(2);

            for (int dx = -radiusX; dx <= radiusX; dx++) {
                for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                    // Ellipse test. With radiusX 2 and radiusZ 1, offset (2,0) gives 1.0 and is
                    // kept, while (1,1) gives 0.25 + 1 = 1.25 and is skipped.
                    double shape = ((double) (dx * dx) / (radiusX * radiusX)) + ((double) (dz * dz) / (radiusZ * radiusZ));
                    if (shape > 1.0D) continue;
                    // Drops about 15% of the cells inside the ellipse, which gives the puddle a
                    // ragged edge.
                    if (random.m_188501_() < 0.15F) continue;

                    int x = centerX + dx;
                    int z = centerZ + dz;
                    // Cells outside this chunk's x range from m_45604_ to m_45608_ and z range
                    // from m_45605_ to m_45609_ are skipped. The random draws above still happen,
                    // so the sequence is the same either way.
                    if (x < chunkPos.m_45604_() || x > chunkPos.m_45608_() || z < chunkPos.m_45605_() || z > chunkPos.m_45609_()) continue;

                    int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
                    BlockPos pos = new BlockPos(x, y, z);

                    // Each cell uses its own surface height, but cells more than one block above
                    // or below the center are skipped, which keeps puddles off slopes.
                    if (Math.abs(y - centerY) > 1) continue;
                    if (!level.m_8055_(pos.m_7494_()).m_60795_()) continue;
                    if (!canMudReplace(level.m_8055_(pos))) continue;

                    level.m_7731_(pos, ModBlocks.MUD_BLOCK.get().m_49966_(), 2);
                    changed = true;
                }
            }
        }

        if (changed) {
            chunk.m_8092_(true);
        }
    }

    /**
     * Lists the five block types that mud may replace; the same list feeds the center check and
     * every cell.
     */
    private static boolean canMudReplace(BlockState state) {
        return state.m_60713_(Blocks.f_50440_)
                || state.m_60713_(Blocks.f_50493_)
                || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_152549_)
                || state.m_60713_(Blocks.f_50599_);
    }

    /**
     * A chunk is tried only when its m_188503_(5) draw is 0. It is skipped entirely if any
     * PigEntity is within 16 blocks of the chunk column. The first of up to 48 random surface
     * columns that passes canVillagePigSpawnAt gets 1 or 2 pigs, and then the method returns.
     */
    private static void spawnPigsInVillagePens(ServerLevel level, LevelChunk chunk) {
        ChunkPos chunkPos = chunk.m_7697_();
        RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ chunkPos.m_45588_() ^ 0xB16F00DL);
        if (random.m_188503_(5) != 0) return;

        AABB chunkArea = new AABB(
                chunkPos.m_45604_(),
                level.m_141937_(),
                chunkPos.m_45605_(),
                chunkPos.m_45608_() + 1,
                level.m_151558_(),
                chunkPos.m_45609_() + 1
        );
        if (!level.m_45976_(PigEntity.class, chunkArea.m_82400_(16.0D)).isEmpty()) return;

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int attempt = 0; attempt < 48; attempt++) {
            int x = chunkPos.m_45604_() + random.m_188503_(16);
            int z = chunkPos.m_45605_() + random.m_188503_(16);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            mutable.m_122178_(x, y, z);

            if (!canVillagePigSpawnAt(level, mutable)) continue;

            int count = 1 + random.m_188503_(2);
            for (int i = 0; i < count; i++) {
                PigEntity pig = ModEntities.PIG.get().m_20615_(level);
                // A null result from m_20615_ skips that pig only; the rest of the group still
                // spawns.
                if (pig == null) continue;

                // Pigs stand at the block's center with a random yaw; m_6518_ is called with
                // MobSpawnType.STRUCTURE before the pig is added.
                pig.m_7678_(mutable.m_123341_() + 0.5D, mutable.m_123342_(), mutable.m_123343_() + 0.5D, random.m_188501_() * 360.0F, 0.0F);
                pig.m_6518_(level, level.m_6436_(mutable), MobSpawnType.STRUCTURE, null, null);
                level.m_7967_(pig);
            }

            chunk.m_8092_(true);
            return;
        }
    }

    /**
     * Needs two blocks that pass m_60795_(), ground of one of four block types, and a FenceBlock
     * within 4 blocks horizontally in the same chunk.
     */
    private static boolean canVillagePigSpawnAt(ServerLevel level, BlockPos pos) {
        BlockState below = level.m_8055_(pos.m_7495_());
        return level.m_8055_(pos).m_60795_()
                && level.m_8055_(pos.m_7494_()).m_60795_()
                && (below.m_60713_(Blocks.f_50440_)
                || below.m_60713_(Blocks.f_50493_)
                || below.m_60713_(Blocks.f_50546_)
                || below.m_60713_(Blocks.f_50093_))
                && isNearFence(level, new ChunkPos(pos), pos, 4);
    }

    /**
     * Like spawnPigsInVillagePens, but with odds of 1 in 8, a 24-block clearance check, 64
     * attempts, and a group of 2 to 4 horses.
     */
    private static void spawnHorsesInVillage(ServerLevel level, LevelChunk chunk) {
        ChunkPos chunkPos = chunk.m_7697_();
        RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ chunkPos.m_45588_() ^ 0xC0A57E5L);
        if (random.m_188503_(8) != 0) return;

        AABB chunkArea = new AABB(
                chunkPos.m_45604_(),
                level.m_141937_(),
                chunkPos.m_45605_(),
                chunkPos.m_45608_() + 1,
                level.m_151558_(),
                chunkPos.m_45609_() + 1
        );
        if (!level.m_45976_(HorseEntity.class, chunkArea.m_82400_(24.0D)).isEmpty()) return;

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int attempt = 0; attempt < 64; attempt++) {
            int x = chunkPos.m_45604_() + random.m_188503_(16);
            int z = chunkPos.m_45605_() + random.m_188503_(16);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            mutable.m_122178_(x, y, z);

            if (!canVillageHorseSpawnAt(level, mutable)) continue;

            int count = 2 + random.m_188503_(3);
            for (int i = 0; i < count; i++) {
                HorseEntity horse = ModEntities.HORSE.get().m_20615_(level);
                if (horse == null) continue;

                // Each horse is offset by (m_188500_() - 0.5) * 2 on x and z; for a draw in [0,1)
                // that spreads horses up to one block either way.
                horse.m_7678_(mutable.m_123341_() + 0.5D + (random.m_188500_() - 0.5D) * 2.0D, mutable.m_123342_(), mutable.m_123343_() + 0.5D + (random.m_188500_() - 0.5D) * 2.0D, random.m_188501_() * 360.0F, 0.0F);
                horse.m_6518_(level, level.m_6436_(mutable), MobSpawnType.STRUCTURE, null, null);
                level.m_7967_(horse);
            }

            chunk.m_8092_(true);
            return;
        }
    }

    /**
     * Same rules as the pig check, plus a third clear block above and a fence radius of 6.
     */
    private static boolean canVillageHorseSpawnAt(ServerLevel level, BlockPos pos) {
        BlockState below = level.m_8055_(pos.m_7495_());
        return level.m_8055_(pos).m_60795_()
                && level.m_8055_(pos.m_7494_()).m_60795_()
                && level.m_8055_(pos.m_6630_(2)).m_60795_()
                && (below.m_60713_(Blocks.f_50440_)
                || below.m_60713_(Blocks.f_50493_)
                || below.m_60713_(Blocks.f_50546_)
                || below.m_60713_(Blocks.f_50093_))
                && isNearFence(level, new ChunkPos(pos), pos, 6);
    }

    /**
     * Searches a (2r+1) by 3 by (2r+1) box around origin: 243 positions for r = 4, 507 for r = 6.
     * It returns on the first FenceBlock found. Callers pass origin's own chunk, so positions
     * across a chunk border are never read.
     */
    private static boolean isNearFence(ServerLevel level, ChunkPos chunkPos, BlockPos origin, int radius) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -radius; z <= radius; z++) {
                    mutable.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
                    if (mutable.m_123341_() < chunkPos.m_45604_() || mutable.m_123341_() > chunkPos.m_45608_()) continue;
                    if (mutable.m_123343_() < chunkPos.m_45605_() || mutable.m_123343_() > chunkPos.m_45609_()) continue;
                    if (level.m_8055_(mutable).m_60734_() instanceof FenceBlock) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
