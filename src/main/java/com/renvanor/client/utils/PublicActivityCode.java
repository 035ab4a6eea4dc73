/*
 * Shared request and result code constants for activities started for a result; each value is
 * distinct, so result handlers can tell the flows apart.
 */
package com.renvanor.client.utils;

public class PublicActivityCode {
    public static final int ORDER_ITEM_REQUEST_CODE = 1000;
    public static final int ORDER_INFO_RESULT_CODE = 1001;
    public static final int ORDER_TRACKING_REQUEST_CODE = 1002;
    public static final int GPS_RESULT_CODE = 2000;
}
