/*
 * Lombok bean holding two StockPoolProductItem entries, jcdj and xfjc, either of which may be
 * null.
 */
package com.cylelor.app.xf.shop.bean.stockpool;

import lombok.Data;

@Data
public class StockPoolProductInfo {

    private StockPoolProductItem jcdj;
    private StockPoolProductItem xfjc;
}
