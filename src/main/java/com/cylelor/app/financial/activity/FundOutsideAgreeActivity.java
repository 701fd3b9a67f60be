/*
 * Shows the matching agreement texts for a fund purchase and routes the user on agree or decline.
 * Intent extras supply the fund data, the contract list rendered as stacked title/content rows,
 * the pledge flag and the agreement URLs. Agreeing either starts the pledge agreement sequence,
 * after resetting the shared static agreeIndex so it begins at the first URL, or goes straight to
 * the buy screen. Declining broadcasts a finish to the revelation screen. A receiver registered in
 * onCreate and removed in onDestroy lets later screens close this one by broadcast.
 */
package com.cylelor.app.financial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.model.AutoFundUrlListBean;
import com.cylelor.app.financial.model.ContractListInfo;
import com.cylelor.app.financial.util.ClickThrottle;

import java.util.ArrayList;

/**
 * Description :基金购买:显示匹配协议列表信息,确认后跳转到OpenFundBuyActivity或FundPledgeAgreeActivity
 */

public class FundOutsideAgreeActivity extends BaseFinancialActivity implements View.OnClickListener {
    private LinearLayout matchingAgreeLayout;
    private Button noAgreeButton, agreeButton;
    private ArrayList<ContractListInfo> contractList;
    private ArrayList<AutoFundUrlListBean> autoFundUrlList;
    private String fundCode, title, fundName;
    /**
     * Shared with FundPledgeAgreeActivity as the position in autoFundUrlList of the agreement
     * being shown. It is static, so every pledge screen instance reads and moves the same counter.
     */
    public static int agreeIndex = 0;
    /**
     * Set when the user leaves with Back. It is static, so the value outlives this instance.
     */
    public static boolean userBackedOut = false;
    private Intent intent;
    /**
     * Taken from the "isFundPledge" extra; it decides where the agree button leads.
     */
    private boolean pledgeMode = false;
    private OutsideFinishReceiver finishReceiver;
    private String batchNo;
    private String autoFundBuyUrl;

    private void setAgreeButtonText() {
        agreeButton.setText("我已阅读并同意签署");
        agreeButton.setBackgroundResource(AppResources.Drawable2.agree_read);
    }

    private void readIntentExtras() {
        intent = getIntent();
        // The intent must carry extras, because the bundle is read without a check.
        Bundle bundle = intent.getExtras();
        fundCode = bundle.getString("fundCode");
        title = bundle.getString("fundOutsideTitle");
        fundName = bundle.getString("fundName");
        contractList = bundle.getParcelableArrayList("FundOutsideList");
        batchNo = bundle.getString("FundOutsideBatchNo");
        if (contractList != null && contractList.size() > 0) {
            // Rows are added into matchingAgreeLayout while the extras are read, so findViews must
            // run before readIntentExtras.
            addMatchingItems();
        }
        pledgeMode = bundle.getBoolean("isFundPledge", false);
        autoFundBuyUrl = bundle.getString("autoFundBuyUrl");
        autoFundUrlList = bundle.getParcelableArrayList("autoFundUrlList");
    }

    private void findViews() {
        noAgreeButton = (Button) findViewById(AppResources.Id.btn_read_noAgree);
        agreeButton = (Button) findViewById(AppResources.Id.btn_read_inappropriate);
        matchingAgreeLayout = (LinearLayout) findViewById(AppResources.Id.ll_matching_agree);
    }

    private void gotoPledgeAgree() {
        // Reset to 0 so the pledge sequence always starts at the first agreement URL, even when an
        // earlier run left the index higher.
        agreeIndex = 0;
        Intent fundAgreementIntent = new Intent();
        fundAgreementIntent.setClass(this, FundPledgeAgreeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fundName", fundName);//基金名称
        bundle.putString("autoFundBuyUrl", autoFundBuyUrl);
        bundle.putParcelableArrayList("autoFundUrlList", autoFundUrlList);
        fundAgreementIntent.putExtras(bundle);
        // This screen is not finished here. It stays underneath until the pledge flow broadcasts
        // fundOutside_finish.
        startActivity(fundAgreementIntent);
    }

    private void gotoOpenFundBuy() {
        Intent buyIntent = new Intent();
        buyIntent.putExtra("fundCode", fundCode);
        // Forwards the batch number received from the launching screen to the buy screen.
        buyIntent.putExtra("FundOutsideBatchNo", batchNo);
        buyIntent.setClass(this, OpenFundBuyActivity.class);
        startActivity(buyIntent);
        // Finishing means Back from the buy screen skips this page.
        finish();
    }

    private void addMatchingItems() {
        for (int i = 0; i < contractList.size(); i++) {
            ContractListInfo contractListInfo = contractList.get(i);
            View inflate = View.inflate(this, AppResources.Layout2.item_matching_layout, null);
            // Each row is full width and as tall as its text. It is attached before its texts are
            // filled in.
            matchingAgreeLayout.addView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView tvTitle = (TextView) inflate.findViewById(AppResources.Id.tv_matching_title);
            TextView tvContent = (TextView) inflate.findViewById(AppResources.Id.tv_matching_content);
            tvTitle.getPaint().setFakeBoldText(true);
            View matchingView = inflate.findViewById(AppResources.Id.matching_view);
            // A null entry still gets a row, which keeps the layout's default texts.
            if (contractListInfo != null) {
                tvTitle.setText(contractListInfo.getTitle());
                tvContent.setText(contractListInfo.getContent());
            }

            // Only the last row shows matching_view. With 3 contracts, rows 0 and 1 hide it and
            // row 2 shows it.
            if (i == contractList.size() - 1) {
                matchingView.setVisibility(View.VISIBLE);
            } else {
                matchingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBack(View v) {
        super.onBack(v);
        // The flag is set and finish is called explicitly after the base back handling.
        userBackedOut = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        userBackedOut = true;
        finish();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are ignored, so a double tap cannot start the next
        // screen twice.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == AppResources.Id.btn_read_inappropriate) {
            if (pledgeMode) {
                gotoPledgeAgree();
            } else {
                gotoOpenFundBuy();
            }
        } else if (id == AppResources.Id.btn_read_noAgree) {
            //finish FundRevelationActivity
            Intent fundRevelationIntent = new Intent("com.cylelor.app.financial.fundRevelation_finish");
            // Declining closes the revelation screen by broadcast and then this screen.
            sendBroadcast(fundRevelationIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentLayout(AppResources.Layout2.matching_agree_activity);
        findViews();
        // Must follow findViews, because this call adds rows into the layout found there.
        readIntentExtras();
        setAgreeButtonText();
        setTitle(title);
        noAgreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        showContent();
        // Registered once the UI is ready, and paired with the unregister in onDestroy.
        finishReceiver = new OutsideFinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylelor.app.financial.fundOutside_finish");
        registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset keep the receiver from being unregistered twice.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    /**
     * An inner class so it can finish the enclosing activity.
     */
    class OutsideFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.cylelor.app.financial.fundOutside_finish".equals(action)) {
                FundOutsideAgreeActivity.this.finish();
            }
        }
    }

}
