/*
 * Shows the failed-unsign result screen. It reads an optional message from the launching intent
 * and shows it in the notice text, or hides the text when there is none. The OK button is routed
 * to the presenter, which returns to the shop home screen. onCreate must set the layout before
 * looking up views. The presenter is only assigned in showLoading, so that must run before the OK
 * click or loadData reaches it.
 */
package com.cylelor.app.xf.shop.unsign.unsignfail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.base.PresenterActivity;

public class ShopUnsignFailActivity extends
        PresenterActivity<UnsignFailContract.UnsignFailPresenter, UnsignFailContract.UnsignFailView>
        implements UnsignFailContract.UnsignFailView {

    private TextView noticeText;
    private Button okButton;

    private void initTitle() {
        setTitle("解约结果");
        hideBackButton();
    }

    private void initContentViews() {
        noticeText = (TextView) findViewById(R.id.shop_unsign_fail_noti2_tv);
        okButton = (Button) findViewById(R.id.shop_ok_btn);
    }

    private void showFailMessage() {
        Intent intent = getIntent();
        // A missing extra comes back as null, and TextUtils.isEmpty treats null and "" alike, so
        // either case hides the notice.
        String message = intent.getStringExtra("shop_un_sign_fail_msg");
        if (TextUtils.isEmpty(message)) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(message);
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
        // The only place the presenter field is assigned in this class.
        presenter = new UnsignFailPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initContentViews, otherwise findViewById has no inflated views to find.
        setContentLayout(R.layout.activity_shop_unsign_fail);
        initTitle();
        initContentViews();
        showFailMessage();
        presenter.loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen can only be left through the OK
        // button; all other keys go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
