/*
 * Wraps the single FundShareHolderInfo record of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.FundShareHolderInfo;

public class FundShareHolderInfoResponse extends Response {
    public FundShareHolderInfo info;
}
