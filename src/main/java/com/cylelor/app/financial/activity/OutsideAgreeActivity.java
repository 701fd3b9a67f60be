/*
 * Shows a list of outside contract items passed in the launching Intent and lets the user agree or
 * decline before buying. onCreate binds the views and then reads the extras, which also inflates
 * one row per item. It then styles the agree button and registers a receiver that closes the
 * screen on the outside_finish broadcast. Agreeing forwards the product data to contract signing
 * when a read list is present, or straight to a sign-buy screen otherwise. Declining broadcasts
 * revelation_finish and closes.
 */
package com.cylelor.app.financial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.config.FinancialFlags;
import com.cylelor.app.financial.model.Agreement;
import com.cylelor.app.financial.model.ContractListInfo;

import java.util.ArrayList;

public class OutsideAgreeActivity extends BaseFinancialActivity implements View.OnClickListener {

	private Button agreeButton;
	private Button noAgreeButton;
	private Intent intent;
	private String productName;
	private String productId;
	private int productType;
	private String outsideBatchNo;
	public static int sequenceIndex = 0;

	private LinearLayout matchingContainer;
	private String outsideTitle;
	private ArrayList<ContractListInfo> outsideList;
	private ArrayList<Agreement> readList;
	private FinishReceiver finishReceiver;

	/**
	 * Closes this screen on the outside_finish action and ignores any other action, so the screen
	 * can be dismissed after goToContractAgree has left it on the back stack.
	 */
	class FinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.cylelor.app.financial.outside_finish".equals(intent.getAction())) {
				OutsideAgreeActivity.this.finish();
			}
		}

	}

	/**
	 * 初始化界面显示
	 */
	private void updateAgreeButton() {
		agreeButton.setText("我已阅读并同意签署");
		agreeButton.setBackgroundResource(R.drawable.agree_read);
	}

	/**
	 * Expects the launching Intent to carry a Bundle. Rows are inflated here, so matchingContainer
	 * must already be bound, and a null or empty outsideList adds no rows.
	 */
	private void readIntentExtras() {
		// 读取Intent携带的参数
		intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		productName = bundle.getString("productName");
		productType = bundle.getInt("productType", 0);
		productId = bundle.getString("productId");

		outsideTitle = bundle.getString("outsideTitle");
		outsideList = bundle.getParcelableArrayList("outsideList");
		readList = bundle.getParcelableArrayList("readList");
		outsideBatchNo = bundle.getString("outsideBatchNo");
		if (outsideList != null && outsideList.size() > 0) {
			addMatchingItems();
		}
	}

	/**
	 * 绑定界面的控件
	 */
	private void bindViews() {
		noAgreeButton = (Button) findViewById(R.id.btn_read_noAgree);

		agreeButton = (Button) findViewById(R.id.btn_read_inappropriate);
		matchingContainer = (LinearLayout) findViewById(R.id.ll_matching_agree);
	}

	/**
	 * 进入合同签署
	 */
	private void goToContractAgree() {
		// 进入合同签署界面
		Intent intent = new Intent();
		// This screen is not finished here, so it stays below contract signing until the
		// outside_finish broadcast closes it.
		Bundle bundle = new Bundle();
		bundle.putString("outsideBatchNo", outsideBatchNo);
		bundle.putString("productId", productId);
		bundle.putInt("productType", productType);

		bundle.putString("productName", productName);
		bundle.putParcelableArrayList("readList", readList);
		intent.putExtras(bundle);
		intent.setClass(OutsideAgreeActivity.this,
				ContractAgreeActivity.class);
		startActivity(intent);
	}

	/**
	 * Unlike goToContractAgree, this finishes the current screen after starting the next one.
	 */
	private void goToSignBuy() {
		Intent intent = new Intent();
		intent.putExtra("productId", productId);
		intent.putExtra("productType", productType);
		intent.putExtra("outsideBatchNo", outsideBatchNo);

		// The two product ids checked here open SignBuyActivity. Every other id, including null,
		// opens SignBuyJdbActivity.
		if ("000797".equals(productId) || "D10003".equals(productId)) {
			intent.setClass(this, SignBuyActivity.class);
		} else {
			intent.setClass(this, SignBuyJdbActivity.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 动态添加matching列表
	 */
	private void addMatchingItems() {
		// Each item gets a row. A null item still gets one, with its texts left as the layout
		// defines them.
		for (int i = 0; i < outsideList.size(); i++) {
			ContractListInfo contractListInfo = outsideList.get(i);

			View view = View.inflate(this, R.layout.item_matching_layout, null);
			matchingContainer.addView(view, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView tvMatchingTitle = (TextView) view
					.findViewById(R.id.tv_matching_title);
			TextView tvMatchingContent = (TextView) view
					.findViewById(R.id.tv_matching_content);
			TextPaint tp = tvMatchingTitle.getPaint();
			View lineView = view.findViewById(R.id.matching_view);
			tp.setFakeBoldText(true);// 设置字体加粗
			if (contractListInfo != null) {
				tvMatchingTitle.setText(contractListInfo.getTitle());
				tvMatchingContent.setText(contractListInfo.getContent());
			}
			// The separator line shows only on the last row: with three items, rows 0 and 1 hide
			// it and row 2 shows it.
			if (i == outsideList.size() - 1) {
				lineView.setVisibility(View.VISIBLE);
			} else {
				lineView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views must be bound before readIntentExtras because it adds rows to matchingContainer,
		// and the button can only be styled after binding.
		initViews();
		setContentLayout(R.layout.matching_agree_activity);
		bindViews();
		readIntentExtras();
		updateAgreeButton();

		// 为控件添加事件
		setTitleText(outsideTitle);
		agreeButton.setOnClickListener(this);
		noAgreeButton.setOnClickListener(this);
		showContent();
		finishReceiver = new FinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cylelor.app.financial.outside_finish");
		registerReceiver(finishReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared after unregistering, so the receiver is released only once.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both back paths, system back and onBack, set this flag to true after the default
		// handling.
		FinancialFlags.enabled = true;
	}

	@Override
	public void onBack(View v) {
		super.onBack(v);
		FinancialFlags.enabled = true;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			if (id == R.id.btn_read_inappropriate) {
				// A null or empty readList skips contract signing and goes straight to the
				// sign-buy screen.
				if (readList == null || readList.size() == 0) {
					goToSignBuy();
				} else {
					goToContractAgree();
				}
			} else if (id == R.id.btn_read_noAgree) {
				sendBroadcast(new Intent("com.cylelor.app.financial.revelation_finish"));
				finish();
			}
		}
	}
}
