/*
 * Serializable pair of branch code and branch name, with getters, setters, equals and hashCode
 * from Lombok.
 */
package com.cylelor.app.xf.shop.bean.sign;

import java.io.Serializable;

import lombok.Data;

@Data
public class SignBranchInfo implements Serializable {
    /**
     * 分公司编号
     */
    private String branchCode;

    /**
     * 分公司名称
     */
    private String branchName;
}
