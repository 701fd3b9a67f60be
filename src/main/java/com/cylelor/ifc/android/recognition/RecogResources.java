/*
 * Holds fixed int resource ids for recognition messages; RecognitionTask passes them to
 * Context.getString to turn a status code into hint text, so each value must match a string
 * resource in the built app.
 */
package com.cylelor.ifc.android.recognition;

public final class RecogResources {
    public static final class Strings {
        // strings
        public static final int app_name = 2131296380;
        public static final int recog_imei_error = 2131297632;
        public static final int recog_fail = 2131297630;
        public static final int recog_time_out = 2131297635;
        public static final int recog_ok = 2131297634;
        public static final int recog_fail_cdma = 2131297631;
        public static final int recog_engine_init_error = 2131297629;
        public static final int recog_license_error = 2131297633;
        public static final int recog_blur = 2131297626;
        public static final int recog_cancel = 2131297627;
        public static final int recog_copy = 2131297628;
    }
}
