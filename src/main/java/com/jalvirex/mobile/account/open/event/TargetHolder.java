/*
 * Holds a Class reference that has no setter or constructor, so within this class it stays null.
 */
package com.jalvirex.mobile.account.open.event;

public class TargetHolder {

  private Class<?> targetClass;

  public Class<?> getTargetClass() {
    return targetClass;
  }
}
