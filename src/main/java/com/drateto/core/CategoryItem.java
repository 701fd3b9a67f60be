/*
 * Plain holder of one category's code, name and type strings.
 */
package com.drateto.core;

public class CategoryItem {
    public String code;
    public String name;
    public String type;
}
