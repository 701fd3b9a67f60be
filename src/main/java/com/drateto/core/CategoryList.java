/*
 * Plain data holder: a category's name and the CategoryItem entries listed under it.
 */
package com.drateto.core;

import java.util.ArrayList;


public class CategoryList {
    public ArrayList<CategoryItem> list;
    public String name;
}
