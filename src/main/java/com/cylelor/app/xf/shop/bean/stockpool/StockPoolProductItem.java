/*
 * Lombok bean pairing a product id with its product name, both strings.
 */
package com.cylelor.app.xf.shop.bean.stockpool;

import lombok.Data;

@Data
public class StockPoolProductItem {

    private String productId;
    private String productName;
}
