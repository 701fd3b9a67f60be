/*
 * Builds the agreement-signing entry form. The form holds a spinner filled with the session's
 * stock accounts stored under key "2", a consent checkbox, and an optional amount edit. Below them
 * sits a table of agreement rows parsed from the "kyr_agreement_url" parameter, followed by a
 * questionnaire row. Each agreement's Read button opens its URL through ForwardUtils and marks its
 * slot in record. The consent box unchecks itself until every slot is true and the questionnaire
 * score is non-empty. The base class reaches the controls through the Label getters, and spinner
 * picks and resets are sent to it as query events.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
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
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class XYRAgreementSignEntrustView extends TradeEntrustMainView {
	private Spinner stockAccounts;
	private CheckBox isCheckBox;
	private CheckBox isModify;
	private EditText oldMoney;
	private EditText newMoney;
	private TableLayout modifyRow;
	private TableLayout agreementLayout;
	private View.OnClickListener agreementClickListener;
	/**
	 * One entry per parsed agreement, each the split "title|url" array; a list index equals the id
	 * of that agreement's Read button.
	 */
	private List<String[]> agreementUrls;
	

	public XYRAgreementSignEntrustView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		super.init();
		findViewById(2131691850).setVisibility(View.GONE);
		findViewById(2131691852).setVisibility(View.VISIBLE);

		stockAccounts = (Spinner) findViewById(2131691851);
		isCheckBox = (CheckBox) findViewById(2131691854);
		modifyRow = (TableLayout) findViewById(2131691855);
		oldMoney = (EditText) findViewById(2131691856);
		newMoney = (EditText) findViewById(2131691858);
		isModify = (CheckBox) findViewById(2131691857);
		
		// Accounts under key "2" of the session map are copied into an array so the ArrayAdapter
		// can show them.
		List<String> szExchange = WinnerApplication.getInstance()
				.getTradeConfig().getCurrentSession().getStockAccountMap()
				.get("2");
		String[] accounts = new String[szExchange.size()];
		for (int i = 0; i < szExchange.size(); i++) {
			accounts[i] = szExchange.get(i);
		}
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter(getContext(),
				2130969120, accounts);
		adapter.setDropDownViewResource(2130969124);
		stockAccounts.setAdapter(adapter);
		
		agreementLayout = (TableLayout)findViewById(2131691853);
		agreementClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(agreementUrls != null && agreementUrls.size() > 0){
					// The view id doubles as the list index, because initAgreement numbers the
					// Read buttons 0, 1, ... in the order entries were added.
					String[] agreementStrings = agreementUrls.get(v.getId());
					if(agreementStrings != null && agreementStrings.length >= 2){
						// The slot is marked before the page opens, so tapping Read is enough to
						// satisfy the consent listener.
						record.set(v.getId(), true);
						Intent intent = new Intent();
						intent.putExtra("key_url", agreementStrings[1]);
						intent.putExtra("activity_title_key",agreementStrings[0]);
						ForwardUtils.forward(getContext(), "1-21-33-0-1", intent);
					}
				}
				
			}
		};
		stockAccounts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Each account pick is reported as SPINNER_SELECT to the base class's event
				// handling.
				sendAction(QueryEventType.SPINNER_SELECT);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		this.bindSoftKeyBoard(newMoney);
		isModify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The new amount is editable only while the modify box is checked, and check()
				// validates it only in that state.
				newMoney.setEnabled(isChecked);
			}
		});
		isCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					// every agreement must have been opened before the box may stay checked
					for(int i = 0; agreementUrls != null && i < agreementUrls.size(); i++){
						if(!(record.get(i))){
							String [] agreement = agreementUrls.get(i);
							Tool.showToast(agreement[0] + "未阅读");
							// Unchecking here calls this listener again with false, which does
							// nothing, so it cannot loop.
							isCheckBox.setChecked(false);
							return;
						}
					}
					// Even with every agreement read, the box reverts while the questionnaire's
					// static score string is empty.
					if(RZDXQuestionnaireActivity.score.length() <= 0){
						Tool.showToast("请进行风险评估答题");
						isCheckBox.setChecked(false);
					}
				}
				
			}
		});
		initAgreement();
	}
	
	private void initAgreement(){
		String contractStr = WinnerApplication.getInstance().getParamConfig().getConfig("kyr_agreement_url");
		// With no parameter, no rows are built and both lists stay null, so the consent box then
		// needs only the questionnaire score.
		if(!TextUtils.isEmpty(contractStr)){
			agreementUrls = new ArrayList<String[]>();
			record = new ArrayList<Boolean>();
			int position = 0;
			// entries are separated by ';', each entry is "title|url"
			String[] ayContract = contractStr.split(";");
			for(String contract : ayContract)
			{
				// Empty pieces, such as the one between ";;", are skipped without using up a
				// button id.
				if(TextUtils.isEmpty(contract))
					continue;
				
				String[] ayInfo = contract.split("\\|");
				// Entries lacking a '|' are dropped too, so "A|u1;B;C|u3" gives Read buttons 0 and
				// 1 for A and C, and the questionnaire button gets id 2; parts beyond the second
				// are kept but unused.
				if(ayInfo == null || ayInfo.length < 2)
					continue;
				
				TableRow tableRow = new TableRow(getContext());
				TextView textView = new TextView(getContext());
				textView.setText(ayInfo[0]);
				textView.setTextColor(getContext().getResources().getColor(2131624295));
				textView.setTextAppearance(getContext(), 2131427828);
				tableRow.addView(textView);
				Button button = new Button(getContext());
				button.setText("阅读");
				button.setBackgroundResource(2130838889);
				button.setTextColor(Color.WHITE);
				// position counts only rows actually added, keeping button ids aligned with
				// agreementUrls and record.
				button.setId(position);
				button.setOnClickListener(this.agreementClickListener);
				position++;
				tableRow.addView(button);
				this.agreementLayout.addView(tableRow);
				agreementUrls.add(ayInfo);
				record.add(false);
			}	
			// The questionnaire row comes last. Its id equals the agreement count, but it has its
			// own listener, so the index lookup is never applied to it.
			TableRow tableRow = new TableRow(getContext());
			TextView textView = new TextView(getContext());
			textView.setText("风险评估答题");
			textView.setTextColor(getContext().getResources().getColor(2131624295));
			textView.setTextAppearance(getContext(), 2131427828);
			tableRow.addView(textView);
			Button button = new Button(getContext());
			button.setText("答题");
			button.setBackgroundResource(2130838889);
			button.setTextColor(Color.WHITE);
			button.setId(position);
			// Opens the questionnaire activity whose static score the consent listener reads.
			View.OnClickListener cl = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getContext(), RZDXQuestionnaireActivity.class);
					intent.putExtra("activity_id", "1-21-4-27-1");
					getContext().startActivity(intent);
				}
			};
			button.setOnClickListener(cl);
			position++;
			tableRow.addView(button);
			this.agreementLayout.addView(tableRow);
		}
	}

	/**
	 * Each getter maps one or two labels onto this form's controls; any other label falls through
	 * to the base view.
	 */
	@Override
	public Spinner getSpinner(Label label) {
		if (label == Label.stockaccount) {
			return stockAccounts;
		}
		return super.getSpinner(label);
	}

	@Override
	public TextView getView(Label label) {
		// balance reads the editable new amount, and amount reads the old one.
		if (Label.balance == label) {
			return newMoney;
		}
		if(Label.amount == label){
			return oldMoney;
		}
		return super.getView(label);
	}

	@Override
	public CheckBox getCheckBox(Label label) {
		if (label == Label.flag) {
			return isCheckBox;
		}
		if(Label.type == label){
			return isModify;
		}
		return super.getCheckBox(label);
	}

	@Override
	public LinearLayout getLinearLayout(Label label) {
		// The modify table is returned as a LinearLayout, which TableLayout extends.
		if (Label.enable_row == label) {
			return modifyRow;
		}
		return super.getLinearLayout(label);
	}

	@Override
	public boolean check() {
		// Consent is checked first, then the amount format only while it is editable, then the
		// base checks; each failure shows one toast and returns false.
		if (!isCheckBox.isChecked()) {
			Tool.showToast("请先勾选同意协议");
			return false;
		}else{
			if(newMoney.isEnabled() && !checkDouble(newMoney)){
				Tool.showToast("请输入正确的金额");
				return false;
			}
		}
		if(!super.check()){
			return false;
		}
		return true;
	}
	/**
	 * Read flags parallel to agreementUrls; index i turns true once Read button i is clicked.
	 */
	List<Boolean> record;

	@Override
	protected int inflateLayout() {
		return 2130969103;
	}

	@Override
	public void reset() {
		// ENTRUST_RESET is raised only if check() passes after the base reset; a failing check
		// still shows its toast.
		super.reset();
		if(check()){
			sendAction(QueryEventType.ENTRUST_RESET);
		}
	}

}
