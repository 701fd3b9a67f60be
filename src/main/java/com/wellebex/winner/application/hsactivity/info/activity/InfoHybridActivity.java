/*
 * Hosts a HybridView page whose address comes from the "web_url" extra or, when that is missing or
 * empty, from a fixed map of activity ids to bundled asset pages. The title comes from the "title"
 * extra, else from the PageRegistry entry for the activity id. onCreate writes a load timeout into
 * the Intent before calling super.onCreate, then wires the home button. When needCheckTrade is
 * set, by extra or by the account page, onResume closes the page once no trading account is
 * current.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.cylelor.app.activitystack.R;
import com.wellebex.hybrid.HybridView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.navigation.PageRegistry;
import com.wellebex.winner.util.ActivityNavigator;

public class InfoHybridActivity extends WinnerBaseActivity {

    /**
     * 是否需要检测交易
     */
    boolean needCheckTrade;
    /**
     * Null means getTitleText falls back to the base class title.
     */
    String title = null;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.info_hybrid_main_activity);
        HybridView gapView = (HybridView) findViewById(R.id.gapview);
        Intent intent = getIntent();
        intent.putExtra("backgroundColor", Color.WHITE);
        needCheckTrade = intent.getBooleanExtra("need_check_trade",
                false);
        title = intent.getStringExtra("title");
        // The registry lookup runs only when no explicit title was passed and an activity id
        // exists.
        if (title == null) {
            String activityId = intent
                    .getStringExtra("activity_id");
            if (activityId != null) {
                title = PageRegistry.getInstance().getPage(activityId).getName();
            }
        }
        String activityId = intent
                .getStringExtra("activity_id");
        String loadUrl = intent.getStringExtra("web_url");
        // An empty or missing URL selects a bundled page by activity id.
        if (loadUrl == null || loadUrl.length() == 0) {
            if (activityId.equals("1-24")) {
                loadUrl = "file:///android_asset/www/pazq/ANDROID/caopan/index.html";

            } else if (activityId.equals("1-25")) {
                loadUrl = "file:///android_asset/www/pazq/ANDROID/research/index.html";
            } else if (activityId.equals("1-93")) {
                loadUrl = "file:///android_asset/www/pazq/ANDROID/data/index.html";
            } else if (activityId.equals("1-34")) {
                loadUrl = "file:///android_asset/www/cpzx/mall/index.html";
            } else if (activityId.equals("1-33")) {
                // This page needs a current trade account; without one, the user is sent to login
                // and this activity is finished. needCheckTrade is set so that onResume checks
                // again.
                if (WinnerApplication.getInstance().getTradeManager().getCurrentAccount() == null) {
                    ActivityNavigator.navigateAfterLogin(InfoHybridActivity.this, "my_info_login", null);
                    finish();
                }
                loadUrl = "file:///android_asset/www/cpzx/information/account.html";
                needCheckTrade = true;
            }
            // An id outside the map leaves loadUrl null, and nothing is loaded.
            if (loadUrl != null && loadUrl.length() != 0) {
                gapView.loadUrl(loadUrl);
            }
        } else {
            // An explicit URL is trimmed before loading.
            gapView.loadUrl(loadUrl.trim());
        }
    }

    @Override
    public CharSequence getTitleText() {
        return (title != null) ? title : super.getTitleText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 修改超时时间
        getIntent().putExtra("loadUrlTimeoutValue", 60000);
        // The timeout extra is written before this call, so it is already on the Intent while the
        // base class creates the activity.
        super.onCreate(savedInstanceState);
        final HybridView gapView = (HybridView) findViewById(R.id.gapview);
        final View.OnClickListener homeClickListener = getHomeClickListener();
        ImageButton home = (ImageButton) findViewById(R.id.home_button);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.home_button:
                        // The home action runs only when the web view has no back history;
                        // otherwise the click does nothing here.
                        if (!gapView.canGoBack()) {
                            homeClickListener.onClick(v);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the page as soon as it returns to the foreground without a current trade account.
        if (needCheckTrade) {
            if (WinnerApplication.getInstance().getTradeManager().getCurrentAccount() == null) {
                finish();
            }
        }
    }
}
