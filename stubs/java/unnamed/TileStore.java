/* Stand-in for an internal of Tencent's map SDK: a store of heat-map tile bitmaps; it keeps none here. */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tencentmap.mapsdk.maps.engine.HeatTile;

public class TileStore {

    public TileStore(Context context) {}

    public void clear() {}

    public boolean load(HeatTile tile) {
        return false;
    }

    public void save(HeatTile tile, Bitmap bitmap) {}
}
