/*
 * Holds one boolean flag; Lombok's @Data generates its getter, setter, equals, hashCode and
 * toString.
 */
package com.cylelor.app.xf.shop.bean.unsign;

import lombok.Data;

@Data
public class ShopUnSignResultInfo {
    private boolean cancleFlag;
}
