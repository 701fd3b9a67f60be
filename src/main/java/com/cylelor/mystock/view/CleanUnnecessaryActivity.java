package com.cylelor.mystock.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.mystock.data.StockListManager;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Offered when more stocks are stored in the watch list than it shows (500): tells how many are
 * stored and, on confirmation, keeps the first 500 and drops the rest.
 */
public class CleanUnnecessaryActivity extends Activity {
    private static final int SHOWN_STOCKS = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int storeCount = WinnerApplication.getInstance().getFlowStore().getMyStockCodes().length;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("自选股共" + storeCount + "只，只显示前" + SHOWN_STOCKS + "只。\n清理后将只保留前" + SHOWN_STOCKS + "只。");
        layout.addView(message);
        Button cleanButton = new Button(this);
        cleanButton.setText("清理");
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockListManager.getInstance().saveCodes(SHOWN_STOCKS)) {
                    Toast.makeText(CleanUnnecessaryActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
        layout.addView(cleanButton);
        Button cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(cancelButton);
        setContentView(layout);
    }
}
