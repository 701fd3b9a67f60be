/*
 * Builds home-screen shortcut entries, each pairing a display name and code with a drawable chosen
 * by exact match on the code string.
 */
package com.wellebex.winner.account;

import com.cylelor.app.activitystack.R;

public class HomeIconEntry {

    public String name = null;

    /**
     * Declared as Object, but create stores the String it was given.
     */
    public Object code;

    /**
     * Stays -1 when create meets a code not in its list, meaning no icon.
     */
    public int iconRes = -1;

    /**
     * The code must be non-null, since code.equals is called on it; the first matching branch
     * wins, and codes 1-9 and 2-11 share the ranking icon.
     */
    public static HomeIconEntry create(String code, String name) {
        HomeIconEntry entry = new HomeIconEntry();
        entry.name = name;
        entry.code = code;
        if (code.equals("1-8")) {
            entry.iconRes = R.drawable.home_marketindex;
        } else if (code.equals("1-9")
                || code.equals("2-11")) {
            entry.iconRes = R.drawable.home_ranking;
        } else if (code.equals("1-13")) {
            entry.iconRes = R.drawable.home_futures;
        } else if (code.equals("1-15")) {
            entry.iconRes = R.drawable.home_waipan;
        } else if (code.equals("1-16")) {
            entry.iconRes = R.drawable.home_foreignexchange;
        } else if (code.equals("1-14")) {
            entry.iconRes = R.drawable.home_hk;
        } else if (code.equals("1-17")) {
            entry.iconRes = R.drawable.home_fund;
        } else if (code.equals("1-23")) {
            entry.iconRes = R.drawable.home_dde;
        } else if (code.equals("1-10")) {
            entry.iconRes = R.drawable.home_bankuai;
        } else if (code.equals("1-27")) {
            entry.iconRes = R.drawable.home_delisting;
        } else if (code.equals("1-32")) {
            entry.iconRes = R.drawable.home_quanqiuzs48;
        } else if (code.equals("1-35")) {
            entry.iconRes = R.drawable.home_geguqiquan;
        } else if (code.equals("1-48")) {
            entry.iconRes = R.drawable.home_rank_gz;
        } else if (code.equals("1-51")) {
            entry.iconRes = R.drawable.menu_gupiaozhiya;
        } else if (code.equals("1-36")) {
            entry.iconRes = R.drawable.home_hugangtong;
        } else if (code.equals("1-68")) {
            entry.iconRes = R.drawable.home_shengangtong;
        }
        return entry;
    }
}
