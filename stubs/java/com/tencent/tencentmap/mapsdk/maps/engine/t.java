/* Stand-in for an obfuscated internal of Tencent's map SDK (t): a pair of node groups. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.List;

public class t<X> {

    /** One group. */
    public static class Group<X> {
        private final List<X> items;

        public Group(List<X> items) {
            this.items = items;
        }

        public List<X> a() {
            return items;
        }
    }

    private final Group<X> first;
    private final Group<X> second;

    public t(Group<X> first, Group<X> second) {
        this.first = first;
        this.second = second;
    }

    public Group<X> a() {
        return first;
    }

    public Group<X> b() {
        return second;
    }
}
