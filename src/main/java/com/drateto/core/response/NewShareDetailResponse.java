/*
 * Wraps the single NewShareDetail record of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.NewShareDetail;

public class NewShareDetailResponse extends Response {
    public NewShareDetail info;
}
