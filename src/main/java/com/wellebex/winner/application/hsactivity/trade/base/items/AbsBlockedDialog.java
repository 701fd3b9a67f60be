/*
 * Gives an AlertDialog a blocking showWithResult call. It shows the dialog and runs a nested
 * Looper.loop on the calling thread. A button click stores the result of active, dismisses the
 * dialog and posts a message whose handler throws. The throw breaks out of the loop, so
 * showWithResult returns the stored result.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 处理对话显示、与交互的阻塞功能
 */
public abstract class AbsBlockedDialog extends AlertDialog {
	private Handler mHandler;
	private Object mRetObj; // 需要返回的数据
	private boolean isShown = false;

	public AbsBlockedDialog(Context context) {
		super(context);
		// Back and outside touches cannot dismiss it, so the user can end the nested loop only
		// through a button.
		this.setCancelable(false);
	}

	/**
	 * 添加按钮, ButtonType值应为BUTTON_POSITIVE、BUTTON_NEUTRAL、BUTTON_NEGATIVE
	 */
	public void appendButton(int ButtonType) {
		// Each known type gets a fixed label and the shared click listener; any other value adds
		// nothing.
		switch (ButtonType) {
		case DialogInterface.BUTTON_NEUTRAL:
			setButton(DialogInterface.BUTTON_NEUTRAL, "取消", mBtnClick);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			setButton(DialogInterface.BUTTON_NEGATIVE, "返回", mBtnClick);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			setButton(DialogInterface.BUTTON_POSITIVE, "确定", mBtnClick);
			break;
		default:
			
		}
	}

	/**
	 * 重载此方法, 并且需要在该方法中根据点击的按钮类型进行不同的业务操作
	 * 
	 * @param btnType
	 *            值为BUTTON_POSITIVE、BUTTON_NEUTRAL、BUTTON_NEGATIVE
	 * @return 用户交互后的结果
	 */
	protected abstract Object active(int btnType);

	/**
	 * 取代原来的show, 为同步方法, 点击对话框的按钮才返回, 返回值为用户交互后的结果
	 */
	public Object showWithResult() {
		blocked();
		return mRetObj;
	}

	private void blocked() {
		if (!isShown) {
			isShown = true;
			super.dismiss();
		}
		// 按钮点击后发送消息，抛出异常以跳出下面的消息循环
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message mesg) {
				throw new RuntimeException();
			}
		};
		super.show();
		try {
			Looper.getMainLooper();
			Looper.loop();
		} catch (RuntimeException e2) {
		}
	}

	/**
	 * Plain show does nothing, so the dialog appears only through showWithResult.
	 */
	@Override
	public void show() {
	}

	@Override
	public void dismiss() {
		isShown = false;
		super.dismiss();
	}

	
	private DialogInterface.OnClickListener mBtnClick = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			// The result is stored before the message is sent, so it is already set when
			// showWithResult returns.
			mRetObj = null;
			mRetObj = active(which);
			AbsBlockedDialog.this.dismiss();
			Message m = mHandler.obtainMessage();
			mHandler.sendMessage(m);
		}

	};
	
	

}
