// Stand-in for Minecraft 1.20.1's BlockStateProperties (not served here): only the members jjfarms calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit"); // LIT
    public static final DirectionProperty f_61374_ = DirectionProperty.m_61549_("facing", // HORIZONTAL_FACING
            direction -> direction.m_122434_() != Direction.Axis.Y);
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.m_61587_("half", DoubleBlockHalf.class); // DOUBLE_BLOCK_HALF
    public static final IntegerProperty f_61407_ = IntegerProperty.m_61631_("age", 0, 3); // AGE_3
    public static final IntegerProperty f_61409_ = IntegerProperty.m_61631_("age", 0, 7); // AGE_7
    public static final IntegerProperty f_61418_ = IntegerProperty.m_61631_("level", 0, 8); // LEVEL_COMPOSTER
}
