/*
 * Shows a confirmation screen after an asset save. It reads an AssetSaveInfo from the launching
 * intent, hides the title-bar back button and fills the group name and destination lines. Every
 * exit (onBack, system back and both check buttons) starts ZntgHomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and home_refresh_my set to true, then finishes this screen. Only
 * onCheckMy asks for home page index 1; the other exits ask for index 0.
 */
package com.cylelor.app.xf.robo.advisor.pages.savesuccess;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetSaveInfo;
import com.cylelor.app.xf.robo.advisor.pages.home.ZntgHomeActivity;
import com.cylelor.utilities.base.Analytics;

public class ZntgAssetSaveSuccessActivity extends BaseActivity {
    private ImageButton backButton;

    private TextView groupNameText;
    private TextView saveToText;

    private AssetSaveInfo saveInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_strategy_save_success);
        initView();
    }

    private void initView() {
        // The extra key is "strategy". A missing extra is replaced with an empty AssetSaveInfo, so
        // bindInfo can call its getters without a null check.
        saveInfo = (AssetSaveInfo) getIntent().getParcelableExtra("strategy");
        if (saveInfo == null) {
            saveInfo = new AssetSaveInfo();
        }
        Analytics.onEvent("290074");
        ((TextView) findViewById(R.id.tv_title_name)).setText(getResources().getString(R.string.xiao_fang_niu));

        backButton = (ImageButton) findViewById(R.id.ib_back);
        // With the back button hidden, the user leaves through system back or the two check
        // buttons.
        backButton.setVisibility(View.GONE);

        groupNameText = (TextView) findViewById(R.id.tv_group_name);
        saveToText = (TextView) findViewById(R.id.tv_save_to);

        bindInfo();
    }

    /**
     * Client id takes priority over mobile. With both set, the line shows the client-id label
     * followed by the id. With neither set, both text views keep their layout defaults.
     */
    private void bindInfo() {
        if (!TextUtils.isEmpty(saveInfo.getClientId())) {
            groupNameText.setText(saveInfo.getName());
            saveToText.setText(getResources().getString(R.string.client_id) + saveInfo.getClientId());
        } else if (!TextUtils.isEmpty(saveInfo.getMobile())) {
            groupNameText.setText(saveInfo.getName());
            saveToText.setText(getResources().getString(R.string.mobile_no) + saveInfo.getMobile());
        }
    }

    public void backToHome() {
        Intent intent = new Intent();
        intent.setClass(this, ZntgHomeActivity.class);
        // CLEAR_TOP removes every activity above an existing ZntgHomeActivity in the task, so this
        // screen and those under it in the save flow are dropped on the way home.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("homePageIndex", 0);
        intent.putExtra("home_refresh_my", true);
        startActivity(intent);
        ZntgAssetSaveSuccessActivity.this.finish();
    }

    @Override
    public void onBack(View view) {
        backToHome();
    }

    /**
     * System back goes to the home page instead of popping to the screen before this one.
     */
    @Override
    public void onBackPressed() {
        backToHome();
    }

    /**
     * Navigates the same way as backToHome, except that it logs its own analytics event and opens
     * home page index 1.
     */
    public void onCheckMy(View view) {
        Analytics.onEvent("290035");
        Intent intent = new Intent();
        intent.setClass(this, ZntgHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("homePageIndex", 1);
        intent.putExtra("home_refresh_my", true);
        startActivity(intent);
        ZntgAssetSaveSuccessActivity.this.finish();
    }

    /**
     * Matches backToHome except for the analytics event it logs.
     */
    public void onCheckOther(View view) {
        Analytics.onEvent("290036");
        Intent intent = new Intent();
        intent.setClass(this, ZntgHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("homePageIndex", 0);
        intent.putExtra("home_refresh_my", true);
        startActivity(intent);
        ZntgAssetSaveSuccessActivity.this.finish();
    }
}
