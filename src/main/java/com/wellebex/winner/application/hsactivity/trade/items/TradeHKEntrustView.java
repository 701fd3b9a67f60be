/*
 * Order form for the exchange type "G". It builds on HsTradeNormalEntrustView and adds a
 * two-choice price mode spinner, which getEntrustProp maps to "HGZX" or "HGXJ". onQueryData
 * filters code lookup results down to one market class. updateSpread, called directly or through
 * setSpread, learns the price step table once and then picks the step for each price, which
 * getSpread returns to the base class. confirmEntrust may warn before submitting, and submitToPage
 * then hands the order to a page set through one of the setTabPage overloads.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKSpreadQueryPacket;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.trade.request2.PriceSpreadRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.EntrustBasePage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.BaseEntrustActivity;
import com.wellebex.winner.trade.views.HsTradeNormalEntrustView;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.TabPage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TradeHKEntrustView extends HsTradeNormalEntrustView {
    /**
     * Set by setTabPage(EntrustBasePage); submitToPage uses it only when stockTabPage is null.
     */
    private EntrustBasePage tabPage;
    /** The page of the TabPage kind, whose submitOk() sends the order. */
    private TabPage stockTabPage;
    private Spinner priceModeSpinner;
    private TextView meishougushuView;
    /**
     * Price step returned by getSpread; it stays 0.01 until updateSpread reads a step table.
     */
    private double spread = 0.01;
    private boolean buyOrSell = true; // 买入true 卖出false
    /**
     * Highest end price in the step table; -1 means no table has been learned yet, so updateSpread
     * rebuilds it on its next call.
     */
    private double maxLimitPrice = -1;
    private TextView enableAmountView2;

    public TradeHKEntrustView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TradeHKEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeHKEntrustView(Context context) {
        super(context);
    }

    /**
     * Binds this layout's extra widgets after the base class has bound its own.
     */
    private void initViews(Context context) {
        super.initWidgets();
        priceModeSpinner = (Spinner) findViewById(R.id.luopanfangshi);
        // The item order fixes the mapping in getEntrustProp: position 0 (the enhanced limit
        // label) becomes "HGZX" and position 1 becomes "HGXJ".
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
                R.layout.trade_mktbuy_item, new String[] { "增强限价", "竞价限价" });
        arrayAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        priceModeSpinner.setAdapter(arrayAdapter);
        meishougushuView = (TextView) findViewById(R.id.meishougushu);
        enableAmountView2 = (TextView) findViewById(R.id.enable_amount_tv);
    }

    /**
     * Hides the row that holds meishougushuView; nothing here shows it again.
     */
    public void refreshAccounts() {
        findViewById(R.id.meishoutablerow).setVisibility(View.GONE);
    }

    @Override
    protected void initView(Context context) {
        // Inflation must come before initViews so that its findViewById lookups find this layout's
        // views.
        inflate(context, R.layout.trade_hk_entrust_view, this);
        initViews(context);
    }

    @Override
    public void onQueryData(ExchangeStockRequest request) {
        if (request != null && request.getDataSet() != null) {
            // Walks backwards so that removeRow(i) only shifts rows already visited. Example:
            // codeType 0x2601 masked with 0xff00 gives 0x2600 and the row stays; 0x1101 gives
            // 0x1100 and the row is removed.
            for (int i = request.getCount() - 1; i >= 0; i--) {
                request.selectRow(i);
                NamedSecurityCode nsc = new NamedSecurityCode(request.getStockCode(),
                        (short) request.getStockType());
                nsc.setDisplayName(request.getStockName());
                int codeType = nsc.getCodeType();
                if ((codeType & 0xff00) != 9728) { // 只保留市场类别为0x2600的代码
                    request.removeRow(i);
                }
            }
        }
    }

    /**
     * Sets spread, the price step for price, from a price spread reply. A null reply, or one whose
     * code text is not blank, leaves spread unchanged.
     */
    public void updateSpread(PriceSpreadRequest priceSpreadRequest, double price) {
        if (priceSpreadRequest != null && priceSpreadRequest.getCodeText().trim().equals("")) {
            // The first pass scans every row for the largest end price and the largest step,
            // skipping rows with a blank end price. Example: rows ending at 0.25 and 0.5 with
            // steps 0.001 and 0.005 give maxLimitPrice 0.5 and spread 0.01, because step starts at
            // 0.01 and only grows. If every end price is blank, max stays -1 and the scan repeats
            // on the next call.
            if (maxLimitPrice == -1) { // 第一次返回数据
                double max = -1.0D;
                double step = 0.01D;
                for (int i = priceSpreadRequest.getCount() - 1; i >= 0; i--) {
                    priceSpreadRequest.selectRow(i);
                    String rowEndPrice = priceSpreadRequest.getEndPrice();
                    if ("".equals(rowEndPrice))
                        continue;
                    if (max < Double.parseDouble(rowEndPrice)) {
                        max = Double.parseDouble(rowEndPrice);
                    }

                    if (step < Double.parseDouble(priceSpreadRequest.getStepPrice())) {
                        step = Double.parseDouble(priceSpreadRequest.getStepPrice());
                    }
                }
                maxLimitPrice = max;
                spread = step;
            }

            if (maxLimitPrice != -1) {
                // At or above the top of the table, the step from the previous call is kept.
                if (price >= maxLimitPrice) {
                    return;
                }
                priceSpreadRequest.rewind();
                // Takes the step of the first type "2" row whose range [begin, end) holds price.
                // Example: price 0.3 against a row from 0.25 to 0.5 with step 0.005 sets spread to
                // 0.005. If no row matches, spread keeps its earlier value.
                do {
                    String startPrice = priceSpreadRequest.getBeginPrice();
                    String endPrice = priceSpreadRequest.getEndPrice();
                    if ("2".equals(priceSpreadRequest.getSpreadType())) {
                        if (price >= Double.parseDouble(startPrice) && price < Double.parseDouble(endPrice)) {
                            spread = Double.parseDouble(priceSpreadRequest.getStepPrice());
                            break;
                        }
                    }
                } while (priceSpreadRequest.hasNext());
            }
        }
    }

    @Override
    protected void sendTextRequest(CharSequence s) {
        // Code text lookups go through sendStringQuery, with the reply delivered to
        // responseHandler.
        TradeRequestSender.sendStringQuery(responseHandler, 2, s.toString());
    }

    @Override
    protected void notifyStockResolved() {
        // exchangeType is assigned before the super call so that the base class code runs with
        // "G".
        exchangeType = getExchangeType();
        super.notifyStockResolved();
    }

    @Override
    public void setLoading(boolean force) {
        // Besides the base reset, clears the meishougushu text and returns the price mode to
        // position 0, so getEntrustProp reports "HGZX" again.
        super.setLoading(force);
        meishougushuView.setText("");
        priceModeSpinner.setSelection(0);
    }

    @SuppressLint("SimpleDateFormat")
    public void confirmEntrust() {
        // The warning applies only when the entrust property is "HGZX" and the data cache flag is
        // on; every other path submits at once.
        if ("HGZX".equals(getEntrustProp())
                && WinnerApplication.getInstance().getDataCache()
                        .getBoolean("hk_aisle_trade_overnight_increase_enable")) {// 如果是港股增强限价委托类型
                                                                                        // 判断是否在盘前9:00到9:15之前
            Date date = new Date();
            // HH gives a two-digit, 24-hour hour. Example: 09:14 splits into "09" and "14", and 14
            // < 15, so the dialog shows; 09:15 or 10:02 submits directly.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String datetime = sdf.format(date);
            String[] datetimeArray = datetime.split(":");
            if (("9".equals(datetimeArray[0]) || "09".equals(datetimeArray[0]))
                    && 15 > Integer.parseInt(datetimeArray[1])) {
                // Continuing submits through submitToPage; the negative button only closes the
                // dialog, so nothing is sent.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.tradeconfirm_dialog_title)
                        .setMessage("上午9点至9点15分投资者仅允许限价竞价盘委托,您的增强限价盘委托可能会导致废单")
                        .setPositiveButton("继续委托", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitToPage();
                            }
                        }).setNegativeButton("重新选择", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(android.R.drawable.ic_menu_agenda).show();
            } else {
                submitToPage();
            }
        } else {
            submitToPage();
        }
    }

    @Override
    protected int getCodeWatcherLength() {
        return 5;
    }

    @Override
    public String getEntrustProp() {
        // Any position other than 0 or 1, such as no selection, yields an empty property.
        int selectedItemPosition = priceModeSpinner.getSelectedItemPosition();
        if (selectedItemPosition == 0) {
            return "HGZX";
        } else if (selectedItemPosition == 1) {
            return "HGXJ";
        } else {
            return "";
        }
    }

    @Override
    public String getExchangeType() {
        return "G";
    }

    public String getMeishougushu() {
        return meishougushuView != null ? meishougushuView.getText().toString() : "";
    }

    @Override
    protected double getSpread() {
        return spread;
    }

    @Override
    public String getSubmitConfirmMessage() {
        StringBuilder sb = new StringBuilder();
        // Builds the confirmation text: account, name (left blank when empty), code, price and
        // amount, one per line with no trailing newline.
        sb.append("股东代码：").append(getStockAccount()).append("\n");
        sb.append("证券名称：");
        if (!StringUtils2.isEmpty(getStockName())) {
            sb.append(getStockName());
        }
        sb.append("\n产品代码：").append(getCode()).append("\n");
        sb.append("委托价格：").append(getPrice()).append("\n");
        sb.append("委托数量：").append(getAmount());
        return sb.toString();
    }

    public void setBuyOrSell(boolean isbuy) {
        buyOrSell = isbuy;
        // Labels the amount view "可买" (can buy) when true and "可卖" (can sell) when false;
        // setEnableLable can overwrite this label later.
        enableAmountView2.setText(buyOrSell ? "可买" : "可卖");
    }

    public void setMeishougushu(String text) {
        meishougushuView.setText(text);
    }

    public void setTabPage(EntrustBasePage tabPage) {
        // If both overloads have been called, submitToPage still prefers the TabPage set by the
        // other overload.
        this.tabPage = tabPage;
    }

    public void setTabPage(TabPage tabPage) {
        this.stockTabPage = tabPage;
    }

    /**
     * Hands the confirmed order to the page that sends it: the TabPage kind through submitOk(),
     * the EntrustBasePage kind through onDeactivated(), an entrust activity without either (the
     * Shenzhen connect's SHStockBuyActivity and SHStockSellActivity) through its onPrepare().
     */
    private void submitToPage() {
        if (stockTabPage != null) {
            stockTabPage.submitOk();
        } else if (tabPage != null) {
            tabPage.onDeactivated();
        } else {
            ((BaseEntrustActivity) getContext()).onPrepare();
        }
    }

    /** The spread table in its 7761 packet form, read as updateSpread reads the request. */
    public void setSpread(HKSpreadQueryPacket spreadPacket, double price) {
        // A null packet passes null, so updateSpread leaves spread unchanged; otherwise the
        // packet's bytes are read again as a PriceSpreadRequest.
        updateSpread(spreadPacket == null ? null : new PriceSpreadRequest(spreadPacket.pack()), price);
    }

    /** Label of the buyable or sellable amount. */
    public void setEnableLable(String label) {
        enableAmountView2.setText(label);
    }
}
