/*
 * Tests natural spawning, biome variants, group spawns and death loot for the mod's animals. The
 * biome tests set chunk (0, 0) and chunk (-1, 0) to different biomes, so a spawn at positive x
 * lands in the first and one at negative x in the second; water lays rows of water for the birds.
 * Spawns go through SpawnPlacements, or through finalizeSpawn directly in naturalVariant, and
 * variant reads the chosen variant from whichever known species the entity is. killByPlayer clears
 * the drops in ALL before the kill, so the list it returns holds only that animal's drops.
 */
package net.jj.jjfarms.world;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;
import net.jj.jjfarms.FarmTestBase;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.custom.*;
import net.jj.jjfarms.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class SpawnAndDeathJobsTest extends FarmTestBase {
    /**
     * Spans x and z -16 to 16 and y -2 to 6, covering every spawn site used here.
     */
    private static final AABB ALL = new AABB(-16, -2, -16, 16, 6, 16);

    private void water(int x, int z, int length) {
        // A row of length water blocks along x at y -1, starting at (x, z).
        for (int i = 0; i < length; i++) level.m_7731_(new BlockPos(x + i, -1, z), Blocks.f_49990_.m_49966_(), 3);
    }

    private Mob spawnNaturally(RegistryObject<? extends EntityType<?>> type, int x, int z) {
        // Returns the spawned mob, or null when the spot is refused, as the tests assert.
        return SpawnPlacements.spawnNaturally(type.get(), level, new BlockPos(x, 0, z));
    }

    private static int variant(Entity entity) {
        if (entity instanceof ChickenEntity bird) return bird.getVariant();
        if (entity instanceof PigEntity pig) return pig.getVariant();
        if (entity instanceof HorseEntity horse) return horse.getVariant();
        // Any other entity is taken for cattle; a type outside these throws ClassCastException.
        return ((AbstractCattleEntity) entity).getVariant();
    }

    /** A natural spawn's finalizeSpawn at (x, 0, 8), on the test's seeded random; returns the variant it chose. */
    private int naturalVariant(RegistryObject<? extends EntityType<?>> type, int x) {
        Mob mob = (Mob) spawn(type.get(), x + 0.5, 8.5);
        // Runs finalizeSpawn as a natural spawn with the difficulty at the mob's position, so the
        // variant follows the biome at x.
        mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.NATURAL, null, null);
        return variant(mob);
    }

    /** The player strikes the animal dead; returns what it dropped. */
    private List<ItemStack> killByPlayer(LivingEntity animal) {
        // Clears earlier item entities so only this kill's drops are returned.
        level.m_6443_(ItemEntity.class, ALL, e -> true).forEach(Entity::m_146870_);
        // 1000 damage from the player, enough to kill each of these animals, as the next check
        // asserts.
        animal.m_6469_(player.m_269291_().m_269075_(player), 1000.0F);
        assertTrue(animal.m_21224_(), "dead");
        return level.m_6443_(ItemEntity.class, ALL, e -> true).stream().map(ItemEntity::m_32055_).toList();
    }

    @Test
    void everyFarmAnimalSpawnsNaturallyWithItsAttributesAndTheVariantOfItsBiome() {
        // Chunk (0, 0) covers x 0 to 15, so the jungle holds the positive-x spawns and the desert
        // in chunk (-1, 0) holds the negative-x ones.
        level.setBiome(new ChunkPos(0, 0), new ResourceLocation("jungle"));
        level.setBiome(new ChunkPos(-1, 0), new ResourceLocation("desert"));
        // Water at x 2 to 6, z 2, beside the duck, goose and swan sites at z 4.
        water(2, 2, 5);
        // Each row gives the type, the spawn x and z, and the expected variant, or -1 where no
        // single variant is expected.
        Object[][] spawns = {
                {ModEntities.CHICKEN, 8, 8, ChickenEntity.VARIANT_GOLDEN_COMET}, {ModEntities.DUCK, 2, 4, DuckEntity.VARIANT_MANDARIN},
                {ModEntities.GOOSE, 4, 4, GooseEntity.VARIANT_CHINESE}, {ModEntities.SWAN, 6, 4, SwanEntity.VARIANT_BLACK_NECKED},
                {ModEntities.GUINEA_FOWL, 10, 8, GuineaFowlEntity.VARIANT_VULTURINA}, {ModEntities.TURKEY, 12, 8, TurkeyEntity.VARIANT_OCELADO},
                {ModEntities.GARNIZE, 14, 8, GarnizeEntity.VARIANT_PAINTED}, {ModEntities.PIG, -4, 4, PigEntity.VARIANT_IBERIAN},
                {ModEntities.HORSE, -8, 4, HorseEntity.VARIANT_RED}, {ModEntities.TURKEN, -12, 4, TurkenEntity.VARIANT_BONE},
                {ModEntities.COW, 4, 13, -1}, {ModEntities.BULL, 12, 13, -1}, {ModEntities.SHEEP, -4, 12, -1},
                {ModEntities.PEACOCK, -8, 12, -1}, {ModEntities.CROW, -12, 12, -1}, {ModEntities.PIGEON, -14, 12, -1}};
        for (Object[] row : spawns) {
            @SuppressWarnings("unchecked") RegistryObject<EntityType<?>> type = (RegistryObject<EntityType<?>>) row[0];
            Mob mob = spawnNaturally(type, (int) row[1], (int) row[2]);
            assertNotNull(mob, type.getId() + " may spawn on grass");
            assertTrue(DefaultAttributes.m_22301_(type.get()), type.getId() + " has attributes");
            assertTrue(mob.m_21233_() > 0);
            // Rows with -1 skip the exact check; cattle must still pick one of three breeds.
            if ((int) row[3] >= 0) assertEquals(row[3], variant(mob), type.getId() + " variant");
            if (mob instanceof AbstractCattleEntity cattle) {
                assertTrue(Set.of(AbstractCattleEntity.VARIANT_GIR, AbstractCattleEntity.VARIANT_GUZERA, AbstractCattleEntity.VARIANT_NELORE).contains(cattle.getVariant()));
            }
        }
        // The bull's maximum health is fixed at 36, while a horse rolls its own between 24 and 32.
        assertEquals(36.0F, level.m_6443_(BullEntity.class, ALL, e -> true).get(0).m_21233_());
        float horseHealth = level.m_6443_(HorseEntity.class, ALL, e -> true).get(0).m_21233_();
        assertTrue(horseHealth >= 24 && horseHealth < 32, "a wild horse's own health roll: " + horseHealth);
    }

    @Test
    void aMangroveSwampGivesEachSpeciesItsSwampOrDefaultVariantAndAGroveItsGroveOne() {
        level.setBiome(new ChunkPos(0, 0), new ResourceLocation("mangrove_swamp"));
        level.setBiome(new ChunkPos(-1, 0), new ResourceLocation("grove"));
        // Each row gives the type, its variant in the mangrove swamp at x 8 and its variant in the
        // grove at x -8.
        Object[][] variants = {{ModEntities.PIG, PigEntity.VARIANT_PIETRAIN, PigEntity.VARIANT_MANGALITSA},
                {ModEntities.GUINEA_FOWL, GuineaFowlEntity.VARIANT_BLACK, GuineaFowlEntity.VARIANT_WHITE},
                {ModEntities.TURKEY, TurkeyEntity.VARIANT_WILD, TurkeyEntity.VARIANT_BLUE_WILD},
                {ModEntities.TURKEN, TurkenEntity.VARIANT_ASH, TurkenEntity.VARIANT_PALE}};
        for (Object[] row : variants) {
            @SuppressWarnings("unchecked") RegistryObject<EntityType<?>> type = (RegistryObject<EntityType<?>>) row[0];
            assertEquals(row[1], naturalVariant(type, 8), type.getId() + " in a mangrove swamp");
            assertEquals(row[2], naturalVariant(type, -8), type.getId() + " in a grove");
        }
        Set<Integer> fell = Set.of(HorseEntity.VARIANT_FELL_BLACK, HorseEntity.VARIANT_FELL_BLOND, HorseEntity.VARIANT_FELL_GREY, HorseEntity.VARIANT_FELL_WHITE);
        // Horses must take no Fell variant in the swamp and one of the four in the grove.
        assertFalse(fell.contains(naturalVariant(ModEntities.HORSE, 8)), "no grove Fell in a mangrove swamp");
        assertTrue(fell.contains(naturalVariant(ModEntities.HORSE, -8)));
        Set<Integer> coldCattle = Set.of(AbstractCattleEntity.VARIANT_ANGUS, AbstractCattleEntity.VARIANT_HOLSTEIN, AbstractCattleEntity.VARIANT_SIMMENTAL);
        assertTrue(coldCattle.contains(naturalVariant(ModEntities.COW, -8)));
        // Eight swamp cows drawn in a row; at least one must be outside the cold breeds, showing
        // the swamp does not limit cattle to them.
        int[] swampCattle = IntStream.range(0, 8).map(i -> naturalVariant(ModEntities.COW, 8)).toArray();
        assertTrue(Arrays.stream(swampCattle).anyMatch(v -> !coldCattle.contains(v)), "any breed in a mangrove swamp: " + Arrays.toString(swampCattle));
    }

    @Test
    void waterBirdsNeedFiveWaterBlocksNearbyAndLandAnimalsGrass() {
        // Four water blocks at x -10 to -7, z -10, are too few for any water bird at (-8, -8).
        water(-10, -10, 4);
        for (var bird : List.of(ModEntities.SWAN, ModEntities.GOOSE, ModEntities.DUCK)) assertNull(spawnNaturally(bird, -8, -8));
        // One more at (-10, -9) makes five, and then all three water birds may spawn.
        water(-10, -9, 1);
        for (var bird : List.of(ModEntities.SWAN, ModEntities.GOOSE, ModEntities.DUCK)) assertNotNull(spawnNaturally(bird, -8, -8));
        // (8, 8) lies more than eight blocks from the water, so a swan is refused there.
        assertNull(spawnNaturally(ModEntities.SWAN, 8, 8), "no water within eight blocks");
        // The block under (8, 8) is replaced, so each land animal, which needs grass, is refused.
        level.m_7731_(new BlockPos(8, -1, 8), Blocks.f_50093_.m_49966_(), 3);
        for (var animal : List.of(ModEntities.PIG, ModEntities.SHEEP, ModEntities.HORSE, ModEntities.COW, ModEntities.BULL)) {
            assertNull(spawnNaturally(animal, 8, 8), animal.getId() + " needs grass");
        }
    }

    @Test
    void naturalGroupsOfTheBiomeModifierBringEachAnimalWithItsHerdAndWaterBirdsOnlyByWater() {
        // Six water blocks at x -10 to -5, z -10, beside the even-i site (-8, -8); the odd-i site
        // (10, 10) is inland.
        water(-10, -10, 6);
        List<Map<EntityType<?>, Integer>> seen = List.of(new HashMap<>(), new HashMap<>()); // by the water, inland
        for (String biome : List.of("plains", "forest", "mangrove_swamp", "river")) {
            level.setBiome(new ResourceLocation(biome));
            // Each of the four biomes gets 80 tries, 40 by the water and 40 inland, for 320 in
            // all.
            for (int i = 0; i < 80; i++) {
                List<Mob> group = SpawnPlacements.spawnBiomeGroupNaturally(level, i % 2 == 0 ? new BlockPos(-8, 0, -8) : new BlockPos(10, 0, 10));
                List<Mob> all = level.m_6443_(Mob.class, ALL, e -> true);
                if (!group.isEmpty()) {
                    // The species is taken from the first member; a bull comes alone with its cows
                    // beside it, so its check looks at all mobs rather than the group.
                    EntityType<?> type = group.get(0).m_6095_();
                    seen.get(i % 2).merge(type, 1, Integer::sum);
                    if (type == ModEntities.BULL.get()) {
                        assertTrue(group.size() == 1 && all.size() > 1 && all.stream().allMatch(m -> m == group.get(0) || m instanceof CowEntity), "a bull with its cows");
                    } else {
                        assertTrue(group.size() >= 2 && group.size() <= 4 && group.stream().allMatch(m -> m.m_6095_() == type), type + " in a group");
                    }
                }
                // Clears every mob so each try starts from an empty box.
                all.forEach(Entity::m_146870_);
            }
        }
        // Across the tries, 16 species must appear by the water and 13 inland, all but the three
        // water birds.
        assertEquals(16, seen.get(0).size(), "every animal of the modifier by the water: " + seen.get(0));
        assertEquals(13, seen.get(1).size(), "inland all but the water birds: " + seen.get(1));
        for (var bird : List.of(ModEntities.SWAN, ModEntities.GOOSE, ModEntities.DUCK)) assertFalse(seen.get(1).containsKey(bird.get()));
    }

    @Test
    void chunkGenerationSpawnsTheHerdsThroughItsGenerationRegion() {
        // World generation hands finalizeSpawn its region, a WorldGenLevel that is not the ServerLevel itself.
        WorldGenLevel region = (WorldGenLevel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WorldGenLevel.class},
                (proxy, method, args) -> method.invoke(level, args));
        // Run through the region, the bull's finalizeSpawn must still add its herd of three cows
        // to the level.
        Mob bull = (Mob) spawn(ModEntities.BULL.get(), 10.5, 10.5);
        bull.m_6518_(region, level.m_6436_(bull.m_20183_()), MobSpawnType.CHUNK_GENERATION, null, null);
        assertEquals(3, level.m_6443_(CowEntity.class, ALL, e -> true).size(), "the bull's herd");

        // Clears all mobs so the bull count below sees only the cow's new herd bull.
        level.m_6443_(Mob.class, ALL, e -> true).forEach(Mob::m_146870_);
        Mob cow = (Mob) spawn(ModEntities.COW.get(), -9.5, -9.5);
        cow.m_6518_(region, level.m_6436_(cow.m_20183_()), MobSpawnType.CHUNK_GENERATION, null, null);
        assertEquals(1, level.m_6443_(BullEntity.class, ALL, e -> true).size(), "the cow's herd bull");
    }

    @Test
    void groupSpawnsBullWithCowsCowWithHerdBullSheepFlockAndRareWhitePigeons() {
        // A natural bull brings three cows of its own variant, each saved with a HerdLeader UUID
        // equal to the bull's.
        BullEntity bull = (BullEntity) spawnNaturally(ModEntities.BULL, 10, 10);
        List<CowEntity> herd = level.m_6443_(CowEntity.class, ALL, e -> true);
        assertEquals(3, herd.size());
        for (CowEntity cow : herd) {
            assertEquals(bull.getVariant(), cow.getVariant());
            assertEquals(bull.m_20148_(), cow.m_20240_(new net.minecraft.nbt.CompoundTag()).m_128342_("HerdLeader"));
        }
        assertEquals(1, level.m_6443_(BullEntity.class, ALL, e -> true).size(), "herd cows bring no bulls");

        herd.forEach(CowEntity::m_146870_);
        bull.m_146870_(); // a bull of the same variant within 24 blocks would lead the next cow
        CowEntity cow = (CowEntity) spawnNaturally(ModEntities.COW, -10, -10);
        // The box covers x and z -16 to -2, the cow's corner only.
        List<BullEntity> herdBull = level.m_6443_(BullEntity.class, new AABB(-16, -2, -16, -2, 6, -2), e -> true);
        assertEquals(1, herdBull.size(), "a lone cow brings its herd bull");
        assertEquals(cow.getVariant(), herdBull.get(0).getVariant());
        // Only the cow itself is there, so the summoned bull adds no herd of its own.
        assertEquals(1, level.m_6443_(CowEntity.class, new AABB(-16, -2, -16, -2, 6, -2), e -> true).size(), "the summoned bull brings no herd");

        // A flock of four: the first is a male leader, and every member shares its variant and is
        // saved with its UUID under FlockLeaderUUID.
        List<Mob> flock = SpawnPlacements.spawnGroupNaturally(ModEntities.SHEEP.get(), level, new BlockPos(-10, 0, 10), 4);
        SheepEntity leader = (SheepEntity) flock.get(0);
        assertFalse(leader.isFemale(), "the first of a flock is its male leader");
        for (Mob member : flock) {
            assertEquals(leader.getVariant(), ((SheepEntity) member).getVariant());
            assertEquals(leader.m_20148_(), member.m_20240_(new net.minecraft.nbt.CompoundTag()).m_128342_("FlockLeaderUUID"));
        }

        int natural = 0, fromEgg = 0;
        // 1000 seeds, each used for one natural and one spawn-egg pigeon at the origin; a pick of
        // one in four would give about 250 from eggs, so over 150 is required there and fewer than
        // 30 in the wild.
        for (int seed = 0; seed < 1000; seed++) {
            for (MobSpawnType reason : List.of(MobSpawnType.NATURAL, MobSpawnType.SPAWN_EGG)) {
                PigeonEntity pigeon = ModEntities.PIGEON.get().m_20615_(level);
                // Reseeding per pigeon ties each result to the seed alone.
                pigeon.m_217043_().m_188584_(seed);
                pigeon.m_6518_(level, level.m_6436_(BlockPos.f_121853_), reason, null, null);
                if (pigeon.isWhitePigeon()) {
                    if (reason == MobSpawnType.NATURAL) natural++;
                    else fromEgg++;
                }
            }
        }
        assertTrue(natural > 0 && natural < 30, "white pigeons are rare in the wild: " + natural);
        assertTrue(fromEgg > 150, "a spawn egg picks any of four: " + fromEgg);
    }

    @Test
    void killingAFarmAnimalAwardsSemCoracaoAndItDropsItsOwnLoot() {
        // A player kill of an adult cow must award sem_coracao and drop at least two GCARNE plus
        // one more item.
        CowEntity cow = spawn(ModEntities.COW.get(), 3, 3);
        List<ItemStack> drops = killByPlayer(cow);
        assertTrue(awarded("sem_coracao"));
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(ModItems.GCARNE.get()) && s.m_41613_() >= 2));
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42454_)));
    }

    @Test
    void onlyPlayerKillsOfFarmAnimalsAwardAndEachSpeciesDropsItsLoot() {
        // A crow drops PCARNE but, not being a farm animal, awards nothing.
        assertTrue(killByPlayer(spawn(ModEntities.CROW.get(), 3, 3)).stream().anyMatch(s -> s.m_150930_(ModItems.PCARNE.get())));
        assertFalse(awarded("sem_coracao"), "a crow is no farm animal");
        PigEntity pig = spawn(ModEntities.PIG.get(), 3, 3);
        // A kill from a source with no player awards nothing.
        pig.m_6469_(pig.m_269291_().m_269264_(), 1000.0F);
        assertTrue(pig.m_21224_());
        assertFalse(awarded("sem_coracao"), "not killed by a player");
        CowEntity calf = spawn(ModEntities.COW.get(), 3, 3);
        // A calf killed by the player drops nothing yet still awards the advancement.
        calf.m_6863_(true);
        assertTrue(killByPlayer(calf).isEmpty(), "a calf drops nothing");
        assertTrue(awarded("sem_coracao"));

        // Each row pairs a species with one item its adult must drop when the player kills it;
        // other items may drop too.
        Object[][] loot = {{ModEntities.BULL, ModItems.GCARNE.get()}, {ModEntities.HORSE, ModItems.GCARNE.get()},
                {ModEntities.PIG, ModItems.BACON_CRU.get()}, {ModEntities.SHEEP, ModItems.MCARNE.get()},
                {ModEntities.PEACOCK, ModItems.MCARNE.get()}, {ModEntities.SWAN, ModItems.MCARNE.get()},
                {ModEntities.GARNIZE, ModItems.PCARNE.get()}, {ModEntities.TURKEN, ModItems.PCARNE.get()},
                {ModEntities.TURKEY, ModItems.PCARNE.get()}, {ModEntities.GUINEA_FOWL, ModItems.PCARNE.get()},
                {ModEntities.PIGEON, ModItems.PCARNE.get()}, {ModEntities.DUCK, Items.f_42402_}, {ModEntities.GOOSE, Items.f_42402_}};
        for (Object[] row : loot) {
            @SuppressWarnings("unchecked") RegistryObject<EntityType<? extends LivingEntity>> type = (RegistryObject<EntityType<? extends LivingEntity>>) row[0];
            List<ItemStack> drops = killByPlayer(spawn(type.get(), 3, 3));
            assertTrue(drops.stream().anyMatch(s -> s.m_150930_((Item) row[1])), type.getId() + " drops " + row[1] + ": " + drops);
        }
    }
}
