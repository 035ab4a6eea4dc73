/* Stand-in for Tencent's com.tencent.lbssearch.object.result.Geo2AddressResultObject: a reverse geocoding (see TencentSearch). */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class Geo2AddressResultObject extends BaseObject
{
    public ReverseAddressResult result;
    
    public static class ReverseAddressResult
    {
        public AdInfo ad_info;
        
        public FormattedAddresses formatted_addresses;
        
        /** null unless the places were asked for. */
        public List<Poi> pois;
        
        public static class FormattedAddresses
        {
            public String recommend;
        }
        
        public static class Poi
        {
            public String title;
            
            public String address;
            
            public Location location;
        }
    }
}
