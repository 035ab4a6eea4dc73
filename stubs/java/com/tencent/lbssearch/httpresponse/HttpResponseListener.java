/* Stand-in for Tencent's com.tencent.lbssearch.httpresponse.HttpResponseListener: how TencentSearch answers. */
package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

public interface HttpResponseListener
{
    /** statusCode 200, with the answer object of the request. */
    void onSuccess(int statusCode, Header[] headers, BaseObject response);
    
    void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
