package com.cylelor.app.xf.shop.bean.sign;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One branch in the department list, with the letter group it belongs to and whether it opens or
 * closes that group.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SignDepartmentsItem extends SignBranchInfo {
    private String letterType;
    private boolean first;
    private boolean last;
}
