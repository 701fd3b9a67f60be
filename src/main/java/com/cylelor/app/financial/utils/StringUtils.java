/*
 * Masks a middle run of an account string with asterisks, and returns "" for null or empty input.
 */
package com.cylelor.app.financial.utils;

/**
 * 类 名:StringUtils <br/>
 * <p/>
 * 用 途:字符串处理相关方法 <br/>
 * <p/>
 */
public class StringUtils {

    // 部分保密
    public String encodeAccount(String account, int secret) {
        if (account == null || account.equals(""))
            return "";
        int len = account.length();
        int first, end;
        // Example: the 11-char "abcdefghijk" with secret 4 masks indices 4 to 8 and gives
        // "abcd*****jk"; a 10-char string with secret 4 masks indices 4 to 7.
        if (len % 2 == 0) {
            first = len / 2 - 1;
            end = len / 2 + secret - 2;
        } else {
            first = len / 2 - 1;
            end = len / 2 + secret - 1;
        }
        char[] chars = account.toCharArray();
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < len; i++) {
            if (i >= first && i <= end) {
                str.append("*");
            } else {
                str.append(chars[i]);
            }
        }
        account = str.toString();
        return account;
    }
}
