/*
 * Shows a payment-success screen filled from the "duration", "payAmount" and "createTime" extras.
 * One button opens the home tab through ActivityNavigator. The other replaces any running
 * Level2OrderDetailActivity with a new instance and finishes this screen.
 */
package com.cylelor.trade.detail.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.ActivityNavigator;

public class Level2PaySuccessActivity extends Activity {
    private static final String TAG = Level2PaySuccessActivity.class
            .getSimpleName();

    private LinearLayout checkStockLayout;

    private LinearLayout payEnterLayout;

    private TextView durationView;

    private TextView amountView;

    private TextView timeView;

    private String duration = null;
    private String payAmount = null;
    private String createTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.level2_pay_success);

        checkStockLayout = (LinearLayout) findViewById(R.id.ll_check_my_stock);
        payEnterLayout = (LinearLayout) findViewById(R.id.ll_pay_enter);

        durationView = (TextView) findViewById(R.id.tv_pay_success_duration);
        amountView = (TextView) findViewById(R.id.tv_pay_success_money);
        timeView = (TextView) findViewById(R.id.tv_success_pay_time);

        Intent intent = getIntent();

        duration = intent.getStringExtra("duration");
        payAmount = intent.getStringExtra("payAmount");
        createTime = intent.getStringExtra("createTime");

        // All three extras must be present; if any one is missing, none of the three views is
        // filled and the layout's text stays.
        if (duration != null && payAmount != null && createTime != null) {
            durationView.setText(duration);
            amountView.setText(payAmount);
            timeView.setText(createTime);
        }

        checkStockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so it stays on the stack beneath the home tab.
                ActivityNavigator.openHomeTab(Level2PaySuccessActivity.this);
            }
        });

        payEnterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the running order-detail instance before starting a new one keeps a
                // single copy on the stack, the same way the payment-failure screen does.
                if (Level2OrderDetailActivity.instance != null) {
                    Level2OrderDetailActivity.instance.finish();
                }
                Intent intent = new Intent();
                intent.setClass(Level2PaySuccessActivity.this,
                        Level2OrderDetailActivity.class);
                Level2PaySuccessActivity.this.startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
