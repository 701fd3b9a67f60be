/*
 * Shows an option T-quote board for one underlying stock passed in the intent. On resume it
 * requests expiry dates. When a tab is selected, it also requests a quote report for the
 * underlying plus the tab's name used as a second code. Replies arrive in responseHandler: a
 * function 5016 reply rebuilds the shared tReportModel, a 5017 reply builds the expiry list, and
 * both go to detailView on the UI thread. While resumed, the page receives quote pushes, and
 * onQuotePush writes them into matching rows. fieldCodes must be filled by onClose before any
 * report request is built.
 */
package com.wellebex.winner.application.hsactivity.quote.option;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockInfo2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.message2.MessageFactory;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.HistoryRequestD;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.quote.option.view.QuoteOptionList;
import com.wellebex.winner.application.hsactivity.quote.option.view.QuoteOptionObjectView;
import com.wellebex.winner.application.hsactivity.quote.option.view.StockOptionDetailListView;
import com.wellebex.winner.application.hsactivity.trade.base.enums.OptionInfo;
import com.wellebex.winner.application.hsactivity.trade.items.TradeTReportView;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 期权T型报价页
 *
 */
public class StockOptionDetailListActivity extends WinnerBaseActivity implements QuoteListener {

    /**
     * Read from the "option_object_stock" extra; its code is used in both requests.
     */
    private Stock optionObject;
    private StockOptionDetailListView detailView;
    private QuoteOptionObjectView objectView;
    private ImageButton backButton;
    /**
     * Taken from the latest 5016 reply and returned by getCodeInfos.
     */
    private List<SecurityCode> codeInfos;
    /**
     * Set in onResume and cleared in onPause; loadPreviousPage checks it so a reply arriving after
     * pause does not re-register for pushes.
     */
    private volatile boolean pageResumed;
    // T型报价的数据列表
    QuoteOptionList tReportModel = new QuoteOptionList();

    protected int marketType;
    protected byte[] fieldCodes;

    private Handler responseHandler = new ResponseHandler() {
        @Override
        public void handleResult(Message msg) {
            ResponseMessage response = (ResponseMessage) msg.obj;
            // Report reply: fields are read by number, with 117 as a StockInfo2. The values from
            // 52, 62, 2, 77 and the StockInfo2 volume are divided by priceUnit, while 53, 63 and 1
            // are passed as plain strings. With priceUnit 1000, a raw "12500" formats as 12.5
            // under the entry's DecimalFormat.
            if (response.getFunctionId() == 5016) {
                DdxQuery2 query = new DdxQuery2(response.getData());
                // Cleared first, so each reply replaces the whole board.
                tReportModel.getItems().clear();
                for (int i = 0; i < query.getRecordCount(); i++) {
                    query.seek(i);
                    DecimalFormat format = CodeTable.getFormat(query.getCurrentEntry());
                    StockInfo2 stockSubInfo = (StockInfo2) query.getValue((byte) 117);
                    SecurityCode arg = query.getCurrentEntry();
                    CodeTable table = CodeTable.getInstance();
                    StockLevel stockLevel = table.getCodeInfo(arg.getCodeType());
                    // The unit comes from the code type's StockLevel category when CodeTable knows
                    // it, otherwise from the record's StockInfo2 amount; a zero unit makes these
                    // float divisions give infinity or NaN rather than throw.
                    if (stockLevel != null) {
                        priceUnit = stockLevel.category;
                    } else {
                        priceUnit = stockSubInfo.getAmount();
                    }
                    float ratioGValue = Float.valueOf(stockSubInfo.getVolume()) / priceUnit;
                    float ratioG1Value = Float.valueOf(query.getString((byte) 52)) / priceUnit;
                    float ratioQ = Float.valueOf(query.getString((byte) 62)) / priceUnit;
                    tReportModel.updateItem(format.format(ratioGValue),
                            stockSubInfo.getMarketType() + "", format.format(ratioG1Value),
                            query.getString((byte) 53), format.format(ratioQ),
                            query.getString((byte) 63), query.getCurrentEntry(), query.getString((byte) 1),
                            format.format(Float.valueOf(query.getString((byte) 2)) / priceUnit),
                            format.format(Float.valueOf(query.getString((byte) 77)) / priceUnit));
                }
                // Bubble sort by numeric strike label, ascending. Labels "3.0", "2.5", "2.75" end
                // as "2.5", "2.75", "3.0". Each pass moves the largest remaining strike to the
                // end, and equal strikes keep their order.
                for (int i = tReportModel.getItems().size(); i > 0; i--) {
                    for (int j = 0; j < i - 1; j++) {
                        OptionInfo optionInfo = tReportModel.getItems().get(j);
                        OptionInfo nextOptionInfo = tReportModel.getItems().get(j + 1);
                        if (StringUtils2.parseNumber(optionInfo.getStrikeLabel()) >
                                StringUtils2.parseNumber(nextOptionInfo.getStrikeLabel())) {
                            Collections.swap(tReportModel.getItems(), j, j + 1);
                        }
                    }
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        detailView.setData(tReportModel.getItems());
                    }
                });
                // Codes come from the same reply, then push registration is renewed only if the
                // page is still resumed.
                codeInfos = StringUtils2.extractSecurities(query);
                loadPreviousPage();

            } else if (response.getFunctionId() == 5017) {
                // Expiry reply: each row's exe_date, exp_date and num_date strings become one
                // ExpireDateInfo, in row order.
                ArmoPacket data = new ArmoPacket(response.getData());
                final ArrayList<ExpireDateInfo> list = new ArrayList<StockOptionDetailListActivity.ExpireDateInfo>();

                for (int i = 0; i < data.getRowCount(); i++) {
                    data.setIndex(i);

                    ExpireDateInfo expireDateInfo = new ExpireDateInfo();
                    expireDateInfo.exeDate = data.getString("exe_date");
                    expireDateInfo.expDate = data.getString("exp_date");
                    expireDateInfo.numDate = data.getString("num_date");
                    list.add(expireDateInfo);

                    String exeDate = data.getString("exe_date");
                    String expDate = data.getString("exp_date");
                    String numDate = data.getString("num_date");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        detailView.setTReportModel(list);
                    }
                });
            }
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Sets the eight field numbers asked for per code; requestTReport passes this array as is, and
     * initContent calls this as its last step.
     */
    protected void onClose() {
        fieldCodes = new byte[]{52, 62, 53, 63, 117, 1, 2, 77};
    }

    @Override
    public List<SecurityCode> getCodeInfos() {
        return codeInfos;
    }

    /**
     * Stops pushes to both this page and the underlying header view while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pageResumed = false;
        QuotePushManager.unregisterListener(this);
        objectView.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageResumed = true;
        // Expiry dates are requested on every resume; the report only once the detail view has a
        // current tab.
        requestExpireDates(optionObject.getCode());
        objectView.setCodeInfo(optionObject);
        if (detailView != null && detailView.getCurrentTab() != null) {
            requestTReport(detailView.getCurrentTab());
        }
        QuotePushManager.registerListener(this);
        objectView.register();
        trackPage("期权T型报价行情");
    }

    View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.left_back_button:
                    finish();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Static, so every instance shares it, and the last record's unit carries over between
     * replies; it starts at 1000.
     */
    static int priceUnit = 1000;

    public class ExpireDateInfo {

        public String exeDate;
        public String expDate;
        public String numDate;
    }

    /**
     * Sends the underlying code under "vc_code" through the trade channel; the reply is handled by
     * responseHandler.
     */
    private void requestExpireDates(String code) {
        ArmoPacket reqData = new ArmoPacket(0x6D, 0x1399);

        reqData.putString("vc_code", code);
        ResponseMessage responseMessage = MessageFactory.create();
        responseMessage.setBizPacket(reqData);

        WinnerApplication.getInstance().getTradeMacs().sendEvent(responseMessage, responseHandler);
    }

    private void requestTReport(String code) {
        // 判空
        if (!TextUtils.isEmpty(code)) {
            HistoryRequestD reqField = new HistoryRequestD();
            reqField.setMarketType(marketType);
            reqField.setBeginPosition((short) 0);
            // Requests up to 999 records from position 0 for two codes under marketType: the
            // underlying first, then the tab code.
            reqField.setCount((short) 999);
            reqField.setEndDate(-1);
            reqField.setPeriod((byte) 1);
            reqField.setFields(fieldCodes);
            List<SecurityCode> list = new ArrayList<SecurityCode>();
            list.add(new SecurityCode(optionObject.getCode(), marketType));
            list.add(new SecurityCode(code, marketType));
            reqField.setCodeInfos(list);

            ResponseMessage responseMessage = MessageFactory.create();
            responseMessage.setBizPacket(reqField);
            WinnerApplication.getInstance().getTradeMacs().sendEvent(responseMessage, responseHandler);
        }
        trackPage("期权T型报价行情");
    }

    private void loadPreviousPage() {
        if (pageResumed) {
            QuotePushManager.registerListener(this);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        screenLayout.setBackgroundColor(ResourceManager
                .getColorValue("optionTMarketTitleBg"));
        titleText.setTextColor(ResourceManager
                .getColorValue("optionTMarketTitleTextColor"));
        backButton = (ImageButton) findViewById(R.id.left_back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(ResourceManager
                .getResourceId("optionTMarketTitleBack"));
        backButton.setOnClickListener(backListener);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.stock_option_detail_list_activity);
        detailView = (StockOptionDetailListView) findViewById(R.id.quote_treport);
        optionObject = (Stock) getIntent().getSerializableExtra("option_object_stock");
        // Without the extra, marketType falls back to 28928.
        marketType = getIntent().getIntExtra("option_market_type", 28928);
        detailView.setOnTReportTabChangeListener(new TradeTReportView.OnTReportTabChangeListener() {

            @Override
            public void onTabChanged(String tabName, List<OptionInfo> list) {
                // Each tab change requests a fresh report using the tab name as the code.
                requestTReport(tabName);
            }
        });
        detailView.setOnTReportItemClickListener(new TradeTReportView.OnTReportItemClickListener() {

            @Override
            public void onStockClick(Stock stock) {
                // The clicked contract becomes the only entry in the application's holder list
                // before its detail page opens.
                List<Stock> list = new ArrayList<Stock>();
                list.add(stock);
                WinnerApplication.getInstance().setHolderList(list);
                ActivityNavigator.openStockDetail((Context) StockOptionDetailListActivity.this, stock);
            }

            @Override
            public void onCodeClick(String userData) {
            }
        });
        objectView = (QuoteOptionObjectView) findViewById(R.id.quote_object_view);
        detailView.setBackgroundColor(Color.BLACK);
        // Runs after the views and listeners are set up, so fieldCodes is ready for the first
        // report request in onResume.
        onClose();
    }

    /**
     * called when server push data
     *
     * @param mainData
     */
    @Override
    public void onQuotePush(final MainPushData mainData) {
        // Each row is matched against the push by its call contract and then its put contract. For
        // each match, the first-level buy and sell prices and volumes are written into four of
        // that row's fields. The view is refreshed once on the UI thread after all rows.
        if (tReportModel.getItems() != null && tReportModel.getItems().size() > 0) {
            for (int i = 0; i < tReportModel.getItems().size(); i++) {
                OptionInfo optionInfo = tReportModel.getItems().get(i);
                if (mainData.loadSecurity(optionInfo.getCallOption())) {
                    optionInfo.setCallPrice(mainData.formatBuyPrice1());
                    optionInfo.setPutVolume(mainData.formatBuyVolume1());
                    optionInfo.setCallVolume(mainData.formatSellPrice1());
                    optionInfo.setPutOpenInterest(mainData.formatSellVolume1());
                }
                if (mainData.loadSecurity(optionInfo.getPutOption())) {
                    optionInfo.setCallOpenInterest(mainData.formatBuyPrice1());
                    optionInfo.setCallSettle(mainData.formatBuyVolume1());
                    optionInfo.setPutPrice(mainData.formatSellPrice1());
                    optionInfo.setPutSettle(mainData.formatSellVolume1());
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    detailView.refresh();
                }
            });
        }
    }
}
