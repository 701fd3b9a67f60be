/*
 * Process-wide public static flags and a retry count, starting false, false and zero.
 */
package com.cylelor.app.financial.config;

public class FinancialFlags {

    public static boolean enabled = false;
    public static boolean paused = false;

    public static int retryCount = 0;
}
