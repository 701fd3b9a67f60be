/*
 * Base trade screen with a code field whose text watcher sends code queries, a drop-down of
 * matches, a holdings list and OK/reset buttons. Every network reply reaches netCallback, which
 * moves to the UI thread and routes by function id. Stock lists, holder info and entrust results
 * are handled there; the rest go through dispatchResponse to protected handlers, many of which are
 * empty hooks for subclasses. A chosen stock is kept in stockInfo, its exchange type in stockCode
 * and its name in nameView, after which onStockSelected runs. initContent runs onClose to find and
 * wire the views, then reads the account id.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.srp.SrpContractQueryRequest;
import com.wellebex.armo.sdk.common.business.trade.pledge.QuotaQuery;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.CodeTipAdapter;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.base.callback.OverflowListener;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.items.TradeQueryListView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RongziDaxinTradeActivity extends TradeAccountActivity
{

    protected String	accountId;
    protected Spinner	typeSpinner;

    protected AutoCompleteTextView	codeEdit;
    protected TextView				nameView;
    protected Spinner				entrustSpinner;
    protected Spinner				sideSpinner;
    protected EditText				priceEdit;
    protected TextView				availableView;

    protected ImageView				arrowImage;
    protected ImageView				secondArrowImage;
    protected TextView				maxQtyView;
    protected TextView				balanceView;
    protected TextView				totalView;

    protected TextView	valueView;
    protected TextView	marketView;
    protected TextView	profitView;

    protected Button	okButton;
    protected Button	resetButton;

    protected TradeQueryListView	chicangListView;

    protected double			profit;
    protected QueryResponse		holdingDataSet;
    protected String			lastStockCode;
    protected Stock				stockInfo;
    protected String			stockCode;											//存放交易所的代码
    /**
     * Set by clearStockSelection while it clears fields, so the text watcher ignores those edits.
     */
    private boolean				suppressWatcher	= false;
    /**
     * True once the code field holds a full codeLength code. The next stock reply then resolves a
     * single match instead of only listing matches, and resets this flag.
     */
    private boolean				codeComplete	= false;
    protected int				codeLength		= 6;								// 代码长度
    /**
     * Replies with this id go to handleEntrustResult; positionFuncId is matched in
     * dispatchResponse.
     */
    protected int				entrustFuncId	= 302;								// 委托功能号
    protected int				positionFuncId	= 403;								// 持仓功能号
    protected List<String>		priceItems		= new ArrayList<String>();
    protected List<String>		sideItems		= new ArrayList<String>();
    protected List<String>		entrustItems	= new ArrayList<String>();
    protected List<String>		marketItems		= new ArrayList<String>();
    protected List<String>		directionItems	= new ArrayList<String>();
    protected List<String>		accountItems	= new ArrayList<String>();

    /**
     * Divisor for the maximum quantity in handleProfitResponse; replaced by the value from a
     * snapshot reply.
     */
    protected double	unitPrice	= 10;
    /**
     * Set when the input watcher rejects a '-', so the next text update is skipped once.
     */
    private boolean		negativeInput	= false;
    /**
     * Last stock list reply, kept so a drop-down click can move its cursor to the picked row.
     */
    private ExchangeStockRequest stockQuery = null;

    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.ok_button:
                onSubmit();
                break;
            case R.id.reset_button:
                clearInputs();
                break;
            }
        }
    };

    /**
     * Steps the price by 100 and never goes below zero: minus on "150" gives "50", minus on "80"
     * gives "0", and plus on an empty field gives "100". Minus on an empty field does nothing.
     */
    View.OnClickListener priceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            priceEdit.requestFocus();
            String priceText = priceEdit.getText().toString();
            switch (v.getId()) {

            case R.id.price_sub:
                if (priceText.length() > 0) {
                    Double tempPrice = Double.parseDouble(StringUtils2.formatNumber(0,
                            priceText));

                    if (tempPrice >= 100) {
                        String text = StringUtils2.formatPrice(tempPrice - 100,
                                0, 1L);
                        priceEdit.setText(text);
                        priceEdit.setSelection(text.length());
                    }
                    else {
                        priceEdit.setText("0");
                        priceEdit.setSelection("0".length());
                    }
                }
                break;
            case R.id.price_add:
                if (priceText.length() > 0) {
                    // A 15-character value beginning with thirteen nines is refused with a toast
                    // instead of being raised.
                    if (priceText.startsWith("9999999999999")
                            && priceText.length() == 15) {
                        StringUtils2.showToast("加减后的数值超出范围");
                    }
                    else {
                        Double tempPrice = Double.parseDouble(StringUtils2.formatNumber(0,
                                priceText));
                        String text = StringUtils2.formatPrice(tempPrice + 100,
                                0, 1L);
                        priceEdit.setText(text);
                        priceEdit.setSelection(text.length());
                    }
                } else {
                    priceEdit.setText("100");
                    priceEdit.setSelection("100".length());
                }
                break;
            default:
                break;
            }
        }
    };

    protected ResponseHandler netCallback = new ResponseHandler() {
        @Override
        public void onComplete() {
            if (RongziDaxinTradeActivity.this.isLoadingShowing())
                RongziDaxinTradeActivity.this.dismissLoadingDialog();
        }

        @Override
        public void handleResult(Message msg) {
            final ResponseMessage response = (ResponseMessage) msg.obj;
            // Every reply is handled on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    // A null reply only closes the loading dialog.
                    if (response == null) {
                        onComplete();
                    } else if (!"0".equals(response.getErrorNo())) {
                        onErrorMessage(response);
                    } else if (response.getFunctionId() == 217) {
                        handleStockQueryResponse(response);
                    } else if (response.getFunctionId() == 407) {
                        handleAccountInfo(response);
                    }  else if (response.getFunctionId() == entrustFuncId) {
                        handleEntrustResult(response);
                    } else {
                        // The boolean returned by dispatchResponse is not used here. The page's own: the
                        // handler's dispatchResponse of the same name treats every answer as an error.
                        RongziDaxinTradeActivity.this.dispatchResponse(response);
                    }
                }
            });
        }

        @Override
        protected void onErrorMessage(ResponseMessage response) {
            ArmoPacket packet = new ArmoPacket(response.getData());
            packet.getErrorInfo();
            StringUtils2.showAlert(ActivityStack.getInstance().getTop(),response.getErrorInfo());
            onComplete();
        }
    };

    /**
     * An update is dropped when negativeInput is pending, when suppressWatcher is set, or when the
     * text equals the chosen stock's code. Otherwise text up to codeLength characters is queried.
     * For "60" the drop-down is sized to a quarter of the screen and a list query is sent. For
     * "600000" the drop-down is removed, the old selection cleared and codeComplete set, so the
     * reply fills in the stock directly.
     */
    private void setupCodeInput() {
        codeLength = getCodeLength();

        InputLimitWatcher watcher = new InputLimitWatcher(3, codeLength);

        watcher.setTextListener(new TextListener() {

            @Override
            public void onTextUpdated(CharSequence s) {
                if (negativeInput)
                {
                    // Reset on first use so only the one update after a rejected '-' is skipped.
                    negativeInput = false;
                    return;
                }
                if (suppressWatcher)
                    return;

                if (stockInfo != null)// 正在从列表中选择，不发送网络请求
                {
                    if (stockInfo.getCode().equals(s.toString()))
                        return;
                }

                if (s.toString().trim().length() <= codeLength) {
                    if (s.length() == codeLength) {

                        codeComplete = true;
                        codeEdit.setAdapter(null);
                        codeEdit.setDropDownHeight(0);
                        // The code text is kept; only stockInfo and the name are cleared, under
                        // suppressWatcher.
                        clearStockSelection(false);
                        stockCode = "";
                    } else if (s.length() != 0) {
                        codeEdit.setDropDownHeight(displayMetrics.heightPixels / 4);
                    }

                    // An emptied field sends no query.
                    if (s.length() > 0) {
                        queryStockByCode(s);
                    }
                }
            }
        });
        watcher.setOverflowListener(new OverflowListener() {

            @Override
            public void onOverflow(CharSequence match) {
                // Only a rejected '-' arms the skip; other rejected input is ignored here.
                if(match.toString().equals("-"))
                {
                    negativeInput = true;
                }
            }
        });
        codeEdit.addTextChangedListener(watcher);

    }

    /**
     * Fixed at 6 and used both as the watcher limit and in the completed-code test.
     */
    private int getCodeLength() {
        return 6;
    }

    /**
     * Builds a map from code to NamedSecurityCode and a list of "code-name" labels, one label per
     * row. Rows sharing a code keep only the last one in the map but all appear among the labels.
     * The adapter is filtered by the current text before it is attached. Any exception from
     * showDropDown is caught and ignored.
     */
    private void showStockDropDown(ExchangeStockRequest query) {

        HashMap<String,NamedSecurityCode> nameList = new HashMap<String,NamedSecurityCode> (query.getRowCount());

        String[] codes = new String[query.getRowCount()];

        int i = 0;

        // Rewinds the cursor so every row is read even after an earlier setIndex.
        query.beforeFirst();
        while (query.nextRow()) {
            NamedSecurityCode code = new NamedSecurityCode(query.getStockCode(),
                    (short) query.getStockType());


                code.setDisplayName(query.getStockName());
            nameList.put(code.getCode(), code);
            codes[i++] = query.getStockCode() + "-" + StringUtils2.formatStockName(query.getStockName().trim());

        }
        CodeTipAdapter adapter = new CodeTipAdapter(RongziDaxinTradeActivity.this,nameList, codes);
        adapter.getFilter().filter(codeEdit.getText());
        codeEdit.setAdapter(adapter);
        try {
            codeEdit.showDropDown();
        } catch (Exception e) {
        }
    }

    private void queryStockByCode(CharSequence s) {
        TradeRequestSender.sendStringQuery(netCallback, 4, s.toString());
    }

    /**
     * Clearing runs under suppressWatcher so the emptied fields do not start a new query. The code
     * text is cleared only when clearTypeEdit is true.
     */
    private void clearStockSelection(boolean clearTypeEdit) {
        suppressWatcher = true;
        stockInfo = null;
        if (clearTypeEdit)
            clearText(codeEdit);
        clearText(nameView);
        suppressWatcher = false;
    }

    /**
     * Second routing stage for replies not handled in netCallback. Ids 36862 and 105 are dropped,
     * listed ids go to their handler, and unknown ids go to handleUnhandledResponse. Only that
     * handler's value is returned; every matched id returns false.
     */
    private boolean dispatchResponse(ResponseMessage response) {
        if (response.getFunctionId() == 36862) {
            handleIgnoredResponse(response);
        } else if (response.getFunctionId() == 513) {
            handleUnitPriceResponse(response);
        } else if (response.getFunctionId() == positionFuncId) {
            handlePositionResponse(response);
        } else if (response.getFunctionId() == 105) {
            handleIgnoredResponse(response);
        } else if (response.getFunctionId() == 7785) {
            handleQueryResponse(response);
        } else if (response.getFunctionId() == 7782) {
            handleProfitResponse(response);
        } else if (response.getFunctionId() == 7786) {
            handleTradeResponse(response);
        } else if (response.getFunctionId() == 7797) {
            handleOtherResponse(response);
        } else if (response.getFunctionId() == 28762) {
            onRequestError(response);
        } else if (response.getFunctionId() == 405) {
            handleHoldingsResponse(response);
        } else {
            return handleUnhandledResponse(response);
        }
        return false;
    }

    private void handleAccountInfo(ResponseMessage response) {
        // Stores the holder info from the reply in the current trade session.
        HolderInfoQuery infoQuery = new HolderInfoQuery(response.getData());
        WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().setHolderInfo(infoQuery);
        SrpContractQueryRequest query = new SrpContractQueryRequest();
        query.setStockAccount(infoQuery.getStockAccount());
    }

    /**
     * With codeComplete set, one row fills stockInfo, stockCode (the exchange type) and the name,
     * then calls loadNextPage. If the name and exchange type are non-blank it calls
     * onStockSelected. Several rows open the drop-down, and no rows shows a not-found message.
     * codeComplete is then reset, so later replies for partial input only refresh the drop-down
     * when they have rows.
     */
    private void handleStockQueryResponse(ResponseMessage response) {
        stockQuery = new ExchangeStockRequest(response.getData());
        // A reply without a data set is ignored and leaves codeComplete as it was.
        if (stockQuery.getDataSet() == null)
            return;

        int count = stockQuery.getRowCount();

        if (codeComplete) {

            if (count == 1) {
                SecurityCode code = new SecurityCode(stockQuery.getStockCode(),
                        (short) stockQuery.getStockType());
                stockInfo = new Stock();
                stockInfo.setSecurity(code);
                stockInfo.setName(stockQuery.getStockName());

                stockCode = stockQuery.getExchangeType();
                nameView.setText(stockQuery.getStockName());
                lastStockCode = stockQuery.getExchangeType();
                loadNextPage();
                if (stockQuery.getStockName().trim().length() > 0
                        && stockCode.trim().length() > 0) {
                    onStockSelected();
                } else {
                    showMessage("无此证券代码");
                }
            } else if (count > 1) {
                codeEdit.setDropDownHeight(displayMetrics.heightPixels / 4);
                showStockDropDown(stockQuery);
            } else {
                if (stockQuery.getRowCount() > 0)
                    return;
                else {
                    showMessage("输入的代码不存在！");
                }
            }
            codeComplete = false;
        } else {
            if (count > 0)
                showStockDropDown(stockQuery);
        }
    }
    
    private void handlePositionResponse(ResponseMessage response) {
        // Hands the position rows to the holdings list on the UI thread.
        final QueryResponse positions = new QueryResponse(response.getData());
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                chicangListView.setDataSet(positions);

            }
        });
    }

    private void handleIgnoredResponse(ResponseMessage response) {
    }

    protected String getAccountType2() {
        return null;
    }

    protected void clearInputs() {
        // stockInfo is cleared first, so the empty text reaching the watcher is not compared with
        // an old code. An empty field sends no query.
        stockInfo = null;
        codeEdit.setText("");
        nameView.setText("");
    }

    protected void onSubmit() {
    }

    /**
     * Requires a code and a resolved name, shows a toast for the first one missing, and returns
     * false in that case.
     */
    protected boolean checkInputValid() {
        boolean valid = false;
        if (codeEdit != null && codeEdit.getText().toString().length() > 0) {
            if (nameView != null && nameView.getText().toString().length() > 0) {
                valid = true;
            } else {
                StringUtils2.showToast("股票名称不能为空");
            }
        } else {
            StringUtils2.showToast("股票代码不能为空");
        }
        return valid;
    }

    protected void onPageResumed() {
    }
    
    protected void initAccountId() {
        // Takes the second entry of the session's account id array and turns it into a string.
        accountId =  WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountIds()[1] + "";
    }

    protected void onStockSelected() {
    }

    @Override
    public void initContent(Bundle bundle) {
        super.initContent(bundle);
        // onClose finds and wires the views before the account id is read.
        onClose();
        initAccountId();
    }

    public void clearText(TextView view) {
        // Skips fields that are already empty, so no text-change event is raised for them.
        if (!TextUtils.isEmpty(view.getText()))
            view.setText("");
    }

    protected void handleTradeResponse(ResponseMessage response) {
    }

    protected void handleUnitPriceResponse(ResponseMessage response) {
        // Replaces the default unit price of 10 with the snapshot's value.
        unitPrice = new MarketSnapshot(response.getData()).getUnitPrice();
    }

    protected void onPositionSelected(String code, String exchangeType,
            String name) {
    }

    protected void fillSpinner(List<String> items, Spinner spinner) {
        // A null list or spinner is ignored; otherwise the first item is selected.
        if (items != null && spinner != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    RongziDaxinTradeActivity.this,
                    android.R.layout.simple_spinner_item, items);
            adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);// 设置下拉框样式
            spinner.setAdapter(adapter);
            spinner.setSelection(0);
        }
    }

    /**
     * Available amount is total quota minus used quota, each taken as 0 when empty or not above
     * 1e-6. For total "5000" and used "1200", profit is 3800.00, and with unitPrice 10 the max
     * quantity is 380 after truncation. Each row overwrites the views, so the last row is shown. A
     * zero unit price makes the division infinite, and the int cast then gives Integer.MAX_VALUE
     * for a positive amount.
     */
    protected void handleProfitResponse(ResponseMessage response) {
        QuotaQuery query = new QuotaQuery(response.getData());
        query.beforeFirst();
        while (query.nextRow()) {
            String totalQuota = query.getTotalQuota();
            String usedQuota = query.getUsedQuota();
            profit = (totalQuota.length() > 0 && Double.parseDouble(totalQuota) > 1e-06 ? Double.parseDouble(totalQuota) : 0.0)
                    - (usedQuota.length() > 0 && Double.parseDouble(usedQuota) > 1e-06 ? Double.parseDouble(usedQuota) : 0.0);
            if (profitView != null) {
                DecimalFormat format = new DecimalFormat("0.00");
                profitView.setText(format.format(profit));
            }
            if (maxQtyView != null) {
                int maxQty = (int) (profit / unitPrice);
                maxQtyView.setText("" + maxQty);
            }
        }
    }

    protected void onRequestError(ResponseMessage response) {
    }

    protected void handleQueryResponse(ResponseMessage response) {
    }

    protected void handleEntrustResult(ResponseMessage response) {
        TradeRequest result = new TradeRequest(response.getData());
        // An empty or "0" error number in the trade reply counts as success: the entrust_no field
        // is shown and the inputs are cleared. Otherwise the error text is shown.
        if (StringUtils2.isEmpty(result.getErrorNo()) || "0".equals(result.getErrorNo())) {
            StringUtils2.showAlert(this,
                    "委托成功，委托编号：" + result.getFieldValue("entrust_no") + "。");
            clearInputs();
        } else {
            StringUtils2.showAlert(this, "委托失败。" + result.getErrorInfo());
        }
    }
    
    protected void loadNextPage() {

    }
    
    /**
     * Finds the code, name, button and holdings views and wires their listeners, then installs the
     * code watcher and the app keyboard. It must run before any other use of codeEdit.
     */
    protected void onClose() {
        codeEdit = (AutoCompleteTextView) findViewById(R.id.code_et);
        nameView = (TextView) findViewById(R.id.name_tv);
        codeEdit.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1,
                    int index, long id) {
                // The click position is used as the row index in the last stock reply; with no
                // reply yet the click does nothing.
                if(stockQuery!=null)
                {
                    stockQuery.setIndex(index);
                    stockInfo = new Stock();
                    stockInfo.setSecurity(new SecurityCode(stockQuery.getStockCode(),
                            (short) stockQuery.getStockType()));
                    stockInfo.setName(stockQuery.getStockName());
                    stockCode = stockQuery.getExchangeType();
                    nameView.setText(stockQuery.getStockName());
                    if (stockQuery.getStockName().trim().length() > 0
                            && stockCode.trim().length() > 0) {
                        onStockSelected();
                    } else {
                        showMessage("无此证券代码");
                    }
                }
            }});
        okButton = (Button) findViewById(R.id.ok_button);
        resetButton = (Button) findViewById(R.id.reset_button);
        codeEdit.setThreshold(1);// 设置模糊查询生效最低字数
        codeEdit.setDropDownHeight(displayMetrics.heightPixels / 4);
        chicangListView = (TradeQueryListView) findViewById(R.id.chicang_view);

        chicangListView.init();
        // Picking a holding writes its code into the field, which goes through the text watcher,
        // then calls onPositionSelected.
        chicangListView.setOnChiCangItemClickListener(new TradeQueryListView.OnChiCangItemClickListener() {

            @Override
            public void onClick(final String code, final String exchangeType,
                    String name, String num) {
                codeEdit.setText(code);
                onPositionSelected(code, exchangeType, name);
            }
        });
        setupCodeInput();
        okButton.setOnClickListener(buttonClickListener);
        resetButton.setOnClickListener(buttonClickListener);
        ScrollView sv = (ScrollView) this.findViewById(R.id.sv);
        // Touching the scroll area moves focus onto it and off the edit fields. Returning false
        // lets the scroll view still handle the touch.
        sv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                return false;
            }
        });
        secondarySoftKeyBoard = new MySoftKeyBoard(this,
                0);
        secondarySoftKeyBoard.setScrollView(sv);
        // The app keyboard is tied to the code field and scrolls sv; the subclasses bind their
        // amount fields to it too.
        secondarySoftKeyBoard.bindEditText(codeEdit);

    }

    protected void handleHoldingsResponse(ResponseMessage response) {
        // Keeps the holdings reply with its cursor on the first row.
        holdingDataSet = new QueryResponse(response.getData());
        holdingDataSet.setIndex(0);
    }

    protected boolean handleUnhandledResponse(ResponseMessage response) {
        return false;
    }

    protected void onConfirm() {
    }

    @Override
    protected void onResume() {
        // The onPageResumed hook runs after the base resume.
        super.onResume();
        onPageResumed();
    }

    protected void handleOtherResponse(ResponseMessage response) {

    }


}
