/*
 * Lombok data holder bundling team, product and branch identifiers for an adviser query.
 */
package com.cylelor.app.xf.shop.bean.Invest;

import lombok.Data;

@Data
public class InvestAdviserParameter {

    private int teamId;
    // 产品ID
    private String productId;
    // 机构号
    private String branchcode;

    /**
     * As the only constructor, it requires all three values; Lombok adds no no-arg constructor.
     */
    public InvestAdviserParameter(int teamId, String productId, String branchcode) {
        this.teamId      = teamId;
        this.productId   = productId;
        this.branchcode = branchcode;
    }
}
