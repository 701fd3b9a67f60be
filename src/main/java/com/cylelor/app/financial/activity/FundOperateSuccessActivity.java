/*
 * Shows the outcome of a fund purchase or redemption that the launching screen passes in. It reads
 * an operation type and a serialized result from the intent, shows the formatted amount with a
 * type label and unit, and lists the result's flow steps as a vertical timeline. Each of the two
 * buttons broadcasts finish actions so earlier screens of the flow can close, starts its target
 * activity with FLAG_ACTIVITY_CLEAR_TOP, and then finishes this screen.
 */
package com.cylelor.app.financial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.model.FundFlow;
import com.cylelor.app.financial.model.FundOperateResult;

import java.text.DecimalFormat;

/**
 * Description :基金购买或赎回成功
 */

public class FundOperateSuccessActivity extends BaseFinancialActivity {

    /**
     * Groups thousands and always keeps two decimals, e.g. 12345.6 becomes "12,345.60" and 0
     * becomes "0.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    // 1: 认购, 2: 申购, otherwise 赎回
    private String getOperateTypeLabel(int operateType) {
        if (operateType == 1) {
            return "认购";
        } else if (operateType == 2) {
            return "申购";
        }
        return "赎回";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra defaults to 3, so the title, the label and the unit all follow the
        // redemption branch.
        int operateType = intent.getIntExtra("fundOperateType", 3);
        // The caller must supply this extra, because its amount and flow list are read below.
        FundOperateResult result = (FundOperateResult) intent.getSerializableExtra("fundOperateResult");
        // Base setup runs before the content layout is set, and every findViewById below depends
        // on that layout.
        initViews();
        setContentLayout(AppResources.Layout2.fund_buy_success);
        setTitle(operateType == 3 ? "赎回基金" : "购买基金");
        TextView tvAmount = (TextView)findViewById(AppResources.Id.tvAmount);
        String amount = decimalFormat.format(result.getAmount());
        // Example: type 2 with amount 1000 gives "申购1,000.00元". Type 3 uses the unit 份 in place of
        // 元.
        tvAmount.setText(getOperateTypeLabel(operateType) + amount + (operateType == 3 ? "份" : "元"));
        Button btnMyGrossPosition = (Button)findViewById(AppResources.Id.btnMyGrossPosition);
        btnMyGrossPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent finishIntent = new Intent("com.cylelor.app.xf.OpenFundActivity.Finish");
                // Sent before the next screen starts, so a screen listening for this action can
                // close itself.
                sendBroadcast(finishIntent);
                //start MyFinancialActivity
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.cylelor.app.financial.activity.MyFinancialActivity");
                // If MyFinancialActivity is already in the task, the activities above it are
                // removed and that instance is reused.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing keeps Back from returning to this result page.
                finish();
            }
        });
        Button btnMoreFund = (Button)findViewById(AppResources.Id.btnMoreFund);
        btnMoreFund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //finish OpenFundPosition
                Intent openFundFinish = new Intent("com.cylelor.app.xf.OpenFundPosition.Finish");
                sendBroadcast(openFundFinish);
                //finish MyFinancialActivity
                Intent myFinancialFinish = new Intent("com.cylelor.app.xf.MyFinancialActivity.Finish");
                // Both earlier screens are told to close, so the main screen started next does not
                // have the purchase flow left behind it.
                sendBroadcast(myFinancialFinish);
                //goto HsMainActivity
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Picks which tab the main screen opens on.
                intent.putExtra("home_tab_id", "financial");
                startActivity(intent);
                finish();
            }
        });
        // The timeline is built only for a non-empty list; otherwise the container stays empty.
        if (result.getFlowList() != null && result.getFlowList().size() > 0) {
            LinearLayout llFundFlow = (LinearLayout)findViewById(AppResources.Id.llFundFlow);
            for (int i = 0; i < result.getFlowList().size(); i++) {
                FundFlow item = result.getFlowList().get(i);
                View view = View.inflate(getApplicationContext(), AppResources.Layout2.vertical_fund_flow_item, null);
                TextView tvFlowTitle = (TextView)view.findViewById(AppResources.Id.tvTitle);
                tvFlowTitle.setText(item.getTitle());
                TextView tvFlowDesc = (TextView)view.findViewById(AppResources.Id.tvDesc);
                tvFlowDesc.setText(item.getDesc());
                // Only the last step hides its connector line, so the timeline ends at the final
                // step. With 3 steps, only index 2 loses it.
                if (i == result.getFlowList().size() - 1) {
                    View vVerticalLine = view.findViewById(AppResources.Id.vVerticalLine);
                    vVerticalLine.setVisibility(View.GONE);
                }
                llFundFlow.addView(view);
            }
        }
        // Called after every view is filled, so the content appears complete.
        showContent();
    }
}
