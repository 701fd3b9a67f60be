/*
 * Holds one MainFinaIndexHas record, a different type from MainFinaDataNas.
 */
package com.drateto.core.response;

import com.drateto.core.MainFinaIndexHas;

public class MainFinaIndexNasResponse extends Response {
    public MainFinaIndexHas info;
}
