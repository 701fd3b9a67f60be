/*
 * Wraps the single StockBulletinDetailItem of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.StockBulletinDetailItem;

public class StockBulletinResponse extends Response {
    public StockBulletinDetailItem info;
}
