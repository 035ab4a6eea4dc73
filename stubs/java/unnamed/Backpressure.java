/* Stand-in for an internal of Tencent's map SDK: a tree search that emits up to n entries and returns where it stopped; the stand-in emits none and stays where it was. */
package unnamed;

import com.tencent.tencentmap.mapsdk.maps.engine.d;
import com.tencent.tencentmap.mapsdk.maps.engine.ii;
import com.tencent.tencentmap.mapsdk.maps.engine.ip;
import com.tencent.tencentmap.mapsdk.maps.engine.q;
import com.tencent.tencentmap.mapsdk.maps.engine.w;

public class Backpressure {

    public static <T, S extends q> w<NodePosition<T, S>> search(ip<? super q, Boolean> predicate, ii<? super d<T, S>> subscriber, w<NodePosition<T, S>> position, long n) {
        return position;
    }
}
