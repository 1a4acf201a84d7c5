/*
 * Defines a corn crop spread over two blocks that share one age property. The lower half grows
 * through ages 0 to 7 by the usual crop growth. After that, random ticks and bone meal place a
 * second block above at age 8 while the lower half holds at 7. The top half survives only on a
 * lower half at age 7, and bone meal is refused once no top half can be added.
 */
package net.jj.jjfarms.block.custom;

import net.jj.jjfarms.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

// A two-block corn plant: the lower half grows through ages 0..7, then grows the top half (age 8) above it
public class CornCropBlock extends CropBlock {
    /**
     * The lower half's last age; any higher age marks the top half.
     */
    public static final int FIRST_STAGE_MAX_AGE = 7;
    public static final int SECOND_STAGE_MAX_AGE = 1;
    /**
     * Replaces the crop's usual age range, so the state definition and the age getter below must
     * hand out this property.
     */
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 8);
    // One random tick in this many grows the top half, about the pace of the lower half on farmland
    private static final int TOP_GROWTH_CHANCE = 7;

    /**
     * Indexed by age, so it needs nine entries: height rises 2 pixels per age to a full block at
     * 7, and the top half at 8 is a full block too.
     */
    private static final VoxelShape[] SHAPE_BY_AGE = new VoxelShape[]{
            Block.m_49796_(0, 0, 0, 16, 2, 16),
            Block.m_49796_(0, 0, 0, 16, 4, 16),
            Block.m_49796_(0, 0, 0, 16, 6, 16),
            Block.m_49796_(0, 0, 0, 16, 8, 16),
            Block.m_49796_(0, 0, 0, 16, 10, 16),
            Block.m_49796_(0, 0, 0, 16, 12, 16),
            Block.m_49796_(0, 0, 0, 16, 14, 16),
            Block.m_49796_(0, 0, 0, 16, 16, 16),
            Block.m_49796_(0, 0, 0, 16, 16, 16)
    };

    public CornCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE_BY_AGE[state.m_61143_(AGE)];
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.m_61143_(AGE);
        if (age < FIRST_STAGE_MAX_AGE) {
            super.m_213898_(state, level, pos, random);
            return;
        }

        // The grown lower half stays at its last age and grows the top half instead
        if (age == FIRST_STAGE_MAX_AGE && level.m_46859_(pos.m_7494_()) && random.m_188503_(TOP_GROWTH_CHANCE) == 0) {
            // Flag 2 sends the change to clients. The top half copies this state with age 8, where
            // neither branch above applies, so it never grows further.
            level.m_7731_(pos.m_7494_(), state.m_61124_(AGE, FIRST_STAGE_MAX_AGE + SECOND_STAGE_MAX_AGE), 2);
        }
    }

    @Override
    public void m_52263_(Level level, BlockPos pos, BlockState state) {
        // Capped at the maximum age 8. Example: age 5 plus a step of 3 gives 8, which is past 7,
        // so the lower half becomes 7 and the top half is placed at 8; age 3 plus 2 gives 5 and
        // only this block changes.
        int nextAge = Math.min(state.m_61143_(AGE) + m_7125_(level), m_7419_());
        if (nextAge <= FIRST_STAGE_MAX_AGE) {
            level.m_7731_(pos, state.m_61124_(AGE, nextAge), 2);
            return;
        }

        level.m_7731_(pos, state.m_61124_(AGE, FIRST_STAGE_MAX_AGE), 2);
        // With the space above taken, the lower half is still set to 7 but no top half appears.
        if (level.m_46859_(pos.m_7494_())) {
            level.m_7731_(pos.m_7494_(), state.m_61124_(AGE, nextAge), 2);
        }
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        // The grown lower half takes bone meal only while its top half can still grow
        int age = state.m_61143_(AGE);
        return age < FIRST_STAGE_MAX_AGE || age == FIRST_STAGE_MAX_AGE && level.m_46859_(pos.m_7494_());
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        if (state.m_61143_(AGE) > FIRST_STAGE_MAX_AGE) {
            BlockState below = level.m_8055_(pos.m_7495_());
            return below.m_60713_(this) && below.m_61143_(AGE) == FIRST_STAGE_MAX_AGE;
        }
        return super.m_7898_(state, level, pos);
    }

    @Override
    public int m_7419_() {
        return FIRST_STAGE_MAX_AGE + SECOND_STAGE_MAX_AGE;
    }

    @Override
    public IntegerProperty m_7959_() {
        return AGE;
    }

    @Override
    protected ItemLike m_6404_() {
        return ModItems.CORN_SEEDS.get();
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }
}
