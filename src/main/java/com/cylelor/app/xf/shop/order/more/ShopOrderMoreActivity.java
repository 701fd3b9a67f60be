/*
 * Shows the more-actions screen for one order. It reads the order id and the unsign flag from the
 * launching intent and shows a single cancel-signing button. It exposes both values to its
 * presenter, which opens the unsign reason screen when the button is pressed.
 */
package com.cylelor.app.xf.shop.order.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.base.PresenterActivity;

public class ShopOrderMoreActivity extends PresenterActivity<ShopOrderMoreContract.Presenter, ShopOrderMoreContract.View> implements ShopOrderMoreContract.View {
    private Button negativeButton, positiveButton;
    private String orderId;
    private boolean unsignFailMessage;

    private void setupTitle() {
        setTitle("订单详情");
    }

    private void bindViews() {
        negativeButton = (Button) findViewById(R.id.shop_negative_btn);
        positiveButton = (Button) findViewById(R.id.shop_positive_btn);
    }

    /**
     * Must run after bindViews because it uses both buttons. A missing flag extra defaults to
     * false. Only the negative button is left visible.
     */
    private void setupButtons() {
        Intent intent = getIntent();
        this.orderId = intent.getStringExtra("shop_order_id");
        this.unsignFailMessage = intent.getBooleanExtra("shop_un_sign_fail_msg", false);
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.GONE);

        this.negativeButton.setText(R.string.shop_btn_apply_cancel_sign);
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter reads the order id and flag back through the getters below.
                presenter.openUnsignReason();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_order_more);

        setupTitle();
        bindViews();
        setupButtons();
        presenter.loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void showLoading() {
        this.presenter = new ShopOrderMorePresenter();
    }

    @Override
    public boolean isUnsignFailMessage() {
        return unsignFailMessage;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }
}
