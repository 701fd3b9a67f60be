/*
 * List of CategoryList groups, the same element type as CategoryListResponse.
 */
package com.drateto.core.response;

import com.drateto.core.CategoryList;

import java.util.ArrayList;

public class GetAppSourceClassResponse extends Response {
    public ArrayList<CategoryList> list;
}
