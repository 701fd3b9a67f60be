/*
 * Cash repayment tab page for a margin account. It shows repayable and debit balances, takes an
 * amount, lets the user pick automatic order or specific contracts, and submits the repayment.
 * initView inflates the layout, wires the widgets in initViews, and then loadData sends the
 * balance query. Every server reply lands in resultHandler, which switches on the function id to
 * fill the balance views; after a repayment reply it clears the amount and queries again. The
 * contract choice goes out through onSortSelected and comes back through onContractSelected, which
 * sets contractIntent, contractIds and useSpecifiedContract for the OK handler to read when it
 * builds the request.
 */
package com.cylelor.trade.margin.fzrepayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.uikit.keyboard.DecimalKeyboard;
import com.cylelor.trade.margin.withdrawlist.FormatUtils;
import com.cylelor.trade.margin.withdrawlist.SortPopupWindow;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade.FundBalanceResponse;
import com.wellebex.armo.sdk.common.trade.FundFlowRequest;
import com.wellebex.armo.sdk.common.trade.ShareholderInfoRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;

/**
 * Implements the sort-popup listener, so picks made in orderPopup arrive in onSortSelected.
 */
public class CashRepayView extends BaseTabPage implements SortPopupWindow.OnSortSelectedListener {
    private EditText amountEdit;
    private TextView repayBalanceView;
    private TextView availableView;
    private TextView okButton;
    private TextView resetButton;
    private TextView orderTypeView;
    private TextView financingAmountView;
    private TextView financingFeeView;
    private TextView financingRateView;
    private RelativeLayout orderRow;
    private SortPopupWindow orderPopup;
    private DecimalKeyboard keyboardHelper;
    /**
     * True when the last contract-screen result asked for specified-contract order. The OK handler
     * clears it when the label reads automatic order.
     */
    private boolean useSpecifiedContract;
    /**
     * Measured pixel widths recorded by layout listeners. orderTextWidth sizes the popup, and
     * rowWidth minus orderLayoutWidth becomes the popup's x offset.
     */
    private int orderTextWidth;
    private int orderLayoutWidth;
    private int rowWidth;
    private Context context;
    private TextView otherDebitView;
    private TextView otherDebitRateView;
    private LinearLayout otherDebitRateRow;
    private LinearLayout orderLayout;
    /**
     * Filled from FormatUtils.getScreenHeight in initView and used only by the amount-field scroll
     * check.
     */
    private int screenWidth;
    private LinearLayout contentLayout;
    /**
     * Height of contentLayout, recorded on layout for the scroll check.
     */
    private int contentHeight;
    /**
     * Contract ids joined with commas in onContractSelected, e.g. A,B,C. They are split again for
     * the confirm dialog and sent as compact_id_str.
     */
    private String contractIds;
    /**
     * Intent handed to the contract screen. It is replaced by that screen's result, and
     * resetOrderType strips its contract_id_list extra.
     */
    private Intent contractIntent;
    private int popupOffset;
    /**
     * Once the keyboard check finds an overlap, needScroll stays true and scrollOffset keeps the
     * last computed overlap.
     */
    private int scrollOffset;
    private boolean needScroll;
    /**
     * Repayable amount from the latest balance reply. It is shown in the confirm dialog and passed
     * to the contract screen as enable_balance.
     */
    private String availableBalance;
    /**
     * Debit balance from the latest balance reply; resetOrderType puts it back into
     * repayBalanceView.
     */
    private String debitBalance;
    /**
     * One handler shared by the order label, OK and reset buttons, dispatched on view id.
     */
    private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.shunxu_tv) {
                // Popup x offset: e.g. rowWidth 1080 and orderLayoutWidth 600 give 480.
                CashRepayView.this.popupOffset = CashRepayView.this.rowWidth - CashRepayView.this.orderLayoutWidth;
                CashRepayView.this.orderPopup.showOrDismiss(CashRepayView.this.otherDebitRateRow, CashRepayView.this.popupOffset, 0, StringUtils2.dip2px(38.0f));
            } else if (v.getId() == R.id.ok_button && CashRepayView.this.validateAmount()) {
                final String sortStr = CashRepayView.this.orderTypeView.getText().toString();
                // If the user picked contracts and then switched back to the automatic label, the
                // old ids must not be sent, so the flag is cleared from the label text.
                if (sortStr.equals("自动顺序还款")) {
                    CashRepayView.this.useSpecifiedContract = false;
                }
                final StringBuilder dialogMsg = new StringBuilder();
                dialogMsg.append("还款方式:");
                if (CashRepayView.this.useSpecifiedContract) {
                    dialogMsg.append("指定合约\n");
                    dialogMsg.append("合约编号:");
                    // Each contract id goes on its own line of the confirm message.
                    for (final String contract : CashRepayView.this.contractIds.split(",")) {
                        dialogMsg.append(contract + "\n");
                    }
                } else {
                    dialogMsg.append("顺序还款\n");
                }
                dialogMsg.append("可还资金:" + CashRepayView.this.availableBalance + "\n").append("还款金额:" + CashRepayView.this.amountEdit.getText());
                final AlertDialog.Builder builder = new AlertDialog.Builder(CashRepayView.this.getContext());
                // Only the confirm button sends the request. Cancel does nothing, and
                // setCancelable(false) keeps the back key from closing the dialog.
                builder.setTitle("还款确认").setMessage((CharSequence) dialogMsg).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        ((WinnerBaseActivity) CashRepayView.this.getContext()).showLoadingDialog();
                        // Pay type starts at 0 and money type is 0. Pay type switches to 1 below
                        // when contracts are specified.
                        final FundFlowRequest request = new FundFlowRequest();
                        request.setOccurBalance(CashRepayView.this.amountEdit.getText().toString());
                        request.setMoneyType("0");
                        request.setPayType("0");
                        final CharSequence[][] account = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();
                        // Takes the first column of the session account table: row 0 gives the
                        // exchange type and row 1 the stock account. A null or empty table leaves
                        // both unset.
                        if (account != null && account[0].length > 0) {
                            request.setExchangeType(account[0][0].toString());
                            request.setStockAccount(account[1][0].toString());
                        }
                        // Contract ids are sent only while the order row is visible and a contract list is in use.
                        if (CashRepayView.this.orderRow.getVisibility() == View.VISIBLE && CashRepayView.this.useSpecifiedContract) {
                            request.setPayType("1");
                            request.setParameter("compact_id_str", CashRepayView.this.contractIds);
                        }
                        // The reply comes back to resultHandler, which dismisses the loading
                        // dialog shown above.
                        TradeRequestSender.sendRequest(request, CashRepayView.this.resultHandler);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                    }
                }).setCancelable(false).show();
            } else if (v.getId() == R.id.reset) {
                // Reset clears the amount and returns to automatic order, showing the stored debit
                // balance.
                CashRepayView.this.amountEdit.setText("");
                CashRepayView.this.resetOrderType();
            }
        }
    };
    /**
     * Receives every reply this page sends for and handles it on the UI thread.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            ((Activity) CashRepayView.this.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ResponseMessage responseMsg = (ResponseMessage) msg.obj;
                    // Any non-zero return code dismisses the loading dialog, shows the error text
                    // and ends handling.
                    if (responseMsg.getReturnCode() != 0) {
                        ((WinnerBaseActivity) CashRepayView.this.getContext()).dismissLoadingDialog();
                        Toast.makeText(CashRepayView.this.getContext(), responseMsg.getErrorInfo(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final int funcid = responseMsg.getFunctionId();
                    final byte[] content = responseMsg.getData();
                    ((WinnerBaseActivity) CashRepayView.this.getContext()).dismissLoadingDialog();
                    // The loading dialog is already dismissed, so an empty payload just stops
                    // here.
                    if (content == null) {
                        return;
                    }
                    // A reply with function id 705 is handled as a balance reply.
                    if (funcid == 705) {
                        final FundBalanceResponse fundBalanceResponse = new FundBalanceResponse(content);
                        if (fundBalanceResponse.getDataset() == null) {
                            return;
                        }
                        boolean existedDebit = false;
                        // Zero rows leave every view as it was; only the amount is cleared below.
                        if (fundBalanceResponse.getRowCount() > 0) {
                            CashRepayView.this.availableBalance = fundBalanceResponse.getRepayableBalance();
                            if (!StringUtils2.isEmpty((CharSequence) CashRepayView.this.availableBalance)) {
                                FormatUtils.setFontText(CashRepayView.this.context, CashRepayView.this.availableView, CashRepayView.this.availableBalance);
                            }
                            CashRepayView.this.debitBalance = fundBalanceResponse.getDebitBalance();
                            // Order type is reset on each balance reply, so any earlier contract
                            // choice is dropped and the fresh debit balance is shown.
                            CashRepayView.this.resetOrderType();
                            final String fiDebit = fundBalanceResponse.getFinDebitAmount();
                            if (!StringUtils2.isEmpty((CharSequence) fiDebit)) {
                                FormatUtils.setFontText(CashRepayView.this.context, CashRepayView.this.financingAmountView, fiDebit);
                            }
                            // Special charge interest wins when present. E.g. special empty and
                            // charge 12.30 shows 12.30; both empty shows --.
                            final String chargeInterestBySpecial = StringUtils2.isEmpty((CharSequence) fundBalanceResponse.getSpecialChargeInterest()) ? fundBalanceResponse.getChargeInterest() : fundBalanceResponse.getSpecialChargeInterest();
                            if (!StringUtils2.isEmpty((CharSequence) chargeInterestBySpecial)) {
                                FormatUtils.setFontText(CashRepayView.this.context, CashRepayView.this.financingFeeView, chargeInterestBySpecial);
                            } else {
                                CashRepayView.this.financingFeeView.setText("--");
                            }
                            // Same fallback order: received interest amount first, interest amount
                            // second.
                            final String chargeInterestByCal = StringUtils2.isEmpty((CharSequence) fundBalanceResponse.getReceivedInterestAmount()) ? fundBalanceResponse.getInterestAmount() : fundBalanceResponse.getReceivedInterestAmount();
                            if (!StringUtils2.isEmpty((CharSequence) chargeInterestByCal)) {
                                FormatUtils.setFontText(CashRepayView.this.context, CashRepayView.this.financingRateView, chargeInterestByCal);
                            } else {
                                CashRepayView.this.financingRateView.setText("--");
                            }
                            if (fundBalanceResponse.getParameter("other_compact_balance") != null) {
                                String otherDebit = fundBalanceResponse.getParameter("other_compact_balance");
                                otherDebit = otherDebit.trim();
                                FormatUtils.setFontText(CashRepayView.this.context, CashRepayView.this.otherDebitView, otherDebit);
                            }
                            // Other-debit figure = interest amount − received interest − total
                            // insurance, to two decimals; e.g. 100.50 − 20.00 − 10.25 gives 70.25.
                            final double interestAmount = FormatUtils.parseDoubleSafe(fundBalanceResponse.getInterestAmount());
                            final double receivedInterestAmount = FormatUtils.parseDoubleSafe(fundBalanceResponse.getReceivedInterestAmount());
                            final double totalInsurance = FormatUtils.parseDoubleSafe(fundBalanceResponse.getTotalInsurance());
                            final String rateStr = FormatUtils.formatDecimal2(interestAmount - receivedInterestAmount - totalInsurance);
                            FormatUtils.setFontText(CashRepayView.this.context, CashRepayView.this.otherDebitRateView, rateStr);
                            existedDebit = true;
                        }
                        if (!existedDebit) {
                            CashRepayView.this.clearAmount();
                        }
                    } else if (funcid == 707) {
                        // The repayment reply (function id 707) is parsed with the same
                        // FundFlowRequest type used to send it.
                        final FundFlowRequest fundFlowResponse = new FundFlowRequest(content);
                        if (fundFlowResponse.getDataset() == null) {
                            return;
                        }
                        // One or more rows counts as success. The serial and entrust numbers are
                        // appended only when they are non-blank.
                        if (fundFlowResponse.getRowCount() > 0) {
                            String businessReport = "还款成功！";
                            if (fundFlowResponse.getSerialNo().trim().length() > 0) {
                                businessReport = businessReport + "流水号为：" + fundFlowResponse.getSerialNo();
                            }
                            if (fundFlowResponse.getEntrustNo().trim().length() > 0) {
                                businessReport = businessReport + "委托号为：" + fundFlowResponse.getEntrustNo();
                            }
                            new AlertDialog.Builder(CashRepayView.this.getContext()).setTitle(R.string.trade_dialog_title).setNegativeButton("确定", null).setIcon(android.R.drawable.ic_menu_agenda).setMessage((CharSequence) businessReport).show();
                            Analytics.onEvent("500191");
                        } else {
                            new AlertDialog.Builder(CashRepayView.this.getContext()).setTitle(R.string.trade_dialog_title).setNegativeButton("确定", null).setIcon(android.R.drawable.ic_menu_agenda).setMessage((CharSequence) "还款失败！").show();
                        }
                        // After success or failure the amount is cleared and balances are queried
                        // again, so the figures reflect the result.
                        CashRepayView.this.clearAmount();
                        CashRepayView.this.queryRepayInfo();
                    } else if (funcid == 407) {
                        // For function id 407, the shareholder rows are loaded into the current
                        // trade session.
                        final ShareholderInfoRequest response = new ShareholderInfoRequest(content);
                        if (response.getDataset() == null) {
                            return;
                        }
                        if (response.getRowCount() > 0) {
                            WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().loadAccountRows(response);
                        }
                    }
                }
            });
        }
    };

    /**
     * Only stores the context; the widgets exist once initView has inflated the layout.
     */
    public CashRepayView(final Context context, final TabPageController tabPageController) {
        super(context, tabPageController);
        this.context = context;
    }

    /**
     * Binds widgets and listeners. It must run after the layout is inflated, as initView does.
     */
    private void initViews() {
        this.orderLayout = (LinearLayout) this.findViewById(R.id.shunxu_ly);
        this.amountEdit = (EditText) this.findViewById(R.id.balance_et);
        this.repayBalanceView = (TextView) this.findViewById(R.id.yinhuan_tv);
        this.availableView = (TextView) this.findViewById(R.id.kehuan_tv);
        this.financingAmountView = (TextView) this.findViewById(R.id.rongzi_amount_tv);
        this.financingFeeView = (TextView) this.findViewById(R.id.rongzi_charge_tv);
        this.financingRateView = (TextView) this.findViewById(R.id.rongzi_rate_tv);
        this.okButton = (TextView) this.findViewById(R.id.ok_button);
        this.orderTypeView = (TextView) this.findViewById(R.id.shunxu_tv);
        this.otherDebitView = (TextView) this.findViewById(R.id.other_debit_tv);
        this.otherDebitRateView = (TextView) this.findViewById(R.id.other_debit_rate_tv);
        this.otherDebitRateRow = (LinearLayout) this.findViewById(R.id.other_debit_rate_row);
        // The popup needs the label's measured width, so it is built in a layout listener that
        // then removes itself. orderPopup stays null until that first layout.
        this.orderTypeView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                CashRepayView.this.orderTextWidth = CashRepayView.this.orderTypeView.getMeasuredWidth();
                (CashRepayView.this.orderPopup = new SortPopupWindow(CashRepayView.this.context, 0, CashRepayView.this.orderTextWidth)).setListener(CashRepayView.this);
                CashRepayView.this.orderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores the order layout's background when the popup closes.
                        CashRepayView.this.orderLayout.setBackground(CashRepayView.this.context.getResources().getDrawable(R.drawable.bg_query_bottom));
                    }
                });
                v.removeOnLayoutChangeListener((OnLayoutChangeListener) this);
            }
        });
        (this.resetButton = (TextView) this.findViewById(R.id.reset)).setOnClickListener(this.onButtonClickListener);
        this.orderRow = (RelativeLayout) this.findViewById(R.id.shunxu_row);
        this.okButton.setOnClickListener(this.onButtonClickListener);
        this.orderTypeView.setOnClickListener(this.onButtonClickListener);
        this.orderRow.setVisibility(View.VISIBLE);
        (this.keyboardHelper = new DecimalKeyboard(this.context)).bindEditText(this.amountEdit);
        // Rows are hidden when the "margin_rate_charge" feature is disabled.
        if (!WinnerApplication.getInstance().getDataCache().isEnabled("margin_rate_charge")) {
            this.findViewById(R.id.rongzi_charge_row).setVisibility(View.GONE);
            this.findViewById(R.id.rongzi_rate_row).setVisibility(View.GONE);
        }
        // Records the order layout's width for the popup offset computed in the order-button
        // handler.
        this.orderLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                CashRepayView.this.orderLayoutWidth = CashRepayView.this.orderLayout.getMeasuredWidth();
                CashRepayView.this.removeOnLayoutChangeListener((OnLayoutChangeListener) this);
            }
        });
        this.orderRow.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                CashRepayView.this.rowWidth = CashRepayView.this.orderRow.getMeasuredWidth();
                CashRepayView.this.removeOnLayoutChangeListener((OnLayoutChangeListener) this);
            }
        });
        this.contentLayout = (LinearLayout) this.findViewById(R.id.content_layout);
        this.contentLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                CashRepayView.this.contentHeight = CashRepayView.this.contentLayout.getHeight();
                CashRepayView.this.removeOnLayoutChangeListener((OnLayoutChangeListener) this);
            }
        });
        // Scroll the content up when the keyboard would cover the input area
        this.amountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // If keyboardHelper.popupFlags exceeds screenWidth − contentHeight − 110dp, the
                // content scrolls by the excess. E.g. 1920 − 1400 − 330 = 190, and a value of 600
                // gives scrollOffset 410.
                if (CashRepayView.this.keyboardHelper.popupFlags > CashRepayView.this.screenWidth - CashRepayView.this.contentHeight - StringUtils2.dip2px(110.0f)) {
                    CashRepayView.this.needScroll = true;
                    CashRepayView.this.scrollOffset = CashRepayView.this.keyboardHelper.popupFlags - (CashRepayView.this.screenWidth - CashRepayView.this.contentHeight - StringUtils2.dip2px(110.0f));
                }
                if (CashRepayView.this.needScroll) {
                    CashRepayView.this.contentLayout.scrollTo(0, CashRepayView.this.scrollOffset);
                }
            }
        });
        this.amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Gaining focus while the keyboard is hidden puts the content back at the top.
                if (hasFocus && !CashRepayView.this.keyboardHelper.isShowing()) {
                    CashRepayView.this.contentLayout.scrollTo(0, 0);
                }
            }
        });
        this.keyboardHelper.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the keyboard scroll when the keyboard closes.
                if (CashRepayView.this.needScroll) {
                    CashRepayView.this.contentLayout.scrollTo(0, 0);
                }
            }
        });
        // Digits with one decimal point.
        this.amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Sends typed request 3 only when the session has no grouped values. It then blanks both
     * balance views and queries the balances.
     */
    private void loadData() {
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getGroupedValues() == null) {
            TradeRequestSender.sendTypedRequest(this.resultHandler, 3);
        }
        this.repayBalanceView.setText("--");
        this.availableView.setText("--");
        this.queryRepayInfo();
    }

    /**
     * Balance query with money type 0; resultHandler fills the views from its reply.
     */
    private void queryRepayInfo() {
        final FundBalanceResponse request = new FundBalanceResponse();
        request.setMoneyType("0");
        TradeRequestSender.sendRequest(request, this.resultHandler);
    }

    /**
     * Returns true only for a positive amount with no leading dot, at most two decimals and no
     * leading 00. E.g. 12.34 passes, while 12.345, .5, 00.5 and 0 fail. Each failure shows its
     * message through updateTitleState.
     */
    private boolean validateAmount() {
        final String content = this.amountEdit.getText().toString();
        if (StringUtils2.isBlank(content)) {
            ((WinnerBaseActivity) this.getContext()).updateTitleState("还款金额不能为空!");
            return false;
        }
        if (content.length() > 0 && content.indexOf(".") == 0) {
            ((WinnerBaseActivity) this.getContext()).updateTitleState("还款金额格式不正确!");
            return false;
        }
        // Digits after the dot = length − dot index − 1; for 12.345 that is 6 − 2 − 1 = 3.
        if (content.length() > 0 && content.contains(".") && content.length() - content.indexOf(".") - 1 > 2) {
            ((WinnerBaseActivity) this.getContext()).updateTitleState("还款金额格式不正确!");
            return false;
        }
        // Catches 00 and 00.5, but not 0.5 or 05.
        if (content.length() > 1 && content.substring(0, 2).equals("00")) {
            ((WinnerBaseActivity) this.getContext()).updateTitleState("还款金额格式不正确!");
            return false;
        }
        try {
            // Strings such as 1.2.3 fail to parse and land in the catch block.
            if (Double.valueOf(Double.parseDouble(content)) <= 0.0) {
                ((WinnerBaseActivity) this.getContext()).updateTitleState("还款金额必须大于0!");
                return false;
            }
        } catch (Exception e) {
            ((WinnerBaseActivity) this.getContext()).updateTitleState("还款金额格式不正确!");
            return false;
        }
        return true;
    }

    private void clearAmount() {
        this.amountEdit.setText("");
    }

    /**
     * Returns to automatic order. It removes the contract list from contractIntent and shows the
     * stored debit balance, or -- when that is blank. useSpecifiedContract is left as is; the OK
     * handler clears it from the label text.
     */
    private void resetOrderType() {
        this.contractIntent.removeExtra("contract_id_list");
        this.orderTypeView.setText("自动顺序还款");
        if (StringUtils2.isBlank(this.debitBalance)) {
            this.repayBalanceView.setText("--");
        } else {
            this.repayBalanceView.setText(this.debitBalance);
        }
    }

    /**
     * Acts only on request code 1 with RESULT_OK; any other result is ignored.
     */
    public void onContractSelected(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The returned intent, with its extras, is the one passed to the contract screen next
            // time.
            this.contractIntent = data;
            this.useSpecifiedContract = data.getBooleanExtra("use_selected_contract_order", false);
            if (this.useSpecifiedContract) {
                final ArrayList<CharSequence> contractIdList = data.getCharSequenceArrayListExtra("contract_id_list");
                // A null or empty id list returns without changing the ids or the label.
                if (contractIdList == null || contractIdList.size() <= 0) {
                    return;
                }
                this.contractIds = "";
                // Joins the ids with commas and no trailing comma: A, B, C becomes A,B,C.
                for (int i = 0; i < contractIdList.size() - 1; ++i) {
                    this.contractIds = this.contractIds + contractIdList.get(i) + ",";
                }
                this.contractIds += contractIdList.get(contractIdList.size() - 1);
                final String debitBalance = data.getStringExtra("debit_balance");
                if (!StringUtils2.isBlank(debitBalance)) {
                    this.repayBalanceView.setText(debitBalance);
                }
                this.orderTypeView.setText("指定合约还款");
            } else {
                this.resetOrderType();
            }
        }
    }

    /**
     * contractIntent must exist before loadData, because the balance reply calls resetOrderType,
     * which uses it. Inflating comes before initViews so its view lookups succeed.
     */
    @Override
    protected void initView() {
        this.contractIntent = new Intent();
        this.inflate(this.getContext(), R.layout.trade_margin_xjhk_activity, this);
        this.screenWidth = FormatUtils.getScreenHeight((Activity) this.context);
        this.initViews();
        this.loadData();
    }

    /**
     * The automatic label resets at once. The specified-contract label opens the contract screen
     * with the repayable balance attached. Any other label is ignored.
     */
    @Override
    public void onSortSelected(final String type) {
        if (type.equals("自动顺序还款")) {
            this.resetOrderType();
        } else if (type.equals("指定合约还款")) {
            this.contractIntent.putExtra("enable_balance", this.availableBalance);
            ActivityNavigator.navigateWithLogin(this.context, "1-21-9-2-3-1", this.contractIntent);
        }
    }

    /**
     * Logs an analytics event on each activation.
     */
    @Override
    protected void activate() {
        super.activate();
        Analytics.onEvent("500190");
    }

    /**
     * Closes the order popup if it is open. The null check is needed because the popup only exists
     * after the first layout.
     */
    @Override
    protected void deactivate() {
        super.deactivate();
        if (this.orderPopup != null && this.orderPopup.isShowing()) {
            this.orderPopup.dismiss();
        }
    }
}
