/*
 * Unchecked dataset error whose message is "dataset error", then the error number and each
 * parameter, space separated; the number stays readable through getErrorNo.
 */
package com.wellebex.armo.t2sdk.interfaces.share.exception;

/**
 * 数据集操作异常：错误号加上出错时的参数（列名、列序号及其有效范围等）。
 */
public class DatasetRuntimeException extends RuntimeException {

	private final String errorNo;

	public DatasetRuntimeException(String errorNo, Object... params) {
		super(buildMessage(errorNo, params));
		this.errorNo = errorNo;
	}

	public String getErrorNo() {
		return errorNo;
	}

	private static String buildMessage(String errorNo, Object[] params) {
		StringBuilder sb = new StringBuilder("dataset error ").append(errorNo);
		// A null varargs array gives just the bare message.
		if (params != null) {
			for (Object param : params) {
				sb.append(' ').append(param);
			}
		}
		return sb.toString();
	}
}
