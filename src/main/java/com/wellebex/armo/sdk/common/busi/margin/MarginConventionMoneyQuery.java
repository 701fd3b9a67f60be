/*
 * Request packet for function 740 with no fields of its own.
 */
package com.wellebex.armo.sdk.common.busi.margin;

public class MarginConventionMoneyQuery extends MarginTradePacket
{
  public MarginConventionMoneyQuery()
  {
    super(740);
  }
}
