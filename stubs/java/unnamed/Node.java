/* Stand-in for an internal of Tencent's map SDK: a node of a tile tree. */
package unnamed;

import com.tencent.tencentmap.mapsdk.maps.engine.d;
import com.tencent.tencentmap.mapsdk.maps.engine.ii;
import com.tencent.tencentmap.mapsdk.maps.engine.ip;
import com.tencent.tencentmap.mapsdk.maps.engine.q;

import java.util.List;

public interface Node<T, S extends q> {

    q getRoot();

    void search(ip<? super q, Boolean> predicate, ii<? super d<T, S>> subscriber);

    int count();

    List<Node<T, S>> add(d<? extends T, ? extends S> entry);
}
