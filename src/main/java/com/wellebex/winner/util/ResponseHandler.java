/*
 * A Handler base that routes each message. A null or non-ResponseMessage payload goes to onNoData,
 * a nonzero return code to dispatchResponse, and return code 0 to the subclass's handleResult.
 * dispatchResponse sorts the error by its numeric error number. In this class every error path
 * ends in onComplete, directly or through onNetworkError. The static helpers isSuccess and
 * getErrorMessage check and describe a response without a handler instance.
 */
package com.wellebex.winner.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.navigation.ActivityStack;

/**
 * 通用的响应处理Handler，并对错误信息进行处理
 */
public abstract class ResponseHandler extends Handler {

	private final static String TAG = ResponseHandler.class.getSimpleName();

	/**
	 * 网络应答状态返回分发处理
	 * 
	 * @param resp
	 *            应答信息
	 */
	public void dispatchResponse(ResponseMessage resp) {
		// A null or non-numeric error number is treated as a data error and goes to onDataError.
		String errorInfo = resp.getErrorNo();
		// 字符串是否是一串数字
		if (errorInfo != null && StringUtils2.isNumeric(errorInfo)) {
			// 转换成整数
			int error = Integer.parseInt(errorInfo);
			// -10500 and -10400 show the mapped message and complete while isReloginEnabled holds,
			// and otherwise take the network-error path. -10300 and -10200 always take that path.
			// Any other number shows the server's error info.
			switch (error) {
			case -10500:
			case -10400:
				if (isReloginEnabled()) {
					StringUtils2.showToast(ErrorUtils
							.getErrorInfoByNo(error));
					onComplete();
				} else {
					onNetworkError(resp);
				}
				break;
			case -10300:
			case -10200:
				onNetworkError(resp);
				break;
			default:
				onErrorMessage(resp);
				break;
			}
		} else {
			onDataError(resp);
		}
	}

	/**
	 * 错误信息码无法正确地处理
	 */
	protected void onErrorMessage(ResponseMessage resp) {
		try {
			// The alert appears only for non-blank info. Exceptions thrown while showing it,
			// including from null info, are logged, and onComplete runs either way.
			if (resp.getErrorInfo().trim().length() != 0) {
				StringUtils2.showAlert(ActivityStack.getInstance()
						.getTop(), resp.getErrorInfo());
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

		onComplete();
	}

	/**
	 * Subclasses can return false here to send -10400 and -10500 to onNetworkError instead of a
	 * toast.
	 */
	public boolean isReloginEnabled() {
		return true;
	}

	/**
	 * 数据返回错误:处理函数
	 */
	protected void onDataError(ResponseMessage resp) {
		StringUtils2.showToast("数据返回错误，请稍后再试！");
		onComplete();
	}

	/**
	 * 无数据返回:处理函数
	 */
	protected void onNoData() {
		StringUtils2.showToast("无数据返回，请稍后再试！");
		onComplete();
	}

	/**
	 * 网络中断:处理函数
	 */
	public void onNetworkError(ResponseMessage resp) {
		onComplete();
	}

	/**
	 * 完成处理后的，统一行为:去掉错误提示、清消息等等
	 */
	public abstract void onComplete();

	/**
	 * 抽象实现此 Handler 动作，以适应不同的消息处理要求
	 * 
	 * @param msg
	 *            来自服务器的响应数据
	 */
	public abstract void handleResult(Message msg);

	@Override
	public void handleMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			onNoData();

		} else if (msg.obj instanceof ResponseMessage) {
			ResponseMessage resp = (ResponseMessage) msg.obj;
			// Any nonzero return code goes to error dispatch, even when the error number is "0".
			if (resp.getReturnCode() != 0) {
				dispatchResponse(resp);
			} else {
				handleResult(msg);
			}
		} else {
			onNoData();
		}
	}

	/**
	 * 判断网络应答字是否是正确的：0。
	 * 
	 * @param resp
	 *            网络应答
	 * @return 是否是正确的应答
	 */
	public static boolean isSuccess(ResponseMessage resp) {
		// Success needs return code 0 and an error number that is either absent or exactly "0".
		return resp != null && resp.getReturnCode() == 0
				&& (resp.getErrorNo() == null || "0".equals(resp.getErrorNo()));
	}

	/**
	 * The checks run in this order: null gives "unknown", success gives "success", then non-empty
	 * error info, then the message mapped from the error number, else "unknown".
	 */
	public static String getErrorMessage(ResponseMessage resp) {
		if (resp == null) {
			return "unknown";
		}

		if (isSuccess(resp)) {
			return "success";
		}

		if (!TextUtils.isEmpty(resp.getErrorInfo())) {
			return resp.getErrorInfo();
		}

		if (!TextUtils.isEmpty(resp.getErrorNo())) {
			int error = 0;
			// An error number that is not a valid int falls back to 0 for the lookup.
			try {
				error = Integer.parseInt(resp.getErrorNo());
			} catch (NumberFormatException e) {
				Log.e(TAG, e.getMessage(), e);
			}
			return ErrorUtils.getErrorInfoByNo(error);
		}

		return "unknown";
	}
}
