/*
 * Lists three FqType values keyed by codes 0 to 2. fromCode maps an unknown code to XR_CANCEL, and
 * next cycles through the codes, e.g. XR_BACK (2) gives (2+1)%3 = 0, which is XR_FORWARD.
 */
package com.cylelor.quote.kline.model;

public enum FqType {
    XR_FORWARD(0, "前复权"),
    XR_CANCEL(1, "不复权"),
    XR_BACK(2, "后复权");

    private final int code;
    private final String label;

    FqType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static FqType fromCode(int code) {
        FqType result = XR_CANCEL;
        for (FqType k : values()) {
            if (k.code == code) {
                result = k;
                break;
            }
        }
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public FqType next() {
        return fromCode((code + 1) % 3);
    }
}
