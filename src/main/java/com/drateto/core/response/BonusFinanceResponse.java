/*
 * Wraps the list of BonusFinance records parsed from one answer.
 */
package com.drateto.core.response;

import com.drateto.core.BonusFinance;

import java.util.ArrayList;

public class BonusFinanceResponse extends Response {
    public ArrayList<BonusFinance> list;
}
