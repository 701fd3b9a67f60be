/*
 * Plain holder of three dividend strings: scheme, ex-dividend date, notice date.
 */
package com.drateto.core;

public class BonusFinance {
    public String DiviScheme;
    public String ExDiviDate;
    public String NoticeDate;
}
