package com.cylelor.homepage.widget.finance;

import java.util.ArrayList;

import lombok.Data;

/**
 * Data bean for home page finance items.
 */

@Data
public class HomePageFinanceInfoModel {
    /**
     * A null or empty list makes the presenter clear the cache and show the empty state.
     */
    private ArrayList<HomePageFinanceModel> dingqiList;
}
