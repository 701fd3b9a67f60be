/*
 * Shows a payment-failure screen with an optional message from the "message" extra, and a button
 * that returns the user to a freshly started Level2OrderDetailActivity.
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

public class Level2PayFailureActivity extends Activity {

    private LinearLayout payEnterLayout;

    private TextView messageView;

    private String message = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.level2_pay_failure);

        message = getIntent().getStringExtra("message");

        // Without the extra, the message view keeps the text set in the layout.
        if (message != null) {
            messageView = (TextView) findViewById(R.id.tv_pay_failure_message);
            messageView.setText(message);
        }

        payEnterLayout = (LinearLayout) findViewById(R.id.ll_pay_enter);
        payEnterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any running order-detail screen is finished first, so after the new one starts
                // only one copy is on the stack; this screen then finishes itself.
                if (Level2OrderDetailActivity.instance != null) {
                    Level2OrderDetailActivity.instance.finish();
                }
                Intent intent = new Intent();
                intent.setClass(Level2PayFailureActivity.this,
                        Level2OrderDetailActivity.class);
                Level2PayFailureActivity.this.startActivity(intent);
                finish();
            }
        });
    }
}
