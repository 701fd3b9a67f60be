/*
 * Base screen for entering a listed-fund order. Typing a 6-character code starts a lookup, and the
 * lookup reply selects the matching account and requests a price quote. The quote reply fills the
 * price and may start a split or merge amount query. Every request sends its reply to
 * responseHandler, which dispatches on the function id and shares stockCode, exchangeType,
 * stockAccount and fundSecurity with the request methods. businessType chooses which amount query
 * runs, and onSubmit and onQueryFailed are hooks for subclasses. onClose must run first, since it
 * binds the views and the code watcher that everything else uses.
 */
package com.wellebex.winner.application.hsactivity.trade.loffund;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.lof.SZLOFEntrustCommitPacket;
import com.wellebex.armo.sdk.common.busi.trade.lof.SZLOFMaxEntrustAmountPacket;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.trade.request.StockNameRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.function.TextViewWatcher;
import com.wellebex.winner.application.hsactivity.base.hsinterface.TextSizeListener;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

/**
 * 上证LOF申购
 */
public abstract class LoffundPurchaseActivity extends AbstractTradeActivity implements View.OnClickListener {

    /**
     * 股票账号
     */
    public Spinner accountSpinner;

    /**
     * 基金代码
     */
    public EditText stockCodeEdit;

    /**
     * 基金名称
     */
    public TextView stockNameTV;

    /**
     * 申购价格
     */
    public EditText entrustPriceEdit;

    /**
     * 申购提交
     */
    public Button purchaseButton;

    /**
     * Optional labels that may stay null; every write to them in this class checks for null first.
     */
    public TextView enableBalanceTV, enableShareTV;

    /**
     * Code and code type of the fund last passed to requestQuote. The 1039 reply matches its price
     * against this, and the 7800 request sends its code.
     */
    public CodeInfo fundSecurity;

    /**
     * Called by the TextViewWatcher that onClose attaches to the code field; it hands the current
     * text to onStockCodeChanged.
     */
    private TextSizeListener codeChangedCallback = new TextSizeListener() {

        @Override
        public void handler(CharSequence s) {
            LoffundPurchaseActivity.this.onStockCodeChanged(s);
        }
    };

    /**
     * Handles every reply sent with this handler and switches on the function id. The body is
     * posted with runOnUiThread so view updates happen on the UI thread. A nonzero return code
     * shows the error text and stops, and a null data payload is dropped without any message.
     */
    protected Handler responseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResponseMessage m = (ResponseMessage) msg.obj;
                    // The loading dialog is dismissed for every reply, failures included, before
                    // any branch runs.
                    dismissLoadingDialog();
                    if (m.getReturnCode() != 0) {
                        Toast.makeText(LoffundPurchaseActivity.this, m.getErrorInfo(),
                            Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    byte[] data = m.getData();
                    if (data == null)
                        return;
                    int nFunctionNo = m.getFunctionId();

                    // 查询股东账号的反回..
                    if (nFunctionNo == 407) {
                        // The rows go to the current session's loadStockAccountRows. The other
                        // methods here read accounts back from that session through
                        // getSortedPairs.
                        HolderInfoQuery newReply = new HolderInfoQuery(data);
                        if (newReply.getDataset() != null) {
                            WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
                                    .loadStockAccountRows(newReply);
                        }
                        // An empty reply is reported as a failure even when its dataset is
                        // non-null.
                        if (newReply.getRowCount() <= 0) {
                            showError("查询股东账号失败!");
                        }
                    }
                    // 获取基金代码的返回..
                    else if (nFunctionNo == 217) {
                        // Only the row whose code equals the current stockCode is used. A reply for
                        // a code the user has since replaced matches no row and is ignored.
                        ExchangeStockRequest newReply = new ExchangeStockRequest(data);
                        if (newReply.getDataset() != null) {
                            if (newReply.getRowCount() > 0) {
                                for (int i = 0; i < newReply
                                        .getRowCount(); i++) {
                                    newReply.setIndex(i);
                                    if (newReply.getStockCode().equals(
                                        stockCode)) {
                                        StockInfo entity = new StockInfo(
                                                newReply
                                                        .getStockCode(),
                                                (short) newReply
                                                        .getStockType());
                                        entity.setStockName(newReply
                                                .getStockName());
                                        // exchangeType is taken from the matched row before the
                                        // name check, so it stays set on the fallback path too.
                                        exchangeType = newReply
                                                .getExchangeType(); // 市场代码.
                                        // Both the name and the market code must be non-blank to
                                        // go on to onStockInfoLoaded. Otherwise the name is
                                        // fetched by a separate StockNameRequest, whose reply is
                                        // parsed in the 7413 branch and fills only the name label.
                                        // On that path neither the quote nor the account selection
                                        // runs.
                                        if (newReply
                                                .getStockName().trim()
                                                .length() > 0
                                                && exchangeType.trim()
                                                        .length() > 0) {
                                            onStockInfoLoaded(entity);
                                            return;
                                        } else {
                                            // With autoQuery set, the amount query goes out even
                                            // though the fund has no name yet.
                                            if (autoQuery) {
                                                queryEnableAmount();
                                            }
                                            StockNameRequest reply = new StockNameRequest();
                                            reply.setStockCode(stockCode);
                                            TradeRequestSender.sendTrade(reply, responseHandler, false);
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // Shown only for an empty row list. A non-empty list with no
                                // matching code shows nothing.
                                showError("查找基金代码失败");
                            }
                        }
                    }
                    // 获取申购价格
                    else if (nFunctionNo == 1039) {
                        // moveToStock uses the fundSecurity set by the latest requestQuote call, so
                        // the price shown is for that code only.
                        QuoteFieldsPacket fundReply = new QuoteFieldsPacket(m.getData());
                        if (fundReply
                                .getAnsDataObj() != null) {
                            if (fundReply
                                    .setAnsCodeInfo(fundSecurity)) {
                                // The price field and the split or merge query are handled only
                                // when setAnsCodeInfo(fundSecurity) succeeds; otherwise the price
                                // field keeps its current text.
                                entrustPriceEdit.setText(""
                                        + fundReply.getNewPrice());
                                // For LFP and LFM, the quoted price is sent with the market,
                                // account and code in a 7800 query, whose reply fills the split or
                                // merge label. Other business types get their amount from
                                // queryEnableAmount instead.
                                if ("LFP".equals(businessType)
                                        || "LFM"
                                                .equals(businessType)) {
                                    QueryResponse req = new QueryResponse(
                                            103,
                                            7800);
                                    // 填充请求对象
                                    req.setInfoByParam("exchange_type", exchangeType);
                                    // stockAccount is set by queryEnableAmount. Before that it
                                    // holds its initial empty string, or null after
                                    // clearFundData(false).
                                    req.setInfoByParam("stock_account", stockAccount);
                                    req.setInfoByParam("entrust_price", fundReply
                                            .getNewPriceStr());
                                    req.setInfoByParam("stock_code", fundSecurity.getCode());
                                    TradeRequestSender.sendRequest(req,
                                        responseHandler);
                                }
                            }
                        }
                    } else if (nFunctionNo == 405) {
                        // The enable balance is shown only when a subclass layout provides
                        // enableBalanceTV.
                        QueryResponse stcokReply = new QueryResponse(data);
                        if (stcokReply.getDataset() != null) {
                            // Only the first row is read.
                            stcokReply.setIndex(0);
                            String per = stcokReply
                                    .getString("enable_balance");
                            if (enableBalanceTV != null)
                                enableBalanceTV.setText(per);
                        }
                    } else if (nFunctionNo == 28900) {
                        SZLOFMaxEntrustAmountPacket dataReply = new SZLOFMaxEntrustAmountPacket(
                                m.getData());
                        if (dataReply.getDataset() != null) {
                            if (dataReply.getRowCount() > 0) {
                                // The amount is read only after confirming the reply has at least
                                // one row.
                                String per = dataReply
                                        .getHighAmount();
                                if (enableShareTV != null) {
                                    enableShareTV.setText(per);
                                }
                            }
                        }
                    } else if (nFunctionNo == 28901) {
                        SZLOFEntrustCommitPacket dataReply = new SZLOFEntrustCommitPacket(
                                m.getData());
                        // A dataset with no rows shows failureMessage, which a subclass sets.
                        // A null dataset shows nothing at all.
                        if (dataReply.getDataset() != null) {
                            if (dataReply.getRowCount() > 0) {
                                // On success the entrust number is shown, and then the
                                // onQueryFailed hook runs, the same hook used when a code is
                                // rejected.
                                String entrustNo = dataReply
                                        .getEntrustNo();
                                showAlert(LoffundPurchaseActivity.this,
                                    "委托成功,委托编号："
                                            + entrustNo);
                                onQueryFailed();
                            } else {
                                showAlert(LoffundPurchaseActivity.this,
                                    failureMessage);
                            }
                        }
                    }
                    else if (nFunctionNo == 7800) {
                        QueryResponse replyPacket = new QueryResponse(
                                m.getData());

                        // Every row is visited, so with several rows the label ends with the last
                        // row's value. The label is used without a null check, so any layout used
                        // with LFP or LFM must contain it.
                        while (replyPacket.nextRow()) {
                            if ("LFP".equals(businessType)) {
                                TextView et = (TextView) findViewById(R.id.loffund_enableSplit_TV);
                                et.setText(replyPacket
                                        .getString("split_amount"));

                            } else if ("LFM"
                                    .equals(businessType)) {
                                TextView et = (TextView) findViewById(R.id.loffund_enableMerge_TV);
                                et.setText(replyPacket
                                        .getString("merge_amount"));
                            }
                        }
                    } else if (nFunctionNo == 7413) {
                        StockNameRequest reply = new StockNameRequest(
                                m.getData());
                        // Fills only the name label; no quote is requested from this path.
                        stockNameTV.setText(reply.getStockName());
                    }
                }
            });
        }
    };
    /**
     * Empty until queryEnableAmount takes the account at the spinner's position, and set to null
     * by clearFundData(false).
     */
    protected String stockAccount = "";

    /**
     * stockCode is the last 6-character code that started a lookup, and exchangeType is the market
     * from the matched lookup row. Both become null when the code is cleared.
     */
    public String stockCode, exchangeType;

    /**
     * 判断股票代码输入框里内容是否为6位
     */
    private boolean isStockCodeComplete() {
        // Reads the edit text directly, not the stockCode field. For example, "123456" gives true
        // and "12345" gives false.
        String stockCode = stockCodeEdit.getText().toString();
        if (stockCode != null) {
            int length = stockCode.length();
            if (length == 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * 委托完成或代码无效后调用，子类可重载此方法更新界面或跳转页面.
     */
    public void onQueryFailed() {

    }

    /**
     * 请求基金的行情价格
     */
    public void requestQuote(StockInfo ent) {

        // Replaces fundSecurity, which the quote reply uses to find the price. Only the single field
        // listed in fieldSet is requested.
        ArrayList<CodeInfo> stklist = new ArrayList<CodeInfo>();

        fundSecurity = new CodeInfo(ent.getCode(),
            ent.getCodeType());
        stklist.add(fundSecurity);
        byte[] fieldSet = new byte[] {
            49
        };
        MacsNetManager.getQuoteDataByField(stklist, fieldSet, null, responseHandler);

    }

    /**
     * When true, the amount query is sent as soon as a code resolves, both from onStockInfoLoaded
     * and from the nameless fallback in the 217 branch.
     */
    public boolean autoQuery = false;

    /**
     * 基金代码查询结果处理
     */
    private void onStockInfoLoaded(StockInfo ent) {
        // The account is selected from exchangeType before the code type is checked, so the
        // selection changes even when the code is then rejected.
        selectStockAccount();

        if (ent != null) {
            if (ent.getCodeType() != 4360) { // 申购只支持上证LOF..
                showError("本页面仅支持上证LOF委托，请输入上证LOF基金代码");
                // Rejecting the code also calls onQueryFailed, so subclass overrides must handle an
                // unfinished entrust.
                onQueryFailed();
            } else {
                // An accepted code shows its name, asks for the quote price and, with autoQuery
                // set, the enterable amount.
                stockNameTV.setText(ent.getStockName());
                // 获取申购价格...
                requestQuote(ent);
                if (autoQuery) {
                    queryEnableAmount();
                }
            }
        } else {
            showError("基金代码错误,请重新输入!");
        }
    }

    /**
     * 委托按钮点击处理，由子类实现.
     */
    public void onSubmit() {

    }

    /**
     * 加载基金代码发生改变,重新查询
     */
    protected void onStockCodeChanged(CharSequence s) {
        // A lookup is sent only when the 6-character text differs from stockCode. Repeated
        // callbacks with the same code send nothing.
        if (s.length() == 6) {
            // Example: with stockCode "123456" and the field changed to "123457", the second test
            // passes and a new lookup goes out. With stockCode null, the field itself must also
            // hold 6 characters.
            if ((stockCode == null && (isStockCodeComplete()))
                    || (stockCode != null && !stockCodeEdit.getText()
                            .toString().equals(stockCode))) {
                stockCode = stockCodeEdit.getText().toString();
                showLoadingDialog();
                // Passing true keeps the stockCode just assigned, so the code search reply can
                // still match it.
                clearFundData(true);
                TradeRequestSender.sendStringQuery(responseHandler, 4,
                    stockCode);
            }
        }
        else {
            // Any length other than 6 drops the code and clears every fund field, along with the
            // market and the account.
            stockCode = null;
            clearFundData(false);
        }
    }

    /**
     * 清空基金数据.
     */
    public void clearFundData(boolean saveStockcode) {
        // The split and merge labels are looked up on each call because only some layouts contain
        // them.
        stockNameTV.setText("");
        entrustPriceEdit.setText("");
        if (enableShareTV != null) {
            enableShareTV.setText("");
        }
        if (findViewById(R.id.loffund_enableSplit_TV) != null) {
            TextView tv = (TextView) findViewById(R.id.loffund_enableSplit_TV);
            tv.setText("");
        }
        if (findViewById(R.id.loffund_enableMerge_TV) != null) {
            TextView tv = (TextView) findViewById(R.id.loffund_enableMerge_TV);
            tv.setText("");
        }

        // Passing false also resets exchangeType, stockCode and stockAccount, so a later reply for
        // the old code no longer matches.
        if (!saveStockcode) {
            exchangeType = null;
            stockCode = null;
            stockAccount = null;
        }
    }

    public void loadNextPage() {
        // Needs stockCodeEdit and entrustPriceEdit already bound by onClose. The inherited
        // softKeyBoard is replaced on each call and tied to the sv scroll view.
        ScrollView tableBox = (ScrollView) findViewById(R.id.sv);

        softKeyBoard = new MySoftKeyBoard(this,
                0);

        softKeyBoard.setScrollView(tableBox);
        softKeyBoard.bindEditText(stockCodeEdit);
        softKeyBoard.bindEditText(entrustPriceEdit);
        softKeyBoard.bindEditText(stockCodeEdit);
    }

    public void onClose() {
        // Binds the views and the code watcher. It must run before clearFundData, loadNextPage or
        // any reply handling, which use these fields without null checks.
        accountSpinner = (Spinner) findViewById(R.id.loffund_stockAccount_SP);
        stockCodeEdit = (EditText) findViewById(R.id.loffund_stockCode_ET);

        stockNameTV = (TextView) findViewById(R.id.loffund_stockName_TV);
        entrustPriceEdit = (EditText) findViewById(R.id.loffund_entrustPrices_ET);

        TextViewWatcher watch_b = new TextViewWatcher(
                1, 6);
        watch_b.setTextSizeListener(codeChangedCallback);
        stockCodeEdit.addTextChangedListener(watch_b);

        purchaseButton = (Button) findViewById(R.id.ot_loffund_purchase_entrust_Btn);
        purchaseButton.setOnClickListener(this);
    }

    /**
     * 根据市场代码选中对应的股东账号.
     */
    protected void selectStockAccount() {
        // getSortedPairs gives parallel arrays, with row 0 holding market codes and row 1 the
        // matching accounts in spinner order. The first entry whose market equals exchangeType is
        // selected; with no match, the selection stays as it was.
        CharSequence[][] acc = WinnerApplication
                .getInstance().getTradeConfigManager().getCurrentSession().getSortedPairs();
        if (acc != null) {
            for (int i = 0; i < acc[0].length; i++) {
                if (acc[0][i].equals(exchangeType)) {
                    accountSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * With no accounts in the session, a request is sent only when useCache is true; otherwise
     * nothing happens. Each spinner entry is the market's display name and the account joined by
     * "-", for example "X-A" for market name X and account A.
     */
    private void loadStockAccounts(boolean useCache) {
        CharSequence[][] acc = WinnerApplication
                .getInstance().getTradeConfigManager().getCurrentSession().getSortedPairs();
        if (acc == null) {
            if (useCache) {
                showLoadingDialog();
                TradeRequestSender.sendTypedRequest(responseHandler, 1);
            }
        } else {
            CharSequence[] list = new CharSequence[acc[0].length];
            for (int i = 0; i < list.length; i++) {
                list[i] = (StringUtils2
                        .getExchangeTypeName(acc[0][i]).toString() + "-" + acc[1][i]);
            }

            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                    this,
                    R.layout.spinner_item_mktbuy,
                    list);
            adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
            accountSpinner.setAdapter(adapter);
        }
    }

    /**
     * 显示股东代码列表
     */
    public void refreshAccounts() {
        loadStockAccounts(true);
    }

    public void queryStockAccounts() {
        TradeRequestSender.sendMoneyRequest(0, responseHandler);
    }

    /**
     * 取得选中的股东账号后发送LOF查询请求。
     */
    public void queryEnableAmount() {
        // Uses the text of the code field, not the stockCode field.
        String stockCode = stockCodeEdit.getText().toString();
        CharSequence[][] acc = WinnerApplication
                .getInstance().getTradeConfigManager().getCurrentSession().getSortedPairs();
        // With no accounts loaded yet, only the account request is sent; the amount query itself
        // is not sent on this call.
        if (acc == null) {
            showLoadingDialog();
            TradeRequestSender.sendTypedRequest(responseHandler, 1);
        } else if (acc[0].length != 0) {

            // The spinner position indexes row 1 of the pairs, so the spinner must have been
            // filled from the same pairs by loadStockAccounts.
            stockAccount = acc[1][accountSpinner.getSelectedItemPosition()]
                    .toString();
            // LFP and LFM skip this query; their amounts come from the 7800 query sent after the
            // quote.
            if (!"LFP".equals(businessType)
                    && !"LFM".equals(businessType)) {
                SZLOFMaxEntrustAmountPacket req = new SZLOFMaxEntrustAmountPacket();
                req.setExchangeType(exchangeType);
                req.setStockAccount(stockAccount);
                req.setEntrustProp(businessType);
                req.setStockCode(stockCode);
                TradeRequestSender.sendRequest(req, responseHandler);
            }
        }
    }

    /**
     * 申购操作
     */
    @Override
    public void onClick(View v) {
        // Only the entrust button is handled, and it defers to onSubmit.
        switch (v.getId()) {
            // 委托按钮
            case R.id.ot_loffund_purchase_entrust_Btn:
                onSubmit();
                break;
            default:
                break;
        }

    }

    /**
     * Nothing in this class assigns these. businessType picks the query path: LFP and LFM use the
     * split/merge query, and any other value is sent as the entrust property of the max-amount
     * query. failureMessage is shown when a commit reply has no rows.
     */
    public String businessType;
    public String failureMessage;

    /**
     * Shows a short message about the entry (a wrong code, a missing account, a failed query).
     */
    protected void showError(String message) {
        StringUtils2.showToast(this, message);
    }

    /**
     * Routes to showError, so both show the same toast.
     */
    public void showMessage(String message) {
        showError(message);
    }

    /**
     * Builds a dialog that cannot be cancelled, with a fixed title and one OK button that has no
     * action, and shows it at once.
     */
    public static void showAlert(Activity context, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setTitle("温馨提示");
        builder.setPositiveButton(
            R.string.dialog_ok_btn_text, null);
        builder.setCancelable(false);
        builder.setMessage(text);
        builder.show();

    }
}
