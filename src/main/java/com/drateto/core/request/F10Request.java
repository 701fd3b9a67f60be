/*
 * Base for the F10 request classes, holding the source value sent in the SRC header and a helper
 * that builds the token, symbol and source headers. SRC is static, so the constructor that takes
 * country and duration sets the source for every F10Request subclass at once.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;

public class F10Request extends Request {

    /**
     * Shared by all instances and subclasses; "d" until the two-argument constructor changes it.
     */
    public static String SRC = "d";

    protected String F10Version = "v2";

    public F10Request() {
    }

    public F10Request(String country, String duration) {
        // duration must be non-null, but country may be null. For example, duration "1300" gives
        // "d", and duration "1200" with country "us" gives "g".
        if (duration.equals("1100") || duration.equals("1131") || duration.equals("1132") || duration.equals("1120") || duration.equals("1110") || duration.equals("1140")) {
            SRC = "d";
        } else if (duration.equals("1300")) {
            SRC = "d";
        } else if (country != null && country.endsWith("hk")) {
            SRC = "d";
        } else {
            SRC = "g";
        }

    }

    /**
     * Reads SRC at call time, so the result reflects the latest constructor run.
     */
    protected String[][] getCommand(String symbol) {
        return new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}, {HeaderType.SRC, SRC}};
    }

}
