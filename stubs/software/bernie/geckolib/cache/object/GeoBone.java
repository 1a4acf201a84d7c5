// Stand-in for GeckoLib 4's GeoBone (not served here): a named bone of a baked model, with its children.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();

    public GeoBone(@Nullable GeoBone parent, String name) {
        this.parent = parent;
        this.name = name;
        // Adds itself to the parent's children here, which GeckoLib's own constructor does not do.
        if (parent != null) parent.children.add(this);
    }

    public String getName() {
        return name;
    }

    @Nullable
    public GeoBone getParent() {
        return parent;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    @Override
    public String toString() {
        return name;
    }
}
