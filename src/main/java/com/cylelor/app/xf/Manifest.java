/*
 * Holds the application's custom permission names as string constants in a nested class, so code
 * can refer to them without literals.
 */
package com.cylelor.app.xf;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String INCOMING_CALL = "com.cylelor.app.xf.permission.INCOMING_CALL";
    public static final String RECEIVE_MSG = "com.cylelor.app.xf.permission.RECEIVE_MSG";
    public static final String xf = "getui.permission.GetuiService.com.cylelor.app.xf";
  }
}
