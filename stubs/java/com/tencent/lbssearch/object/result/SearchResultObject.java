/* Stand-in for Tencent's com.tencent.lbssearch.object.result.SearchResultObject: one page of a keyword search (see TencentSearch). */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class SearchResultObject extends BaseObject
{
    public List<SearchResultData> data;
    
    public static class SearchResultData
    {
        public String title;
        
        public String address;
        
        public Location location;
    }
}
