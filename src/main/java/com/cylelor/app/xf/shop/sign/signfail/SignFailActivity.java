/*
 * Shows the result screen for a failed sign-up, using the message, error code and optional
 * next-activity id that SignPresenter put into the launching intent. When a next id is present,
 * the confirm button is relabelled as a back button. Its click goes to
 * SignFailPresenter.onBackClick, which reads the id back through getNextActivityId. The hardware
 * back key is consumed, so the button is the only way to leave the screen.
 */
package com.cylelor.app.xf.shop.sign.signfail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.base.PresenterActivity;
import com.cylelor.utilities.base.Analytics;

public class SignFailActivity extends PresenterActivity<SignFailContract.Presenter , SignFailContract.View2>
    implements
    SignFailContract.View2 {

    private TextView statusText, failNotiText;
    private Button confirmButton;
    /**
     * Read from the intent, and 0 when the extra is absent.
     */
    private int failCode;

    private void initTitle() {
        setTitle("签约结果");
    }

    private void bindViews() {
        confirmButton = (Button) findViewById(R.id.shop_ok_btn);
        statusText = (TextView) findViewById(R.id.shop_sign_tv);
        failNotiText = (TextView) findViewById(R.id.shop_sign_fail_noti_tv);
    }

    private void initData() {
        Intent intent = getIntent();
        // May be null or empty, and getNextActivityId returns it as is.
        nextActivityId = getIntent().getStringExtra("SHOP_NEXT_ACTIVITY_ID");
        String failMsg = intent.getStringExtra("shop_sign_fail_msg");
        failCode = intent.getIntExtra("shop_sign_fail_code", 0);
        failNotiText.setText(failMsg);
        if (!TextUtils.isEmpty(nextActivityId)) {
            confirmButton.setText(
                getString(R.string.shop_btn_back));
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackClick();
            }
        });
    }


    private String nextActivityId;

    /**
     * The presenter is created only here. onCreate and the button listener both call it, so this
     * must have run before them.
     */
    @Override
    protected void showLoading() {
        presenter=new SignFailPresenter();
        hideBackButton();
    }

    @Override
    public String getNextActivityId() {
        return nextActivityId ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_sign_fail);
        initTitle();
        bindViews();
        initData();
        Analytics.onEvent("320025");
        presenter.loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the activity does not close from the
        // system back press.
        return keyCode == KeyEvent.KEYCODE_BACK ? true
            : super.onKeyDown(keyCode, event);
    }
}
