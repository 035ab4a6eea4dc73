/*
 * Carries an Amap CameraUpdate behind the neutral ICameraUpdateTarget, and Amap-side callers
 * unwrap it with getCameraUpdate.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.ICameraUpdateTarget;

import com.amap.api.maps.CameraUpdate;

public class AmapCameraUpdateAdapter implements ICameraUpdateTarget
{
    private CameraUpdate cameraUpdate;
    
    public AmapCameraUpdateAdapter(CameraUpdate cameraUpdate)
    {
        this.cameraUpdate = cameraUpdate;
    }
    
    public CameraUpdate getCameraUpdate()
    {
        return cameraUpdate;
    }
}
