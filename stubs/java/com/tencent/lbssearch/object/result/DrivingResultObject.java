/* Stand-in for Tencent's com.tencent.lbssearch.object.result.DrivingResultObject: driving routes (see TencentSearch). */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

import java.util.List;

public class DrivingResultObject extends BaseObject
{
    public DrivingResult result;
    
    public static class DrivingResult
    {
        public List<Route> routes;
    }
    
    public static class Route
    {
        /** Metres. */
        public float distance;
        
        /** Minutes. */
        public float duration;
    }
}
