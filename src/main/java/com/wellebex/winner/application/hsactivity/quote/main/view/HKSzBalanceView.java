/*
 * Shows two daily balance figures, each with its daily upper limit, for the codes HK2SZ and SZ2HK.
 * initCodes builds the fixed list of both codes that getCodeInfos hands out, and initView inflates
 * the layout and may hide one section based on the cached is_need_sh_hk_balance value. Both a
 * function 527 reply in dataHandler and every quote push pass through refreshBalance. It looks up
 * each code in the report and hands the figures to showGanggu or showHugu, which post the
 * formatted text to the UI thread.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class HKSzBalanceView extends LinearLayout implements QuoteListener {

	/**
	 * Built once at construction; getCodeInfos returns this same list, not a copy.
	 */
	private ArrayList<SecurityCode> codes;

	private TextView huguBalance;
	private TextView huguLimit;

	private TextView gangguBalance;
	private TextView gangguLimit;
	/**
	 * Zero-length array used only as a monitor, so pushes run refreshBalance one at a time; the
	 * reply path in dataHandler does not take it.
	 */
	private byte[] lock = new byte[0];

	private Context context;

	/**
	 * Only a 527 reply is decoded, as a RealtimeDataCompact, and passed to refreshBalance;
	 * dispatchResponse here only shows the response's error text as a toast.
	 */
	private Handler dataHandler = new ResponseHandler() {

		@Override
		public void onComplete() {

		}

		@Override
		public void handleResult(Message msg) {
			if (msg.obj != null) {
				ResponseMessage rm = (ResponseMessage) msg.obj;

				switch (rm.getFunctionId()) {
				case 527:
					final RealtimeDataCompact report = new RealtimeDataCompact(
							rm.getData());
					refreshBalance(report);

					break;
				default:
					break;
				}

			}
		}

		@Override
		public void dispatchResponse(ResponseMessage rm) {
			StringUtils2.showToast(rm.getErrorInfo());
		}

	};

	private void refreshBalance(MarketSnapshot report) {
		// The report is reset before the lookups; a code that loadSecurity cannot find leaves its
		// text views unchanged.
		report.reset();
		for (int i = 0; i < codes.size(); i++) {
			SecurityCode code = codes.get(i);
			if (report.loadSecurity(code)) {
				// The packed price-volume value is later shown as the daily limit and the packed
				// sell value as the balance; both are passed as strings.
				String currentValue = report.getPackedPriceVolume() + "";
				String upperValue = report.getPackedSellPriceVolume() + "";
				// HK2SZ fills the ganggu views and SZ2HK fills the hugu views.
				if (code.getCode().equals("HK2SZ")) {
					showGanggu(currentValue, upperValue);
				} else if (code.getCode().equals("SZ2HK")) {
					showHugu(currentValue, upperValue);
				}
			}
		}
	}

	public HKSzBalanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initCodes();
		initView();
	}

	public HKSzBalanceView(Context context) {
		super(context);
		this.context = context;
		initCodes();
		initView();
	}

	/**
	 * 初始化需要订阅的额度代码
	 */
	public void initCodes() {
		codes = new ArrayList<SecurityCode>();
		SecurityCode gangCode = new SecurityCode("HK2SZ",
				9985);
		SecurityCode huCode = new SecurityCode("SZ2HK",
				9985);
		// SZ2HK is added first, then HK2SZ; both are built with the same second argument, 9985.
		codes.add(huCode);
		codes.add(gangCode);
	}

	@Override
	public void onQuotePush(MainPushData pushData) {
		synchronized (lock) {
			// Each push is read as a MarketSnapshot.
			refreshBalance((MarketSnapshot) pushData);
		}
	}

	public void showHugu(final String currentValue, final String upperValue) {

		// Posted so the TextViews change on the UI thread, since this runs from both the reply
		// path and the push path.
		this.post(new Runnable() {

			@Override
			public void run() {
				String currentValue2 = StringUtils2.formatAmount(upperValue);
				huguLimit.setText("每日上限:" + StringUtils2.formatAmount(currentValue));
				// When the formatted balance ends in a unit suffix, its last character gets the
				// small style and the rest the big style; for a six-character string, characters 0
				// to 4 are big and character 5 is small.
				if (StringUtils2.hasUnitSuffix(currentValue2)) {
					SpannableString ss = new SpannableString(currentValue2);
					ss.setSpan(new TextAppearanceSpan(context,R.style.hk_balance_big_text), 0,
							currentValue2.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(new TextAppearanceSpan(context,R.style.hk_balance_small_text),
							currentValue2.length() - 1, currentValue2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					huguBalance.setText(ss, TextView.BufferType.SPANNABLE);
				} else {
					huguBalance.setText(currentValue2);
				}

			}
		});

	}

	public void initView() {
		LayoutInflater.from(context).inflate(R.layout.hk_sz_balance_layout,
				this);
		huguBalance = (TextView) findViewById(R.id.hugu_balance);
		huguLimit = (TextView) findViewById(R.id.hugu_limit);
		gangguBalance = (TextView) findViewById(R.id.ganggu_balance);
		gangguLimit = (TextView) findViewById(R.id.ganggu_limit);
		// "1" hides the ganggu_balance_layout section and "2" hides the shengu_balance_layout
		// section; any other value, null included, shows both.
		String string = WinnerApplication.getInstance().getDataCache().getValue("is_need_sh_hk_balance");
		if("1".equals(string)){
			findViewById(R.id.ganggu_balance_layout).setVisibility(View.GONE);
		}
		if("2".equals(string)){
			findViewById(R.id.shengu_balance_layout).setVisibility(View.GONE);
		}

	}

	public void showGanggu(final String currentValue, final String uppValue) {

		this.post(new Runnable() {

			@Override
			public void run() {
				// Same handling as showHugu, applied to the ganggu views.
				String currentValue2 = StringUtils2.formatAmount(uppValue);
				gangguLimit.setText("每日上限:" + StringUtils2.formatAmount(currentValue));
				if (StringUtils2.hasUnitSuffix(currentValue2)) {
					SpannableString ss = new SpannableString(currentValue2);
					ss.setSpan(new TextAppearanceSpan(context,R.style.hk_balance_big_text), 0,
							currentValue2.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(new TextAppearanceSpan(context,R.style.hk_balance_small_text),
							currentValue2.length() - 1, currentValue2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					gangguBalance.setText(ss, TextView.BufferType.SPANNABLE);
				} else {
					gangguBalance.setText(currentValue2);
				}

			}
		});

	}

	@Override
	public List<SecurityCode> getCodeInfos() {
		return codes;
	}
}
