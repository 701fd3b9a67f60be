/*
 * Base screen for fund trading forms. It wires the fund-code field, the name and net-value views,
 * the dividend spinner and the OK button, and fetches fund details each time the code reaches six
 * characters. Subclasses supply submit, handleClick and handleResultMessage. Every request is
 * answered through resultHandler, which hands the reply to handleResultMessage on the UI thread,
 * and subclasses pass fund-detail replies on to showFundInfo. showFundInfo caches the company,
 * charge type, risk level and other fields that submit relies on. If the user confirms before
 * those details exist, the positive listener re-queries and sets applyPending so that showFundInfo
 * calls submit once the data arrives.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public abstract class FundBaseActivity extends TradeAccountActivity {
    protected EditText fundCodeInput; // 基金代码
    protected TextView fundNameView;    // 基金名称
    protected TextView fundNavView; // 基金净值
    protected Button okButton;
    protected FundDetailPacket fundData;
    /**
     * Updated to the current code text each time showFundInfo receives a non-empty packet.
     */
    protected String lastFundCode = "";
    protected String fundCompany;   // 基金公司
    protected String riskLevelName; // 风险等级名称
    /**
     * Set when the positive listener had to fetch details first, and cleared only after
     * showFundInfo has run the deferred submit.
     */
    protected boolean applyPending = false;

    protected String chargeType;    // 收费模式
    protected String endDate;   // 最后交易日
    protected String riskLevel; // 基金风险等级
    protected String contractType;  // 合同类型
    protected String ofundType; // 基金类型
    private TextView minInputView;  // 最低投资额
    private Spinner bonusSpinner;   // 分红方式

    protected FundEtcAgreementSigner entrustHelper;
    protected TableRow minInputRow;
    /**
     * Only the values 1 and 2 let showFundInfo fill the minimum-investment view; at the default 0
     * that view is never touched.
     */
    protected int userType = 0;

    protected boolean isCashDividend() {
        //现金分红配置标志（1：允许；0：禁止）
        String cashFlag = WinnerApplication.getInstance().getDataCache().getValue("fund_dividend_flag");
        // True only when the cached flag is exactly "1"; "0" or any other value hides the cash
        // option. The value must not be null, because equals is called on it.
        return !cashFlag.equals("0") && cashFlag.equals("1");
    }

    /**
     * Stores the sign status from the reply with function id 28594 in session data under
     * "etcconvention_rights". requestSignStatus checks that key, so once a non-empty value is
     * stored the query is not sent again in this session.
     */
    private ResponseHandler signListener = new ResponseHandler() {
        @Override
        public void onComplete() {
        }

        @Override
        public void handleResult(Message msg) {
            ResponseMessage responseMessage = (ResponseMessage) msg.obj;
            if (responseMessage.getFunctionId() == 28594) {
                TradeRequest request = new TradeRequest(responseMessage.getData());
                String signStatus = request.getStringValue("sign_status");
                // 委托权限存取到内存中去，key = "etcconvention_rights"
                WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getSessionData().put("etcconvention_rights", signStatus);
            }
        }
    };

    private void requestSignStatus() {
        String url = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getSessionData().get("etcconvention_rights");
        // The query is sent only while the session has no non-empty value under this key.
        if (StringUtils2.isEmpty(url)) {
            TradeRequest request = new TradeRequest(28594);
            TradeRequestSender.sendBizRequest(request, signListener);
        }
    }

    public String getBonusType() {
        // Position 1 is the cash entry added in initContent, so it maps to "1". Position 0, any
        // other position, or a layout without the spinner all give "0".
        return bonusSpinner == null ? "0" : (bonusSpinner.getSelectedItemPosition() == 1 ? "1" : "0");
    }

    @Override
    public DialogInterface.OnClickListener getPositiveClickListener() {
        return new DialogInterface.OnClickListener() {

            // Each listener instance acts only on its first click, so repeated taps on one dialog
            // cannot send two submissions.
            private boolean handled = false;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!handled) {
                    handled = true;
                    // fundCompany is null when details are missing, because the code watcher
                    // clears it for every new six-character code. In that case the details are
                    // queried again and submission waits for showFundInfo.
                    if (fundCompany == null) {
                        showLoadingDialog();
                        TradeRequestSender.sendFundCodeRequest(
                                fundCodeInput.getText().toString(), resultHandler);

                        applyPending = true;

                    } else {
                        submit();
                    }
                }
            }
        };
    }

    @Override
    public DialogInterface.OnClickListener getNegativeClickListener() {
        // Cancel only closes the dialog.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }

    protected abstract void submit();

    @Override
    public void initContent(Bundle savedInstanceState) {
        fundCodeInput = (EditText) findViewById(R.id.fund_code);
        // These views are cast to EditText, so the layout must supply EditText views for these
        // ids.
        fundNameView = (EditText) findViewById(R.id.fund_name);
        fundNavView = (EditText) findViewById(R.id.fund_nav);
        okButton = (Button) findViewById(R.id.fund_ok_button);
        bonusSpinner = (Spinner) findViewById(R.id.fund_bonus);

        // Layouts without a dividend spinner skip this block. When cash dividends are not allowed,
        // the whole dividend row is hidden.
        if (bonusSpinner != null) {
            if (isCashDividend()) {
                // The order matters: index 0 is reinvestment and index 1 is cash, matching
                // getBonusType.
                String[] bonusTypes = {getString(R.string.zaitouzi), "现金分红"};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(FundBaseActivity.this, android.R.layout.simple_spinner_item, bonusTypes);
                adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
                bonusSpinner.setAdapter(adapter);
            } else {
                findViewById(R.id.fund_bonus_table).setVisibility(View.GONE);
            }
        }
        minInputRow = (TableRow) findViewById(R.id.fundMinInputRow);
        minInputView = (TextView) findViewById(R.id.fundMinInputTV);
        // 基金名称和净值随代码实时变化
        InputLimitWatcher limitWatcher = new InputLimitWatcher(10, 6);
        limitWatcher.setTextListener(new TextListener() {

            @Override
            public void onTextUpdated(CharSequence text) {
                // Every edit first clears the name and net value (and, in subclasses, their own
                // fields), so stale details never stay beside a changed code.
                loadNextPage();
                if (text.length() == 6) {

                    Map<String, String> param = new HashMap<String, String>();
                    param.put("fund_code", text.toString());

                    // Clearing the cached details makes the positive listener fetch them again if
                    // the user confirms before the new reply lands.
                    fundCompany = null;
                    chargeType = null;
                    endDate = null;
                    ofundType = null;
                    fundData = null;
                    showLoadingDialog();

                    // Three requests go out: the queryByCode hook (empty here), the fund-code
                    // detail query and a money query. All three are answered through
                    // resultHandler.
                    queryByCode(text.toString());

                    TradeRequestSender.sendFundCodeRequest(text.toString(), resultHandler);
                    TradeRequestSender.sendMoneyRequest(0, resultHandler);
                }

            }

        });
        fundCodeInput.addTextChangedListener(limitWatcher);

        // 基金代码由上一个界面传下来，可以直接填好并且发送基金信息请求
        Intent intent = getIntent();
        String fundCodeStr = intent.getStringExtra("fund_code");
        if (fundCodeStr != null) {
            // The watcher is attached just above, so a six-character code passed in the intent
            // starts the detail queries at once.
            fundCodeInput.setText(fundCodeStr);
        }
        okButton.setOnClickListener(okClickListener);

        // onClose returns false here, so the risk check runs only in subclasses that override it.
        // A session value "is_choice" equal to "true" skips starting it.
        if (onClose()) {

            String choiceStr = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getSessionData().get("is_choice");
            helper = new FundRiskChecker(FundBaseActivity.this, validFlagHandler);
            if (choiceStr == null || !choiceStr.equals("true")) {
                helper.startRiskCheck();
            }

        }

        // This is read after the code field is filled, so a company passed in the intent replaces
        // any value the code watcher cleared. Without that extra it stays null until showFundInfo
        // sets it.
        fundCompany = intent.getStringExtra("fund_company");

        TradeRequestSender.sendMoneyRequest(0, resultHandler);

        // 如果配置了签约才查询
        if (WinnerApplication.getInstance().getDataCache().getValue("trade_etc_contract_sign_type").equals("1")) {
            requestSignStatus();
        }
    }

    /**
     * Created only when onClose returns true. validFlagHandler is handed to it but not assigned in
     * this class.
     */
    protected FundRiskChecker helper;
    protected Handler validFlagHandler;

    protected abstract void handleResultMessage(Message msg);

    protected Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // The handler may run on a non-UI thread. Posting to runOnUiThread lets
            // handleResultMessage update views.
            runOnUiThread(new Runnable() {
                public void run() {
                    handleResultMessage(msg);
                }
            });
        }
    };

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    };

    protected abstract void handleClick(View v);

    /**
     * Keeps the packet in fundData, shows the first row's name and net value, and copies the
     * fields that submit needs. If a submission was deferred, it is completed here.
     */
    protected void showFundInfo(FundDetailPacket detailPacket) {
        this.fundData = detailPacket;

        // A null or empty packet shows "no such fund" in the title bar and leaves the cached
        // fields unchanged, although fundData is now that packet.
        if (detailPacket != null && detailPacket.getRecordCount() > 0) {
            detailPacket.setCurrentRow(0);
            lastFundCode = fundCodeInput.getText().toString();
            fundNameView.setText(detailPacket.getStringValue("fund_name"));
            fundNavView.setText(detailPacket.getStringValue("nav"));

            String userType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getClientType();
            String min = null;
            // Client type "0" or blank selects person_invest; any other value selects mach_invest.
            // A null client type leaves min null, so the view keeps its old text. Example:
            // userType 1 with client type "0" shows the person_invest value.
            if ((this.userType == 1 || this.userType == 2) && userType != null) {
                if ("0".equals(userType) || userType.trim().length() <= 0) {
                    min = detailPacket.getStringValue("person_invest");
                } else {
                    min = detailPacket.getStringValue("mach_invest");
                }

            }
            if (!TextUtils.isEmpty(min)) {
                minInputView.setText(min);
            }

            fundCompany = detailPacket.getStringValue("fund_company");
            riskLevelName = detailPacket.getStringValue("fund_risklevel_name");
            chargeType = detailPacket.getStringValue("charge_type");
            endDate = detailPacket.getStringValue("end_date");
            riskLevel = detailPacket.getStringValue("fund_risklevel");
            contractType = detailPacket.getStringValue("contract_type");
            ofundType = detailPacket.getStringValue("ofund_type");

            // submit runs before the flag is cleared, completing the confirmation that was made
            // before the details arrived.
            if (applyPending) {
                submit();
                applyPending = false;
            }

        } else {
            applyTitleBarStyle(R.string.nullsuchfund);
        }
    }

    /**
     * Hook called on every six-character code; it does nothing unless a subclass overrides it.
     */
    protected void queryByCode(String qustr) {

    }

    protected boolean onClose() {
        return false;
    }

    /**
     * Called on every code edit. Subclasses extend it to clear their own fields.
     */
    protected void loadNextPage() {
        fundNameView.setText("");
        fundNavView.setText("");
    }

}
