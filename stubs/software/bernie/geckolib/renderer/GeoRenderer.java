// Stand-in for GeckoLib 4's GeoRenderer (not served here): what render layers ask of the renderer they belong to.
package software.bernie.geckolib.renderer;

import java.util.List;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    /** The animatable being rendered now (null between frames). */
    T getAnimatable();

    List<GeoRenderLayer<T>> getRenderLayers();
}
