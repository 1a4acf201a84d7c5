// Stand-in for Minecraft 1.20.1's BlockBehaviour (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockBehaviour {
    protected final boolean f_60443_; // hasCollision
    protected final boolean f_60445_; // isRandomlyTicking
    protected final BlockBehaviour.Properties f_60439_; // properties
    private ResourceLocation drops;

    public BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60443_ = properties.hasCollision;
        this.f_60445_ = properties.isRandomlyTicking;
        this.f_60439_ = properties;
        this.drops = properties.drops;
    }

    /** The block's loot table id: <namespace>:blocks/<path>, or the empty table for a block made with noLootTable. */
    public final ResourceLocation m_60589_() { // getLootTable
        if (drops == null) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(m_7374_()); // asBlock
            drops = new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()); // getNamespace, getPath
        }
        return drops;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { // getShape
        return Shapes.m_83144_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { // getCollisionShape
        return f_60443_ ? state.m_60808_(level, pos) : Shapes.m_83040_();
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) { // onRemove
        if (state.m_155947_() && (!state.m_60713_(newState.m_60734_()) || !newState.m_155947_())) {
            level.m_46747_(pos);
        }
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) { // rotate
        return state;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) { // mirror
        return state;
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { // updateShape
        return state;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { // use
        return InteractionResult.PASS;
    }

    public RenderShape m_7514_(BlockState state) { // getRenderShape
        return RenderShape.MODEL;
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { // canSurvive
        return true;
    }

    public boolean m_6724_(BlockState state) { // isRandomlyTicking
        return f_60445_;
    }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { // randomTick
    }

    /**
     * Looks only at the replaceable flag; Minecraft also refuses when the item in hand is this
     * block's own item, so such a block cannot be replaced by more of itself.
     */
    public boolean m_6864_(BlockState state, BlockPlaceContext context) { // canBeReplaced
        return state.m_247087_();
    }

    /**
     * Gives the default state of the fluid set through liquid(), so the water block reports water;
     * Minecraft's base method always gives the empty fluid, and its liquid blocks override it.
     */
    public FluidState m_5888_(BlockState state) { // getFluidState
        return f_60439_.fluid.m_76145_();
    }

    public abstract net.minecraft.world.item.Item m_5456_(); // asItem

    protected abstract Block m_7374_(); // asBlock

    /** How a block behaves: collision, random ticks, whether it is air, a liquid or replaceable. */
    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isRandomlyTicking;
        boolean isAir;
        boolean replaceable;
        float destroyTime;
        float explosionResistance;
        net.minecraft.world.level.material.Fluid fluid = Fluids.f_76191_;
        ResourceLocation drops;

        public static BlockBehaviour.Properties m_284310_() { // of
            return new BlockBehaviour.Properties();
        }

        public static BlockBehaviour.Properties m_60926_(BlockBehaviour block) { // copy
            Properties source = block.f_60439_;
            Properties copy = new Properties();
            copy.hasCollision = source.hasCollision;
            copy.canOcclude = source.canOcclude;
            copy.isRandomlyTicking = source.isRandomlyTicking;
            copy.isAir = source.isAir;
            copy.replaceable = source.replaceable;
            copy.destroyTime = source.destroyTime;
            copy.explosionResistance = source.explosionResistance;
            copy.fluid = source.fluid;
            return copy;
        }

        public BlockBehaviour.Properties m_60910_() { // noCollission
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties m_60993_() { // noLootTable
            this.drops = BuiltInLootTables.f_78712_; // EMPTY
            return this;
        }

        public BlockBehaviour.Properties m_60955_() { // noOcclusion
            this.canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties m_60977_() { // randomTicks
            this.isRandomlyTicking = true;
            return this;
        }

        public BlockBehaviour.Properties m_60913_(float destroyTime, float explosionResistance) { // strength
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public BlockBehaviour.Properties m_60978_(float strength) { // strength
            return m_60913_(strength, strength);
        }

        public BlockBehaviour.Properties m_60966_() { // instabreak
            return m_60978_(0.0F);
        }

        public BlockBehaviour.Properties m_280170_() { // replaceable
            this.replaceable = true;
            return this;
        }

        /** Host-side: the block is air (vanilla marks it so in Blocks). */
        public BlockBehaviour.Properties air() {
            this.isAir = true;
            return this;
        }

        /** Host-side: the block is this liquid's source block (vanilla derives it from LiquidBlock). */
        public BlockBehaviour.Properties liquid(net.minecraft.world.level.material.Fluid fluid) {
            this.fluid = fluid;
            return this;
        }
    }

    /** A block state: the block plus its property values. */
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract BlockState m_7160_(); // asState

        public Block m_60734_() { // getBlock
            return f_61112_;
        }

        public boolean m_60713_(Block block) { // is
            return f_61112_ == block;
        }

        public boolean m_60795_() { // isAir
            return f_61112_.f_60439_.isAir;
        }

        public boolean m_247087_() { // canBeReplaced
            return f_61112_.f_60439_.replaceable;
        }

        public boolean m_60629_(BlockPlaceContext context) { // canBeReplaced(context)
            return f_61112_.m_6864_(m_7160_(), context);
        }

        /**
         * Derived from collision and air here; Minecraft uses the state's solid flag and always
         * answers false for cobweb and bamboo sapling.
         */
        public boolean m_280555_() { // blocksMotion
            return f_61112_.f_60443_ && !m_60795_();
        }

        public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { // getShape
            return f_61112_.m_5940_(m_7160_(), level, pos, CollisionContext.m_82749_());
        }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { // getCollisionShape
            return f_61112_.m_5939_(m_7160_(), level, pos, CollisionContext.m_82749_());
        }

        /**
         * Ignores the shape and the direction: any block made without noCollission or noOcclusion
         * counts as sturdy on every face, while Minecraft checks whether the block's support shape
         * covers the whole given face.
         */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction) { // isFaceSturdy
            return f_61112_.f_60443_ && f_61112_.f_60439_.canOcclude && !m_60795_();
        }

        public BlockState m_60717_(Rotation rotation) { // rotate
            return f_61112_.m_6843_(m_7160_(), rotation);
        }

        public boolean m_60710_(LevelReader level, BlockPos pos) { // canSurvive
            return f_61112_.m_7898_(m_7160_(), level, pos);
        }

        public BlockState m_60728_(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { // updateShape
            return f_61112_.m_7417_(m_7160_(), direction, neighborState, level, pos, neighborPos);
        }

        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean isMoving) { // onRemove
            f_61112_.m_6810_(m_7160_(), level, pos, newState, isMoving);
        }

        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) { // use
            return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        public boolean m_60823_() { // isRandomlyTicking
            return f_61112_.m_6724_(m_7160_());
        }

        public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) { // randomTick
            f_61112_.m_213898_(m_7160_(), level, pos, random);
        }

        public FluidState m_60819_() { // getFluidState
            return f_61112_.m_5888_(m_7160_());
        }

        public boolean m_155947_() { // hasBlockEntity
            return f_61112_ instanceof EntityBlock;
        }

        public <T extends BlockEntity> BlockEntityTicker<T> m_155944_(Level level, BlockEntityType<T> type) { // getTicker
            return f_61112_ instanceof EntityBlock entityBlock ? entityBlock.m_142354_(level, m_7160_(), type) : null;
        }
    }
}
