/*
 * Wraps one string, set in the constructor and exposed with no setter.
 */
package com.jalvirex.mobile.account.open.event;

public class TextPayload {

  private String text;

  public TextPayload(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
