/* Stand-in for Tencent's com.tencent.lbssearch.object.param.Geo2AddressParam: a reverse geocoding (see TencentSearch). */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam
{
    private Location location;
    
    private boolean getPoi;
    
    public Geo2AddressParam location(Location location)
    {
        this.location = location;
        return this;
    }
    
    /** Whether the answer lists the places around the point. */
    public Geo2AddressParam get_poi(boolean getPoi)
    {
        this.getPoi = getPoi;
        return this;
    }
    
    /** Read by the TencentSearch stand-in. */
    public Location getLocation()
    {
        return location;
    }
    
    public boolean isGetPoi()
    {
        return getPoi;
    }
}
