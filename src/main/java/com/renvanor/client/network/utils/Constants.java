/*
 * Holds app-wide settings; FILE_DIR names the external folder FileUtils saves under, the same one
 * CacheUtil hard-codes.
 */
package com.renvanor.client.network.utils;

public class Constants {
    /** 微信APP_ID */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** 相关目录 */
    public static final String FILE_DIR = "aacar";
    /** 配置文件名称 */
    public static final String SharePreName = "AAcar_preference";
    /** DEBBU标记 */
    public static final boolean DEBUG = true;
}
