/*
 * Pairs a BankItem with an int index. Both are fixed at construction and exposed only through
 * getters, so a holder never changes after it is built.
 */
package com.jalvirex.mobile.account.open.event;

import com.jalvirex.mobile.account.open.adapter.wheel.BankItem;

public class ItemPosition {

  private BankItem item;
  private int index;

  public ItemPosition(BankItem item, int index) {
    this.item = item;
    this.index = index;
  }

  public BankItem getItem() {
    return item;
  }

  public int getIndex() {
    return index;
  }
}
