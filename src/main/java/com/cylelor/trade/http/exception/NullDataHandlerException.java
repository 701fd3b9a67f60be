package com.cylelor.trade.http.exception;

/**
 * 数据处理类为空异常: a request was built without a data handler to take its reply.
 */
public class NullDataHandlerException extends Exception {

    public NullDataHandlerException() {
        super("Null Data handler");
    }
}
