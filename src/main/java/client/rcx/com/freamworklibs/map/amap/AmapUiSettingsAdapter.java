/*
 * Forwards gesture and control toggles from IUiSettingsTarget to an AMap UiSettings object. Each
 * setter passes its boolean straight through and keeps no state of its own, so the change applies
 * to whichever map owns that UiSettings instance.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.IUiSettingsTarget;

import com.amap.api.maps.UiSettings;

public class AmapUiSettingsAdapter implements IUiSettingsTarget {

    private UiSettings uiSettings;

    /**
     * Keeps the reference passed in; every call acts on that live settings object.
     */
    public AmapUiSettingsAdapter(UiSettings uiSettings){
        this.uiSettings = uiSettings;
    }
    @Override
    public void setRotateGesturesEnabled(boolean enable) {
        uiSettings.setRotateGesturesEnabled(enable);
    }

    @Override
    public void setTiltGesturesEnabled(boolean enable) {
        uiSettings.setTiltGesturesEnabled(enable);
    }

    @Override
    public void setZoomControlsEnabled(boolean enable) {
        uiSettings.setZoomControlsEnabled(enable);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enable) {
        uiSettings.setMyLocationButtonEnabled(enable);
    }

    @Override
    public void setGestureScaleByMapCenter(boolean enable) {
        uiSettings.setGestureScaleByMapCenter(enable);
    }
}
