/*
 * Fund account opening screen: on start it sends a client-info query and a fund-company query,
 * builds fixed option lists for the other spinners, and waits for both answers in the handler. The
 * client-info answer (function 415) is stored and used to prefill the form, locking the name and
 * ID fields. The company answer (7417) is stored and fills the department spinner. Submitting
 * needs both stored results: it copies the client record into a FundOpenAccountRequest, adds the
 * typed fields and spinner codes, and sends it. The 7418 answer either shows a success dialog that
 * closes the screen or shows dialog 3 with the server's error text, and each showDialog(3) call is
 * preceded by setting promptText.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.MacsManager;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundCompanyQuery;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundOpenAccountRequest;
import com.wellebex.armo.sdk.common.trade3.ClientInfoQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 基金开户
 *
 */
public class FundOpenAccountActivity extends TradeAccountActivity {

	/**
	 * Filled only when the fund-company list arrives; on submit its selected position is used as a
	 * row index into fundCompanyQuery.
	 */
	private Spinner departmentSpinner;

	/**
	 * Receives the client name from the client-info query and is locked once that name arrives;
	 * its text is never read on submit.
	 */
	private EditText clientNumberEdit;

	private Spinner idTypeSpinner;

	/**
	 * Prefilled and locked from the query; submit sends the queried id_no, not this field's text.
	 */
	private EditText idNumberEdit;
	private EditText postCodeEdit;
	private EditText faxNumberEdit;
	private EditText cellNumberEdit;// 手机号码
	private EditText telNumberEdit;// 家庭电话
	private Spinner occupationSpinner;// 客户职业
	private Spinner sexSpinner;// 性别
	private Spinner earningSpinner;// 年收入
	private Spinner educationSpinner;// 学历
	private Spinner statement1Spinner;// 对账单
	private Spinner statement2Spinner;
	private Button okButton;// 开户

	/**
	 * Null until a non-empty company list arrives and reset to null on an empty list; submit
	 * refuses to run while it is null.
	 */
	private FundCompanyQuery fundCompanyQuery;
	/**
	 * Kept only when the client query returns code "0" with exactly one record; otherwise null,
	 * which blocks submit.
	 */
	private ClientInfoQuery clientInfoQuery;

	/**
	 * Starts both queries before building the local adapters; their answers arrive later in
	 * handler, and the first one dismisses the loading dialog shown here. The order of each option
	 * array matters, because submit sends the selected position, sometimes plus one, as the code.
	 */
	private void initSpinners() {
		showLoadingDialog();
		TradeRequestSender.queryClientInfo(handler);
		TradeRequestSender.queryFundCompanies(handler);

		// 客户职业
		ArrayAdapter<CharSequence> occupationAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, new CharSequence[] {
						"政府部门", "教科文", "金融", "商贸", "房产地", "制造业", "自由职业",
						"其他" });
		occupationAdapter
				.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		occupationSpinner.setAdapter(occupationAdapter);

		// 性别
		ArrayAdapter<CharSequence> sexAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, new CharSequence[] {
						"男", "女" });
		sexAdapter
				.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		sexSpinner.setAdapter(sexAdapter);

		// 年收入
		ArrayAdapter<CharSequence> earningAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, new CharSequence[] {
						"500以下", "500-1000", "1000-2000", "2000-3000", "3000-4000",
						"5000-10000", "10000以上" });
		earningAdapter
				.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		earningSpinner.setAdapter(earningAdapter);

		// 学历
		ArrayAdapter<CharSequence> educationAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, new CharSequence[] {
						"初中及以下", "高中/中专", "大专到本科", "硕士及以上" });
		educationAdapter
				.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		educationSpinner.setAdapter(educationAdapter);

		// 对账单
		ArrayAdapter<CharSequence> statementAdapter1 = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, new CharSequence[] {
						"不寄送", "按月", "按季", "半年", "一年" });
		statementAdapter1
				.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		statement1Spinner.setAdapter(statementAdapter1);

		ArrayAdapter<CharSequence> statementAdapter2 = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, new CharSequence[] {
						"取消", "顺延" });
		statementAdapter2
				.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		statement2Spinner.setAdapter(statementAdapter2);

		// 身份证类型
		ArrayAdapter<CharSequence> idTypeAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, new CharSequence[] {
						"身份证", "护照", "军官证", "士兵证", "回乡证", "户口本", "外国护照", "其他" });
		idTypeAdapter
				.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		idTypeSpinner.setAdapter(idTypeAdapter);
	}

	/**
	 * Looks up every widget. initSpinners and initSoftKeyboard dereference these fields, so
	 * initContent must call this first.
	 */
	private void initViews() {
		departmentSpinner = (Spinner) findViewById(R.id.register_department_spinner);// 开户部门
		clientNumberEdit = (EditText) findViewById(R.id.client_number_et);// 客户号
		idTypeSpinner = (Spinner) findViewById(R.id.id_type_spinner);// 证件类型
		idNumberEdit = (EditText) findViewById(R.id.id_number_et);// 证件号码
		postCodeEdit = (EditText) findViewById(R.id.post_code_et);// 邮政编码
		faxNumberEdit = (EditText) findViewById(R.id.fax_number_et);// 传真号码
		cellNumberEdit = (EditText) findViewById(R.id.cell_number_et);// 手机号码
		telNumberEdit = (EditText) findViewById(R.id.tel_number_et);// 家庭电话
		occupationSpinner = (Spinner) findViewById(R.id.client_occupation_spinner);// 客户职业
		sexSpinner = (Spinner) findViewById(R.id.client_sex_spinner);// 性别
		earningSpinner = (Spinner) findViewById(R.id.client_earning_spinner);// 年收入
		educationSpinner = (Spinner) findViewById(R.id.client_education_spinner);// 学历
		statement1Spinner = (Spinner) findViewById(R.id.client_statement1_spinner);// 对账单
		statement2Spinner = (Spinner) findViewById(R.id.client_statement2_spinner);
		okButton = (Button) findViewById(R.id.fund_ok_button);// 开户

		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitOpenAccount();
			}
		});
	}

	/**
	 * Binds the app's own keyboard to the five free-text fields and hands it the scroll view; the
	 * ID number field is left unbound.
	 */
	private void initSoftKeyboard() {
		ScrollView sv = (ScrollView) this.findViewById(R.id.sv);
		softKeyBoard = new MySoftKeyBoard(this, 0);
		softKeyBoard.setScrollView(sv);

		softKeyBoard.bindEditText(clientNumberEdit);
		softKeyBoard.bindEditText(postCodeEdit);
		softKeyBoard.bindEditText(faxNumberEdit);
		softKeyBoard.bindEditText(cellNumberEdit);
		softKeyBoard.bindEditText(telNumberEdit);
	}

	private void submitOpenAccount() {
		FundOpenAccountRequest req = new FundOpenAccountRequest();
		// Cleared first so a failed check never shows an earlier message.
		promptText = null;

		// Both query results must have arrived; otherwise dialog 3 is shown and nothing is sent.
		if (clientInfoQuery == null) {
			promptText = "无用户信息,请重新开户！";
			showDialog(3);
			return;
		}
		if (fundCompanyQuery == null) {
			promptText = "无基金公司信息,请重新开户！";
			showDialog(3);
			return;
		}

		// Identity, address and contact data are taken from the stored client record, not from the
		// screen fields.
		String address = clientInfoQuery.getAddress();
		String city = clientInfoQuery.getCity();
		String client_name = clientInfoQuery.getClientName();
		String client_status = clientInfoQuery.getClientStatus();
		String client_type = clientInfoQuery.getClientType();
		String e_mail = clientInfoQuery.getEMail();
		String id_kind = clientInfoQuery.getIdKind();
		String id_no = clientInfoQuery.getIdNo();
		String mobiletelephone = clientInfoQuery.getMobiletelephone();
		String nationality = clientInfoQuery.getNationality();
		String open_date = clientInfoQuery.getOpenDate();
		String phonecode = clientInfoQuery.getPhonecode();
		String province = clientInfoQuery.getProvince();
		String remark = clientInfoQuery.getRemark();
		String section = clientInfoQuery.getSection();
		String sessionNo = clientInfoQuery.getSessionNo();
		String userdata = clientInfoQuery.getUserData();

		// The mobile code is the queried number, while the mobiletelephone param below carries
		// what the user typed.
		req.setMobileCode(mobiletelephone);
		req.setSessionNo(sessionNo);
		req.setUserData(userdata);

		req.setParam("address", address);
		req.setParam("city", city);
		req.setParam("client_name", client_name);
		req.setParam("client_status", client_status);
		req.setParam("client_type", client_type);
		req.setParam("e_mail", e_mail);
		req.setParam("id_kind", id_kind);
		req.setParam("id_no", id_no);
		req.setParam("nationality", nationality);
		req.setParam("open_date", open_date);
		req.setParam("phonecode", phonecode);
		req.setParam("province", province);
		req.setParam("remark", remark);
		req.setParam("section", section);

		// The spinner position doubles as the row index into the company result, so it relies on
		// the spinner items being in the record order read in the 7417 branch.
		int com_position = departmentSpinner.getSelectedItemPosition();
		fundCompanyQuery.setIndex(com_position);
		req.setFundCompany(fundCompanyQuery.getFundCompany());

		// Post code is the only typed field required. A failure here drops the partly built
		// request; fax and home phone may be sent as empty strings.
		if (postCodeEdit.getText().length() == 0) {
			promptText = "邮政编码不能为空！";
			showDialog(3);
			return;
		}
		req.setParam("zipcode", postCodeEdit.getText().toString());
		req.setParam("fax", faxNumberEdit.getText().toString());

		req.setParam("mobiletelephone", cellNumberEdit.getText().toString());
		req.setParam("home_tel", telNumberEdit.getText().toString());

		// Codes come from spinner positions: vocation and edu_level are 1-based, while sex and
		// income are 0-based. For example, occupation index 2 sends "3", and the second sex option
		// sends "1".
		req.setParam("vocation", String.valueOf(occupationSpinner.getSelectedItemPosition() + 1));
		req.setParam("sex", String.valueOf(sexSpinner.getSelectedItemPosition()));
		req.setParam("income", String.valueOf(earningSpinner.getSelectedItemPosition()));

		req.setParam("edu_level", String.valueOf(educationSpinner
				.getSelectedItemPosition() + 1));
		// Statement frequency is 1-based: index 2 sends "3".
		req.setParam("statementflag", String.valueOf(statement1Spinner
				.getSelectedItemPosition() + 1));

		// The second statement option is sent 0-based: index 1 sends "1".
		req.setParam("JJSHFS", String.valueOf(statement2Spinner.getSelectedItemPosition()));

		// The loading dialog stays up until the next response reaches handler.
		showLoadingDialog();
		TradeRequestSender.sendFundOpenAccountRequest(req, handler);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that do not carry a ResponseMessage are ignored and leave the loading
			// dialog showing.
			if (!(msg.obj instanceof ResponseMessage)) {
				return;
			}

			// Dismissed on every response, so with two startup queries the dialog closes at the
			// first answer.
			dismissLoadingDialog();

			ResponseMessage rm = (ResponseMessage) msg.obj;
			final byte[] data = rm.getData();

			// A failed response only reports the error; the stored query fields keep their
			// previous values.
			if (!MacsManager.isSuccess(rm)) {
				StringUtils2.showError(rm.getErrorMessage());
				return;
			}

			// Dispatches on the function id; any other id is ignored.
			switch (rm.getFunctionId()) {
			case 7417: // fund company list

				fundCompanyQuery = new FundCompanyQuery(data);
				// An empty list clears the field, so submit reports the missing company instead of
				// indexing an empty result.
				if (fundCompanyQuery.getRecordCount() == 0) {
					fundCompanyQuery = null;
					return;
				}
				fundCompanyQuery.moveFirst();

				// Sized by record count and filled in cursor order; submit maps the spinner
				// position back through this order.
				final CharSequence[] items = new CharSequence[fundCompanyQuery
						.getRecordCount()];
				int count = 0;
				while (fundCompanyQuery.moveNext()) {
					items[count++] = fundCompanyQuery.getExchangeName();
				}
				final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
						FundOpenAccountActivity.this,
						android.R.layout.simple_spinner_item, items);
				adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
				runOnUiThread(new Runnable() {
					public void run() {
						departmentSpinner.setAdapter(adapter);
					}
				});
				break;
			case 7418: // open account result

				final FundOpenAccountRequest request = new FundOpenAccountRequest(
						data);
				// Success is return code "0"; the dialog's button finishes the activity.
				if (request.getReturnCode().equals("0")) {
					runOnUiThread(new Runnable() {
						public void run() {
							new AlertDialog.Builder(FundOpenAccountActivity.this)
									.setTitle(R.string.ft_kaihu)
									.setNegativeButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													finish();
												}
											})
									.setIcon(android.R.drawable.ic_menu_agenda)
									.setMessage("基金开户成功").show();
						}
					});
				} else {
					// Any other code puts the server's error text into promptText for dialog 3.
					promptText = request.getErrorInfo();
					runOnUiThread(new Runnable() {
						public void run() {
							showDialog(3);
						}
					});
				}
				break;

			case 415: // client info
				clientInfoQuery = new ClientInfoQuery(data);
				// A non-zero return code or a missing data set reports the error and clears the
				// field, so submit stays blocked.
				if (!clientInfoQuery.getReturnCode().equals("0")
						|| clientInfoQuery.getDataSet() == null) {
					StringUtils2.showError(clientInfoQuery.getErrorInfo());
					clientInfoQuery = null;
					return;
				}
				clientInfoQuery.moveFirst();

				int recordcount = clientInfoQuery.getRecordCount();
				// Exactly one client record is required; zero or several records clear the field
				// without a message.
				if (recordcount != 1) {
					clientInfoQuery = null;
					return;
				}
				// Read here and captured as finals for the UI runnable.
				final String client_name = clientInfoQuery.getClientName();
				final String id_no = clientInfoQuery.getIdNo();
				final String zipcode = clientInfoQuery.getZipcode();
				final String mobiletelephone = clientInfoQuery.getMobiletelephone();
				final String phonecode = clientInfoQuery.getPhonecode();

				runOnUiThread(new Runnable() {
					public void run() {
						// Name and ID number are locked once filled, while post code and phones
						// are only prefilled and stay editable. A null value leaves its field
						// untouched.
						if (client_name != null) {
							clientNumberEdit.setText(client_name);
							clientNumberEdit.setEnabled(false);
							clientNumberEdit.setClickable(false);
						}
						if (id_no != null) {
							idNumberEdit.setText(id_no);
							idNumberEdit.setClickable(false);
							idNumberEdit.setEnabled(false);
						}
						if (zipcode != null) {
							postCodeEdit.setText(zipcode);
						}
						if (mobiletelephone != null) {
							cellNumberEdit.setText(mobiletelephone);
						}
						if (phonecode != null) {
							telNumberEdit.setText(phonecode);
						}
					}
				});

				break;
			}

		}
	};

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(R.string.ft_kaihu);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up widgets, and initViews must run before
		// the other two, which use those fields.
		setContentView(R.layout.trade_fund_openaccount_activity);
		initViews();
		initSpinners();
		initSoftKeyboard();
	}

}
