/*
 * Collects a token serial number and two dynamic passwords, checks that each is non-empty, and
 * sends a dynamic-password sync request whose reply goes to synHandler. initContent must run
 * first, because it binds the three fields and the button listener that onClick reads from. The
 * request also carries two attributes of the current session and the trade account session.
 */
package com.wellebex.winner.application.hsactivity.trade.uniauth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

/**
 * 
 * 动态密码同步
 * 
 */
public class DynamicPwdSynActivity extends WinnerBaseActivity {

	EditText tokenSerialEdit;
	EditText dynPwd1Edit;
	EditText dynPwd2Edit;
	Button okButton;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_safety_dyn_synchro);
		tokenSerialEdit = (EditText) findViewById(R.id.lingpai_et);
		dynPwd1Edit = (EditText) findViewById(R.id.dyn_pwd_1_et);
		dynPwd2Edit = (EditText) findViewById(R.id.dyn_pwd_2_et);
		okButton = (Button) findViewById(R.id.ok_button);
		// The listener is wired here, so the fields it reads are already assigned by the time any
		// click can reach it.
		okButton.setOnClickListener(okClickListener);
		
		//自定义键盘
		secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
		// All three fields share one custom keyboard instance, so the serial number and both
		// passwords are typed through it rather than the system keyboard.
		secondarySoftKeyBoard.bindEditText(tokenSerialEdit);
		secondarySoftKeyBoard.bindEditText(dynPwd1Edit);
		secondarySoftKeyBoard.bindEditText(dynPwd2Edit);

	}

	View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok_button:
				// The session is fetched on every click rather than cached, so a later session
				// change is picked up.
				final ClientSession ui = WinnerApplication.getInstance().getSessionManager().getCurrentSession();
				String tokenSerial = tokenSerialEdit.getText().toString();
				// The fields are checked in screen order and the first empty one stops the click
				// with its own message. For example, if the serial is filled but password 1 is
				// blank, only the password 1 message appears and nothing is sent.
				if (TextUtils.isEmpty(tokenSerial)) {
					StringUtils2.showMessage(DynamicPwdSynActivity.this, "令牌序列号不能为空.");
					return;
				}
				String dynPwd1 = dynPwd1Edit.getText().toString();
				if (TextUtils.isEmpty(dynPwd1)) {
					StringUtils2.showMessage(DynamicPwdSynActivity.this, "动态密码1不能为空.");
					return;
				}
				String dynPwd2 = dynPwd2Edit.getText().toString();
				if (TextUtils.isEmpty(dynPwd2)) {
					StringUtils2.showMessage(DynamicPwdSynActivity.this, "动态密码2不能为空.");
					return;
				}
				// The loading dialog opens only after all three checks pass; both handler
				// callbacks below dismiss it.
				showLoadingDialog();
				// The account and the two session attributes are read from the current session at
				// click time.
				TradeRequestSender.sendDynamicPwdSync(
						TradeAccountHelper.getSession(),
						ui.getAttributes().get("input_content"),
						ui.getAttributes().get("content_type"),
						tokenSerial, dynPwd1, dynPwd2, synHandler);
				break;
			default:
				break;
			}
		}
	};

	protected Handler synHandler = new ResponseHandler() {

		// Both password fields are cleared but the token serial is kept, so a retry only needs
		// fresh passwords.
		@Override
		public void onComplete() {
			dismissLoadingDialog();
			dynPwd1Edit.setText("");
			dynPwd2Edit.setText("");
		}

		@Override
		public void handleResult(Message msg) {
			// On success the loading dialog is dismissed here as well, so it closes whichever
			// callback runs first.
			dismissLoadingDialog();
			StringUtils2.showMessage(DynamicPwdSynActivity.this, "同步成功!");
		}
	};

}
