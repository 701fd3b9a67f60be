/*
 * Shows the outcome screen after a financial operation, choosing the title, headline and remark
 * from the operate intent extra and logging analytics for each known type. Codes 6 to 9 each have
 * their own branch. Any other value, including the -1 used when the extra is absent, gets the
 * generic success text and no remark. showSignSteps then draws the optional steps list as a
 * vertical timeline in rl_steps, and buildRemark supplies the account-and-product remark for the
 * sign and buy cases. Both buttons leave by starting another screen and finishing this one.
 */
package com.cylelor.app.financial.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.R;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.financial.model.SignResultStep;
import com.cylelor.app.financial.util.SequenceGenerator;
import com.cylelor.app.financial.util.TextUtil;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 操作成功界面
 */
public class OperateSuccessActivity extends BaseFinancialActivity {

    private static final String TAG = OperateSuccessActivity.class.getSimpleName();
    // 名称
    private TextView nameText;

    // 备注
    private TextView remarkText;

    // 银证转账按钮
    private Button bankTransferButton;

    // 查看我的理财按钮
    private Button lookFinancialButton;

    // 赎回余额
    private String redeemBalance;

    /**
     * Set once in onCreate from the operate extra and read only there.
     */
    private int operateType;

    /**
     * 生成包含交易账号和产品代码的备注
     *
     * @param productCode 产品编号
     * @return 备注
     */
    private String buildRemark(String productCode) {
        // Writes the account label, a colon, the account passed through TextUtil.maskText with 2,
        // and five spaces, then the product label, a colon and the code. If there is no current
        // user or the account is empty, only the product part is written.
        StringBuffer remark = new StringBuffer();
        UserInfo2 userInfo2 = LoginHistoryManager.getInstance().getCurrentUser();
        if (userInfo2 != null && !TextUtils.isEmpty(userInfo2.getAccount())) {
            remark.append(getString(R.string.tradeAccount));
            remark.append(getString(R.string.colon));
            remark.append(new TextUtil().maskText(userInfo2.getAccount(), 2));
            remark.append("     ");
        }
        remark.append(getString(R.string.productCode));
        remark.append(getString(R.string.colon));
        remark.append(productCode);

        return remark.toString();
    }

    /**
     * 显示签署文件各个步骤
     *
     * @param steps 签署结果
     */
    private void showSignSteps(ArrayList<SignResultStep> steps) {
        // A null list and an empty list both leave stepSize at 0, so nothing is drawn.
        int stepSize = 0;
        if (steps != null) {
            stepSize = steps.size();
        }
        if (stepSize >= 1) {
            RelativeLayout rlSteps = (RelativeLayout) findViewById(R.id.rl_steps);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // 顶部横线
            View divideLine = new View(this);
            // RelativeLayout rules refer to their anchors by id, so each anchor view gets an id
            // from SequenceGenerator before any rule names it.
            divideLine.setId(SequenceGenerator.nextValue());
            divideLine.setBackgroundResource(R.color.line);
            // Sizes use the integer dp-to-pixel formula densityDpi * dp / 160. At densityDpi 320
            // the line is 2px with a 40px top margin, connectors are 12 by 96px, and squares are
            // 28px on a side.
            int divideLineHeight = dm.densityDpi * 1 / 160;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, divideLineHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = dm.densityDpi * 20 / 160;
            rlSteps.addView(divideLine, params);
            int rectangleWidth = dm.densityDpi * 6 / 160;
            int rectangleHeight = dm.densityDpi * 48 / 160;
            int rectangleTopMargin = dm.densityDpi * 20 / 160;
            int squareFrameSide = dm.densityDpi * 14 / 160;
            int horizontalSpace = dm.densityDpi * 14 / 160;
            // Walks the list from its last element to its first, so the last step is drawn at the
            // top; with 3 steps the column reads line, square 2, connector, square 1, connector,
            // square 0.
            for (int i = stepSize - 1; i >= 0; i--) {
                SignResultStep step = steps.get(i);
                ImageView squareFrame = new ImageView(this);
                squareFrame.setId(SequenceGenerator.nextValue());
                params = new LayoutParams(squareFrameSide, squareFrameSide);
                // Only the first square drawn, the topmost, gets the extra gap below the divider;
                // the others sit directly under their connector.
                if (i == stepSize - 1) {
                    // 第一个小方框
                    params.topMargin = rectangleTopMargin;
                }
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // divideLine acts as the running anchor: it starts as the divider and is moved to
                // each new connector, so every square stacks under the piece above it.
                params.addRule(RelativeLayout.BELOW, divideLine.getId());
                rlSteps.addView(squareFrame, params);

                // The bottom square, which belongs to the list's first element, gets no connector
                // beneath it; each connector takes the gold or gray of the step whose square sits
                // above it.
                if (i != 0) {
                    View rectangle = new View(this);
                    rectangle.setId(SequenceGenerator.nextValue());
                    params = new LayoutParams(rectangleWidth, rectangleHeight);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, squareFrame.getId());
                    if (step.isComplete()) {
                        rectangle.setBackgroundResource(R.drawable.sign_buy_success_rect_gold);
                    } else {
                        rectangle.setBackgroundResource(R.drawable.sign_buy_success_rect_gray);
                    }
                    rlSteps.addView(rectangle, params);
                    // 下一个方框位于该矩形下方
                    divideLine = rectangle;
                }

                // 方框
                if (step.isComplete()) {
                    squareFrame.setImageResource(R.drawable.sign_buy_success_square_frame_gold);
                } else {
                    squareFrame.setImageResource(R.drawable.sign_buy_success_square_frame_gray);
                }

                // 左边日期、右边文字
                TextView date = new TextView(this);
                date.setTextColor(getResources().getColor(R.color.black));
                date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                date.setText(step.getWeek() + "\n" + step.getTime());
                // 右对齐
                date.setGravity(Gravity.RIGHT);
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The date goes to the left of the square and the step text to its right, both
                // aligned to the square's top and kept horizontalSpace away from it.
                params.addRule(RelativeLayout.ALIGN_TOP, squareFrame.getId());
                params.addRule(RelativeLayout.LEFT_OF, squareFrame.getId());
                params.rightMargin = horizontalSpace;
                rlSteps.addView(date, params);

                TextView text = new TextView(this);
                text.setTextColor(getResources().getColor(R.color.black));
                text.setTypeface(Typeface.DEFAULT_BOLD);
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                text.setText(step.getText());
                // 右对齐
                text.setGravity(Gravity.RIGHT);
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_TOP, squareFrame.getId());
                params.addRule(RelativeLayout.RIGHT_OF, squareFrame.getId());
                params.leftMargin = horizontalSpace;
                rlSteps.addView(text, params);

            }
        }
    }

    /**
     * Back only finishes this screen, without the broadcasts or navigation that the buttons
     * perform.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_operate_success);

        final Intent intent = getIntent();

        nameText = (TextView) findViewById(R.id.tv_name);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        bankTransferButton = (Button) findViewById(R.id.btn_bank_transfer);
        bankTransferButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads productId and redeem_balance from the launching intent at click time, logs
                // the product code, and opens the transfer screen by class name inside this
                // package, passing a fixed activity_id extra and the balance.
                Map<String, String> keyValues = new HashMap<String, String>();
                keyValues.put("prodcode", intent.getStringExtra("productId"));
                Analytics.trackEventWithParams("900046", keyValues);
                redeemBalance = intent.getStringExtra("redeem_balance");
                Intent transferIntent = new Intent();
                transferIntent.setClassName(getPackageName(), "com.wellebex.winner.application.hsactivity.trade.stock.BankSecuritiesActivity");
                transferIntent.addCategory(Intent.CATEGORY_DEFAULT);
                transferIntent.putExtra("activity_id", "1-21-6-2");
                transferIntent.putExtra("redeem_balance", redeemBalance);
                startActivity(transferIntent);
                finish();
            }
        });
        lookFinancialButton = (Button) findViewById(R.id.btn_lookMyFinancial);
        lookFinancialButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends three finish actions to any receivers listening for them, then returns to
                // MyFinancialActivity; FLAG_ACTIVITY_CLEAR_TOP clears the activities above an
                // existing instance of it in the task.
                Intent webViewFinish = new Intent("com.cylelor.app.xf.WebViewActivity.Finish");
                sendBroadcast(webViewFinish);

                Intent recommendFinish = new Intent("com.cylelor.app.xf.FinancialRecommendActivity.Finish");
                sendBroadcast(recommendFinish);

                Intent detailFinish = new Intent("com.cylelor.app.xf.FinancialDetail.Finish");
                sendBroadcast(detailFinish);

                Intent myFinancialIntent = new Intent();
                myFinancialIntent.setClassName(getPackageName(), "com.cylelor.app.financial.activity.MyFinancialActivity");
                myFinancialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myFinancialIntent);
                finish();
            }
        });
        // 产品代码
        String productId = intent.getStringExtra("productId");
        // Defaults to an empty string so the analytics map and buildRemark never receive null for
        // the product code.
        if (productId == null) {
            productId = "";
        }
        // 产品名称
        String productName = intent.getStringExtra("productName");
        // 操作类型
        operateType = intent.getIntExtra("operate", -1);
        // 签署步骤
        ArrayList<SignResultStep> signResultStepList = intent.getParcelableArrayListExtra("steps");
        // 标题，名称，备注
        String title = null;
        String name = null;
        String remark = null;

        // Used by each branch's first analytics call; the redeem branch then builds a fresh map
        // for its second event.
        Map<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("prodcode", productId);
        // 解约
        if (7 == operateType) {
            Analytics.trackEventWithParams(this, "finance_cancellation_done", keyValues);
            title = getString(R.string.cancelContract) + productName;
            name = getString(R.string.cancelContractApplyAccepted);
            remark = getString(R.string.cancelContractApplyAcceptedRemark);
            // 赎回
        } else if (6 == operateType) {
            Analytics.trackEventWithParams(this, "finance_redeem_done", keyValues);
            keyValues = new HashMap<String, String>();
            keyValues.put("prodcode", productId);
            Analytics.trackEventWithParams("900045", keyValues);
            title = getString(R.string.redeem) + productName;
            name = getString(R.string.redeemApplyAccepted);
            // 快速赎回
            if (intent.getBooleanExtra("isFast", false)) {
                remark = "资金当日可取";
                // Only fast redemption shows the bank-transfer button, and it gives the look
                // button a different background.
                bankTransferButton.setVisibility(View.VISIBLE);
                lookFinancialButton.setBackgroundResource(R.drawable.bg_btn_white_look_financial);
                // 普通赎回
            } else {
                // These two listed product codes get redeemApplyAcceptedRemark, and every other
                // code gets redeemApplyAcceptedRemark1.
                if (("000797".equals(productId)) || ("D10003".equals(productId))) {
                    remark = getString(R.string.redeemApplyAcceptedRemark);
                } else {
                    remark = getString(R.string.redeemApplyAcceptedRemark1);
                }
                bankTransferButton.setVisibility(View.GONE);
                lookFinancialButton.setBackgroundResource(R.drawable.bg_btn_white_gold);
            }

            // 签约
        } else if (8 == operateType) {
            // Sign and buy log the same event with costTime, which is 0 when absent, and both take
            // their remark from buildRemark.
            Analytics.trackEventWithValue(this, "finance_buy_done", keyValues, intent.getIntExtra("costTime", 0));
            title = productName + getString(R.string.signSuccess);
            name = getString(R.string.youHaveSuccessSign) + productName;
            remark = buildRemark(productId);
            // 购买
        } else if (9 == operateType) {
            Analytics.trackEventWithValue(this, "finance_buy_done", keyValues, intent.getIntExtra("costTime", 0));
            title = getString(R.string.financial_buy) + productName;
            name = getString(R.string.yourOrderHasBeenAccepted);
            remark = buildRemark(productId);
        } else {
            // Fallback for unknown or missing types: no analytics event is logged and the remark
            // stays null.
            name = getString(R.string.operateSuccess);
            title = productName;
        }
        setTitleText(title);
        nameText.setText(name);
        remarkText.setText(remark);
        // Steps are drawn last, after the text fields are set; a missing steps extra draws
        // nothing.
        showSignSteps(signResultStepList);
    }
}
