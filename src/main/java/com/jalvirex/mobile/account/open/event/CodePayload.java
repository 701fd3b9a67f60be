/*
 * Wraps one int code, set in the constructor and exposed with no setter.
 */
package com.jalvirex.mobile.account.open.event;

public class CodePayload {

  private int code;

  public CodePayload(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
