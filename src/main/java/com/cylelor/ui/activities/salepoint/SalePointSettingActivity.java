/*
 * Shows the sale point setting page, which holds one of three layouts at a time: progress, paid or
 * unpaid. onCreate binds all three and creates the presenter, and each onResume runs the
 * presenter's load, which calls back into showProgress and then showPaid or showUnpaid. Both
 * layouts carry a switch bound to the same SalePointPrefs flag, and the unpaid layout also links
 * to a shop product page.
 */
package com.cylelor.ui.activities.salepoint;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.shop.product.detail.ShopProductDetailActivity;
import com.cylelor.quote.kline.model.salepoint.SalePointPrefs;
import com.cylelor.ui.activities.view.ReWriteSwitchButton;
import com.cylelor.utilities.base.AnalyticsActivity;

public class SalePointSettingActivity extends AnalyticsActivity implements SalePointContract.View2 {

    private LinearLayout unpaidLayout;
    private LinearLayout paidLayout;
    private RelativeLayout progressLayout;
    private ReWriteSwitchButton unpaidSwitch;
    private ReWriteSwitchButton paidSwitch;
    private TextView buyText;
    private SalePointContract.Presenter presenter;

    private void bindProgressView() {
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_view);
    }

    private void initPaidSwitch() {
        paidLayout = (LinearLayout) findViewById(R.id.ll_paid_layout);
        paidSwitch = (ReWriteSwitchButton) paidLayout.findViewById(R.id.tb_paid_show_sale_point);
        // The checked state is read only here in onCreate; onResume does not refresh either
        // switch.
        paidSwitch.setChecked(SalePointPrefs.isSalePointShown());
        paidSwitch.setOnCheckedChangeListener(new ReWriteSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ReWriteSwitchButton view, boolean isChecked) {
                SalePointPrefs.setShowSalePoint(isChecked);
            }
        });
    }

    private void initUnpaidSwitch() {
        unpaidLayout = (LinearLayout) findViewById(R.id.ll_unpaid_layout);
        unpaidSwitch = (ReWriteSwitchButton) unpaidLayout.findViewById(R.id.tb_show_sale_point);
        unpaidSwitch.setChecked(SalePointPrefs.isSalePointShown());
        unpaidSwitch.setOnCheckedChangeListener(new ReWriteSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ReWriteSwitchButton view, boolean isChecked) {
                SalePointPrefs.setShowSalePoint(isChecked);
            }
        });
        buyText = (TextView) findViewById(R.id.tv_sale_point_buy);
        // setFlags replaces the whole flag set, so anti-aliasing has to be switched back on after
        // it to keep the underlined text smooth.
        buyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        buyText.getPaint().setAntiAlias(true);
        buyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductDetail();
            }
        });
    }


    private void openProductDetail() {
        Intent intent = new Intent();
        intent.setClass(this, ShopProductDetailActivity.class);
        intent.putExtra("shop_product_id", String.valueOf(AppSettings.getInstance().getString("XF_JUECE_PRODUCT_ID")));
        intent.putExtra("SHOP_NEXT_ACTIVITY_ID", "jump_to_shop_product");
        // Coming back from this page triggers onResume, so the paid check runs again and the
        // layout can change to paid.
        startActivity(intent);
    }


    @Override
    public void showUnpaid() {
        unpaidLayout.setVisibility(View.VISIBLE);
        paidLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        unpaidLayout.setVisibility(View.GONE);
        paidLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPaid() {
        unpaidLayout.setVisibility(View.GONE);
        paidLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside portrait the page goes full screen; requestWindowFeature has to come before
        // setContentView, or Android rejects it.
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_sale_point);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layouts must be bound before the presenter can call any show method; load itself
        // waits for onResume, which follows onCreate.
        initUnpaidSwitch();
        initPaidSwitch();
        bindProgressView();
        presenter = new SalePointPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // load runs on every resume, not just the first, so the paid state is checked again each
        // time the page returns to the foreground.
        if (presenter != null) {
            presenter.load();
        }
    }
}
