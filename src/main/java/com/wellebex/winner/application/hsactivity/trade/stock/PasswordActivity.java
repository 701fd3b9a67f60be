/*
 * Lets the user change one of their account passwords. The screen lists the password kinds that
 * the trade configuration allows for the current account type, checks the three entered passwords
 * locally, and sends the change through TradeRequestSender with resultHandler as the reply target.
 * initContent fixes the call order: pwdType is read from the current account, onClose fills
 * passwordTypes from it, initViews builds the spinner and submit logic from that list, and
 * loadNextPage attaches the soft keyboard to the fields. The reply handler picks a packet parser
 * from pwdType and the function id, then shows the outcome.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.validator.StringValidator;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade3.PasswordChangeRequest;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionChangeUserPwdPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsModifyClientPasswdPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.ModifyPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.ArrayList;

public class PasswordActivity extends TradeAccountActivity {
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	/**
	 * Account type of the current trade data, or 1 when none is loaded; it decides which password
	 * kinds are offered and how replies are parsed.
	 */
	private int pwdType = 1;
	/**
	 * Spinner text captured at submit time, so the success message names the kind that was
	 * actually sent.
	 */
	private CharSequence selectedTypeName = null;
	/**
	 * Receives the reply to the change request and reposts the work to the UI thread, because the
	 * work touches views and dialogs. A message whose obj is not a ResponseMessage is dropped
	 * without dismissing the loading dialog.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (msg.obj == null || !(msg.obj instanceof ResponseMessage))
						return;
					dismissLoadingDialog();
					ResponseMessage response = (ResponseMessage) msg.obj;
					// An error number of 0 here is not the end of it: each parsed packet below
					// carries its own error code, which is checked before success is reported.
					if ("0".equals(response.getErrorNo())) {
						// the reply packet depends on the account type and the function id
						int returnCode = response.getFunctionId();
						byte[] data = response.getData();
						// Only these pairings are parsed: type 1 or 3 with function 201, type 1 or
						// 2 with 28018, and type 4 with 201. Any other pairing, a null body or a
						// null result only dismisses the loading dialog.
						if (pwdType == 1
								&& returnCode == 201) {
							if (data != null) {
								ModifyPacket acr = new ModifyPacket(data);
								if (acr.getResult() != null) {
									if (!acr.getReturnCode().equals("0")) {
										Toast.makeText(PasswordActivity.this,
														acr.getErrorInfo() , Toast.LENGTH_LONG).show();
									} else {
										// Only spinner position 0 updates the password held in the
										// current trade data. That position is whichever kind
										// onClose listed first, so it changes with the
										// configuration.
										if (pwdTypeSpinner
												.getSelectedItemPosition() == 0) {
											WinnerApplication
													.getInstance()
													.getTradeConfigManager()
													.getCurrentData()
													.setPassword(
															newPwdEdit
																	.getText()
																	.toString());
										}
										String message = selectedTypeName
												+ "修改成功";
										new AlertDialog.Builder(PasswordActivity.this)
												.setIcon(android.R.drawable.ic_menu_agenda)
												.setNegativeButton("关闭", null)
												.setTitle("密码修改").setMessage(message).show();
										// The fields are cleared only after a successful change; a
										// packet error keeps what was typed.
										oldPwdEdit.setText("");
										newPwdEdit.setText("");
										confirmPwdEdit.setText("");
									}
								}
							}
						} else if (pwdType == 1
								&& returnCode == 28018) {
							if (data != null) {
								FutsModifyClientPasswdPacket br = new FutsModifyClientPasswdPacket(
										data);
								// When the dataset is null, no message is shown at all.
								if (br.getDataset() != null) {
									if (!br.getErrorNum().equals("0")) {
										Toast.makeText(PasswordActivity.this,
														br.getErrorInfo(), Toast.LENGTH_LONG)
												.show();
									} else {
										if (pwdTypeSpinner
												.getSelectedItemPosition() == 0) {
											WinnerApplication
													.getInstance()
													.getTradeConfigManager()
													.getCurrentData()
													.setPassword(
															newPwdEdit
																	.getText()
																	.toString());
										}
										String message = selectedTypeName
												+ "修改成功";
										new AlertDialog.Builder(PasswordActivity.this)
												.setIcon(android.R.drawable.ic_menu_agenda)
												.setNegativeButton("关闭", null)
												.setTitle("密码修改").setMessage(message).show();
										oldPwdEdit.setText("");
										newPwdEdit.setText("");
										confirmPwdEdit.setText("");
									}
								}
							}
						} else if (pwdType == 2
								&& returnCode == 28018) {
							if (data != null) {
								FutsModifyClientPasswdPacket br = new FutsModifyClientPasswdPacket(
										data);
								if (br.getDataset() != null) {
									if (!br.getErrorNum().equals("0")) {
										Toast.makeText(PasswordActivity.this,
														br.getErrorInfo(), Toast.LENGTH_LONG)
												.show();
									} else {
										if (pwdTypeSpinner
												.getSelectedItemPosition() == 0) {
											WinnerApplication
													.getInstance()
													.getTradeConfigManager()
													.getCurrentData()
													.setPassword(
															newPwdEdit
																	.getText()
																	.toString());
										}
										String message = selectedTypeName
												+ "修改成功";
										new AlertDialog.Builder(PasswordActivity.this)
												.setIcon(android.R.drawable.ic_menu_agenda)
												.setNegativeButton("关闭", null)
												.setTitle("密码修改").setMessage(message).show();
										oldPwdEdit.setText("");
										newPwdEdit.setText("");
										confirmPwdEdit.setText("");
									}
								}
							}
						} else if (pwdType == 3
								&& returnCode == 201) {
							if (data != null) {
								// Type 3 replies to function 201 are parsed with
								// PasswordChangeRequest rather than ModifyPacket.
								PasswordChangeRequest hr = new PasswordChangeRequest(data);
								if (hr.getResult() != null) {
									if (!hr.getErrorNo().equals("0")) {
										Toast.makeText(PasswordActivity.this,
														hr.getErrorInfo(), Toast.LENGTH_LONG)
												.show();
									} else {
										if (pwdTypeSpinner
												.getSelectedItemPosition() == 0) {
											WinnerApplication
													.getInstance()
													.getTradeConfigManager()
													.getCurrentData()
													.setPassword(
															newPwdEdit
																	.getText()
																	.toString());
										}
										String message = selectedTypeName
												+ "修改成功";
										new AlertDialog.Builder(PasswordActivity.this)
												.setIcon(android.R.drawable.ic_menu_agenda)
												.setNegativeButton("关闭", null)
												.setTitle("密码修改").setMessage(message).show();
										oldPwdEdit.setText("");
										newPwdEdit.setText("");
										confirmPwdEdit.setText("");
									}
								}
							}
						} else if (pwdType == 4
								&& returnCode == 201
								&& data != null) {
							OptionChangeUserPwdPacket hr = new OptionChangeUserPwdPacket(
									data);
							if (hr.getResult() != null) {
								if (!hr.getErrorNo().equals("0")) {
									Toast.makeText(PasswordActivity.this, hr.getErrorInfo(),
											Toast.LENGTH_LONG).show();
								} else {
									if (pwdTypeSpinner.getSelectedItemPosition() == 0) {
										WinnerApplication
												.getInstance()
												.getTradeConfigManager()
												.getCurrentData()
												.setPassword(
														newPwdEdit.getText().toString());
									}
									String message = selectedTypeName + "修改成功";
									new AlertDialog.Builder(PasswordActivity.this)
											.setIcon(android.R.drawable.ic_menu_agenda)
											.setNegativeButton("关闭", null).setTitle("密码修改")
											.setMessage(message).show();
									oldPwdEdit.setText("");
									newPwdEdit.setText("");
									confirmPwdEdit.setText("");
								}
							}
						}
					} else {
						// When the response error number is not 0, all three fields are cleared
						// before the response's error text is shown.
						oldPwdEdit.setText("");
						newPwdEdit.setText("");
						confirmPwdEdit.setText("");
						Toast.makeText(PasswordActivity.this, response.getErrorInfo(),
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	};
	/**
	 * Display names for the spinner, filled by onClose and read by initViews. An index in this
	 * list equals the spinner position.
	 */
	private ArrayList<String> passwordTypes;
	private Button submitButton;
	private Spinner pwdTypeSpinner;

	private void initViews() {
		oldPwdEdit = (EditText) findViewById(R.id.oldpwd);
		newPwdEdit = (EditText) findViewById(R.id.newpwd);
		confirmPwdEdit = (EditText) findViewById(R.id.checkpwd);
		pwdTypeSpinner = (Spinner) findViewById(R.id.pwdTypeSpinner);

		// The adapter is given a fresh array built from the list, so later changes to
		// passwordTypes do not reach the spinner.
		ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, passwordTypes
						.toArray(new String[passwordTypes.size()]));
		aAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		pwdTypeSpinner.setAdapter(aAdapter);
		// Preselects the entry equal to the intent's title extra. With no match or no extra, the
		// spinner stays at position 0; if a name appears twice, its last occurrence is selected.
		String title = getIntent().getStringExtra("title");
		for (int i = 0, n = passwordTypes.size(); i < n; i++) {
			if (passwordTypes.get(i).equals(title)) {
				pwdTypeSpinner.setSelection(i);
			}
		}

		submitButton = (Button) findViewById(R.id.submit_ok_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPwd = oldPwdEdit.getText().toString();
				String newPwd = newPwdEdit.getText().toString();
				String confirmPwd = confirmPwdEdit.getText().toString();
				// The checks run in order and stop at the first failure. Empty-field failures keep
				// the input, while the mismatch, reuse, same-character, ascending and descending
				// failures clear all three fields.
				if (TextUtils.isEmpty(oldPwd)) {
					updateTitleState("请输入旧密码!");
				} else if (TextUtils.isEmpty(newPwd)) {
					updateTitleState("请输入新密码!");
				} else if (TextUtils.isEmpty(confirmPwd)) {
					updateTitleState("请输入确认密码!");
				} else if (!newPwd.equals(confirmPwd)) {
					updateTitleState("密码输入不一致,请重试!");
					oldPwdEdit.setText("");
					newPwdEdit.setText("");
					confirmPwdEdit.setText("");
				} else if (newPwd.equals(oldPwd)) {
					updateTitleState("新旧密码不能相同,请重试!");
					oldPwdEdit.setText("");
					newPwdEdit.setText("");
					confirmPwdEdit.setText("");
				} else if (StringValidator.isAllSameChar(newPwd)) {
					updateTitleState("交易密码过于简单，全部一样不安全！");
					oldPwdEdit.setText("");
					newPwdEdit.setText("");
					confirmPwdEdit.setText("");
				} else if (StringValidator.isAscending(newPwd)) {
					updateTitleState("交易密码过于简单，顺序递增不安全！");
					oldPwdEdit.setText("");
					newPwdEdit.setText("");
					confirmPwdEdit.setText("");
				} else if (StringValidator.isDescending(newPwd)) {
					updateTitleState("交易密码过于简单，顺序递减不安全！");
					oldPwdEdit.setText("");
					newPwdEdit.setText("");
					confirmPwdEdit.setText("");
				} else {
					// The request type comes from the selected view's text. Any caption other than
					// the two matched below, including the fund password and option captions from
					// the configuration, sends type 1.
					TextView textView = (TextView) pwdTypeSpinner.getSelectedView();
					String name = textView.getText().toString();
					// request type: 3 = communication, 2 = trade, 1 = fund password
					String type = "1";
					if (name.equals("通讯密码")) {
						type = "3";
					} else if (name.equals("交易密码")) {
						type = "2";
					}
					selectedTypeName = name;
					// The loading dialog opened here is dismissed by resultHandler once a
					// ResponseMessage arrives.
					showLoadingDialog();
					TradeRequestSender.sendSwitchRequest(confirmPwd, oldPwd,
							newPwd, pwdType, type, resultHandler);
				}
			}
		});
	}

	/**
	 * Rebuilds passwordTypes from pwdType. Type 3 and the default branch each check three config
	 * switches in the fixed order trade, fund, communication; type 4 takes every caption in the
	 * option tab under 1-21-2. Disabled items are skipped, so the list can come out empty.
	 */
	private void onClose() {
		passwordTypes = new ArrayList<String>();
		if (pwdType == 3) {
			if (WinnerApplication.getInstance().getTradeSysConfig().isItemEnabled("1-21-9-6-1")) {
				passwordTypes.add("交易密码");
			}

			if (WinnerApplication.getInstance().getTradeSysConfig().isItemEnabled("1-21-9-6-2")) {
				passwordTypes.add("资金密码");
			}

			if (WinnerApplication.getInstance().getTradeSysConfig().isItemEnabled("1-21-9-6-3")) {
				passwordTypes.add("通讯密码");
			}

		} else if (pwdType == 4) {
			final TradeSysConfig config = WinnerApplication.getInstance().getTradeSysConfig();
			for (TradeSysConfig.TradeSysConfigItem item : config.getItemsInTab("option",
					"1-21-2", null)) {
				passwordTypes.add(item.getCaption());
			}
		} else {
			// The default branch covers types 1, 2 and any value other than 3 or 4.
			if (WinnerApplication.getInstance().getTradeSysConfig().isItemEnabled("1-21-2")) {
				passwordTypes.add("交易密码");
			}

			if (WinnerApplication.getInstance().getTradeSysConfig().isItemEnabled("1-21-12")) {
				passwordTypes.add("资金密码");
			}

			if (WinnerApplication.getInstance().getTradeSysConfig().isItemEnabled("1-21-16")) {
				passwordTypes.add("通讯密码");
			}
		}
	}

	/**
	 * Binds one MySoftKeyBoard to the ScrollView and all three password fields. It reads the field
	 * references, so initViews must run before it.
	 */
	private void loadNextPage() {
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
		secondarySoftKeyBoard.setScrollView(sv);
		secondarySoftKeyBoard.bindEditText(oldPwdEdit);
		secondarySoftKeyBoard.bindEditText(newPwdEdit);
		secondarySoftKeyBoard.bindEditText(confirmPwdEdit);
	}

	/**
	 * Clears the trade configuration manager's data and then navigates to 1-4.
	 */
	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WinnerApplication.getInstance().getTradeConfigManager().clear();
				ActivityNavigator.navigateTo(PasswordActivity.this, "1-4");
			}
		};
	}

	@Override
	public DialogInterface.OnClickListener getNegativeClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_password_activity);
		// pwdType is reset to 1 each time the content is built, and it is overwritten from the
		// current account when one exists.
		pwdType = 1;
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentData() != null)
			pwdType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentData()
					.getAccountInfo().getAccountType();
		onClose();
		initViews();
		loadNextPage();
	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(R.string.menu_mima);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The keyboard field is set to QWERTY before the superclass handles the change, so the
		// superclass sees that value whatever the device reports.
		newConfig.keyboard = Configuration.KEYBOARD_QWERTY;
		super.onConfigurationChanged(newConfig);
	}
}
