/* Stand-in for an obfuscated internal of Tencent's map SDK (c): the settings of a tile tree: node size, and how a node is chosen and split. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.List;

import unnamed.Node;

public class c {

    /** Splits nodes into two groups. */
    public interface Splitter {
        t a(List<?> nodes, int minSize);
    }

    /** Chooses the child node an area goes into. */
    public interface Selector {
        Node<?, ?> a(q area, List<?> nodes);
    }

    private final int maxChildren;
    private final int minChildren;
    private final Splitter splitter;
    private final Selector selector;

    public c(int maxChildren, int minChildren, Splitter splitter, Selector selector) {
        this.maxChildren = maxChildren;
        this.minChildren = minChildren;
        this.splitter = splitter;
        this.selector = selector;
    }

    public int a() {
        return maxChildren;
    }

    public int b() {
        return minChildren;
    }

    public Splitter c() {
        return splitter;
    }

    public Selector d() {
        return selector;
    }
}
