/*
 * Runs a futures order-entry screen: the user types a contract code and picks a suggestion, the
 * screen loads that contract's quotes, tick size, funds and holdings, and then it builds and
 * confirms an order. Every network reply goes to the single responseHandler, which branches on the
 * function id and updates views on the UI thread; live quotes arrive through onQuotePush while the
 * activity is resumed. Each edit of the code box sends a code query. The reply to the latest query
 * builds the suggestion adapter and, for 5- or 6-character codes, calls loadStockInfo, which
 * resets the quote fields and sends the follow-up requests. The stock, exchangeCode and priceTick
 * values set along that path are later read by the price step buttons and by submitOrder.
 */
package com.wellebex.winner.application.hsactivity.trade.futures;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.account.trade.EnableBalanceQuery;
import com.wellebex.armo.sdk.common.account.trade.FutuContractQuery;
import com.wellebex.armo.sdk.common.account.trade.FuturesEntrustRequest;
import com.wellebex.armo.sdk.common.account.trade.PositionRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.CodeTipAdapter;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.ItemSelectDialog;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 期货 普通委托
 */
public class FuturesPuTongWeiTuoActivity extends TradeAccountActivity implements QuoteListener {

    /**
     * These are the two inputs that submitOrder reads; quote-label taps, the step buttons and the
     * intent extras all write into them.
     */
    private EditText priceEdit, amountEdit;
    /**
     * Holds the contract now shown. It stays null until the intent supplies one or loadStockInfo
     * resolves a futures code, and it goes back to null when a code is unknown or is not a futures
     * code; quote replies and pushes are ignored while it is null.
     */
    private Stock stock;
    /**
     * Holds the intent's price (0 when the extra is absent) until initViews uses it. After that
     * the price step buttons reuse it as a scratch value, so it no longer reflects the intent.
     */
    private double intentPrice = -1;
    private String intentAmount;
    /**
     * pricePrefilled is set once from the intent and never cleared, so snapshot replies never
     * overwrite the price box afterwards. amountPrefilled is consumed by the first loadStockInfo.
     */
    private boolean pricePrefilled, amountPrefilled;

    // 买入 卖出 平仓按钮
    private Button buyOpenButton, saleOpenButton, buyCloseButton, saleCloseButton;
    /**
     * These are the quote, holding and funds labels; most of them are also click targets that copy
     * their text into the price or amount box.
     */
    private TextView holdBuyText, holdSellText, lowerLimitText, upperLimitText, riskAmountText, lastCloseText,
            buy1PriceText, sell1PriceText, buy1AmountText, sell1AmountText, latestPriceText,
            availableAmountText;

    // code输入输入框
    private AutoCompleteTextView codeEdit;
    // 加减 按钮
    private ImageButton priceDownButton, priceUpButton, amountDownButton, amountUpButton;
    // 复选框
    private CheckBox hedgeBox, closeTodayBox;
    // 交易所代码
    private String exchangeCode = null;
    // 合约报价精度
    private double priceTick = 0;

    /**
     * One listener serves every clickable view and branches on the view id. Quote labels copy
     * their values, the four order buttons call submitOrder with direction words, and the image
     * buttons step the price or the amount.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // Holding labels copy their quantity into the amount box; price labels copy into the
            // price box.
            case R.id.chicang_buy_tv:
                amountEdit.setText(holdBuyText.getText());
                break;
            case R.id.chicang_sell_tv:
                amountEdit.setText(holdSellText.getText());
                break;
            case R.id.ftt_sell1_price_tv:
                priceEdit.setText(sell1PriceText.getText());
                break;
            case R.id.ftt_sell1_amount_tv:
                amountEdit.setText(sell1AmountText.getText());
                break;
            case R.id.ftt_buy1_price_tv:
                priceEdit.setText(buy1PriceText.getText());
                break;
            case R.id.ftt_buy1_amount_tv:
                amountEdit.setText(buy1AmountText.getText());
                break;
            case R.id.zuixin_tv:
                priceEdit.setText(latestPriceText.getText());
                break;
            case R.id.dailylimit_tv:
                priceEdit.setText(upperLimitText.getText());
                break;
            case R.id.last_close_tv:
                priceEdit.setText(lastCloseText.getText());
                break;
            case R.id.limitdown_tv:
                priceEdit.setText(lowerLimitText.getText());
                break;
            // submitOrder passes these direction words to getEntrustBs and getOpenCloseFlag and
            // shows them in the confirmation text.
            case R.id.buy_open:
                submitOrder("买入", "开仓");
                break;
            case R.id.sale_open:
                submitOrder("卖出", "开仓");
                break;
            case R.id.buy_close:
                submitOrder("买入", "平仓");
                break;
            case R.id.sale_close:
                submitOrder("卖出", "平仓");
                break;
            case R.id.ImageButton01:
                Log.d("", "--------------------->>>>>>>>>>>>>>>>>>>>>>>>>");
                // Steps the price down. When the tick size is known, the tick helper does the
                // step; otherwise the step is one unit of the last decimal place typed.
                String strpr = priceEdit.getText().toString();
                // priceTick only becomes positive after a 1510 reply with exactly one row. The
                // result is clamped at 0 and written with String.valueOf, so a whole result such
                // as 3500 appears as 3500.0.
                if (priceTick > 0) {
                    try {
                        intentPrice = Double.parseDouble(strpr);
                        intentPrice = StringUtils2.subtractTick(intentPrice, priceTick);
                        intentPrice = intentPrice < 0 ? 0 : intentPrice;
                        priceEdit.setText(String.valueOf(intentPrice));
                        Editable etable = priceEdit.getText();
                        Selection.setSelection(etable, etable.length());
                    } catch (NumberFormatException e) {
                        Toast.makeText(FuturesPuTongWeiTuoActivity.this, "价格格式有误，请检查", Toast.LENGTH_SHORT)
                                .show();
                        e.printStackTrace();
                    }
                } else {
                    // Integer input steps by 1 but never reaches 0 or below: "12" becomes "11",
                    // while "1" stays "1". Empty or non-numeric text throws, and the exception is
                    // only logged.
                    if (strpr.indexOf(".") == -1) {
                        try {
                            Integer price = Integer.valueOf(Integer.parseInt(strpr)) - 1;

                            if (price > 0) {
                                priceEdit.setText("" + price);
                                Editable etable = priceEdit.getText();
                                Selection.setSelection(etable, etable.length());
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if (strpr.indexOf(".") != -1) {

                        // If the decimal text does not parse, the break leaves the box unchanged.
                        try {
                            intentPrice = Double.parseDouble(strpr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            break;
                        }
                        // 结果不为正时落入下一档继续减
                        switch (strpr.length() - strpr.indexOf(".") - 1) {
                        case 1:
                            intentPrice = intentPrice - 0.1;
                            if (intentPrice > 0) {
                                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                                strpr = decimalFormat.format(intentPrice);
                                break;
                            }
                        case 2:
                            intentPrice = intentPrice - 0.01;
                            if (intentPrice > 0) {
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                strpr = decimalFormat.format(intentPrice);
                                break;
                            }
                        case 3:
                            intentPrice = intentPrice - 0.001;
                            if (intentPrice > 0) {
                                DecimalFormat decimalFormat = new DecimalFormat("0.000");
                                strpr = decimalFormat.format(intentPrice);
                                break;
                            }
                        case 4:
                            intentPrice = intentPrice - 0.0001;
                            if (intentPrice > 0) {
                                DecimalFormat decimalFormat = new DecimalFormat("0.0000");
                                strpr = decimalFormat.format(intentPrice);
                            }
                            break;
                        }

                        // The text is rewritten and the caret moved to its end so that further
                        // typing appends after the stepped value; every step button follows this
                        // pattern.
                        priceEdit.setText(strpr);

                        Editable etable = priceEdit.getText();
                        Selection.setSelection(etable, etable.length());

                    }
                }
                break;
            case R.id.ImageButton02:
                // Steps the price up. This mirrors the price-down branch but has no upper bound
                // and no positivity check.
                String strprc = priceEdit.getText().toString();
                if (priceTick > 0) {
                    try {
                        intentPrice = Double.parseDouble(strprc);
                        intentPrice = StringUtils2.addTick(intentPrice, priceTick);
                        priceEdit.setText(String.valueOf(intentPrice));
                        Editable etable = priceEdit.getText();
                        Selection.setSelection(etable, etable.length());
                    } catch (NumberFormatException e) {
                        Toast.makeText(FuturesPuTongWeiTuoActivity.this, "价格格式有误，请检查", Toast.LENGTH_SHORT)
                                .show();
                        e.printStackTrace();
                    }
                } else {

                    // "12" becomes "13"; empty text throws NumberFormatException and nothing
                    // changes.
                    if (strprc.indexOf(".") == -1) {
                        try {

                            Integer price = Integer.valueOf(Integer.parseInt(strprc)) + 1;
                            priceEdit.setText("" + price);
                            Editable etable = priceEdit.getText();
                            Selection.setSelection(etable, etable.length());

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if (strprc.indexOf(".") != -1) {

                        try {
                            intentPrice = Double.parseDouble(strprc);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            break;
                        }
                        // The last typed decimal place sets the step, and a DecimalFormat with the
                        // same digit count rounds off floating-point noise: "1.1" plus 0.1 gives
                        // 1.2000000000000002, shown as "1.2".
                        switch (strprc.length() - strprc.indexOf(".") - 1) {
                        case 1:
                            intentPrice = intentPrice + 0.1;
                            DecimalFormat decimalFormat1 = new DecimalFormat("0.0");
                            strprc = decimalFormat1.format(intentPrice);
                            break;
                        case 2:
                            intentPrice = intentPrice + 0.01;
                            DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
                            strprc = decimalFormat2.format(intentPrice);
                            break;
                        case 3:
                            intentPrice = intentPrice + 0.001;
                            DecimalFormat decimalFormat3 = new DecimalFormat("0.000");
                            strprc = decimalFormat3.format(intentPrice);
                            break;
                        case 4:
                            intentPrice = intentPrice + 0.0001;
                            DecimalFormat decimalFormat4 = new DecimalFormat("0.0000");
                            strprc = decimalFormat4.format(intentPrice);
                            break;
                        }

                        priceEdit.setText(strprc);

                        Editable etable = priceEdit.getText();
                        Selection.setSelection(etable, etable.length());

                    }
                }
                break;
            case R.id.ImageButton03:
                // Stepping the amount down stops at 1: "5" gives "4", while "1" stays "1". Empty
                // or non-integer text is only logged.
                String amount = amountEdit.getText().toString().trim();
                try {
                    Integer amountI = Integer.valueOf(Integer.parseInt(amount)) - 1;
                    if (amountI > 0) {
                        amountEdit.setText("" + amountI);
                        Editable etable = amountEdit.getText();
                        Selection.setSelection(etable, etable.length());
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ImageButton04:
                // Stepping the amount up starts an empty box at "1" and otherwise adds one, so "9"
                // gives "10". A non-integer such as "1.5" stays as it is.
                String amountstr = amountEdit.getText().toString().trim();

                if (amountstr.trim().length() <= 0) {
                    amountEdit.setText("1");
                    Editable etable = amountEdit.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    try {
                        Integer amount1 = Integer.valueOf(Integer.parseInt(amountstr)) + 1;
                        amountEdit.setText("" + amount1);
                        Editable etable = amountEdit.getText();
                        Selection.setSelection(etable, etable.length());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    };
    /**
     * Holds the event id of the most recent code query. Replies to earlier keystrokes carry other
     * ids, and the 217 branch drops them.
     */
    private int codeQueryId;
    /**
     * Set when the user picks a suggestion. Together with stockFromIntent it makes the next
     * matching code reply load the contract even when suggestions remain, and then both flags are
     * cleared.
     */
    private boolean itemClicked;
    private boolean stockFromIntent;

    /**
     * Maps direction text to the order side code: any text containing 买 gives "1", other non-blank
     * text gives "2", and null or blank text defaults to "1". The four order buttons pass 买入 or
     * 卖出.
     */
    public String getEntrustBs(String str) {

        if (str != null && str.trim().length() > 0) {
            return str.contains("买") ? "1" : "2";
        }
        return "1";

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // initViews has to run after the intent extras are read, because it prefills the inputs
        // from intentPrice, intentAmount and stock.
        this.setContentView(R.layout.trade_futures_putongweituo_activity);

        Intent intent = getIntent();
        stock = (Stock) intent.getSerializableExtra("stock_key");
        if (stock != null) {
            stockFromIntent = true;
        }
        // The price defaults to 0 when the extra is absent, and initViews treats 0 as no prefill
        // because it only accepts values above 0.
        intentPrice = intent.getDoubleExtra("stock_price_key", 0);
        intentAmount = intent.getStringExtra("amount");

        initViews();
        // While the account's grouped values are not loaded, a position query is sent. Its 1500
        // reply feeds loadHistoryRows, and submitOrder refuses to send while the grouped values
        // are still null.
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().getGroupedValues() == null) {
            PositionRequest request = new PositionRequest();
            request.setPositionStr("");
            TradeRequestSender.sendRequest(request, responseHandler);
        }
        // Suggestions appear after one character, and the dropdown is capped at a quarter of the
        // screen height.
        codeEdit.setThreshold(1);
        codeEdit.setDropDownHeight(displayMetrics.heightPixels / 4);
    }

    @Override
    public void onQuotePush(final MainPushData data) {
        // Pushes may arrive off the UI thread, so the view update is posted to it. loadSecurity
        // decides whether the push concerns the current contract, and pushes for other contracts
        // are ignored. showSnapshot receives a MainPushData here, so it updates the quote labels
        // without touching the price box.
        if (data != null && data.getPacket() != null && stock != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (data.loadSecurity(stock.getSecurity())) {
                        stock.setChangeRatio(data.formatDeviation(stock.getPrevClose()));
                        stock.setChangeRatio(null);
                        showSnapshot(data);
                    }
                }
            });
        }
    }

    /**
     * Handles the replies to every request the screen sends. A nonzero return code shows the
     * server's error text and stops; otherwise the body is parsed according to the function id.
     * The loading dialog is dismissed on both paths.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResponseMessage responseMessage = (ResponseMessage) msg.obj;
                    if (responseMessage.getReturnCode() != 0) {
                        dismissLoadingDialog();
                        Toast.makeText(FuturesPuTongWeiTuoActivity.this, responseMessage.getErrorInfo(), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        int funcId = responseMessage.getFunctionId();
                        byte[] data = responseMessage.getMessageBody();

                        dismissLoadingDialog();
                        if (data != null) {
                            CombinedPacket cp = null;
                            BasePacket basePacket = null;
                            switch (funcId) {
                            case 217:// 证券代码和简称查询
                                // Only the reply to the latest keystroke is used.
                                if (responseMessage.getEventId() == codeQueryId) {
                                    ExchangeStockRequest stockResponse = new ExchangeStockRequest(data);
                                    if (stockResponse == null || stockResponse.getDataset() == null) {
                                        return;
                                    }
                                    // The rows become two structures: a code-to-entry map, which
                                    // loadStockInfo uses for lookups, and an array in row order. A
                                    // repeated code keeps only its last entry in the map but
                                    // appears twice in the array.
                                    HashMap<String, NamedSecurityCode> quotes = new HashMap<String, NamedSecurityCode>(
                                            stockResponse.getRowCount());
                                    String[] stockCodes = new String[stockResponse.getRowCount()];
                                    int index = 0;
                                    while (stockResponse.nextRow()) {
                                        NamedSecurityCode code = new NamedSecurityCode(stockResponse
                                                .getStockCode(), (short) stockResponse
                                                .getStockType());
                                        code.setDisplayName(stockResponse.getStockName());
                                        quotes.put(code.getCode(), code);
                                        stockCodes[index++] = stockResponse.getStockCode();
                                    }
                                    CodeTipAdapter codeTipAdapter = new CodeTipAdapter(getApplicationContext(),
                                            quotes, stockCodes);
                                    codeTipAdapter.getFilter().filter(codeEdit.getText());
                                    codeEdit.setAdapter(codeTipAdapter);
                                    // Auto-loading happens only for 5- or 6-character input, and
                                    // only when nothing matches, when the user picked a
                                    // suggestion, or when the code came from the intent (set into
                                    // the box by initViews).
                                    if (codeEdit.getText().toString().length() == 5 || codeEdit.getText().toString().length() == 6) {
                                        if (codeTipAdapter.getCount() == 0
                                                || itemClicked || stockFromIntent) {
                                            itemClicked = false;
                                            stockFromIntent = false;
                                            loadStockInfo();
                                        }
                                    }
                                }
                                break;
                            case 36862:// 昨收和行情快照
                                // The quote reply bundles several sub-packets. Each is parsed
                                // separately, and those that fail to parse are skipped.
                                cp = new CombinedPacket(data);
                                if (cp == null || cp.getUnpacked() == null || stock == null) {
                                    return;
                                }
                                int size = cp.getSubPacketCount();
                                for (int i = 0; i < size; i++) {
                                    byte[] subData = cp.getSubPacket(i);
                                    basePacket = MessageFactory.parse(subData);
                                    if (basePacket == null || basePacket.getPacket() == null) {
                                        continue;
                                    }
                                    if (basePacket instanceof RatioReport) {
                                        RatioReport ratio = (RatioReport) basePacket;
                                        if (ratio == null || ratio.getPacket() == null) {
                                            continue;
                                        }
                                        // The previous close stored on stock drives the price
                                        // colouring in showSnapshot; colouring is skipped while
                                        // that value is 0.
                                        if (ratio.setSecurityAndDecode(stock.getSecurity())) {
                                            stock.setPrevClose(ratio.getValueA());
                                            lastCloseText.setText(ratio.getValueAText());
                                        }
                                    } else if (basePacket instanceof MarketSnapshot) {
                                        MarketSnapshot snapshot = (MarketSnapshot) basePacket;
                                        if (snapshot == null || snapshot.getPacket() == null) {
                                            continue;
                                        }
                                        if (snapshot.loadSecurity(stock.getSecurity())) {
                                            showSnapshot(snapshot);
                                        }
                                    }
                                }
                                break;
                            case 1510:// 期货合约信息查询
                                // The tick size and exchange code are taken only when exactly one
                                // contract row comes back. Otherwise they keep their previous
                                // values, and exchangeCode stays null as loadStockInfo reset it.
                                // submitOrder uses exchangeCode to find the futures account.
                                FutuContractQuery response = new FutuContractQuery(data);
                                if (response != null && response.getDataset() != null) {
                                    if (response.getRowCount() == 1) {
                                        String str = response.getFutuPriceStep();
                                        priceTick = Double.parseDouble(str);
                                        exchangeCode = response.getFutuExchType();
                                    }
                                }
                                break;
                            case 1500:
                                // This is the reply to the startup position query. Its rows are
                                // stored on the current account, which supplies the grouped
                                // account lists that submitOrder needs.
                                PositionRequest request = new PositionRequest(data);
                                if (request != null && request.getDataset() != null) {
                                    WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount()
                                            .loadHistoryRows(request);
                                }
                                break;
                            case 1508:// 可用资金查询
                                // The balance and risk are shown only when at least one row comes
                                // back; otherwise the labels blanked by clearQuoteFields stay
                                // empty.
                                EnableBalanceQuery enableBalanceQuery = new EnableBalanceQuery(data);
                                if (enableBalanceQuery != null && enableBalanceQuery.getDataset() != null) {
                                    if (enableBalanceQuery.getRowCount() > 0) {
                                        availableAmountText.setText(StringUtils2
                                                .formatMoney(enableBalanceQuery.getEnableBalance()));
                                        riskAmountText.setText(enableBalanceQuery.getClientRisk());
                                    }
                                }
                                break;
                            case 1503:// 持仓数据
                                // Holdings replies come from the query in loadStockInfo and from
                                // the query sent after an order; updateHoldings picks out the rows
                                // for the current contract.
                                QueryResponse res = new QueryResponse(data);
                                if (res != null && res.getDataset() != null) {
                                    updateHoldings(res);
                                }
                                break;
                            case 1004:// 期货委托请求
                                // The success dialog includes the order number when one is
                                // returned. The inputs are then cleared and holdings are queried
                                // again so the holding labels reflect the new order.
                                FuturesEntrustRequest entrustResult = new FuturesEntrustRequest(data);
                                if (entrustResult != null && entrustResult.getDataset() != null) {
                                    String entrustNo = entrustResult.getEntrustNo();
                                    String text = "委托成功";
                                    if (entrustNo != null && entrustNo.trim().length() > 0) {
                                        text += ("," + "委托编号：" + entrustNo);
                                    }
                                    new AlertDialog.Builder(FuturesPuTongWeiTuoActivity.this).setTitle(
                                            R.string.trade_dialog_title)
                                            .setNegativeButton("确定", null).setIcon(
                                                    android.R.drawable.ic_menu_agenda)
                                            .setMessage(text).show();
                                    priceEdit.setText("");
                                    amountEdit.setText("");
                                    TradeRequestSender.queryHoldings(responseHandler);
                                }
                                break;
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Resolves the typed code to a contract and starts loading its data. When an adapter exists,
     * the contract comes from the adapter's lookup map, and an unknown code sets stock to null.
     * Without an adapter, an existing stock, such as one from the intent, is kept.
     */
    private void loadStockInfo() {
        if (codeEdit.getAdapter() != null) {
            NamedSecurityCode code = ((CodeTipAdapter) codeEdit.getAdapter()).getQuote(codeEdit
                    .getText().toString());
            if (code != null) {
                stock = new Stock();
                stock.setSecurity(new SecurityCode(code.getCode(), code.getCodeType()));
                stock.setName(code.getDisplayName());
            } else {
                stock = null;
            }
        }
        if (stock != null) {
            // Only market 0x4000 is accepted; any other market shows the not-a-futures-code
            // message and drops the contract.
            if (stock.getSecurity().getMarket() == 0x4000) {
                // exchangeCode is reset so that the previous contract's exchange is not used
                // before the new 1510 reply arrives.
                exchangeCode = null;
                clearQuoteFields();
                loadPreviousPage();
                // The previous close and the snapshot are requested together in one combined
                // packet, and the 36862 branch handles the reply.
                CombinedPacket cp = new CombinedPacket();
                RatioReport ratioQ = new RatioReport();
                ratioQ.setCode(stock.getSecurity());
                MarketSnapshot msq = new MarketSnapshot();
                msq.setSecurityAndDecode(stock.getSecurity());
                cp.addReport(ratioQ);
                cp.addReport(msq);

                WinnerApplication.getInstance().getTradeMacs().sendRequest(cp, responseHandler);
                TradeRequestSender.queryHoldings(responseHandler);

                // 期货合约信息
                FutuContractQuery query = new FutuContractQuery();
                // The 1510 branch handles the reply to this contract query and sets priceTick and
                // exchangeCode from it.
                query.setContractCode(stock.getCode());
                query.setFutuExchType("");
                TradeRequestSender.sendRequest(query, responseHandler);

                EnableBalanceQuery enableBalanceQuery = new EnableBalanceQuery();
                // The 1508 branch handles the reply to this balance query and fills the funds and
                // risk labels.
                enableBalanceQuery.setMoneyType("0");// 币种
                TradeRequestSender.sendRequest(enableBalanceQuery, responseHandler);

                // An intent price survives every reload because pricePrefilled is never cleared.
                // An intent amount survives only the first load; the flag is then dropped, and
                // later contract changes clear the box.
                if (!pricePrefilled) {
                    priceEdit.setText("");
                }
                if (!amountPrefilled) {
                    amountEdit.setText("");
                } else {
                    amountPrefilled = false;
                }
            } else {
                showMessage("非期货代码,请重新输入!");
                stock = null;
            }
        }
    }

    /**
     * Blanks every quote, holding and funds label so that values from a previous contract or an
     * earlier session are not shown before fresh replies arrive.
     */
    private void clearQuoteFields() {
        availableAmountText.setText("");
        riskAmountText.setText("");
        holdBuyText.setText("");
        holdSellText.setText("");
        sell1PriceText.setText("");
        sell1AmountText.setText("");
        buy1PriceText.setText("");
        buy1AmountText.setText("");
        latestPriceText.setText("");
        upperLimitText.setText("");
        lastCloseText.setText("");
        lowerLimitText.setText("");
    }

    /**
     * Fills the quote labels from either a snapshot reply or a push. A decimal-place count of 0 to
     * 3 selects the limit-price format, and any other count keeps "0.00"; bid, ask and latest
     * prices use the snapshot's own formatting.
     */
    private void showSnapshot(MarketSnapshot snapshot) {
        boolean stockPush = snapshot instanceof MainPushData;
        int price = CodeTable.getDecimalPlaces(stock.getSecurity());
        DecimalFormat format = new DecimalFormat("0.00");
        if (price == 2) {
            format = new DecimalFormat("0.00");
        } else if (price == 3) {
            format = new DecimalFormat("0.000");
        } else if (price == 0) {
            format = new DecimalFormat("0");
        } else if (price == 1) {
            format = new DecimalFormat("0.0");
        }
        buy1AmountText.setText(String.valueOf(snapshot.getBuyVolume1()));
        sell1AmountText.setText(String.valueOf(snapshot.getSellVolume1()));

        buy1PriceText.setText(snapshot.formatBuyPrice1());
        // Colouring against the previous close happens only when both prices are nonzero, so an
        // empty side or an unknown close keeps the current colour.
        if (snapshot.getBuyPrice1() != 0 && stock.getPrevClose() != 0) {
            buy1PriceText.setTextColor(StockColors.getPriceColor(snapshot.getBuyPrice1(), stock.getPrevClose()));
        }

        sell1PriceText.setText(snapshot.formatSellPrice1());
        if (snapshot.getSellPrice1() != 0 && stock.getPrevClose() != 0) {
            sell1PriceText.setTextColor(StockColors.getPriceColor(snapshot.getSellPrice1(), stock.getPrevClose()));
        }
        // 主推数据不覆盖委托价格
        latestPriceText.setText(snapshot.formatClosePrice());
        // The price box follows the latest price only for request replies, and only when no price
        // came from the intent.
        if (!pricePrefilled && stockPush == false) {
            priceEdit.setText(snapshot.formatClosePrice());
        }

        // A zero limit is shown as "--". Otherwise the chosen format applies; for example, with
        // one decimal place an upper limit of 3520 appears as "3520.0".
        if (snapshot.getDownLimitPrice() == 0) {
            lowerLimitText.setText("--");
        } else {
            lowerLimitText.setText(format.format(snapshot.getDownLimitPrice()));
        }
        if (snapshot.getUpLimitPrice() == 0) {
            upperLimitText.setText("--");
        } else {
            upperLimitText.setText(format.format(snapshot.getUpLimitPrice()));
        }
    }

    /**
     * 买卖操作
     * 
     * @param directionBs
     *            String:提交的买卖方向
     * @param directionOc
     *            String:提交的开平方向
     */
    private void submitOrder(String directionBs, final String directionOc) {
        // The order uses the typed code text as the contract code, not the code stored on stock.
        String searchCode = codeEdit.getText().toString();
        if (TextUtils.isEmpty(searchCode)) {
            showToast(getString(R.string.codeisnull));
        } else {
            final String price = priceEdit.getText().toString();
            // The price checks run in order, and each failure toasts or shows a message and then
            // returns: empty price, non-numeric text such as "abc", a price of 0 or below, and
            // finally the helper's invalid-number check.
            if (TextUtils.isEmpty(price)) {
                showToast(getString(R.string.priceisnull));
                return;
            } else {
                try {
                    if (Double.parseDouble(price) <= 0) {
                        showMessage("委托价格输入错误！");
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.priceiserror));
                    return;
                }
                if (StringUtils2.isInvalidNumber(price)) {
                    showToast(getString(R.string.priceiserror));
                    return;
                }
            }
            String amount = amountEdit.getText().toString();
            // The amount must parse as an integer other than 0; "1.5" fails the parse and shows
            // the amount-error toast.
            if (TextUtils.isEmpty(amount)) {
                showToast(getString(R.string.amountisnull));
                return;
            } else {
                try {
                    if (Integer.parseInt(amount) == 0) {
                        showToast(getString(R.string.amountiszero));
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.amountiserror));
                    return;
                }
                if (StringUtils2.isInvalidNumber(amount)) {
                    showToast(getString(R.string.amountiserror));
                    return;
                }
            }
            final FuturesEntrustRequest request = new FuturesEntrustRequest();
            request.setContractCode(searchCode);
            // The direction words become codes here. For example, 卖出 with 平仓 and close-today
            // checked gives side "2" and open/close flag "4".
            String directionboolean = getEntrustBs(directionBs);
            request.setEntrustBs(directionboolean);
            request.setFuturesDirection(getOpenCloseFlag(directionOc));
            // "0" 投机; "1"套保;
            request.setHedgeType(getHedgeFlag());
            request.setEntrustAmount(amount);
            request.setFutuEntrustPrice(price);
            request.setFutuExchType(exchangeCode);
            // The account's futures accounts are grouped by exchange code, so no order is sent
            // until both the account data and the 1510 reply have arrived.
            if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().getGroupedValues() == null) {
                showMessage("账户信息尚未返回,请稍后再试!");
                return;
            }
            List<String> list = WinnerApplication.getInstance()
                    .getTradeConfigManager().getCurrentAccount().getGroupedValues().get(exchangeCode);
            if (list == null) {
                showMessage("合约信息尚未返回,请稍后再试!");
                return;
            }
            String temp = null;
            // When the exchange has several accounts, a selection dialog supplies the choice, and
            // temp stays null if nothing is selected; a single entry is used directly.
            if (list.size() > 1) {
                ItemSelectDialog dialog = new ItemSelectDialog(this, list);
                Object obj = dialog.getSelectedItem();
                if (obj != null) {
                    temp = obj.toString();
                }
            } else {
                temp = list.get(0);
            }
            request.setFuturesAccount(temp);

            // Confirming sends the trade, and the confirmed flag stops a repeated tap on the same
            // dialog from sending the order twice. Cancel only closes the dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.tradeconfirm_dialog_title).setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                private boolean confirmed = false;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!confirmed) {
                                        confirmed = true;
                                        dialog.dismiss();
                                        loadPreviousPage();
                                        TradeRequestSender.sendTrade(request, responseHandler, false);
                                    }
                                }
                            }).setNegativeButton("取消", null).setIcon(
                            android.R.drawable.ic_menu_agenda);

            // The confirmation text lists the name (when known), code, price, amount, both
            // directions and the hedge type, one per line.
            String stockName = "";
            if (stock != null) {
                String name = stock.getName();
                if (name != null) {
                    stockName = "合约名称：" + name;
                }
            }
            String str = stockName + "\n合约代码：" + searchCode + "\n委托价格：" + price + "\n委托数量："
                    + amount;
            str += "\n买卖方向：" + directionBs;
            str += "\n开平方向：" + directionOc;
            if (hedgeBox.isChecked()) {
                str += "\n投机套保：套保";
            } else {
                str += "\n投机套保：投机";
            }
            /** 为信息提示需要，增加一个LinearLayout */
            LinearLayout tradeLayout = new LinearLayout(this);
            // The message sits in a vertical layout with margins so that it fills the dialog body.
            LinearLayout.LayoutParams tradeLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,
                    1);
            tradeLayoutParams.setMargins(5, 5, 5, 5);
            tradeLayout.setLayoutParams(tradeLayoutParams);
            tradeLayout.setOrientation(LinearLayout.VERTICAL);

            TextView message = new TextView(this);
            message.setText(str);
            message.setPadding(20, 10, 10, 0);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            message.setTextColor(-460552);
            tradeLayout.addView(message);
            dialog.setView(tradeLayout);
            dialog.show();
        }
    }

    /**
     * Looks up the views and wires the listeners, then applies the intent prefills; price and
     * amount input is limited to 10 characters.
     */
    private void initViews() {

        holdBuyText = (TextView) findViewById(R.id.chicang_buy_tv);
        holdSellText = (TextView) findViewById(R.id.chicang_sell_tv);

        lowerLimitText = (TextView) findViewById(R.id.limitdown_tv);
        upperLimitText = (TextView) findViewById(R.id.dailylimit_tv);

        lastCloseText = (TextView) findViewById(R.id.last_close_tv);

        buy1PriceText = (TextView) findViewById(R.id.ftt_buy1_price_tv);
        sell1PriceText = (TextView) findViewById(R.id.ftt_sell1_price_tv);
        buy1AmountText = (TextView) findViewById(R.id.ftt_buy1_amount_tv);
        sell1AmountText = (TextView) findViewById(R.id.ftt_sell1_amount_tv);
        latestPriceText = (TextView) findViewById(R.id.zuixin_tv);

        riskAmountText = (TextView) findViewById(R.id.fengxian_amount_tv);
        availableAmountText = (TextView) findViewById(R.id.keyong_amount_tv);

        lowerLimitText.setOnClickListener(buttonClickListener);
        upperLimitText.setOnClickListener(buttonClickListener);
        lastCloseText.setOnClickListener(buttonClickListener);
        buy1PriceText.setOnClickListener(buttonClickListener);
        sell1PriceText.setOnClickListener(buttonClickListener);
        buy1AmountText.setOnClickListener(buttonClickListener);
        sell1AmountText.setOnClickListener(buttonClickListener);
        latestPriceText.setOnClickListener(buttonClickListener);
        holdBuyText.setOnClickListener(buttonClickListener);
        holdSellText.setOnClickListener(buttonClickListener);

        // 买入、平仓等按钮
        buyOpenButton = (Button) findViewById(R.id.buy_open);
        buyCloseButton = (Button) findViewById(R.id.buy_close);
        saleOpenButton = (Button) findViewById(R.id.sale_open);
        saleCloseButton = (Button) findViewById(R.id.sale_close);
        buyOpenButton.setOnClickListener(buttonClickListener);
        buyCloseButton.setOnClickListener(buttonClickListener);
        saleOpenButton.setOnClickListener(buttonClickListener);
        saleCloseButton.setOnClickListener(buttonClickListener);

        // 输入合约代码和委托数量价格的编辑框

        codeEdit = (AutoCompleteTextView) findViewById(R.id.heyue_code_name_et);
        amountEdit = (EditText) findViewById(R.id.weituo_amount_et);
        amountEdit.setSingleLine();
        amountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
        priceEdit = (EditText) findViewById(R.id.price_et);
        priceEdit.setSingleLine();
        priceEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

        priceEdit = (EditText) findViewById(R.id.price_et);
        amountEdit = (EditText) findViewById(R.id.weituo_amount_et);
        // 价格、数量加减按钮

        priceDownButton = (ImageButton) findViewById(R.id.ImageButton01);
        priceUpButton = (ImageButton) findViewById(R.id.ImageButton02);
        amountDownButton = (ImageButton) findViewById(R.id.ImageButton03);
        amountUpButton = (ImageButton) findViewById(R.id.ImageButton04);
        priceDownButton.setOnClickListener(buttonClickListener);
        amountDownButton.setOnClickListener(buttonClickListener);
        priceUpButton.setOnClickListener(buttonClickListener);
        amountUpButton.setOnClickListener(buttonClickListener);

        hedgeBox = (CheckBox) findViewById(R.id.taobao_box);
        closeTodayBox = (CheckBox) findViewById(R.id.pinjin_box);

        // Each change leaving 1 to 6 non-blank characters sends a code query and records its event
        // id, so only the reply to the last keystroke is processed.
        InputLimitWatcher textWatcher = new InputLimitWatcher(3, 6) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s.toString().trim().length() > 0 && s.toString().trim().length() <= 6) {
                    CharSequence search = s.toString();
                    codeQueryId = TradeRequestSender
                            .sendStringQuery(responseHandler, 1, search.toString());
                }
            }
        };
        codeEdit.addTextChangedListener(textWatcher);
        // Picking a suggestion replaces the text, which sends a new query; this flag makes that
        // query's reply load the contract.
        codeEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                itemClicked = true;
            }
        });

        ScrollView scrollview = (ScrollView) findViewById(R.id.qhsv);
        // Binds the in-app keyboard to the three inputs and lets it scroll the page when needed.
        secondarySoftKeyBoard = new MySoftKeyBoard(FuturesPuTongWeiTuoActivity.this, 3);
        secondarySoftKeyBoard.setScrollView(scrollview);
        secondarySoftKeyBoard.bindEditText(codeEdit);
        secondarySoftKeyBoard.bindEditText(amountEdit);
        secondarySoftKeyBoard.bindEditText(priceEdit);

        // The prefill order matters: amount and price are set first, and then setting the code
        // text triggers the watcher, whose reply (with stockFromIntent set) loads the contract
        // without clearing these prefills.
        if (intentAmount != null && intentAmount.trim().length() > 0) {
            amountEdit.setText(intentAmount);
            amountPrefilled = true;
        }
        if (intentPrice > 0) {
            priceEdit.setText("" + intentPrice);
            pricePrefilled = true;
            amountEdit.requestFocus();
        }
        if (stock != null) {
            String code = stock.getCode();
            codeEdit.setText(code);
        }
    }

    /**
     * Shows the available quantity of the current contract for each side. Both labels start at
     * "--". Each row whose contract_code matches the contract, ignoring case, writes enable_amount
     * as a double, so "3" is shown as "3.0". When several rows match one side, the last one wins,
     * and rows whose amount does not parse are skipped.
     */
    public void updateHoldings(QueryResponse response) {
        holdBuyText.setText("--");
        holdSellText.setText("--");
        if (response.getRowCount() > 0) {
            if (null != stock) {
                response.beforeFirst();
                for (int i = 0; i < response.getRowCount(); i++) {
                    response.nextRow();
                    String code = response.getString("contract_code");
                    if (code != null && code.equalsIgnoreCase(stock.getCode())) {
                        String bs = response.getString("entrust_bs");
                        try {
                            if ("1".equals(bs) || "买入".equals(bs)) {
                                double amount = Double.parseDouble(response
                                        .getString("enable_amount"));
                                holdBuyText.setText(String.valueOf(amount));
                            } else if ("2".equals(bs) || "卖出".equals(bs)) {
                                double amount = Double.parseDouble(response
                                        .getString("enable_amount"));
                                holdSellText.setText(String.valueOf(amount));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        // The final checks compare the label against the placeholder and put 0 in its place when
        // no matching row set a value.
        if ("--".equals(holdBuyText.getText())) {
            holdBuyText.setText("0");
        }
        if ("--".equals(holdSellText.getText())) {
            holdSellText.setText("0");
        }
    }

    @Override
    public CharSequence getTitleText() {
        return getResources().getString(R.string.ftt_putongweituo);
    }

    /**
     * Maps text to the open/close flag: text containing 开仓 gives "1"; text containing 平仓 gives "4"
     * when close-today is checked and "2" otherwise; any other or blank text falls back to "1".
     */
    public String getOpenCloseFlag(String str) {

        if (str != null && str.trim().length() > 0) {
            if (str.contains("开仓")) {
                return "1";
            }
            return str.contains("平仓") ? (closeTodayBox.isChecked() ? "4" : "2") : "1";
        }
        return "1";
    }

    /**
     * A checked hedge box sends "1"; otherwise "0" is sent.
     */
    public String getHedgeFlag() {
        return hedgeBox.isChecked() ? "1" : "0";
    }

    @Override
    public List<SecurityCode> getCodeInfos() {
        // Returns an empty list while no contract is chosen and a single code once one is.
        ArrayList<SecurityCode> codes = new ArrayList<SecurityCode>();
        // the push subscription starts on resume, before a contract is chosen
        if (stock != null) {
            codes.add(stock.getSecurity());
        }
        return codes;
    }

    @Override
    protected void onPause() {
        // Pushes stop while the screen is paused. onResume registers the listener again and blanks
        // the quote fields until a push or reply refills them.
        QuotePushManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuotePushManager.registerListener(this);
        clearQuoteFields();
    }
}
