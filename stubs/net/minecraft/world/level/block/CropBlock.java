// Stand-in for Minecraft 1.20.1's CropBlock (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop on farmland that ages on random ticks up to its own max age (vanilla also weighs light; farmland counts as moist). */
public class CropBlock extends Block {
    public static final IntegerProperty f_52244_ = BlockStateProperties.f_61409_; // AGE

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(m_7959_(), 0));
    }

    protected IntegerProperty m_7959_() { // getAgeProperty
        return f_52244_;
    }

    public int m_7419_() { // getMaxAge
        return 7;
    }

    public int m_52305_(BlockState state) { // getAge
        return state.m_61143_(m_7959_());
    }

    public BlockState m_52289_(int age) { // getStateForAge
        return m_49966_().m_61124_(m_7959_(), age);
    }

    public final boolean m_52307_(BlockState state) { // isMaxAge
        return m_52305_(state) >= m_7419_();
    }

    @Override
    public boolean m_6724_(BlockState state) { // isRandomlyTicking
        return !m_52307_(state);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { // randomTick
        int age = m_52305_(state);
        if (age < m_7419_()) {
            float speed = m_52272_(this, level, pos);
            if (random.m_188503_((int) (25.0F / speed) + 1) == 0) level.m_7731_(pos, m_52289_(age + 1), 2);
        }
    }

    /** Vanilla's growth speed: farmland under and around the crop speeds it up (all farmland counts as moist here). */
    protected static float m_52272_(Block block, BlockGetter level, BlockPos pos) { // getGrowthSpeed
        float speed = 1.0F;
        BlockPos below = pos.m_7495_();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                float part = level.m_8055_(below.m_7918_(dx, 0, dz)).m_60713_(Blocks.f_50093_) ? 3.0F : 0.0F;
                if (dx != 0 || dz != 0) part /= 4.0F;
                speed += part;
            }
        }
        // Vanilla halves the speed when the same crop flanks it on both axes or diagonally; this
        // stub never does.
        return speed;
    }

    public void m_52263_(Level level, BlockPos pos, BlockState state) { // growCrops
        int age = Math.min(m_52305_(state) + m_7125_(level), m_7419_());
        level.m_7731_(pos, m_52289_(age), 2);
    }

    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) { // isValidBonemealTarget
        return !m_52307_(state);
    }

    protected int m_7125_(Level level) { // getBonemealAgeIncrease
        return 2 + level.f_46441_.m_188503_(4);
    }

    /** The item a crop is picked as (vanilla: wheat seeds; the stand-in has no seed item, so the crop's own). */
    protected ItemLike m_6404_() { // getBaseSeedId
        return this;
    }

    /** BushBlock's: a crop stands on farmland. */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { // canSurvive
        // Vanilla also needs light of 8 or more or open sky; this stub checks only farmland.
        return level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50093_);
    }

    /** BushBlock's: a crop that can no longer stand where it is breaks. */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { // updateShape
        return !state.m_60710_(level, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
        builder.m_61104_(f_52244_);
    }
}
