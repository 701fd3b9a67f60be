/*
 * Holder for a list of news entries; @Data generates its accessors.
 */
package com.cylelor.homepage.widget.news;

import java.util.ArrayList;

import lombok.Data;

@Data
public class HomePageNewInfoModel
{
    private ArrayList<HomePageNewNewsModel> list;

}
