/*
 * A callback that receives a SwipeMenu and adds its items to it.
 */
package com.renvanor.client.user.widget.listview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
