/*
 * Keeps one shared, eagerly built instance of an empty it subclass, returned by getInstance.
 */
package unnamed;

import com.tencent.tencentmap.mapsdk.maps.engine.it;

public class EmptyTileSource extends it {

    private static EmptyTileSource INSTANCE = new EmptyTileSource();

    EmptyTileSource() {
        super();
    }

    public static it getInstance() {
        return INSTANCE;
    }
}
