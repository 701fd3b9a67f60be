/*
 * Lombok data holder pairing a letter type with a list of SignBranchInfo entries.
 */
package com.cylelor.app.xf.shop.bean.sign;

import java.util.List;

import lombok.Data;

@Data
public class SignDepartmentsInfo {

    private String letterType;
    private List<SignBranchInfo> data;
}
