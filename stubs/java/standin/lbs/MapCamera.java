/*
 * Stand-in helper shared by the AMap and Tencent map stand-ins (not a vendor class): a map's camera
 * (P, the vendor's camera position) with its animation callbacks (C). A change takes effect at once;
 * it is reported later on the main thread (an instant move only when the camera moved; while a
 * finger is on the map without its finish) and its callback then finishes; a change that the next
 * one overtakes is reported as cancelled.
 */
package standin.lbs;

public abstract class MapCamera<P, C>
{
    /** The finger on the map, if any. */
    public final Drag drag = new Drag();
    
    private P position;
    
    private int changes;
    
    /** The camera before the changes not reported yet. */
    private P since;
    
    private C pendingCallback;
    
    protected MapCamera(P position)
    {
        this.position = position;
    }
    
    public P position()
    {
        return position;
    }
    
    public void change(P next, final C callback, final boolean instant)
    {
        if (pendingCallback != null)
        {
            C overtaken = pendingCallback;
            pendingCallback = null;
            cancelled(overtaken);
        }
        if (since == null)
        {
            since = position;
        }
        final P before = since;
        position = next;
        pendingCallback = callback;
        final int change = ++changes;
        Geo.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (change != changes)
                {
                    return;
                }
                since = null;
                // like the map, an instant move that leaves the camera where it was is no change
                if (!(instant && same(next, before)))
                {
                    moved(next, !drag.isDown());
                }
                if (callback != null && pendingCallback == callback)
                {
                    pendingCallback = null;
                    finished(callback);
                }
            }
        });
    }
    
    /** Whether the two positions show the same view. */
    protected abstract boolean same(P a, P b);
    
    /** Tells the camera-change listener, if any, that the camera moved, and when finished that the move ended. */
    protected abstract void moved(P position, boolean finished);
    
    protected abstract void cancelled(C callback);
    
    protected abstract void finished(C callback);
}
