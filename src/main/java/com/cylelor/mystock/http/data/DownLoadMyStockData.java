package com.cylelor.mystock.http.data;

import java.util.ArrayList;

/**
 * The watch list that "api/mystock/list" returns under "info", in the server's order.
 */
public class DownLoadMyStockData extends ArrayList<MyStock> {
}
