/*
 * Stand-in for AMap's com.amap.api.maps.MapView (a renderer that needs an Android-only native
 * library): a plain FrameLayout that holds one AMap stand-in, draws no map, passes touches to the
 * map's touch listener and to the map's drag, and pauses or resumes the map's own-position source
 * with the screen.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout
{
    private AMap map;
    
    public MapView(Context context)
    {
        super(context);
    }
    
    public MapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public AMap getMap()
    {
        if (map == null)
        {
            map = new AMap(this);
        }
        return map;
    }
    
    public void onCreate(Bundle savedInstanceState)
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
    
    public void onSaveInstanceState(Bundle outState)
    {
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (map != null && map.touchListener != null)
        {
            map.touchListener.onTouch(event);
        }
        super.dispatchTouchEvent(event);
        getMap().drag(event);
        return true;
    }
}
