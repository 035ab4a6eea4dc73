/*
 * Stand-in helper shared by the AMap and Tencent map stand-ins (not a vendor class): follows one
 * finger over a map view, which the vendors' maps pan by the dragged distance.
 */
package standin.lbs;

import android.view.MotionEvent;

public final class Drag
{
    private boolean down;
    
    private boolean moved;
    
    private float x;
    
    private float y;
    
    /**
     * Takes a touch event. Returns the pixels (right, down) that the finger moved since the last
     * event while it is down, {0, 0} when it lifts after moving (the pan then ends), else null.
     */
    public float[] follow(MotionEvent event)
    {
        float[] by = null;
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                down = true;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (down)
                {
                    moved = true;
                    by = new float[] {event.getX() - x, event.getY() - y};
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (down && moved)
                {
                    by = new float[] {0, 0};
                }
                down = false;
                break;
            default:
                break;
        }
        x = event.getX();
        y = event.getY();
        return by;
    }
    
    /** Whether a finger is on the map. */
    public boolean isDown()
    {
        return down;
    }
}
