/*
 * Wraps the single FundValueInfo record of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.FundValueInfo;

public class FundValueResponse extends Response {
    public FundValueInfo info;
}
