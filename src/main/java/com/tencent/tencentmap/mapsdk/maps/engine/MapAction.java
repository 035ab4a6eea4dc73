/*
 * Unit of work for the action scheduler: a type code with optional double parameters or a
 * Runnable, an urgency flag and an optional listener. perform hands the action to an executor and
 * reports readiness, which decides whether the scheduler dequeues it; subclasses override isReady
 * to stay queued.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class MapAction {

    public static final MapAction NO_OP = new MapAction(1, null);

    /**
     * The only constant here marked urgent, so flushActions keeps it queued.
     */
    public static final MapAction REDRAW = new MapAction(2, null, true);

    public static final MapAction ANIM_START = new MapAction(104, null);

    public static final MapAction ANIM_END = new MapAction(105, null);

    public double[] params;

    public Runnable task;

    public int type;

    public long lastRunTime = -1;

    public boolean running = false;

    public boolean urgent;

    private ActionListener listener;


    public MapAction() {

    }

    public MapAction(int type, double[] params, boolean urgent) {
        this.type = type;
        this.params = params;
        this.urgent = urgent;
    }

    /**
     * Runnable actions use type 6 and carry no params.
     */
    public MapAction(Runnable runnable) {
        this.type = 6;
        this.task = runnable;
    }

    public MapAction(int type, double[] params) {
        this(type, params, false);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Default readiness; a subclass returns false to keep the action at the head of the queue for
     * another pass.
     */
    protected boolean isReady() {
        return true;
    }

    boolean perform(ActionScheduler.ActionExecutor executor) {
        if (listener != null) {
            listener.onPerform();
        }

        // Readiness is sampled before the executor runs, and the executor runs whether or not the
        // action is ready.
        boolean ready = isReady();

        long start = System.currentTimeMillis();
        executor.perform(this);
        long end = System.currentTimeMillis();
        // Executor calls that take more than 20 ms are logged along with the action type.
        if ((end - start) > 20) {
            Logger.log("mActionExecutor.onPerformAction action used time:" + (end - start) + " action type:" + type);
        }

        return ready;
    }

    public void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void notifyEnd() {
        if (listener != null) {
            listener.onEnd();
        }
    }
}
