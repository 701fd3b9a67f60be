/*
 * Wraps the CategoryList groups, each a name with its items.
 */
package com.drateto.core.response;

import com.drateto.core.CategoryList;

import java.util.ArrayList;

public class CategoryListResponse extends Response {
    public ArrayList<CategoryList> list;
}
