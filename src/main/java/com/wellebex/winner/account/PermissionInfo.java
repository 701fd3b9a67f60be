/*
 * Holds one permission's code, name, market and type, plus three trade mode flags and an enabled
 * switch decoded by parseFlags from a "|"-separated string.
 */
package com.wellebex.winner.account;

public class PermissionInfo {

    private String code;
    private String name;
    private String market;
    private String type;

    /**
     * The defaults 2, 1 and 2 remain when parseFlags returns early or a pair holds other values.
     */
    private int tradeFlagA = 2;
    private int tradeFlagB = 1;
    private int tradeFlagC = 2;
    /**
     * parseFlags only ever sets this to true, so a later string whose seventh flag is 0 leaves it
     * true.
     */
    private boolean enabled = false;

    private String remark;
    /**
     * Holds the last non-blank string given to parseFlags, even one too short to decode.
     */
    private String rawFlags;

    public int getTradeFlagA() {
        return tradeFlagA;
    }

    /**
     * Parses a "|"-separated flag string. Each of the first three pairs maps to
     * a mode: 1|0 -> 2, 0|1 -> 1, 1|1 -> 3, 0|0 -> 4; the seventh flag enables.
     */
    public void parseFlags(String flags) {
        // Null or blank input changes nothing, not even rawFlags.
        if (flags == null || flags.trim().length() <= 0) {
            return;
        }
        rawFlags = flags;
        // String.split drops trailing empty fields, so "1|0|1|0|1|0|" yields six parts and is
        // rejected below.
        String[] split = flags.split("\\|");
        if (split.length < 7) {
            return;
        }
        // Example: "1|1|0|1|0|0|1" gives tradeFlagA 3, tradeFlagB 1, tradeFlagC 4 and enabled
        // true; a pair such as 2|0 matches no branch and keeps the earlier value, and parts past
        // the seventh are ignored.
        if (split[0].equals("1") && split[1].equals("0")) {
            tradeFlagA = 2;
        } else if (split[0].equals("0") && split[1].equals("1")) {
            tradeFlagA = 1;
        } else if (split[0].equals("1") && split[1].equals("1")) {
            tradeFlagA = 3;
        } else if (split[0].equals("0") && split[1].equals("0")) {
            tradeFlagA = 4;
        }

        if (split[2].equals("1") && split[3].equals("0")) {
            tradeFlagB = 2;
        } else if (split[2].equals("0") && split[3].equals("1")) {
            tradeFlagB = 1;
        } else if (split[2].equals("1") && split[3].equals("1")) {
            tradeFlagB = 3;
        } else if (split[2].equals("0") && split[3].equals("0")) {
            tradeFlagB = 4;
        }

        if (split[4].equals("1") && split[5].equals("0")) {
            tradeFlagC = 2;
        } else if (split[4].equals("0") && split[5].equals("1")) {
            tradeFlagC = 1;
        } else if (split[4].equals("1") && split[5].equals("1")) {
            tradeFlagC = 3;
        } else if (split[4].equals("0") && split[5].equals("0")) {
            tradeFlagC = 4;
        }

        if (split[6].equals("1")) {
            enabled = true;
        }

    }

    public int getTradeFlagB() {
        return tradeFlagB;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTradeFlagC() {
        return tradeFlagC;
    }

    public String getRemark() {
        return remark;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
