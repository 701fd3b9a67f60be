/*
 * Checked exception whose only constructor sets a fixed message about mismatched data and data
 * handler.
 */
package com.cylelor.trade.http.exception;

/**
 * 数据与处理类不匹配异常
 */
public class MismatchDataHandlerException extends Exception{

    /**
     * 默认提示语
     */
    public MismatchDataHandlerException() {
        super("Mismatched Data and Data handler");
    }
}
