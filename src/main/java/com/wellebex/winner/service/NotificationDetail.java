package com.wellebex.winner.service;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cylelor.app.xf.R;

/**
 * The screen a push notification of XyMessageService opens: the pushed text ("content") and its
 * date ("date").
 */
public class NotificationDetail extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_detail);
        ((TextView) findViewById(R.id.notification_detail_date)).setText(getIntent().getStringExtra("date"));
        ((TextView) findViewById(R.id.notification_detail_content)).setText(getIntent().getStringExtra("content"));
    }
}
