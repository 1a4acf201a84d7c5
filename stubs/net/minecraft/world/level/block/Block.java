// Stand-in for Minecraft 1.20.1's Block (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    private static final List<BlockState> STATE_BY_ID = new ArrayList<>();
    private static final Map<BlockState, Integer> ID_BY_STATE = new IdentityHashMap<>();

    protected final StateDefinition<Block, BlockState> f_49792_; // stateDefinition
    private BlockState defaultBlockState;
    private Item fallbackItem;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.m_61101_(Block::m_49966_, BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
    }

    protected final void m_49959_(BlockState state) { // registerDefaultState
        this.defaultBlockState = state;
    }

    public final BlockState m_49966_() { // defaultBlockState
        return defaultBlockState;
    }

    public BlockState m_5573_(BlockPlaceContext context) { // getStateForPlacement
        return m_49966_();
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) { // setPlacedBy
    }

    /**
     * Only sends the destroy-particle level event; Minecraft's version also emits a block-destroy
     * game event and angers nearby piglins when the block is one they guard.
     */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) { // playerWillDestroy
        level.m_46796_(2001, pos, m_49956_(state)); // the destroy particles
    }

    /** Drops what the block's loot table gives for this state (vanilla: through getDrops and the server's loot data). */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) { // dropResources
        // Ignores blockEntity, entity and tool, so tool-based loot conditions such as Silk Touch
        // or Fortune never apply here, and it skips the spawnAfterBreak step that Minecraft runs
        // after the drops.
        if (level instanceof ServerLevel serverLevel) {
            LootTable table = serverLevel.m_7654_().m_278653_().m_278676_(state.m_60734_().m_60589_()); // getServer, getLootData, getLootTable
            table.getRandomItems(state, level.f_46441_).forEach(stack -> m_49840_(level, pos, stack)); // popResource
        }
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) { // box
        return Shapes.m_83048_(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) { // popResource
        // No doTileDrops game rule check here; Minecraft drops nothing while that rule is off.
        if (level.f_46443_ || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.5D + (level.f_46441_.m_188500_() * 0.5D - 0.25D);
        double y = pos.m_123342_() + 0.5D + (level.f_46441_.m_188500_() * 0.5D - 0.25D) - 0.125D;
        double z = pos.m_123343_() + 0.5D + (level.f_46441_.m_188500_() * 0.5D - 0.25D);
        level.m_7967_(new ItemEntity(level, x, y, z, stack));
    }

    /**
     * Ids are handed out in first-call order rather than Minecraft's registry order, so the first
     * state asked about gets 0, the same id that null gives.
     */
    public static synchronized int m_49956_(BlockState state) { // getId
        if (state == null) return 0;
        Integer id = ID_BY_STATE.get(state);
        if (id == null) {
            id = STATE_BY_ID.size();
            STATE_BY_ID.add(state);
            ID_BY_STATE.put(state, id);
        }
        return id;
    }

    @Override
    public Item m_5456_() { // asItem
        if (this == Blocks.f_50016_) return Items.f_41852_;
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (item instanceof BlockItem blockItem && blockItem.m_40614_() == this) return item;
        }
        // A vanilla block whose item the stand-in does not register (vanilla: Items holds one for every block)
        if (fallbackItem == null) fallbackItem = new BlockItem(this, new Item.Properties());
        return fallbackItem;
    }

    @Override
    protected Block m_7374_() { // asBlock
        return this;
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (key != null ? key : getClass().getSimpleName()) + "}";
    }
}
