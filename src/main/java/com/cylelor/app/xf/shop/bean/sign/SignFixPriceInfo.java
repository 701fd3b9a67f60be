/*
 * Lombok data holder for one fixed price option; its boxed amount may be null.
 */
package com.cylelor.app.xf.shop.bean.sign;

import lombok.Data;

@Data
public class SignFixPriceInfo {

    private Double fixRealAmount;
    private String fixPriceId;
    private String fixPriceUnitStr;

}
