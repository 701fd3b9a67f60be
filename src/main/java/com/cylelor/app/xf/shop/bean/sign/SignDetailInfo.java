/*
 * Serializable Lombok data holder describing a product to sign: adviser, contact channels, a list
 * of fixed fee options and one proportion fee.
 */
package com.cylelor.app.xf.shop.bean.sign;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SignDetailInfo implements Serializable{

    private String summary;
    /**
     * Primitive boolean flags read false when never set.
     */
    private boolean hasAdviser;
    private String mobile;
    private List<SignFixPriceInfo> fixedFeeList;
    private boolean byMobile;
    private String productName;
    private String logoUrl;
    private String adviserId;
    private SignProportionFeeInfo proportionFee;
    private boolean byEmail;
    private String adviserName;
    private String email;
    private String productNo;
    private boolean hasTeams;
    private String branchCode;
}
