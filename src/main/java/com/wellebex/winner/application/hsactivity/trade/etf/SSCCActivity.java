/*
 * Lists cancellable orders and sends cancels in one of three modes, chosen in initContent from the
 * "activity_id" extra. loadData, the row dialog and the positive button each branch on cancelType
 * to pick the list query or the cancel request. Replies pass through onRawData to handleResponse.
 * List replies (7723, 9836, 9838) replace resultSet, and cancel replies (7711, 28430, 28431) are
 * reported, then the list reloads. resultSet is shared state: a row tap sets its index, and every
 * later getValue reads that row.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsNameForETF;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ParseUtils;

public class SSCCActivity extends AbstractSixTradeQueryActivity<SixInfoButtonViewBsNameForETF> {

	/**
	 * Row index of the last tap. It is applied to resultSet again when OK is pressed, in case the
	 * index moved while the dialog was open.
	 */
	private int selectedPosition;
	// 撤单类别："4"、"5" 可输入撤单数量，"1" 为普通撤单
	private String cancelType;

	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (which == -1) {
					String entrust_no = resultSet.getValue("entrust_no");
					// cancelType must already be set by initContent; Integer.valueOf throws
					// NumberFormatException on null.
					int orderType = Integer.valueOf(cancelType);
					// && binds tighter than ||, so types 4 and 5 go ahead even without an entrust
					// number. Type 1 needs a non-blank number; for example, "  " shows the error.
					if (orderType == 4
							|| orderType == 5
							|| (entrust_no != null)
							&& entrust_no.trim().length() > 0) {
						showLoadingDialog();
						String exchange_type = resultSet.getValue("exchange_type");
						if (orderType == 4) {
							// From this button the cancel quantity is 0L; the row dialog passes
							// the typed quantity instead.
							TradeRequestSender.sendEtfRequest(resultCallback, 0L,
									exchange_type, entrust_no, resultSet);
						} else if (orderType == 5) {
							TradeRequestSender.sendEtfQueryRequest(resultCallback, 0L,
									exchange_type, entrust_no, resultSet);
						} else {
							// Plain cancel with no quantity.
							TradeRequestSender.sendStringsWithParams(resultCallback,
									exchange_type, entrust_no, resultSet);
						}

					} else {
						showMessage("数据错误！缺少委托号");
					}
				}
			}
		};
	}

	/**
	 * Does nothing beyond the dialog's own handling.
	 */
	@Override
	public DialogInterface.OnClickListener getNegativeClickListener() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
	}

	@Override
	public String getExtraTitle() {
		return "撤单";
	}

	/**
	 * Picks the list query for the mode: type 4 uses the ETF withdraw list, type 5 the secondary
	 * list, and anything else the plain list. It returns true as soon as the query is sent.
	 */
	@Override
	protected boolean loadData() {
		showLoadingDialog();
		int orderType = Integer.valueOf(cancelType);
		if (orderType == 4) {
			TradeRequestSender.queryEtfWithdrawList(resultCallback, null);
		} else if (orderType == 5) {

			TradeRequestSender.queryEtfSecondaryWithdrawList(resultCallback, null);
		} else {

			TradeRequestSender.queryWithdrawList(resultCallback, null);
		}
		return true;
	}

	private View.OnClickListener operateListener;
	private EditText entrustNumEdit;
	private TextView canCancelNumView;

	/**
	 * Built once and shared by every row; each row view's tag must hold its Integer position, or
	 * the cast throws.
	 */
	@Override
	public View.OnClickListener getHeaderClickListener() {
		if (operateListener == null)
			operateListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					selectedPosition = (Integer) v.getTag();
					resultSet.setIndex(selectedPosition);
					int orderType = Integer.valueOf(cancelType);
					final AlertDialog dialog = new AlertDialog.Builder(
							SSCCActivity.this).create();
					View view = View.inflate(SSCCActivity.this,
							R.layout.cancle_etf_entrust, null);
					dialog.setView(view, 0, 0, 0, 0);
					// The row's order amount is captured as final. It is shown as the cancellable
					// quantity and used as the upper limit in the check.
					final String amount = resultSet.getValue("entrust_amount");
					canCancelNumView = (TextView) view
							.findViewById(R.id.can_cancel_num);
					// Appends to the label text from the layout, so the number follows the label.
					canCancelNumView.setText(canCancelNumView.getText()
							+ amount);
					entrustNumEdit = (EditText) view
							.findViewById(R.id.entrust_num);
					// Plain cancels hide the quantity row and the input; their quantity is never
					// read.
					if (orderType != 4
							&& orderType != 5) {
						view.findViewById(R.id.enable_num_row).setVisibility(
								View.GONE);
						entrustNumEdit.setVisibility(View.GONE);
					}
					Button btn = (Button) view.findViewById(R.id.btn_ok);
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							resultSet.setIndex(selectedPosition);
							int orderType = Integer.valueOf(cancelType);
							// Empty or non-numeric input parses to 0, which fails the check for
							// types 4 and 5. An unparsable amount makes the limit 1.
							long wu = ParseUtils.parseLong(entrustNumEdit
									.getText().toString().trim(), 0L); // 撤单数量
							long can_cancel_num = ParseUtils.parseLong(amount,
									1L);
							// Example: an amount of "300" with an input of "500" is rejected,
							// since 500 > 300. An input of "200" is sent with wu = 200. Type 1
							// skips this check.
							if ((orderType == 4 || orderType == 5)
									&& (wu <= 0 || wu > can_cancel_num)) {
								showMessage("委托数量有误，请重新输入");
							} else {
								dialog.dismiss();
								String entrust_no = resultSet.getValue("entrust_no");
								// Same precedence as the positive button: types 4 and 5 do not
								// need an entrust number.
								if (orderType == 4
										|| orderType == 5
										|| (entrust_no != null)
										&& entrust_no.trim().length() > 0) {
									showLoadingDialog();
									String exchange_type = resultSet
											.getValue("exchange_type");
									if (orderType == 4) {
										TradeRequestSender.sendEtfRequest(resultCallback,
												wu, exchange_type, entrust_no,
												resultSet);
									} else if (orderType == 5) {
										TradeRequestSender.sendEtfQueryRequest(
												resultCallback, wu, exchange_type,
												entrust_no, resultSet);
									} else {
										// the plain cancel as the positive button sends it (a subclass's own request)
										getPositiveClickListener().onClick(dialog, DialogInterface.BUTTON_POSITIVE);
									}
								} else {
									showMessage("数据错误！缺少委托号");
								}
							}
						}
					});
					btn = (Button) view.findViewById(R.id.btn_cancel);
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					// The width is set after show(). For example, a 1080-pixel-wide display gives
					// a dialog 864 pixels wide.
					dialog.show();
					// 对话框宽度设为屏幕宽度的80%
					Display d = getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams p = dialog.getWindow()
							.getAttributes();
					p.width = (int) (d.getWidth() * 0.8);
					dialog.getWindow().setAttributes(p);
				}
			};

		return operateListener;
	}

	/**
	 * Raw replies go straight to handleResponse, so a subclass that overrides it takes over every
	 * reply code.
	 */
	@Override
	protected void onRawData(byte[] rawData, int functionId) {
		handleResponse(rawData, functionId);
	}

	@Override
	public void initContent(Bundle packet) {
		// 7723 matches the first list case in handleResponse.
		currentRequestId = 7723;
		emptyMessage = "当前您没有可撤单！";
		setContentView(R.layout.trade_withdraw_activity);
		this.useTradeButtons = true;
		((TextView) findViewById(R.id.operate)).setText("操作");

		Intent intent = getIntent();
		// The "activity_id" extra must be present, since equals is called on the value itself.
		String id = intent.getStringExtra("activity_id");
		// Two fixed menu ids select types 4 and 5; any other id falls back to "1".
		if (id.equals("1-21-13-2-7")) {
			cancelType = "4";
		} else if (id.equals("1-21-13-2-8")) {
			cancelType = "5";
		} else {
			cancelType = "1";
		}

		// Runs after the layout and cancelType are set, so base setup sees both.
		super.initContent(packet);
	}

	@Override
	protected void handleResponse(byte[] rawData, int functionId) {
		ArmoPacket armopacket;
		switch (functionId) {
		// List responses for the three cancel types replace resultSet.
		case 7723:
		case 9836:
		case 9838: {
			this.resultSet = new QueryResponse(rawData);
			showResult(resultSet);
			break;
		}
		// A non-null result counts as success: the current list is redrawn, then loadData reloads
		// it. A null result only shows the failure message.
		case 7711:
		case 28430:
		case 28431: {
			armopacket = new ArmoPacket(rawData);
			if (armopacket.getResult() != null) {
				showMessage("撤单委托提交成功！");
				showResult(resultSet);
				loadData();
			} else {
				showMessage("撤单委托提交失败！");
			}
			break;
		}
		// Other function ids are ignored.
		default:
			break;
		}

	}

}
