/* Stand-in for Tencent's com.tencent.lbssearch.httpresponse.BaseObject: the base of the search answers (see TencentSearch). */
package com.tencent.lbssearch.httpresponse;

public class BaseObject
{
}
