/*
 * Composite action that performs its children in order, moving past a child only once that child
 * reports ready.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.ArrayList;

public class SequenceAction extends MapAction {

    private ArrayList<MapAction> actions;

    public SequenceAction(ArrayList<MapAction> actions) {
        this.actions = actions;
    }

    @Override
    boolean perform(ActionScheduler.ActionExecutor executor) {
        if (actions.isEmpty()) {
            return true;
        }

        MapAction action = actions.get(0);
        if (action.perform(executor)) {
            action.notifyEnd();
            actions.remove(action);
        }

        // Ready only once the list has emptied; an empty list is ready at once.
        return actions.isEmpty();
    }
}
