package client.rcx.com.freamworklibs.map;

/**
 * Platform-neutral switches for the built-in map controls and touch gestures; true enables, false
 * disables.
 */
public interface IUiSettingsTarget
{
    void setZoomControlsEnabled(boolean enabled);//设置地图默认的缩放按钮是否显示 
    
    void setGestureScaleByMapCenter(boolean isEnabled);//设置手势缩放时是否以地图中心点为准
    
    /**
     * 设置定位按钮是否显示
     *
     * @param enabled true表示显示定位按钮，false表示不显示
     */
    void setMyLocationButtonEnabled(boolean enabled);
    
    /**
     * 设置地图是否可以上下滑动倾斜。
     *
     * @param isTiltGesturesEnabled true表示可以倾斜， false表示倾斜不起作用。
     */
    void setTiltGesturesEnabled(boolean isTiltGesturesEnabled);
    
    /**
     * 设置地图是否可以双指旋转。
     *
     * @param isRotateGesturesEnabled true表示可以双指旋转，false表示不可以旋转。
     */
    void setRotateGesturesEnabled(boolean isRotateGesturesEnabled);
}
