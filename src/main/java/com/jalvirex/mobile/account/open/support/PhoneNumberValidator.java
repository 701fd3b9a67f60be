package com.jalvirex.mobile.account.open.support;

import java.util.regex.Pattern;

/**
 * The rule for the mobile numbers of the account-opening steps (the user's, the referee's, the
 * bank's): 11 digits starting with 1.
 */
public class PhoneNumberValidator {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    public static boolean isValidPhoneNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
