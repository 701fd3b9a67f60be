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
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.model.StockInfo;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.packet.quote.field.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.packet.search.CodeSearchPacket;
import com.wellebex.armo.sdk.common.packet.trade.TradePacket;
import com.wellebex.armo.sdk.common.packet.trade.account.StockAccountQueryPacket;
import com.wellebex.armo.sdk.common.packet.trade.code.StockNameQueryPacket;
import com.wellebex.armo.sdk.common.packet.trade.lof.LofEntrustPacket;
import com.wellebex.armo.sdk.common.packet.trade.lof.LofQueryPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.listener.OnTextChangedCallback;
import com.wellebex.winner.application.hsactivity.base.watcher.CodeTextWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeEntrustActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.util.TradeUtils;

import java.util.ArrayList;

/**
 * 上证LOF申购
 */
public class LoffundPurchaseActivity extends AbstractTradeEntrustActivity implements View.OnClickListener {

    /**
     * 股票账号
     */
    public Spinner stockAccountSpinner;

    /**
     * 基金代码
     */
    public EditText stockCodeEdit;

    /**
     * 基金名称
     */
    public TextView stockNameView;

    /**
     * 申购价格
     */
    public EditText entrustPriceEdit;

    /**
     * 申购提交
     */
    public Button entrustButton;

    public TextView enableBalanceView, enableAmountView;

    public CodeInfo codeInfo;

    private OnTextChangedCallback codeChangedCallback = new OnTextChangedCallback() {

        @Override
        public void onTextChanged(CharSequence s) {
            LoffundPurchaseActivity.this.onStockCodeChanged(s);
        }
    };

    /**
     * Every async reply for this screen comes through here. It is dispatched by function id and
     * run on the UI thread so the branches may touch views.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResponseMessage m = (ResponseMessage) msg.obj;
                    // The progress dialog is closed for every reply, including failures, before
                    // any branch runs.
                    dismissProgressDialog();
                    // A non-zero return code shows the server's error text and drops the reply. A
                    // reply with null data is dropped silently.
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
                        // Accounts are cached in the session only when a dataset is present. This
                        // branch does not rebuild the spinner; that happens on the next
                        // loadStockAccounts call.
                        StockAccountQueryPacket newReply = new StockAccountQueryPacket(data);
                        if (newReply.getDataset() != null) {
                            WinnerApplication.getInstance().getTradeManager().getCurrentSession()
                                    .setStockAccounts(newReply);
                        }
                        if (newReply.getRowCount() <= 0) {
                            showMessage("查询股东账号失败!");
                        }
                    }
                    // 获取基金代码的返回..
                    else if (nFunctionNo == 217) {
                        // Only the row whose code equals the current fundCode is used. A reply for
                        // a code the user has since replaced matches no row and is ignored.
                        CodeSearchPacket newReply = new CodeSearchPacket(data);
                        if (newReply.getDataset() != null) {
                            if (newReply.getRowCount() > 0) {
                                for (int i = 0; i < newReply
                                        .getRowCount(); i++) {
                                    newReply.setIndex(i);
                                    if (newReply.getStockCode().equals(
                                        fundCode)) {
                                        StockInfo entity = new StockInfo(
                                                newReply
                                                        .getStockCode(),
                                                (short) newReply
                                                        .getCodeType());
                                        entity.setStockName(newReply
                                                .getStockName());
                                        // The exchange type is stored even when blank, and
                                        // selectStockAccount later matches accounts against it.
                                        exchangeType = newReply
                                                .getExchangeType(); // 市场代码.
                                        // A non-blank name and exchange type continue to
                                        // onStockInfoLoaded. Otherwise a separate name query fills
                                        // only the name label, and no quote is requested on that
                                        // path.
                                        if (newReply
                                                .getStockName().trim()
                                                .length() > 0
                                                && exchangeType.trim()
                                                        .length() > 0) {
                                            onStockInfoLoaded(entity);
                                            return;
                                        } else {
                                            if (autoQueryAmount) {
                                                queryEnableAmount();
                                            }
                                            StockNameQueryPacket reply = new StockNameQueryPacket();
                                            reply.setStockCode(fundCode);
                                            RequestAPI.queryStockName(reply, handler);
                                            return;
                                        }
                                    }
                                }
                            } else {
                                showMessage("查找基金代码失败");
                            }
                        }
                    }
                    // 获取申购价格
                    else if (nFunctionNo == 1039) {
                        // moveToStock uses the codeInfo set by the latest requestQuote call, so
                        // the price shown is for that code only.
                        QuoteFieldsPacket fundReply = new QuoteFieldsPacket(m.getData());
                        if (fundReply
                                .getQuoteData() != null) {
                            if (fundReply
                                    .moveToStock(codeInfo)) {
                                entrustPriceEdit.setText(""
                                        + fundReply.getPrice());
                                // For LFP and LFM the quoted price is also sent in a 7800 request.
                                // Its reply fills the split or merge amount label.
                                if ("LFP".equals(operationType)
                                        || "LFM"
                                                .equals(operationType)) {
                                    TradePacket req = new TradePacket(
                                            103,
                                            7800);
                                    // 填充请求对象
                                    req.setFieldValue("exchange_type", exchangeType);
                                    req.setFieldValue("stock_account", stockAccount);
                                    req.setFieldValue("entrust_price", fundReply
                                            .getPriceString());
                                    req.setFieldValue("stock_code", codeInfo.getCode());
                                    RequestAPI.sendTradePacket((BasePacket) req,
                                        handler);
                                }
                            }
                        }
                    } else if (nFunctionNo == 405) {
                        // The enable balance is shown only when a subclass layout provides
                        // enableBalanceView.
                        TradePacket stcokReply = new TradePacket(data);
                        if (stcokReply.getDataset() != null) {
                            stcokReply.setIndex(1);
                            String per = stcokReply
                                    .getString("enable_balance");
                            if (enableBalanceView != null)
                                enableBalanceView.setText(per);
                        }
                    } else if (nFunctionNo == 28900) {
                        LofQueryPacket dataReply = new LofQueryPacket(
                                m.getData());
                        // If the dataset is null or has no rows, the enable amount label keeps its
                        // current text.
                        if (dataReply.getDataset() != null) {
                            if (dataReply.getRowCount() > 0) {
                                String per = dataReply
                                        .getEnableAmount();
                                if (enableAmountView != null) {
                                    enableAmountView.setText(per);
                                }
                            }
                        }
                    } else if (nFunctionNo == 28901) {
                        LofEntrustPacket dataReply = new LofEntrustPacket(
                                m.getData());
                        // A dataset with no rows shows entrustFailMessage, which a subclass sets.
                        // A null dataset shows nothing at all.
                        if (dataReply.getDataset() != null) {
                            if (dataReply.getRowCount() > 0) {
                                String entrustNo = dataReply
                                        .getEntrustNo();
                                showAlert(LoffundPurchaseActivity.this,
                                    "委托成功,委托编号："
                                            + entrustNo);
                                afterEntrust();
                            } else {
                                showAlert(LoffundPurchaseActivity.this,
                                    entrustFailMessage);
                            }
                        }
                    }
                    else if (nFunctionNo == 7800) {
                        TradePacket replyPacket = new TradePacket(
                                m.getData());

                        // Every row writes the same label, so the last row's value is what stays
                        // on screen.
                        while (replyPacket.nextRow()) {
                            if ("LFP".equals(operationType)) {
                                TextView et = (TextView) findViewById(R.id.loffund_enableSplit_TV);
                                et.setText(replyPacket
                                        .getString("split_amount"));

                            } else if ("LFM"
                                    .equals(operationType)) {
                                TextView et = (TextView) findViewById(R.id.loffund_enableMerge_TV);
                                et.setText(replyPacket
                                        .getString("merge_amount"));
                            }
                        }
                    } else if (nFunctionNo == 7413) {
                        // This reply fills only the name. No price or account selection follows
                        // from it.
                        StockNameQueryPacket reply = new StockNameQueryPacket(
                                m.getData());
                        stockNameView.setText(reply.getStockName());
                    }
                }
            });
        }
    };
    /**
     * This starts empty, but a full clearFundData sets it to null.
     */
    protected String stockAccount = "";

    public String fundCode, exchangeType;

    /**
     * 判断股票代码输入框里内容是否为6位
     */
    private boolean isStockCodeComplete() {
        // Exactly 6 characters counts as complete. Content is not checked.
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
    public void afterEntrust() {

    }

    /**
     * 请求基金的行情价格
     */
    public void requestQuote(StockInfo ent) {

        // Replaces codeInfo, which the quote reply uses to find the price. Only the single field
        // listed in fieldSet is requested.
        ArrayList<CodeInfo> stklist = new ArrayList<CodeInfo>();

        codeInfo = new CodeInfo(ent.getCode(),
            ent.getCodeType());
        stklist.add(codeInfo);
        byte[] fieldSet = new byte[] {
            49
        };
        WinnerApplication.getInstance().getQuoteService()
                .requestRealtimeData(stklist, fieldSet, handler);

    }

    /**
     * When true, the enable amount query is sent once the code lookup succeeds, or before the name
     * query on the fallback path.
     */
    public boolean autoQueryAmount = false;

    /**
     * 基金代码查询结果处理
     */
    private void onStockInfoLoaded(StockInfo ent) {
        // The account is selected before the code type is checked, using the exchangeType from the
        // code search reply.
        selectStockAccount();

        if (ent != null) {
            if (ent.getCodeType() != 4360) { // 申购只支持上证LOF..
                showMessage("本页面仅支持上证LOF委托，请输入上证LOF基金代码");
                // Rejecting the code also calls afterEntrust, so subclass overrides must handle an
                // unfinished entrust.
                afterEntrust();
            } else {
                stockNameView.setText(ent.getStockName());
                // 获取申购价格...
                requestQuote(ent);
                if (autoQueryAmount) {
                    queryEnableAmount();
                }
            }
        } else {
            showMessage("基金代码错误,请重新输入!");
        }
    }

    /**
     * 委托按钮点击处理，由子类实现.
     */
    public void onEntrustClick() {

    }

    /**
     * 加载基金代码发生改变,重新查询
     */
    protected void onStockCodeChanged(CharSequence s) {
        // A lookup is sent only when the 6-character text differs from fundCode. Repeated
        // callbacks with the same code send nothing.
        if (s.length() == 6) {
            if ((fundCode == null && (isStockCodeComplete()))
                    || (fundCode != null && !stockCodeEdit.getText()
                            .toString().equals(fundCode))) {
                fundCode = stockCodeEdit.getText().toString();
                showProgressDialog();
                // Passing true keeps the fundCode just assigned, so the code search reply can
                // still match it.
                clearFundData(true);
                RequestAPI.queryStockCode(handler, 4,
                    fundCode);
            }
        }
        else {
            // Any length other than 6 forgets the code and clears everything, including exchange
            // type and account.
            fundCode = null;
            clearFundData(false);
        }
    }

    /**
     * 清空基金数据.
     */
    public void clearFundData(boolean saveStockcode) {
        stockNameView.setText("");
        entrustPriceEdit.setText("");
        if (enableAmountView != null) {
            enableAmountView.setText("");
        }
        // The split and merge labels exist only in some layouts, so each is looked up and skipped
        // when absent.
        if (findViewById(R.id.loffund_enableSplit_TV) != null) {
            TextView tv = (TextView) findViewById(R.id.loffund_enableSplit_TV);
            tv.setText("");
        }
        if (findViewById(R.id.loffund_enableMerge_TV) != null) {
            TextView tv = (TextView) findViewById(R.id.loffund_enableMerge_TV);
            tv.setText("");
        }

        // Only a full clear drops exchange type, code and account. A partial clear keeps them for
        // the pending lookup.
        if (!saveStockcode) {
            exchangeType = null;
            fundCode = null;
            stockAccount = null;
        }
    }

    public void initSoftKeyBoard() {
        ScrollView tableBox = (ScrollView) findViewById(R.id.sv);

        softKeyBoard = new MySoftKeyBoard(this,
                0);

        softKeyBoard.setScrollView(tableBox);
        softKeyBoard.registerEditText(stockCodeEdit);
        softKeyBoard.registerEditText(entrustPriceEdit);
        softKeyBoard.registerEditText(stockCodeEdit);
    }

    public void initViews() {
        stockAccountSpinner = (Spinner) findViewById(R.id.loffund_stockAccount_SP);
        stockCodeEdit = (EditText) findViewById(R.id.loffund_stockCode_ET);

        stockNameView = (TextView) findViewById(R.id.loffund_stockName_TV);
        entrustPriceEdit = (EditText) findViewById(R.id.loffund_entrustPrices_ET);

        CodeTextWatcher watch_b = new CodeTextWatcher(
                1, 6);
        watch_b.setCallback(codeChangedCallback);
        stockCodeEdit.addTextChangedListener(watch_b);

        entrustButton = (Button) findViewById(R.id.ot_loffund_purchase_entrust_Btn);
        entrustButton.setOnClickListener(this);
    }

    /**
     * 根据市场代码选中对应的股东账号.
     */
    protected void selectStockAccount() {
        // acc[0] holds exchange types and acc[1] account numbers. Spinner positions follow the
        // same index order as loadStockAccounts builds them. If no type matches, the selection is
        // left unchanged.
        CharSequence[][] acc = WinnerApplication
                .getInstance().getTradeManager().getCurrentSession().getStockAccounts();
        if (acc != null) {
            for (int i = 0; i < acc[0].length; i++) {
                if (acc[0][i].equals(exchangeType)) {
                    stockAccountSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * When no accounts are cached, a request is sent only if useCache is true. Otherwise nothing
     * happens.
     */
    private void loadStockAccounts(boolean useCache) {
        CharSequence[][] acc = WinnerApplication
                .getInstance().getTradeManager().getCurrentSession().getStockAccounts();
        if (acc == null) {
            if (useCache) {
                showProgressDialog();
                RequestAPI.queryStockAccounts(handler, 1);
            }
        } else {
            // Each label is exchange type name, "-", then the account. For example, index 0
            // becomes name(acc[0][0]) + "-" + acc[1][0].
            CharSequence[] list = new CharSequence[acc[0].length];
            for (int i = 0; i < list.length; i++) {
                list[i] = (TradeUtils
                        .getExchangeTypeName(acc[0][i]).toString() + "-" + acc[1][i]);
            }

            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                    this,
                    R.layout.spinner_item_mktbuy,
                    list);
            adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
            stockAccountSpinner.setAdapter(adapter);
        }
    }

    /**
     * 显示股东代码列表
     */
    public void showStockAccounts() {
        loadStockAccounts(true);
    }

    public void requestBalance() {
        RequestAPI.queryBalance(0, handler);
    }

    /**
     * 取得选中的股东账号后发送LOF查询请求。
     */
    public void queryEnableAmount() {
        String stockCode = stockCodeEdit.getText().toString();
        CharSequence[][] acc = WinnerApplication
                .getInstance().getTradeManager().getCurrentSession().getStockAccounts();
        // With no cached accounts this only requests them and returns. The amount query must be
        // triggered again afterwards.
        if (acc == null) {
            showProgressDialog();
            RequestAPI.queryStockAccounts(handler, 1);
        } else if (acc[0].length != 0) {

            // The account is read from acc[1] at the spinner's position, which relies on the
            // spinner being built from the same array.
            stockAccount = acc[1][stockAccountSpinner.getSelectedItemPosition()]
                    .toString();
            if (!"LFP".equals(operationType)
                    || !"LFM".equals(operationType)) {
                LofQueryPacket req = new LofQueryPacket();
                req.setExchangeType(exchangeType);
                req.setStockAccount(stockAccount);
                req.setOperationType(operationType);
                req.setStockCode(stockCode);
                RequestAPI.queryLof(req, handler);
            }
        }
    }

    /**
     * 申购操作
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 委托按钮
            case R.id.ot_loffund_purchase_entrust_Btn:
                onEntrustClick();
                break;
            default:
                break;
        }

    }

    public String operationType;
    public String entrustFailMessage;

    /**
     * The dialog cannot be cancelled; only the OK button closes it.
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
