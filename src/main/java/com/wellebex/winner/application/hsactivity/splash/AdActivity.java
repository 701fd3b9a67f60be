/*
 * Full-screen splash ad shown for five seconds before moving on to the main screen. onCreate reads
 * the image path, optional target URL, activity id and a forwarded Intent from its launch Intent,
 * shows the image, and posts a delayed message. When that message fires, delayHandler opens the
 * main screen through ActivityNavigator.startMainWithId and finishes. Skip and Back cancel the
 * message and do the same at once. Tapping the image when a target URL is set opens the main
 * screen and then a web page chosen by the URL's path.
 */
package com.wellebex.winner.application.hsactivity.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.message.activity.MessageWebViewActivity;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.utilities.base.AnalyticsActivity;
import com.wellebex.winner.util.ActivityNavigator;

import java.io.File;

public class AdActivity extends AnalyticsActivity {

    private Button skipButton;
    private SimpleDraweeView adImage;
    private String imagePath;
    private String targetUrl;
    private String activityId;
    private Intent targetIntent;

    /**
     * save_image_path must be present, since onCreate builds a File from it and File rejects null.
     */
    private void readExtras() {
        imagePath = getIntent().getStringExtra("save_image_path");
        targetUrl = getIntent().getStringExtra("target_web_url");
        activityId = getIntent().getStringExtra("activityId");
        targetIntent = getIntent().getParcelableExtra("targetIntent");
    }

    private void skipAd() {
        // Removing the pending message keeps the timer from launching the main screen a second
        // time after a skip.
        if (delayHandler.hasMessages(1)) {
            delayHandler.removeMessages(1);
        }
        ActivityNavigator.startMainWithId(this, activityId, targetIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        skipAd();
    }

    /**
     * Created on the main thread, so messages are handled there; handleMessage does not check
     * msg.what.
     */
    private Handler delayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityNavigator.startMainWithId(AdActivity.this, activityId, targetIntent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        skipButton = (Button) findViewById(R.id.btn_skip);
        adImage = (SimpleDraweeView) findViewById(R.id.sdv_bd);
        readExtras();
        adImage.setImageURI(Uri.fromFile(new File(imagePath)));

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipAd();
            }
        });


        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no target URL a tap does nothing and the timer keeps running.
                if (!TextUtils.isEmpty(targetUrl)) {
                    if (delayHandler.hasMessages(1)) {
                        delayHandler.removeMessages(1);
                    }
                    // The main screen is started before the web page, so the web page opens on top
                    // of it.
                    ActivityNavigator.startMainWithId(AdActivity.this, activityId, targetIntent);
                    Intent intent = new Intent();
                    // Chooses the viewer by substring: a URL containing /api/message/list goes to
                    // MessageWebViewActivity with extra flags, financial or rewrite paths to
                    // FZExtendWebViewActivity, and anything else to WebViewActivity.
                    if (targetUrl.contains("/api/financial") || targetUrl.contains("/wx/rewrite")) {
                        intent.setClass(AdActivity.this, FZExtendWebViewActivity.class);
                        intent.putExtra("url", targetUrl);
                    } else if (targetUrl.contains("/api/message")) {
                        intent.setClass(AdActivity.this, MessageWebViewActivity.class);
                        intent.putExtra("module", "message");
                        intent.putExtra("isMessageAct", false);
                        intent.putExtra("url", targetUrl);
                    } else {
                        intent.setClass(AdActivity.this, WebViewActivity.class);
                        intent.putExtra("url", targetUrl);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                    finish();
                }
            }
        });
        // Five seconds after creation the handler moves on to the main screen unless a skip or tap
        // removed the message first.
        delayHandler.sendEmptyMessageDelayed(1,5000);
    }
}
