/*
 * Wraps the single HKOthersInfo record of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.HKOthersInfo;

public class HKStockInfoResponse extends Response {
    public HKOthersInfo info;
}
