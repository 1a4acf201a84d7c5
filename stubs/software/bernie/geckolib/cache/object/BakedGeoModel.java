// Stand-in for GeckoLib 4's BakedGeoModel (not served here): the bones of a loaded .geo.json model.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
    /** Every bone, parents before children. */
    public List<GeoBone> allBones() {
        List<GeoBone> all = new ArrayList<>();
        List<GeoBone> pending = new ArrayList<>(topLevelBones);
        while (!pending.isEmpty()) {
            GeoBone bone = pending.remove(0);
            all.add(bone);
            pending.addAll(0, bone.getChildBones());
        }
        return all;
    }
}
