package com.drateto.core.parser;

public class SplitType {
    public static final String SPLIT_0x04;
    public static final String SPLIT_0x03;
    public static final String SPLIT_0x02;

    public SplitType() {
    }

    static {
        SPLIT_0x04 = String.valueOf('\u0004');
        SPLIT_0x03 = String.valueOf('\u0003');
        SPLIT_0x02 = String.valueOf('\u0002');
    }
}
