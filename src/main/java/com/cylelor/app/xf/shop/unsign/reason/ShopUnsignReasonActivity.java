/*
 * Collects why the user cancels a contract and submits the cancellation through the presenter.
 * Four checkboxes and a free-text field become one reason string on demand, while the order id and
 * a "previous unsign failed" flag come from the launching intent. On load the presenter fetches
 * refund details, which are shown only when that flag is set. If submitting first needs a login,
 * the user comes back through onNewIntent, which resubmits the stored order id.
 */
package com.cylelor.app.xf.shop.unsign.reason;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.Invest.RefundmentInfo;
import com.cylelor.app.xf.shop.base.PresenterActivity;
import com.cylelor.utilities.base.Analytics;

public class ShopUnsignReasonActivity extends PresenterActivity<ShopUnsignReasonContract.ShopUnsignReasonPresenter,
        ShopUnsignReasonContract.ShopUnsignReasonView>
        implements ShopUnsignReasonContract.ShopUnsignReasonView {
    private CheckBox answer1;
    private CheckBox answer2;
    private CheckBox answer3;
    private CheckBox answer4;
    private EditText answer5;
    private Button negativeButton;
    private Button positiveButton;
    private TextView notifyText;

    /**
     * Read from "shop_un_sign_fail_msg"; it controls whether the refund notice is shown and is
     * passed on to the success screen through isUnsignFailed.
     */
    private boolean unsignFailFlag;
    /**
     * Used by both the refund query and the cancellation request; it keeps the value from the
     * first intent, because onNewIntent never replaces it.
     */
    private String orderId;

    private void initTitle() {
        setTitle("申请解约");
    }

    private void initContentViews() {
        answer1 = (CheckBox) findViewById(R.id.shop_check_answer_1_cb);
        answer2 = (CheckBox) findViewById(R.id.shop_check_answer_2_cb);
        answer3 = (CheckBox) findViewById(R.id.shop_check_answer_3_cb);
        answer4 = (CheckBox) findViewById(R.id.shop_check_answer_4_cb);
        answer5 = (EditText) findViewById(R.id.shop_unsign_reason_et);
        negativeButton = (Button) findViewById(R.id.shop_negative_btn);
        positiveButton = (Button) findViewById(R.id.shop_positive_btn);
        notifyText = (TextView) findViewById(R.id.shop_notify_tv);
    }

    private void initData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("shop_order_id");
        unsignFailFlag = intent.getBooleanExtra("shop_un_sign_fail_msg", false);
        // The negative button only closes the page and sends no request.
        negativeButton.setText("我再想想");
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        positiveButton.setText("确认解约");
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestUnsign(orderId);
            }
        });
    }

    @Override
    protected void showLoading() {
        // The model gets this activity as its Context for building and running requests.
        presenter = new ShopUnsignReasonPresenterImpl(new ShopUnsignReasonModelImpl(ShopUnsignReasonActivity.this));
    }

    @Override
    public void showRefundment(RefundmentInfo refundmentInfo) {
        // Example: with the flag set and a refundment value of 100, the notice is the
        // 30-working-day sentence with 100 inserted; a cleared flag or a null info empties the
        // text.
        if (unsignFailFlag && refundmentInfo != null) {
            notifyText.setText("尊敬的客户，我们将在30个工作日左右退回" +
                    refundmentInfo.getRefundment() +
                    "元至您的保证金账户");
        } else {
            notifyText.setText("");
        }
    }

    @Override
    public String getReasonText() {
        // Each checked option is appended followed by "|", then the typed text with no separator;
        // options A and C plus text x give "A|C|x", options alone end with a trailing "|", and
        // nothing at all gives "".
        StringBuilder sb = new StringBuilder();
        if (answer1.isChecked()) {
            sb.append("投资组合收益太低").append("|");
        }
        if (answer2.isChecked()) {
            sb.append("未能及时获取投顾服务").append("|");
        }
        if (answer3.isChecked()) {
            sb.append("服务佣金价格太高").append("|");
        }
        if (answer4.isChecked()) {
            sb.append("需要更明确的指导").append("|");
        }
        if (!TextUtils.isEmpty(answer5.getText().toString())) {
            sb.append(answer5.getText().toString());
        }
        return sb.toString();
    }

    @Override
    public boolean isUnsignFailed() {
        return unsignFailFlag;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shop_unsign);
        initTitle();
        initContentViews();
        initData();
        Analytics.onEvent("320026");
        presenter.loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Coming back after login: continue the pending unsign request
        boolean refundFlag = intent.getBooleanExtra("shop_un_sign_is_to", false);
        if (refundFlag) {
            presenter.requestUnsign(orderId);
        }
    }
}
