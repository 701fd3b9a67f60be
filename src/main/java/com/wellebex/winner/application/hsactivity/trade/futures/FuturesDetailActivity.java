/*
 * Shows one record's fields and lets the user cancel the order it describes. initContent takes the
 * record from ActivityNavigator, using the index passed in the intent, and renders it as a detail
 * list. The positive dialog listener reads entrust_no and sends a cancel request, whose reply goes
 * to responseHandler. A successful function 1005 reply sets the order lists to reload and closes
 * this screen.
 */
package com.wellebex.winner.application.hsactivity.trade.futures;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.account.trade.EntrustCancelRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.DisplayUtils;
import com.wellebex.winner.util.ViewFactory;

public class FuturesDetailActivity extends AbstractTradeActivity2 {

	private QueryResponse dataSet;
	/**
	 * Comes from the intent extra "dataset_index" and defaults to 0. It is the key under which
	 * ActivityNavigator holds the record handed over by the launching screen.
	 */
	private int dataIndex;
	/**
	 * The string resource for the title; it falls back to the app name when the intent has no
	 * "tid".
	 */
	private int titleResId;

	/**
	 * Created as a field of the activity, this Handler runs on the main thread, which lets it show
	 * dialogs.
	 */
	private Handler responseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			ResponseMessage message = (ResponseMessage) msg.obj;
			// A non-zero return code shows the error text and stops. A null body is ignored
			// without a message.
			if (message.getReturnCode() != 0) {
				dismissLoadingDialog();
				DisplayUtils.showMessage(message.getErrorInfo());
				return;
			}
			int funcNo = message.getFunctionId();
			byte[] result = message.getMessageBody();
			if (result == null) {
				return;
			}
			dismissLoadingDialog();
			switch (funcNo) {
			case 1005: // 撤单返回
				EntrustCancelRequest ecr = new EntrustCancelRequest(result);
				// The success dialog appears only when the reply parses to a data set. Closing it
				// sets needRefresh on both order lists, so their next resume reloads, and then
				// finishes this screen.
				if (ecr.getDataSet() != null) {
					new AlertDialog.Builder(FuturesDetailActivity.this)
					.setIcon(android.R.drawable.ic_menu_agenda)
					.setMessage("期货撤单成功！")
					.setTitle("撤单结果")
					.setPositiveButton("关闭",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									FuturesChaCheWeiTuo.needRefresh = true;
									FuturesWeiTuoActivity.needRefresh = true;
									finish();
								}
							}).show();
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {

		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {

				case DialogInterface.BUTTON1:// 撤单
					String transName = dataSet.getString("entrust_no");

					// A missing or blank entrust number stops with a message, and no request is
					// sent.
					if (transName == null || transName.trim().length() <= 0) {
						showMessage("委托编号为空！");
						break;
					} else {
						// The loading dialog shown here is dismissed by responseHandler when the
						// reply arrives.
						showLoadingDialog();
						EntrustCancelRequest request = new EntrustCancelRequest();
						request.setEntrustNo(transName);
						TradeRequestSender.sendCancelRequest(request,
								responseHandler);
						break;
					}
				case DialogInterface.BUTTON2:
				default:
					break;
				}
			}
		};
	}

	/**
	 * Returns the same listener as the positive button. Its switch treats BUTTON2 as doing
	 * nothing, so the negative button only closes the dialog.
	 */
	@Override
	public DialogInterface.OnClickListener getNegativeClickListener() {
		return getPositiveClickListener();
	}

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.winner_detail_activity);

		// 得到dataSet
		Intent intent = getIntent();
		// 得到相关参数
		dataIndex = intent.getIntExtra("dataset_index", 0);
		titleResId = intent.getIntExtra("tid", R.string.app_name);
		dataSet = (QueryResponse) ActivityNavigator.getCallbackAndNotify(dataIndex);
		setAdapter(ViewFactory.buildDetailList(getApplicationContext(), dataSet));
	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(titleResId);
	}
}
