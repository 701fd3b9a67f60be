/*
 * Shows a confirmation screen after a strategy save. It reads an SAStrategySave from the launching
 * intent, hides the title-bar back button and fills the group name and destination lines. Each way
 * out (onBack, system back and both check buttons) starts ZntgHomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and home_refresh_my true, then finishes this activity. onCheckMy selects
 * home page index 1; every other exit selects index 0.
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
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategySave;
import com.cylelor.app.xf.robo.advisor.pages.home.ZntgHomeActivity;
import com.cylelor.utilities.base.Analytics;

public class ZntgStrategySaveSuccessActivity extends BaseActivity {
    private ImageButton backButton;

    private TextView groupNameText;
    private TextView saveToText;

    private SAStrategySave strategySave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_strategy_save_success);

        initView();
    }

    private void initView() {
        // The extra key is "SAStrategySave". A null result is replaced with an empty
        // SAStrategySave, so bindInfo never has to check for null.
        strategySave = (SAStrategySave) getIntent().getParcelableExtra("SAStrategySave");
        if (strategySave == null) {
            strategySave = new SAStrategySave();
        }
        Analytics.onEvent("290069");
        ((TextView) findViewById(R.id.tv_title_name)).setText(getResources().getString(R.string.xiao_fang_niu));

        backButton = (ImageButton) findViewById(R.id.ib_back);
        // The title-bar back button stays hidden, so only system back and the check buttons lead
        // away.
        backButton.setVisibility(View.GONE);

        groupNameText = (TextView) findViewById(R.id.tv_group_name);
        saveToText = (TextView) findViewById(R.id.tv_save_to);

        bindInfo();
    }

    /**
     * If the client id is non-empty, it wins even when a mobile number is also present. With
     * neither value set, nothing is written and the layout's default text remains.
     */
    private void bindInfo() {
        if (!TextUtils.isEmpty(strategySave.getClientId())) {
            groupNameText.setText(strategySave.getName());
            saveToText.setText(getResources().getString(R.string.client_id) + strategySave.getClientId());
        } else if (!TextUtils.isEmpty(strategySave.getMobile())) {
            groupNameText.setText(strategySave.getName());
            saveToText.setText(getResources().getString(R.string.mobile_no) + strategySave.getMobile());
        }
    }

    public void backToHome() {
        Intent intent = new Intent();
        intent.setClass(this, ZntgHomeActivity.class);
        // CLEAR_TOP finishes every activity above an existing ZntgHomeActivity in the task, so
        // returning home also clears the save-flow screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("homePageIndex", 0);
        intent.putExtra("home_refresh_my", true);
        startActivity(intent);
        ZntgStrategySaveSuccessActivity.this.finish();
    }

    @Override
    public void onBack(View view) {
        backToHome();
    }

    /**
     * System back is routed to the home page rather than to the previous screen.
     */
    @Override
    public void onBackPressed() {
        backToHome();
    }

    /**
     * Navigates like backToHome but logs its own event and opens home page index 1 instead of 0.
     */
    public void onCheckMy(View view) {
        Analytics.onEvent("290018");
        Intent intent = new Intent();
        intent.setClass(this, ZntgHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("homePageIndex", 1);
        intent.putExtra("home_refresh_my", true);
        startActivity(intent);
        ZntgStrategySaveSuccessActivity.this.finish();
    }

    /**
     * Differs from backToHome only in the analytics event it records.
     */
    public void onCheckOther(View view) {
        Analytics.onEvent("290017");
        Intent intent = new Intent();
        intent.setClass(this, ZntgHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("homePageIndex", 0);
        intent.putExtra("home_refresh_my", true);
        startActivity(intent);
        ZntgStrategySaveSuccessActivity.this.finish();
    }
}
