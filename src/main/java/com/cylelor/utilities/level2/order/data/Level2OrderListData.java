package com.cylelor.utilities.level2.order.data;

import java.util.ArrayList;

import lombok.Data;

/**
 * The user's level-2 orders with the summary shown above them.
 */
@Data
public class Level2OrderListData {

    private Level2OrderListHeaderData header;

    private ArrayList<Level2OrderData> list;

}
