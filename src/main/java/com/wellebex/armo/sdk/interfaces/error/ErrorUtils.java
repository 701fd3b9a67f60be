package com.wellebex.armo.sdk.interfaces.error;

/**
 * Texts of the SDK's own error numbers (network and session errors, which never come from the server).
 */
public class ErrorUtils {

	public static String getErrorInfoByNo(int errorNo) {
		switch (errorNo) {
		case 0:
			return "网络连接已断开";
		case -1:
			return "网络连接未建立";
		case -101:
			return "网络连接已关闭";
		case -10100:
			return "认证失败";
		case -10200:
			return "数据发送失败";
		case -10300:
			return "服务器应答错误";
		case -10400:
			return "网络不可用，请检查您的网络";
		case -10500:
			return "网络连接超时";
		default:
			return "网络错误(" + errorNo + ")";
		}
	}
}
