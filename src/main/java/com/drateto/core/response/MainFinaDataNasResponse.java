/*
 * Wraps the single MainFinaDataNas record of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.MainFinaDataNas;

public class MainFinaDataNasResponse extends Response {
    public MainFinaDataNas info;
}
