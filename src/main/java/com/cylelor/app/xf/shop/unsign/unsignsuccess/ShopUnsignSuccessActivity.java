/*
 * Shows the successful-unsign result screen, whose notice text comes from the layout. A boolean
 * intent extra decides only whether that notice is visible. The OK button is delegated to the
 * presenter, which returns home, and the back key is swallowed. As in onCreate, the layout must be
 * set before views are looked up, and showLoading must have assigned the presenter first.
 */
package com.cylelor.app.xf.shop.unsign.unsignsuccess;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.base.PresenterActivity;

public class ShopUnsignSuccessActivity
        extends PresenterActivity<UnsignSuccessContract.UnsignSuccessPresenter, UnsignSuccessContract.UnsignSuccessView>
        implements UnsignSuccessContract.UnsignSuccessView {

    private TextView noticeText;
    private Button okButton;

    private void initTitle() {
        setTitle("解约结果");
        hideBackButton();
    }

    private void initContentViews() {
        noticeText = (TextView) findViewById(R.id.shop_unsign_notify_tv);
        okButton = (Button) findViewById(R.id.shop_ok_btn);
    }

    private void bindNotice() {
        Intent intent = getIntent();
        // Reads a boolean under the same key the failed screen uses for its message. When the
        // extra is absent it defaults to false, which leaves the notice visible.
        boolean hasFundTrade = intent.getBooleanExtra("shop_un_sign_fail_msg", false);
        if (hasFundTrade) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onOkClicked();
            }
        });
    }

    @Override
    protected void showLoading() {
        presenter = new UnsignSuccessPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initContentViews so the view lookups resolve.
        setContentLayout(R.layout.activity_shop_unsign_success);
        initTitle();
        initContentViews();
        bindNotice();
        presenter.loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back so leaving is only possible through OK; other keys pass to super.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
