/*
 * Forwards gesture and control switches from the generic IUiSettingsTarget to a Tencent map
 * UiSettings. Each call changes the wrapped settings at once.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.IUiSettingsTarget;

import com.tencent.tencentmap.mapsdk.maps.UiSettings;

public class TencentUiSettingsAdapter extends AbsTencentAdapter<UiSettings> implements IUiSettingsTarget {
    /**
     * The given UiSettings is held rather than copied, so every setter acts on that same instance.
     */
    public TencentUiSettingsAdapter(UiSettings target) {
        super(target);
    }

    @Override
    public void setRotateGesturesEnabled(boolean isEnable) {
        getTarget().setRotateGesturesEnabled(isEnable);
    }

    @Override
    public void setTiltGesturesEnabled(boolean isEnable) {
        getTarget().setTiltGesturesEnabled(isEnable);
    }

    @Override
    public void setZoomControlsEnabled(boolean isEnable) {
        getTarget().setZoomControlsEnabled(isEnable);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean isEnable) {
        getTarget().setMyLocationButtonEnabled(isEnable);
    }

    @Override
    public void setGestureScaleByMapCenter(boolean isEnable) {

    }
}
