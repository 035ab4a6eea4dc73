/*
 * Describes a contiguous run of indexes by its first index and its count. The last index and
 * membership are computed from those two values and are not stored.
 */
package com.renvanor.client.order.view;

public class ItemsRange {
    private int first;
    private int count;

    public ItemsRange() {
        this(0, 0);
    }

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    /**
     * With first 5 and count 3 this gives 7. With count 0 it gives first - 1, so contains is false
     * for every index.
     */
    public int getLast() {
        return getFirst() + getCount() - 1;
    }

    public int getFirst() {
        return this.first;
    }

    public int getCount() {
        return this.count;
    }

    public boolean contains(int index) {
        return index >= getFirst() && index <= getLast();
    }
}
