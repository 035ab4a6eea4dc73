/*
 * A Node that holds a non-empty list of child nodes plus a root value p.a derives from them.
 * search tests the predicate on getRoot().a() and, only if it passes, recurses into the children
 * in order. add routes the entry to one child chosen by config.d(), rebuilds the child list, and
 * returns new nodes rather than changing this one: one node if the list stays within config.a(),
 * otherwise two from config.c()'s split.
 */
package unnamed;

import com.tencent.tencentmap.mapsdk.maps.engine.c;
import com.tencent.tencentmap.mapsdk.maps.engine.d;
import com.tencent.tencentmap.mapsdk.maps.engine.ii;
import com.tencent.tencentmap.mapsdk.maps.engine.ip;
import com.tencent.tencentmap.mapsdk.maps.engine.p;
import com.tencent.tencentmap.mapsdk.maps.engine.q;
import com.tencent.tencentmap.mapsdk.maps.engine.t;
import com.tencent.tencentmap.mapsdk.maps.engine.v;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class SplitTileNode<T, S extends q> implements Node<T, S> {
    private final v root;
    private final List<? extends Node<T, S>> children;
    private final c config;

    public SplitTileNode(List<? extends Node<T, S>> list, c config) {
        // The root value is derived from the children, so at least one child is required.
        if (list.isEmpty()) {
            throw new IllegalArgumentException();
        }
        this.config = config;
        this.children = list;
        this.root = p.a(children);
    }


    @Override
    public q getRoot() {
        return this.root;
    }

    @Override
    public void search(ip<? super q, Boolean> predicate, ii<? super d<T, S>> subscriber) {

        // If the predicate rejects this node's root value, no child is visited.
        if (predicate.a(this.getRoot().a()).booleanValue()) {
            Iterator it = this.children.iterator();
            while (true) {
                if (it.hasNext()) {
                    Node child = (Node) it.next();
                    // Checked before each child so the walk stops between siblings once
                    // subscriber.c() is true.
                    if (!subscriber.c()) {
                        child.search(predicate, subscriber);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }


    List<? extends Node<T, S>> getChildren() {

        return this.children;
    }

    @Override
    public int count() {
        // Counts direct children only.
        return this.children.size();
    }

    @Override
    public List<Node<T, S>> add(d<? extends T, ? extends S> entry) {

        Node rt = config.d().a(entry.b().a(), children);
        List entries = rt.add(entry);

        // The new list comes from the old children, the chosen child and whatever its add
        // returned, one node or two.
        List nodes = p.a(children, rt, entries);
        // Example: with config.a() at 4, a rebuilt list of 5 nodes takes the split branch.
        if (nodes.size() <= this.config.a()) {
            return Collections.singletonList((Node<T, S>) new SplitTileNode<>(nodes, this.config));
        } else {
            return this.createHalves(this.config.c().a(nodes, this.config.b()));
        }

    }

    /**
     * Turns each side of the split pair into its own node with this config, first side then
     * second.
     */
    private List<Node<T, S>> createHalves(t<? extends Node<T, S>> pair)

    {
        ArrayList<Node<T, S>> halves = new ArrayList();
        halves.add(new SplitTileNode(pair.a().a(), this.config));
        halves.add(new SplitTileNode(pair.b().a(), this.config));

        return halves;
    }
}
