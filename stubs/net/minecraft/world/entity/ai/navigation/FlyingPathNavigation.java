// Stand-in for Minecraft 1.20.1's FlyingPathNavigation (not served here): only the members jjfarms calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors;
    private boolean canPassDoors;

    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /**
     * Only stored; Minecraft passes them to its node evaluator.
     */
    public void m_26440_(boolean canOpenDoors) { // setCanOpenDoors
        this.canOpenDoors = canOpenDoors;
    }

    public void m_26443_(boolean canPassDoors) { // setCanPassDoors
        this.canPassDoors = canPassDoors;
    }

    /** Flyers arrive only when close on all three axes. */
    @Override
    protected boolean reached(double dx, double dy, double dz) {
        return dx * dx + dy * dy + dz * dz < 0.25D;
    }
}
