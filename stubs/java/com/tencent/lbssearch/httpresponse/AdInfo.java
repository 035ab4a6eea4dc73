/* Stand-in for Tencent's com.tencent.lbssearch.httpresponse.AdInfo: the region of a reverse-geocoded point. */
package com.tencent.lbssearch.httpresponse;

public class AdInfo
{
    /** The city's adcode. */
    public String adcode;
    
    public String province;
    
    public String city;
}
