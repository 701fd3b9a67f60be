/*
 * Wraps the single NewsDetailItem of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.NewsDetailItem;

public class NewsResponse extends Response {
    public NewsDetailItem info;
}
