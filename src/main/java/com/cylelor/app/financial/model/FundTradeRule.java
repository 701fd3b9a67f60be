/*
 * Title and description of one fund trade rule, with Lombok accessors.
 */
package com.cylelor.app.financial.model;

@lombok.Data
public class FundTradeRule {
    private String title;
    private String desc;
}
