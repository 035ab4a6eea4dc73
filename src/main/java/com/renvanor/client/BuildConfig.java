package com.renvanor.client;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean LEO_DEBUG =  false;

  public static final String APPLICATION_ID = "com.renvanor.client";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.5.0";

  public static final String ROOT_URL ="https://app.example/v3" ;
  public static final String ROOT_WAP_URL ="https://app.example/" ;
  public static final String ROOT_WEB_URL ="http://web.example/rule/list" ;
  public static final String CANCEL_RULE_URL ="http://web.example/" ;

  
}
