/*
 * Shows the outcome of a completed signing: it reads a SignConfirmBackInfo and an optional
 * next-activity id from the launching intent, lists the order fields as title and value rows
 * separated by divider lines, and passes ok-button clicks to the presenter. The back key is
 * swallowed, so the ok button is the one way out, and its label changes to a back text when a
 * next-activity id is present. The presenter reads that same id through getNextActivityId to
 * choose where the button leads.
 */
package com.cylelor.app.xf.shop.sign.signsuccess;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.sign.SignConfirmBackInfo;
import com.cylelor.app.xf.shop.base.PresenterActivity;
import com.cylelor.utilities.base.Analytics;

public class SignSuccessActivity extends PresenterActivity<SignSuccessContract.SignSuccessPresenter, SignSuccessContract
        .SignSuccessView>
        implements SignSuccessContract.SignSuccessView {

    /**
     * Comes from the intent extra "shop_sign_success_msg"; bindData dereferences it without a null
     * check, so the launching intent must carry it.
     */
    private SignConfirmBackInfo signInfo;

    private LinearLayout resultContainer;

    private Button okButton;

    /**
     * A non-empty value changes both the ok label here and the presenter's ok action; null or
     * empty sends the user to the shop home.
     */
    private String nextActivityID;

    /**
     * Inflated with no parent, so the row's own root layout attributes are not applied and addView
     * gives it the container's default params.
     */
    private View createResultItem(String title, String info) {
        View view = LayoutInflater.from(this).inflate(R.layout.shop_common_result_info, null);
        TextView titleTxv = (TextView) view.findViewById(R.id.shop_result_title_tv);
        TextView infoTxv = (TextView) view.findViewById(R.id.shop_result_info_tv);
        titleTxv.setText(title);
        infoTxv.setText(info);
        return view;
    }

    private void initTitle() {
        setTitle("签约结果");
        hideBackButton();
    }

    private void initContentViews() {
        okButton = (Button) findViewById(R.id.shop_ok_btn);
        resultContainer = (LinearLayout) findViewById(R.id.shop_result_rl);
    }

    private void bindData() {
        signInfo = (SignConfirmBackInfo) getIntent().getSerializableExtra("shop_sign_success_msg");
        nextActivityID = getIntent().getStringExtra("SHOP_NEXT_ACTIVITY_ID");

        // Rows are added in a fixed order with a divider before every row but the first: order
        // number, product name, price, optional adviser, sign time, optional service end date.
        resultContainer.addView(createResultItem(getString(R.string.shop_order_number), signInfo.getOrderSn()));
        resultContainer.addView(createDividerView());
        resultContainer.addView(createResultItem(getString(R.string.shop_product_name), signInfo.getProductName()));
        resultContainer.addView(createDividerView());
        resultContainer.addView(createResultItem(getString(R.string.shop_product_price), signInfo.getPriceString()));
        // The adviser row and its divider are added together, so an empty name leaves no stray
        // line.
        if (!TextUtils.isEmpty(signInfo.getAdviserName())) {
            resultContainer.addView(createDividerView());
            resultContainer.addView(createResultItem(getString(R.string.shop_only_to_adviser),
                    signInfo.getAdviserName()));
        }
        resultContainer.addView(createDividerView());
        resultContainer.addView(createResultItem(getString(R.string.shop_sign_time), signInfo.getCreateDate()));
        String endTime = signInfo.getServiceEndDate();
        // Same pairing as the adviser row: no end date means neither the divider nor the row is
        // added.
        if (!TextUtils.isEmpty(endTime)) {
            resultContainer.addView(createDividerView());
            resultContainer.addView(createResultItem(getString(R.string.shop_end_time), endTime));
        }
        // Only the label changes here; the click behavior for both cases is decided in the
        // presenter.
        if (!TextUtils.isEmpty(nextActivityID)) {
            okButton.setText(getString(R.string.shop_btn_back));
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onOkClicked();
            }
        });
    }

    private View createDividerView() {
        return LayoutInflater.from(this).inflate(R.layout.shop_common_line, null);
    }

    @Override
    protected void showLoading() {
        // The presenter is assigned here; onCreate calls presenter.loadData, so this must have run
        // by then or that call fails.
        presenter = new SignSuccessPresenterImpl();
    }

    @Override
    public String getNextActivityId() {
        return nextActivityID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_sign_succe);
        initTitle();
        initContentViews();
        bindData();
        Analytics.onEvent("320024");
        // Starts the presenter load; its requestData only posts the content state and makes no
        // request.
        presenter.loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed; the page is left through the ok button only
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
