/*
 * Builds and fills a fund-flow panel for one stock. The panel has a summary row of inflow, outflow
 * and net, four per-level rows with net-flow bars, and a pie chart. The constructor inflates the
 * layout and binds the views, but nothing is requested until refresh or setAccount calls
 * refreshUnit, which picks the display unit, clears old values and registers dataListener for the
 * account's security. Each accepted reply passes from dataListener through handler to applyData,
 * which reads a FundFlow level by level on the UI thread and writes into the bound views.
 * unregister passes the security to sendAddressList.
 */
package com.cylelor.trade.stock.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.armo.sdk.api.listener.MessageListener;
import com.wellebex.armo.sdk.common.report.FundFlow;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.dde.InFlowView;
import com.wellebex.winner.application.hsactivity.quote.dde.PieChartView;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StockDdeView {
    /**
     * Receives the eight slices built by applyData, or null from clearValues; unlike the other
     * view fields it is package-private.
     */
    PieChartView pieChart;

    /**
     * Security source for the request in requestData, the reply check in handler and the unit
     * choice in refreshUnit; set by the constructor and replaced only through setAccount.
     */
    private Stock account;

    /**
     * Colour for values within 1e-5 of zero; loaded in bindViews, so it is 0 until the constructor
     * has run createView.
     */
    private int normalColor;

    /**
     * Summary row: the Text views hold values and the Title views hold a label with the unit
     * appended by refreshUnit.
     */
    private TextView summaryInText;
    private TextView summaryInTitle;
    private TextView summaryOutText;
    private TextView summaryOutTitle;
    private TextView summaryNetText;
    private TextView summaryNetTitle;
    private TextView unitText;
    /**
     * Per-level value cells: In and Out cells are coloured by setInflowValue and setOutflowValue,
     * Net cells by sign through setColoredValue.
     */
    private TextView superInText;
    private TextView superOutText;
    private TextView superNetText;
    private TextView largeInText;
    private TextView largeOutText;
    private TextView largeNetText;
    private TextView middleInText;
    private TextView middleOutText;
    private TextView middleNetText;
    private TextView smallInText;
    private TextView smallOutText;
    private TextView smallNetText;

    /**
     * Bars whose proportion is the level's net divided by the largest absolute net of the four
     * levels, so the biggest mover fills its bar.
     */
    private InFlowView superNetFlow;
    private InFlowView largeNetFlow;
    private InFlowView middleNetFlow;
    private InFlowView smallNetFlow;

    /**
     * Values passed to data.selectLevel(). applyData maps 5 to super, 4 to large, 3 to middle and 2 to
     * small. Level 1, used separately, fills the summary row.
     */
    private static final int[] levels = {2, 3, 4, 5};
    /**
     * Must be an Activity for applyData to write anything, because the updates are posted with
     * runOnUiThread.
     */
    private Context context;
    /**
     * Passed to every formatFloat call; stays 1 until refreshUnit sets it to 10000 or 100000000
     * (10000 * 10000) from the security kind.
     */
    private int unitDivisor = 1;

    private View rootView;

    /**
     * Null replies and replies with a nonzero return code are dropped before reaching the handler.
     */
    MessageListener dataListener = new MessageListener() {
        @Override
        public void onMessage(ResponseMessage nodeRespond) {
            if (nodeRespond != null && nodeRespond.getReturnCode() == 0) {
                Message message = handler.obtainMessage();
                message.obj = nodeRespond;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Receives the ResponseMessage that dataListener puts in message.obj; handleResult casts it
     * without a type check, so only ResponseMessage objects may be posted to this handler.
     */
    private Handler handler = new ResponseHandler() {
        @Override
        public void onComplete() {

        }

        @Override
        public void handleResult(Message message) {
            if (message != null) {
                ResponseMessage netMessage = (ResponseMessage) message.obj;
                // Other function numbers are ignored. A 105 reply is applied only if its packet is
                // non-null and selectSecurity accepts the current account's security.
                switch (netMessage.getFunctionId()) {
                    case 105:
                        // A new FundFlow is parsed from each reply body; applyData then moves its
                        // level selector, so the same instance must not be read elsewhere at the
                        // same time.
                        FundFlow fundFlow = new FundFlow(netMessage.getMessageBody());
                        if (fundFlow.getPacket() != null && fundFlow.selectSecurity(account.getSecurity()))
                            applyData(fundFlow);
                        break;
                }
            }
        }
    };

    /**
     * Only builds the views; unitDivisor stays 1 and no data is requested until refresh or
     * setAccount runs refreshUnit.
     */
    public StockDdeView(Context context, Stock account) {
        this.context = context;

        this.account = account;
        createView();
    }

    /**
     * The three getters read whichever level the most recent selectLevel call selected.
     */
    private float getSummaryIn(FundFlow data) {
        return data.getFirstValue();
    }

    /**
     * Drops any drawable background before setting a plain colour looked up by name; a null view,
     * as findViewById gives for an id not in the layout, is skipped.
     */
    private void setBackgroundByName(View view, String colorName) {
        if (view != null) {
            view.setBackground(null);
            view.setBackgroundColor(ResourceManager.getColorValue(colorName));
        }
    }

    /**
     * Formats the value and colours it by sign through getColorForValue; unlike setTextColorValue
     * it does not check the view for null.
     */
    private void setColoredValue(TextView view, float value, boolean small) {
        formatValue(view, value, small);
        view.setTextColor(getColorForValue(value));
    }

    private void setTextColorValue(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * Example: with level nets of -300, 120, 50 and 0, max is 300 and the bars get -1, 0.4, about
     * 0.167 and 0. Because applyData never passes a max below 1, the division cannot be by zero.
     */
    private void setFlowBar(InFlowView view, float netValue, float max) {
        view.setInFlowColor(getColorForValue(netValue));
        view.setProprtion(netValue / max);
    }

    private float getSummaryOut(FundFlow data) {
        return data.getSecondValue();
    }

    /**
     * Any value outside plus or minus 1e-5 is drawn in the red data colour whatever its sign, and
     * values near zero use normalColor; setOutflowValue below does the same with the green colour.
     */
    private void setInflowValue(TextView view, float value, boolean small) {
        formatValue(view, value, small);
        if (value > -1e-5 && value < 1e-5) {
            view.setTextColor(normalColor);
        } else {
            view.setTextColor(ResourceManager.getColorValue("stock_dde_red_data_color"));
        }
    }

    private float getSummaryNet(FundFlow data) {
        return data.getThirdValue();
    }

    private void setOutflowValue(TextView view, float value, boolean small) {
        formatValue(view, value, small);
        if (value > -1e-5 && value < 1e-5) {
            view.setTextColor(normalColor);
        } else {
            view.setTextColor(ResourceManager.getColorValue("stock_dde_green_data_color"));
        }
    }

    /**
     * The view's id decides the font size: the three summary cells keep their layout size, while
     * every other cell is resized from StringUtils.textSizeFor(14, 8, text) on each update.
     */
    private void formatValue(TextView view, float value, boolean small) {
        // unitDivisor is whatever refreshUnit last set, so a reply applied before any refreshUnit
        // call is formatted with a divisor of 1.
        String text = StringUtils.formatFloat(value, 2, unitDivisor);
        if (DeviceInfo.isApi16() && text.length() > 7 && small)
            view.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font_smallest));
        view.setText(text);
        if (R.id.summary_in != view.getId() && R.id.summary_out != view.getId() && R.id.summary_net != view.getId())
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils.textSizeFor(14, 8, text));
    }

    /**
     * Returns with no change for null data or a context that is not an Activity, since the view
     * updates have to be posted to that Activity's UI thread.
     */
    private void applyData(final FundFlow data) {
        if (data == null || context == null || !(context instanceof Activity))
            return;

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // selectLevel moves a shared selector in data. Every getter after it reads that level, so
                // each selectLevel call must come before the reads it serves.
                data.selectLevel(1);
                formatValue(summaryInText, getSummaryIn(data), false);
                formatValue(summaryOutText, getSummaryOut(data), false);
                setColoredValue(summaryNetText, getSummaryNet(data), false);

                // Starts at 1, so when every level's net is under 1 in absolute value the bars are
                // scaled against 1. Example: nets 0.2, -0.5, 0 and 0.1 leave maxNetAbs at 1 and
                // the bars at 0.2, -0.5, 0 and 0.1.
                float maxNetAbs = 1;
                // This first pass over all levels must finish before any bar is set, because every
                // bar is scaled by the overall maximum.
                for (int index = 0; index < levels.length; index++) {
                    data.selectLevel(levels[index]);
                    float value = Math.abs(getSummaryNet(data));
                    if (value > maxNetAbs)
                        maxNetAbs = value;
                }

                // Inflow slices are inserted at the front and outflow slices appended. After
                // levels 2, 3, 4 and 5 the list reads super, large, middle and small inflow, then
                // small, middle, large and super outflow, so each outflow mirrors its inflow.
                List<PieChartView.PieSlice> listItems = new ArrayList<PieChartView.PieSlice>();
                for (int index = 0; index < levels.length; index++) {
                    data.selectLevel(levels[index]);
                    switch (levels[index]) {
                        case 5:
                            listItems.add(0, new PieChartView.PieSlice(ResourceManager.getColorValue("ddx_super_in_color"), getSummaryIn(data)));
                            listItems.add(new PieChartView.PieSlice(ResourceManager.getColorValue("ddx_super_out_color"), getSummaryOut(data)));
                            setInflowValue(superInText, getSummaryIn(data), true);
                            setOutflowValue(superOutText, getSummaryOut(data), true);
                            setColoredValue(superNetText, getSummaryNet(data), true);
                            setFlowBar(superNetFlow, getSummaryNet(data), maxNetAbs);
                            break;
                        case 4:
                            listItems.add(0, new PieChartView.PieSlice(ResourceManager.getColorValue("ddx_large_in_color"), getSummaryIn(data)));
                            listItems.add(new PieChartView.PieSlice(ResourceManager.getColorValue("ddx_large_out_color"), getSummaryOut(data)));
                            setInflowValue(largeInText, getSummaryIn(data), true);
                            setOutflowValue(largeOutText, getSummaryOut(data), true);
                            setColoredValue(largeNetText, getSummaryNet(data), true);
                            setFlowBar(largeNetFlow, getSummaryNet(data), maxNetAbs);
                            break;
                        case 3:
                            listItems.add(0, new PieChartView.PieSlice(ResourceManager.getColorValue("ddx_middle_in_color"), getSummaryIn(data)));
                            listItems.add(new PieChartView.PieSlice(ResourceManager.getColorValue("ddx_middle_out_color"), getSummaryOut(data)));
                            setInflowValue(middleInText, getSummaryIn(data), true);
                            setOutflowValue(middleOutText, getSummaryOut(data), true);
                            setColoredValue(middleNetText, getSummaryNet(data), true);
                            setFlowBar(middleNetFlow, getSummaryNet(data), maxNetAbs);
                            break;
                        case 2:
                            listItems.add(0, new PieChartView.PieSlice(ResourceManager.getColorValue("ddx_small_in_color"), getSummaryIn(data)));
                            listItems.add(new PieChartView.PieSlice(ResourceManager.getColorValue("ddx_small_out_color"), getSummaryOut(data)));
                            setInflowValue(smallInText, getSummaryIn(data), true);
                            setOutflowValue(smallOutText, getSummaryOut(data), true);
                            setColoredValue(smallNetText, getSummaryNet(data), true);
                            setFlowBar(smallNetFlow, getSummaryNet(data), maxNetAbs);
                            break;
                    }
                }
                // Set once, after all eight slices are collected.
                pieChart.setData(listItems);
            }
        });

    }

    /**
     * Inflates with no parent, so whoever calls getView must attach rootView to a layout;
     * bindViews must come after the inflate because it looks up every child in rootView.
     */
    private void createView() {
        rootView = View.inflate(context, R.layout.stock_dde_view, null);
        rootView.setBackgroundColor(ResourceManager.getColorValue("bg_stock_dde"));
        bindViews();
    }

    /**
     * Order matters: clearValues runs before requestData so the previous security's figures are
     * not left on screen, and unitDivisor is set before the request so its replies are formatted
     * in the new unit.
     */
    private void refreshUnit() {
        String inTitle = context.getResources().getString(R.string.dde_summary_in);
        String outTitle = context.getResources().getString(R.string.dde_summary_out);
        String netTitle = context.getResources().getString(R.string.dde_summary_net);

        String unit;

        // Kind 0 gets the dde_unit_yi string with divisor 10000 * 10000; every other kind gets
        // dde_unit_wan with divisor 10000.
        if (account.getSecurity().getKind() == 0) {
            unit = context.getResources().getString(R.string.dde_unit_yi);
            unitDivisor = 10000 * 10000;
        } else {
            unit = context.getResources().getString(R.string.dde_unit_wan);
            unitDivisor = 10000;
        }
        summaryInTitle.setText(inTitle + unit);
        summaryOutTitle.setText(outTitle + unit);
        summaryNetTitle.setText(netTitle + unit);
        unitText.setText(unit);

        clearValues();
        requestData();
    }

    /**
     * Blanks every value cell, zeroes the four bars and gives the pie chart null; text colours are
     * left as the last update set them.
     */
    private void clearValues() {
        summaryInText.setText("");
        summaryOutText.setText("");
        summaryNetText.setText("");

        superInText.setText("");
        superOutText.setText("");
        superNetText.setText("");

        largeInText.setText("");
        largeOutText.setText("");
        largeNetText.setText("");

        middleInText.setText("");
        middleOutText.setText("");
        middleNetText.setText("");

        smallInText.setText("");
        smallOutText.setText("");
        smallNetText.setText("");

        superNetFlow.setProprtion(0);
        largeNetFlow.setProprtion(0);
        middleNetFlow.setProprtion(0);
        smallNetFlow.setProprtion(0);

        pieChart.setData(null);
    }

    /**
     * The value fields found here are later used without null checks, so the layout must contain
     * those ids; header, title and indicator views go through the null-safe setTextColorValue and
     * setBackgroundByName.
     */
    private void bindViews() {
        // Loaded first, before any value can be formatted, since getColorForValue and both inflow
        // and outflow setters fall back to it.
        normalColor = ResourceManager.getColorValue("stock_dde_normal_data_color");
        pieChart = (PieChartView) rootView.findViewById(R.id.piechart);

        int titleColor = ResourceManager.getColorValue("stock_dde_title_color");
        summaryInTitle = (TextView) rootView.findViewById(R.id.summary_in_title);
        summaryOutTitle = (TextView) rootView.findViewById(R.id.summary_out_title);
        summaryNetTitle = (TextView) rootView.findViewById(R.id.summary_net_title);
        setTextColorValue(summaryInTitle, titleColor);
        setTextColorValue(summaryOutTitle, titleColor);
        setTextColorValue(summaryNetTitle, titleColor);
        unitText = (TextView) rootView.findViewById(R.id.ddx_unit);
        setTextColorValue(unitText, titleColor);

        TextView flowIn = (TextView) rootView.findViewById(R.id.ddx_flow_in);
        setTextColorValue(flowIn, titleColor);
        TextView flowOut = (TextView) rootView.findViewById(R.id.ddx_flow_out);
        setTextColorValue(flowOut, titleColor);
        TextView netInFlow = (TextView) rootView.findViewById(R.id.ddx_net_inflow);
        setTextColorValue(netInFlow, titleColor);

        // Summary in and out get their fixed red and green colours only here; applyData formats
        // them with formatValue, which never changes colour, and only the summary net is
        // recoloured by sign.
        summaryInText = (TextView) rootView.findViewById(R.id.summary_in);
        setTextColorValue(summaryInText, ResourceManager.getColorValue("stock_dde_red_data_color"));
        summaryOutText = (TextView) rootView.findViewById(R.id.summary_out);
        setTextColorValue(summaryOutText, ResourceManager.getColorValue("stock_dde_green_data_color"));
        summaryNetText = (TextView) rootView.findViewById(R.id.summary_net);

        // The table's drawable background is removed so the plain bg_stock_dde colour shows, the
        // same colour createView gives rootView.
        TableLayout flowTable = (TableLayout) rootView.findViewById(R.id.dde_flowtable);
        flowTable.setBackground(null);
        flowTable.setBackgroundColor(ResourceManager.getColorValue("bg_stock_dde"));

        TextView titleIn = (TextView) rootView.findViewById(R.id.title_super_in);
        setTextColorValue(titleIn, titleColor);
        titleIn = (TextView) rootView.findViewById(R.id.title_large_in);
        setTextColorValue(titleIn, titleColor);
        titleIn = (TextView) rootView.findViewById(R.id.title_middle_in);
        setTextColorValue(titleIn, titleColor);
        titleIn = (TextView) rootView.findViewById(R.id.title_small_in);
        setTextColorValue(titleIn, titleColor);

        setBackgroundByName(rootView.findViewById(R.id.super_in_color_indicate), "ddx_super_in_color");
        setBackgroundByName(rootView.findViewById(R.id.super_out_color_indicate), "ddx_super_out_color");
        setBackgroundByName(rootView.findViewById(R.id.large_in_color_indicate), "ddx_large_in_color");
        setBackgroundByName(rootView.findViewById(R.id.large_out_color_indicate), "ddx_large_out_color");
        setBackgroundByName(rootView.findViewById(R.id.middle_in_color_indicate), "ddx_middle_in_color");
        setBackgroundByName(rootView.findViewById(R.id.middle_out_color_indicate), "ddx_middle_out_color");
        setBackgroundByName(rootView.findViewById(R.id.small_in_color_indicate), "ddx_small_in_color");
        setBackgroundByName(rootView.findViewById(R.id.small_out_color_indicate), "ddx_small_out_color");

        superInText = (TextView) rootView.findViewById(R.id.super_in);
        superOutText = (TextView) rootView.findViewById(R.id.super_out);
        superNetText = (TextView) rootView.findViewById(R.id.super_net);

        largeInText = (TextView) rootView.findViewById(R.id.large_in);
        largeOutText = (TextView) rootView.findViewById(R.id.large_out);
        largeNetText = (TextView) rootView.findViewById(R.id.large_net);

        middleInText = (TextView) rootView.findViewById(R.id.middle_in);
        middleOutText = (TextView) rootView.findViewById(R.id.middle_out);
        middleNetText = (TextView) rootView.findViewById(R.id.middle_net);


        smallInText = (TextView) rootView.findViewById(R.id.small_in);
        smallOutText = (TextView) rootView.findViewById(R.id.small_out);
        smallNetText = (TextView) rootView.findViewById(R.id.small_net);

        superNetFlow = (InFlowView) rootView.findViewById(R.id.super_net_inflow);
        largeNetFlow = (InFlowView) rootView.findViewById(R.id.large_net_inflow);

        middleNetFlow = (InFlowView) rootView.findViewById(R.id.middle_net_inflow);
        smallNetFlow = (InFlowView) rootView.findViewById(R.id.small_net_inflow);
    }

    /**
     * Registers dataListener for the current security; with a null account nothing is sent and the
     * panel stays blank.
     */
    private void requestData() {
        if (account != null) {
            WinnerApplication.getInstance().getTradeMacs().applyAddressList(account.getSecurity(), dataListener);
        }
    }

    /**
     * Uses a dead zone of plus or minus 1e-5: below it is green, above it red, anything between is
     * normalColor. Example: 0.5 gives red, -2.0 gives green, 0.000001 gives normalColor.
     */
    public int getColorForValue(float value) {
        return value < -1e-5 ? ResourceManager.getColorValue("stock_dde_green_data_color") : value > 1e-5 ? ResourceManager.getColorValue("stock_dde_red_data_color") : normalColor;
    }

    /**
     * Runs refreshUnit even when the account has not changed, so it clears the panel and requests
     * again; this is what first loads data for the account given to the constructor.
     */
    public void refresh() {
        refreshUnit();
    }

    /**
     * Ignores null and an account equal to the current one; otherwise it switches the account and
     * reloads through refreshUnit.
     */
    public void setAccount(Stock account) {
        if (account != null && !account.equals(this.account)) {
            this.account = account;
            refreshUnit();
        }
    }

    /**
     * Passes the current security to sendAddressList, the counterpart of the applyAddressList call
     * in requestData; with no account it does nothing.
     */
    public void unregister() {
        if (account != null)
            WinnerApplication.getInstance().getTradeMacs().sendAddressList(account.getSecurity());
    }

    /**
     * Returns the same rootView on every call; it exists from construction on.
     */
    public View getView() {
        return rootView;
    }
}
