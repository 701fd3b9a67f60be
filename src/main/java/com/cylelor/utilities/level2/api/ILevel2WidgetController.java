/*
 * A stock component that registers child components and exposes market, sub-type and whether
 * rendering should stop.
 */
package com.cylelor.utilities.level2.api;

/**
 * Level 2 widget controller
 */
public interface ILevel2WidgetController extends Level2StockComponent<ControllerRenderData> {

    boolean isRenderBreak();

    int registerComponent(Level2StockComponent component);

    String getMarket();

    String getSubType();
}
