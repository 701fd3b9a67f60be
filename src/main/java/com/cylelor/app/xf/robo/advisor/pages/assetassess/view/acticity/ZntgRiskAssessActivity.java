/*
 * Shows the intro page of the investment preference assessment and relays the strategy list it was
 * started with to the answer screen. onCreate sets the layout, fills the title, logs an analytics
 * event and reads the parcelable list stored under "origDatas" inside the "bundle" extra. onBegin
 * logs another event and packs that same list into a new bundle under the same keys. It then
 * starts ZntgRiskAssessAnswerActivity and finishes this page, so going back from the answers skips
 * it.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetassess.view.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 投资偏好评估界面
 */
public class ZntgRiskAssessActivity extends BaseActivity {

    private TextView titleView;
    private List<IntellSAStrategy> strategies;

    private void initViews() {
        // 到标题
        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText(getResources().getString(R.string.assessment_of_investment_preference));
    }

    public void onBegin(View view) {
        Analytics.onEvent("290021");
        Intent intent = new Intent(this, ZntgRiskAssessAnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("origDatas", (ArrayList<? extends Parcelable>) strategies);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_risk_assess);
        initViews();
        Analytics.onEvent("290071");

        Bundle bundle = getIntent().getBundleExtra("bundle");
        strategies = bundle.getParcelableArrayList("origDatas");
    }


}
