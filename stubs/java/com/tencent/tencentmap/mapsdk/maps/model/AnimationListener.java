/* Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.model.AnimationListener: told when a marker animation starts and ends. */
package com.tencent.tencentmap.mapsdk.maps.model;

public interface AnimationListener
{
    void onAnimationStart();
    
    void onAnimationEnd();
}
