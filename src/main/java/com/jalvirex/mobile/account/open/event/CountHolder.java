/*
 * Holds a count with no setter or constructor argument, so within this class it stays zero.
 */
package com.jalvirex.mobile.account.open.event;

public class CountHolder {
  private int count;

  public int getCount() {
    return count;
  }
}
