/*
 * Wraps the single CheckVersion record of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.CheckVersion;

public class CheckVersionResponse extends Response {
    public CheckVersion info;
}
