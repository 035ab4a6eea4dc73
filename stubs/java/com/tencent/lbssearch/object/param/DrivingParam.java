/* Stand-in for Tencent's com.tencent.lbssearch.object.param.DrivingParam: a driving route request (see TencentSearch). */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class DrivingParam extends RoutePlanningParam
{
    private Location from;
    
    private Location to;
    
    private DrivingPolicy policy = DrivingPolicy.LEAST_TIME;
    
    public DrivingParam from(Location from)
    {
        this.from = from;
        return this;
    }
    
    public DrivingParam to(Location to)
    {
        this.to = to;
        return this;
    }
    
    public DrivingParam policy(DrivingPolicy policy)
    {
        this.policy = policy;
        return this;
    }
    
    /** Read by the TencentSearch stand-in. */
    public Location getFrom()
    {
        return from;
    }
    
    public Location getTo()
    {
        return to;
    }
}
