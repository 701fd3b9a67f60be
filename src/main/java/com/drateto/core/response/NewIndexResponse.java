/*
 * Wraps the single NewIndex record of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.NewIndex;

public class NewIndexResponse extends Response {
    public NewIndex info;
}
