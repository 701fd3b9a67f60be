/*
 * Marker interface that adds nothing to RefreshableView2; MarketIndexWidget implements it.
 */
package com.cylelor.market.view;

public interface OverviewPanel extends RefreshableView2 {
}
