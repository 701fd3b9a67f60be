/*
 * Total market value plus a list of open-fund positions, with Lombok accessors.
 */
package com.cylelor.app.financial.model;

import java.util.List;

@lombok.Data
public class MyOpenFundPosition {
    private double allMarketValue;
    private List<OpenFundPosition> openFundList;
}
