/*
 * Lists the chart periods, each with a numeric code that KlineChartModel passes to
 * rights-adjustment and week or month range calls, plus a display label.
 */
package com.cylelor.quote.kline.model;

public enum KlinePeriod
{
  DAY((short) 16, "日线"), 
  WEEK((short) 128, "周线"), 
  MONTH((short) 144, "月线"), 
  MINUTE1((short) 192, "1分"), 
  MINUTE5((short) 48, "5分"), 
  MINUTE15((short) 64, "15分"), 
  MINUTE30((short) 80, "30分"), 
  MINUTE60((short) 96, "60分"), 
  MINUTE120((short) 112, "120分");

  private final short code;
  private final String label;

  private KlinePeriod(short code, String label)
  {
    this.code = code; this.label = label;
  }

  public short getCode()
  {
    return this.code;
  }

  public String getLabel()
  {
    return this.label;
  }
}
