package com.cylelor.app.xf.shop.bean.sign;

import lombok.Data;

/**
 * One branch in the department list, with the letter group it belongs to and whether it opens or
 * closes that group.
 */
@Data
public class SignDepartmentsItem {
    private String letterType;
    private String branchName;
    private String branchCode;
    private boolean first;
    private boolean last;
}
