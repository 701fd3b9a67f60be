/*
 * Settings screen for the trade time interval, whether the login account is remembered, and the
 * default trade type, plus a link to a login help page. onCreate inflates the layout and then
 * initViews26 binds each widget to a value from the application's flow store or data cache. Each
 * widget also gets a listener that writes changes straight back. The interval is written in
 * seconds and the trade type as a numeric code string.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.financial.activity.BaseFinancialActivity;
import com.cylelor.ui.activities.view.ReWriteSwitchButton;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.winner.application.base.WinnerApplication;

public class SetAccountActivity extends BaseFinancialActivity {
	private Spinner timeSpinner;
	private ArrayAdapter<CharSequence> adapter = null;
	/**
	 * Labels are parsed for their durations, so each must be a number followed by the minute, hour
	 * or day suffix tested below.
	 */
	private static String[] timeIntervalOptions = new String[]{"1分钟", "10分钟", "30分钟", "2小时", "1天"};
	private static String[] tradeTypeOptions = new String[]{"普通交易", "融资融券"};
	private ReWriteSwitchButton rememberAccountSwitch;
	private Spinner tradeTypeSpinner;


	private void initViews26() {

		timeSpinner = (Spinner) findViewById(R.id.spinner_time);
		adapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_select_item, timeIntervalOptions);
		adapter.setDropDownViewResource(R.layout.spinner_select_dialog_item);
		timeSpinner.setAdapter(adapter);
		// Each label is converted to milliseconds and compared with the stored int. For example,
		// the 2-hour label gives 2*60*60*1000 = 7200000. On a match the spinner is selected and
		// the value is rewritten as seconds (7200).
		int timeInterval = WinnerApplication.getInstance().getFlowStore().getInt("trade_timeinterval");
		for(int i = 0; i < timeIntervalOptions.length; i++) {
			String tmp = timeIntervalOptions[i];
			int timeIntervalSetting = 0;
			if(tmp.contains("分钟")) {
				timeIntervalSetting = Integer.parseInt(tmp.replace("分钟", "")) * 60 * 1000;
			} else if(tmp.contains("小时")) {
				timeIntervalSetting = Integer.parseInt(tmp.replace("小时", "")) * 60 * 60 * 1000;
			} else if(tmp.contains("天")) {
				timeIntervalSetting = Integer.parseInt(tmp.replace("天", "")) * 24 * 60 * 60 * 1000;
			}
			if(timeIntervalSetting == timeInterval) {
				timeSpinner.setSelection(i, true);
				WinnerApplication.getInstance().getFlowStore().setConfig("trade_timeinterval", timeIntervalSetting / 1000 + "");;
			}
		}


		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Parses the shown label, which assumes the spinner item layout's view is a
				// TextView. The 30-minute label gives 30*60 = 1800 seconds, and a label matching
				// no suffix stores 0.
				String tmp = ((TextView) view).getText().toString();
				int timeIntervalSetting = 0;
				if(tmp.contains("分钟")) {
					timeIntervalSetting = Integer.parseInt(tmp.replace("分钟", "")) * 60;
				} else if(tmp.contains("小时")) {
					timeIntervalSetting = Integer.parseInt(tmp.replace("小时", "")) * 60 * 60;
				} else if(tmp.contains("天")) {
					timeIntervalSetting = Integer.parseInt(tmp.replace("天", "")) * 24 * 60 * 60;
				}
				WinnerApplication.getInstance().getFlowStore().setConfig("trade_timeinterval", timeIntervalSetting + "");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		rememberAccountSwitch = (ReWriteSwitchButton) findViewById(R.id.remember_account_switch);
		// The switch reflects the cached boolean, and changes are saved as the string "true" or
		// "false".
		rememberAccountSwitch.setChecked(WinnerApplication.getInstance().getDataCache().getBoolean("login_remember_account"));
		rememberAccountSwitch.setOnCheckedChangeListener(new ReWriteSwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(ReWriteSwitchButton button, boolean isChecked) {
				WinnerApplication.getInstance().getDataCache().setValue("login_remember_account",String.valueOf(isChecked));
			}
		});
		findViewById(R.id.login_question_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SetAccountActivity.this, WebViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Expects loginHelpUrlSuffix in the base config. The page URL is the
				// SERVER_ADDRESS meta-data value followed by that suffix.
				String loginHelpUrl = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("loginHelpUrlSuffix").getAsString();
				intent.putExtra("url", DeviceInfo.getMetaData(v.getContext(), "SERVER_ADDRESS") + loginHelpUrl);
				startActivity(intent);
			};
		});
		tradeTypeSpinner = (Spinner) findViewById(R.id.spinner_type);
		// The adapter field is reused here, so after this line it refers to the trade type
		// adapter, while the time spinner keeps its own reference.
		adapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_select_item, tradeTypeOptions);
		adapter.setDropDownViewResource(R.layout.spinner_select_dialog_item);
		tradeTypeSpinner.setAdapter(adapter);

		// Translates the stored code back into a spinner position; a missing value matches no
		// branch and leaves the default first item selected.
		String tradeType = WinnerApplication.getInstance().getDataCache().getValue("hs_setting_default_trade_type");
		if ("0".equals(tradeType)) {
			tradeTypeSpinner.setSelection(0, true);
		} else if ("1".equals(tradeType)) {
			tradeTypeSpinner.setSelection(1, true);
		} else if ("4".equals(tradeType)) {
			tradeTypeSpinner.setSelection(2, true);
		}
		tradeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Mirrors the mapping above from position to code; position 1 stores "1", and
				// position 0 or any unlisted position stores "0".
				int type_code = 0;
				if (position == 0) {
					type_code = 0;
				} else if (position == 1) {
					type_code = 1;
				} else if (position == 2) {
					type_code = 4;

				}
				WinnerApplication.getInstance().getDataCache().setValue("hs_setting_default_trade_type", type_code + "");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_account);
		// initViews26 needs the inflated layout for its findViewById calls, so it runs after
		// setContentView.
		setTitleText(getResources().getString(R.string.account_set));		initViews26();
	}

}
