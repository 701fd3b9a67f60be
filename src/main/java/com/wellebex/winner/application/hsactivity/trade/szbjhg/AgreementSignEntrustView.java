/*
 * A Shenzhen-account entrust form on which the user picks a stock account, reads and accepts
 * agreements, and may tick a box that unlocks a new amount field. `init` wires the widgets, fills
 * the account spinner and builds one agreement row per entry of the `ttlc_agreement_url` config.
 * Each row's read button opens that agreement's page in a dialog. The `get*` overrides hand the
 * base class the widgets it asks for by `Label`. `check` gates submission, and `reset` reuses it
 * before sending `ENTRUST_RESET`.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class AgreementSignEntrustView extends TradeEntrustMainView {
	private TableLayout agreementLayout;
	private List<String[]> agreementUrls;
	private View.OnClickListener agreementClickListener;
	private Spinner stockAccounts;
	private CheckBox isCheckBox;
	private CheckBox isModify;
	private EditText oldMoney;
	private TableLayout modifyRow;
	private EditText  newMoney;
	public AgreementSignEntrustView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		super.init();
		stockAccounts = (Spinner) findViewById(2131691851);
		isCheckBox = (CheckBox) findViewById(2131691854);
		modifyRow = (TableLayout) findViewById(2131691855);
		oldMoney = (EditText)findViewById(2131691856);
		newMoney = (EditText)findViewById(2131691858);
		isModify = (CheckBox) findViewById(2131691857);
		// stock accounts of the Shenzhen exchange ("2")
		List<String> list = WinnerApplication.getInstance().getTradeConfigManager()
				.getCurrentSession().getStockAccountMap().get("2");
		String[] items = new String[list.size()];
		for(int i=0;i<list.size();i++){
			items[i]=list.get(i);
		}
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				getContext(), 2130969120, items);
		adapter.setDropDownViewResource(2130969124);
		stockAccounts.setAdapter(adapter);
		agreementLayout = (TableLayout) findViewById(2131691853);
		// One listener is shared by all agreement buttons; it tells them apart only by view id,
		// which `initAgreement` sets to the row's position.
		agreementClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (agreementUrls!=null && agreementUrls.size()>0) {
					// the button id is the index into agreementUrls
					String[] agreementStrings = agreementUrls.get(v.getId());
					if (agreementStrings==null || agreementStrings.length<2) {
						return;
					}
					showAgreement(agreementStrings[0], agreementStrings[1]);
				}
			}
		};
		stockAccounts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Any account choice, including the first one the spinner reports, notifies the
				// base class so it can requery.
				sendAction(QueryEventType.SPINNER_SELECT);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		bindSoftKeyBoard(newMoney);
		// New money is editable only while this box is ticked, and `check` validates it only in
		// that state.
		isModify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					 boolean isChecked) {
				newMoney.setEnabled(isChecked);
			}
		});
		// This must run after `agreementLayout` and `agreementClickListener` are set, since the
		// rows it builds use both.
		initAgreement();
	}

	/**
	 * Shows the agreement page in a non-cancelable dialog, so only the positive button closes it.
	 */
	private void showAgreement(String title, String url) {
		AlertDialog alertDialog = new AlertDialog.Builder(getContext())
				.setTitle(title).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// This guard lets repeated taps dismiss the dialog only once.
					boolean isClicked;
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(!isClicked){
							isClicked=true;
							dialog.dismiss();}
					}
				}).create();
		WebView webView = new WebView(getContext());

		webView.setWebViewClient(new WebViewClient() {
			// Loading links in the same `WebView` and returning true keeps navigation inside the
			// dialog instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		alertDialog.setView(webView);
		alertDialog.show();
	}

	// config format: "title|url;title|url;..."
	private void initAgreement() {
		String contractStr = WinnerApplication.getInstance().getParamConfig().getConfig("ttlc_agreement_url");
		if(TextUtils.isEmpty(contractStr))
			return;
		agreementUrls = new ArrayList<String[]>();
		String[] ayContract = contractStr.split(";");
		int i=0;
		for(String contract:ayContract){
			if(TextUtils.isEmpty(contract))
				continue;
			String[] ayInfo =contract.split("\\|");
			if(ayInfo==null || ayInfo.length<2)
				continue;
			TableRow tableRow = new TableRow(getContext());
			TextView textView = new TextView(getContext());
			textView.setText(ayInfo[0]);
			textView.setTextAppearance(getContext(),2131427828);
			tableRow.addView(textView);
			Button button = new Button(getContext());
			button.setText("阅读");
			button.setBackgroundResource(2130838889);
			button.setTextColor(Color.WHITE);
			// Ids are taken only for entries that get a row, and the entry is added to
			// `agreementUrls` in the same pass. This keeps the id equal to its index in that list.
			button.setId(i++);
			button.setOnClickListener(agreementClickListener);
			tableRow.addView(button);
			agreementLayout.addView(tableRow);
			agreementUrls.add(ayInfo);
		}
	}
	public Spinner getSpinner(Label label) {
		if (label == Label.stockaccount) {
			return stockAccounts;
		} else {
			return super.getSpinner(label);
		}
	}
	public TextView getView(Label label) {
		return Label.balance == label ? newMoney : Label.amount == label ? oldMoney : super.getView(label);
	}
	public CheckBox getCheckBox(Label label) {
	   	if (label == Label.flag) {
				  return isCheckBox;
		  }else if (Label.type==label){
			return isModify;
		}else {
		  return super.getCheckBox(label);
	  }	
	}
	public LinearLayout getLinearLayout(Label label) {
		return Label.enable_row == label ? modifyRow : super.getLinearLayout(label);
	}
	protected int inflateLayout() {
		return 2130969190;
	}

	@Override
	public boolean check() {
		if (!isCheckBox.isChecked()) {
			Tool.showToast("请先勾选同意协议");
			return false;
		}
		if (newMoney.isEnabled()&&!checkDouble(newMoney)) {
			Tool.showToast("请输入正确的金额");
			return false;
		}
		return super.check();
	}

	@Override
	public void reset() {
		super.reset();
		// After the base reset, the form is revalidated; it shows its own toasts and sends
		// `ENTRUST_RESET` only if every check passes.
		if (check()) {
			sendAction(QueryEventType.ENTRUST_RESET);
		}
	}
	
}
