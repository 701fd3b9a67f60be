package com.cylelor.app.xf.shop.session;

import java.util.regex.Pattern;

/**
 * Checks what the user types on the adviser shop's sign screens: mobile numbers (also the
 * referrer code) and e-mail addresses.
 */
public final class ReferralCodeValidator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private ReferralCodeValidator() {
    }

    /**
     * Eleven digits starting with 1, e.g. "13800138000"; null is not valid.
     */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
