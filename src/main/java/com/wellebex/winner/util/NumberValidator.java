package com.wellebex.winner.util;

import com.cylelor.app.activitystack.R;

/**
 * Validates price, balance and amount strings, returning 0 when the value is a positive number and
 * otherwise the resource id of the message to show.
 */
public class NumberValidator {

    public static int checkPrice(String price) {
        if (!StringUtils2.isEmpty(price)) {
            // Each dot-separated group must pass isNumeric, so 12.50 is checked as 12 and 50;
            // split drops a trailing empty group, so 1. is checked as 1.
            String[] priceGroup = price.split("\\.");
            for (int i = 0; i < priceGroup.length; i++) {
                if (!StringUtils2.isNumeric(priceGroup[i])) {
                    return R.string.priceiserror;
                }
            }
            try {
                double temp = Double.parseDouble(price);
                // A value whose magnitude is under 0.0001, such as 0.00005, counts as zero;
                // -0.0001 or lower is negative, and anything else is valid.
                if (temp < 0.0001 && temp > -0.0001) {
                    return R.string.priceiszero;
                } else if (temp <= -0.0001) {
                    return R.string.priceisnegative;
                } else {
                    return 0;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return R.string.priceiserror;
            }
        } else {
            return R.string.priceisnull;
        }
    }

    /**
     * Follows the same rules as checkPrice but returns the balance message ids.
     */
    public static int checkBalance(String balance) {
        if (!StringUtils2.isEmpty(balance)) {
            String[] balanceGroup = balance.split("\\.");
            for (int i = 0; i < balanceGroup.length; i++) {
                if (!StringUtils2.isNumeric(balanceGroup[i])) {
                    return R.string.balanceiserror;
                }
            }
            try {
                double temp = Double.parseDouble(balance);
                if (temp < 0.0001 && temp > -0.0001) {
                    return R.string.balanceiszero;
                } else if (temp <= -0.0001) {
                    return R.string.balanceisnegative;
                } else {
                    return 0;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return R.string.balanceiserror;
            }
        } else {
            return R.string.balanceisnull;
        }

    }

    /**
     * Unlike the other checks, the whole string goes to isNumeric without splitting on dots. The
     * result starts as the error id, so a NumberFormatException also ends with it.
     */
    public static int checkAmount(String amount) {
        int i = R.string.amountiserror;
        if (StringUtils2.isEmpty(amount)) {
            i = R.string.amountisnull;
        } else if (StringUtils2.isNumeric(amount)) {
            try {
                Double temp = Double.parseDouble(amount);
                if (temp > -0.0001 && temp < 0.0001) {
                    i = R.string.amountiszero;
                } else if (temp <= -0.0001) {
                    i = R.string.amountisnegative;
                } else {
                    i = 0;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

}
