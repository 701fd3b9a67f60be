/*
 * Holds the list of product search results, with accessors generated by Lombok's @Data.
 */
package com.cylelor.app.xf.shop.bean.search;

import java.util.List;

import lombok.Data;

@Data
public class ShopSearchInfo {
    private List<ShopSearchItem> productBriefInfoModelList;
}
