/*
 * Holds a single permission-name string constant in a nested class.
 */
package com.renvanor.client;

public final class Manifest {
  public static final class permission {
    public static final String client = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.rcx.client";
  }
}
