/* Stand-in for an internal of Tencent's map SDK: where a paused tree search stands (a node and a child index). */
package unnamed;

import com.tencent.tencentmap.mapsdk.maps.engine.q;

public class NodePosition<T, S extends q> {

    final Node<T, S> node;
    final int index;

    public NodePosition(Node<T, S> node, int index) {
        this.node = node;
        this.index = index;
    }
}
