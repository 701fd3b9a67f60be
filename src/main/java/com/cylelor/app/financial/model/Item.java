/*
 * A code and name pair, with Lombok accessors and value equality.
 */
package com.cylelor.app.financial.model;

@lombok.Data
public class Item {
    private String code;
    private String name;
}
