/*
 * Serializable Lombok data holder for one adviser entry, with a selection flag.
 */
package com.cylelor.app.xf.shop.bean.Invest;

import java.io.Serializable;

import lombok.Data;

@Data
public class InvestAdviserItemInfo implements Serializable{

    /**
     * For a boolean named isChecked, Lombok names the accessors isChecked() and setChecked().
     */
    private boolean isChecked;
    private String headPhotoUrl;
    private String adviserName;
    private String certificateNum;
    private String briefInfo;
    private  String adviserId;

}
