/*
 * Carries remaining-amount product data and three Agreement lists; Lombok adds only getters and
 * setters, so equality stays identity-based.
 */
package com.cylelor.app.financial.model;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RemainInfo {
    private String remainAmount;
    private String productName;
    private String productLogo;
    private String productDesc;
    private String productComment;
    /**
     * These fields are declared as ArrayList, so their setters accept only ArrayList instances.
     */
    private ArrayList<Agreement> signAccordList;
    private ArrayList<Agreement> readAccordList;
    private ArrayList<Agreement> taAccordList;
    private int status;
    private boolean hasSignOther = false;
}
