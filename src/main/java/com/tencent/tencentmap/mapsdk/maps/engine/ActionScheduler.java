/*
 * Queues map actions from any thread and runs a background render thread that turns redraw
 * requests into a single REDRAW per frame. Callers add actions, and panBy merges consecutive pans
 * into one. flushActions keeps only the urgent actions, and runNextAction performs the head
 * action, removing it once it reports ready. The render thread also watches gesture timestamps and
 * calls the idle listener after 500 ms without touch. actionQueue serves as the lock for all three
 * action lists, and pendingRedraws is locked on itself.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.ArrayList;
import java.util.LinkedList;

public class ActionScheduler implements RenderSource, RedrawListener {

    /**
     * Quiet time in milliseconds after the last gesture before the idle listener fires.
     */
    private static final long CHECK_INTERVAL_TOUCH = 500;

    /**
     * Redraw tokens whose count does not matter; many requests between frames collapse into one
     * REDRAW.
     */
    private LinkedList<Object> pendingRedraws;

    private ActionExecutor executor;
    private ArrayList<MapAction> actionQueue = new ArrayList<MapAction>();
    /**
     * Scratch lists that are rebuilt on every flushActions call while the actionQueue lock is
     * held.
     */
    private ArrayList<MapAction> urgentQueue = new ArrayList<MapAction>();
    private ArrayList<MapAction> deferredQueue = new ArrayList<MapAction>();

    /**
     * Monitor that the render thread waits on while paused.
     */
    private Object renderLock;
    private RenderThread renderThread;
    private int fps = 60;

    /**
     * Volatile because gestures are recorded on one thread and read on the render thread.
     */
    private volatile boolean touchActive;
    private volatile long lastTouchTime;
    private boolean paused;
    private IdleListener idleListener;

    public ActionScheduler(ActionExecutor executor) {
        this.executor = executor;

        pendingRedraws = new LinkedList<Object>();
        renderLock = new Object();

        // At 60 fps this passes 16 ms (1000 / 60, truncated).
        FrameTimer.setInterval(getFrameInterval());
    }

    /**
     * Each call starts a new render thread; stop ends the current one.
     */
    public void start2() {
        renderThread = new RenderThread();
        renderThread.start();
    }

    public void stop() {
        if (renderThread != null) {
            // This only clears the run flag, so the thread leaves its loop after its current pass,
            // including that pass's sleep.
            renderThread.destroy();
            renderThread = null;
        }
    }

    public long getFrameInterval() {
        // Integer division: 60 fps gives 16 ms, while any fps above 1000 would give 0, which is
        // raised to 1.
        long interval = 1000 / fps;
        if (interval == 0) {
            interval = 1;
        }
        return interval;
    }

    public void setIdleListener(IdleListener listener) {
        this.idleListener = listener;
    }

    public void addAction(MapAction action) {
        synchronized (actionQueue) {
            // Once more than 200 actions are waiting, the whole backlog is dropped, so the queue
            // holds at most 201.
            if (actionQueue.size() > 200) {
                actionQueue.clear();
            }

            actionQueue.add(action);
        }

        // Every new action also schedules a frame.
        requestRedraw();
    }

    @Override
    public void requestRedraw() {
        synchronized (pendingRedraws) {
            pendingRedraws.add(MapAction.REDRAW);
        }
    }

    public void panBy(double dx, double dy) {
        synchronized (actionQueue) {
            // Trailing pans (type 3) are popped and their offsets summed; for example, a queued
            // (10, 5) plus panBy(2, 1) becomes a single (12, 6) pan.
            while (!actionQueue.isEmpty() && actionQueue.get(actionQueue.size() - 1).type == 3) {
                MapAction lastAction = actionQueue.remove(actionQueue.size() - 1);
                dx += lastAction.params[0];
                dy += lastAction.params[1];
            }
            // addAction re-enters the actionQueue monitor, which Java permits because monitors are
            // reentrant.
            addAction(new MapAction(3, new double[]{dx, dy}));
        }
    }

    /**
     * Keeps only urgent actions queued; the non-urgent ones are removed and their listeners
     * receive onStart.
     */
    public void flushActions() {
        synchronized (actionQueue) {
            deferredQueue.clear();
            urgentQueue.clear();
            boolean hasUrgent = false;
            for (MapAction action : actionQueue) {
                if (action.urgent) {
                    hasUrgent = true;
                    urgentQueue.add(action);
                } else {
                    deferredQueue.add(action);
                }
            }
            actionQueue.clear();

            if (hasUrgent) {
                // The urgent actions are copied back, so actionQueue stays the same lock object.
                actionQueue.addAll(urgentQueue);
            }

            if (deferredQueue.size() > 0) {
                for (MapAction action : deferredQueue) {
                    action.notifyStart();
                }
            }
        }
    }

    /**
     * Peeks at the head under the lock but performs it outside the lock, so other threads can keep
     * adding actions while it runs.
     */
    public boolean runNextAction() {
        MapAction action = null;

        synchronized (actionQueue) {
            if (actionQueue.isEmpty()) {
                return false;
            }

            action = actionQueue.get(0);

        }
        // An action that is not ready stays at the head and is performed again on the next call;
        // remove relies on equals, which MapAction does not override, so it matches this exact
        // instance.
        if (action != null && action.perform(executor)) {
            action.notifyEnd();
            synchronized (actionQueue) {
                actionQueue.remove(action);
            }
        }

        // Reports whether work remains, so the caller can decide whether to keep stepping.
        synchronized (actionQueue) {
            return !actionQueue.isEmpty();
        }
    }

    @Override
    public void onGesture(MapEvent event) {
        // The time is written before the volatile flag, so a render thread that sees the flag also
        // sees the fresh time.
        lastTouchTime = System.currentTimeMillis();
        touchActive = true;
    }

    class RenderThread extends Thread {

        private volatile boolean running;

        @Override
        public synchronized void start() {
            this.running = true;
            super.start();
        }

        public void destroy() {
            running = false;
        }

        @Override
        public void run() {

            // Each pass performs at most one REDRAW, then the idle check, then one frame-length
            // sleep, then a wait if paused.
            while (running) {

                synchronized (pendingRedraws) {
                    if (!pendingRedraws.isEmpty()) {
                        // This runs while holding pendingRedraws, so requestRedraw callers block
                        // until the executor has handled the frame.
                        executor.perform(MapAction.REDRAW);
                        pendingRedraws.clear();
                    }
                }

                // Fires once per burst of gestures: the flag is cleared before notifying, and only
                // a new onGesture sets it again.
                if (touchActive && System.currentTimeMillis() - lastTouchTime > CHECK_INTERVAL_TOUCH) {
                    touchActive = false;
                    if (idleListener != null) {
                        idleListener.onIdle();
                    }
                }

                try {
                    // If the sleep is interrupted, the interruption is ignored and the loop
                    // re-checks running.
                    Thread.sleep(getFrameInterval());
                } catch (InterruptedException e) {
                }

                if (paused) {
                    synchronized (renderLock) {
                        try {
                            Logger.log("mapRender before lockwait");
                            // Blocks until something calls notify on renderLock.
                            renderLock.wait();
                            Logger.log("mapRender after lockwait");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Applies one action's effect; the render thread passes MapAction.REDRAW, and
     * MapAction.perform passes each queued action.
     */
    public interface ActionExecutor {

        public void perform(MapAction action);

    }


}
