/*
 * Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.MapView (a renderer with a native
 * engine): a plain FrameLayout that holds one TencentMap stand-in, draws no map, passes touches to
 * the map's drag, and pauses or resumes the map's own-position source with the screen.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout
{
    private static Context appContext;
    
    private TencentMap map;
    
    public MapView(Context context)
    {
        super(context);
        appContext = context.getApplicationContext();
    }
    
    public MapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        appContext = context.getApplicationContext();
    }
    
    /** The application context of the last map view made. */
    public static Context getAppContext()
    {
        return appContext;
    }
    
    public TencentMap getMap()
    {
        if (map == null)
        {
            map = new TencentMap(this);
        }
        return map;
    }
    
    public void onStart()
    {
    }
    
    public void onRestart()
    {
    }
    
    public void onResume()
    {
        getMap().resume();
    }
    
    public void onPause()
    {
        getMap().pause();
    }
    
    public void onDestroy()
    {
        getMap().pause();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        super.dispatchTouchEvent(event);
        getMap().drag(event);
        return true;
    }
}
