/*
 * Wraps the single CompanyInfo record of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.CompanyInfo;

public class CompanyInfoResponse extends Response {
    public CompanyInfo info;
}
