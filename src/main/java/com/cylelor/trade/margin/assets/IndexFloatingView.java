/*
 * Builds a three-tab bottom panel: a holdings list (MyStockWidget) and two debt lists
 * (FzAssetStockWidget), with type 1 headed 融资负债详情 and type 2 headed 融券负债详情. initViews inflates the
 * layout, configures each debt widget with header columns, date keys, paired detail labels and
 * keys, and an adapter. It then sends request 720 for the type-1 list and 706 for the type-2 list,
 * while the holdings widget requests its own data when it is built. The three tab listeners share
 * the same nine views and switch them together, refreshData re-sends chosen requests later, and
 * setVisView can hide one debt tab.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class IndexFloatingView  extends LinearLayout {

    /**
     * Tabs, list widgets, indicator flags and tab texts come in parallel triples (hold, rz, rq);
     * every tab listener in initViews sets all members of each triple, so adding a tab means
     * extending all three listeners.
     */
    private RelativeLayout holdTab;
    private RelativeLayout rzfzTab;
    private RelativeLayout rqfzTab;
    private MyStockWidget holdStockWidget;
    private FzAssetStockWidget rzStockWidget;
    private FzAssetStockWidget rqStockWidget;
    private View positionFlag;
    private View rzfzFlag;
    private View rqfzFlag;
    /**
     * Both colors are resolved once in initViews and only applied to tab texts when a tab is
     * clicked.
     */
    private int selectedColor;
    private int unselectedColor;
    private TextView holdTabText;
    private TextView rzfzTabText;
    private TextView rqfzTabText;
    /**
     * Stored by every constructor before initViews runs, because initViews inflates the layout
     * with it.
     */
    private Context context;
    private View rzLine;
    private View rqLine;


    public IndexFloatingView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public IndexFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public IndexFloatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Order matters here: the widgets must be found and configured (headers, detail fields,
     * adapter) before sendRequest, so the replies have columns and an adapter to fill.
     */
    private void initViews() {
        selectedColor = getResources().getColor(R.color.black);
        unselectedColor = getResources().getColor(R.color._4a5359);

        View view = LayoutInflater.from(context).inflate(R.layout.index_bottom_view, this);

        holdTab = (RelativeLayout) view.findViewById(R.id.part1);
        rzfzTab = (RelativeLayout) view.findViewById(R.id.part2);
        rqfzTab = (RelativeLayout) view.findViewById(R.id.part3);

        holdStockWidget = (MyStockWidget) view.findViewById(R.id.fzstock_hold_list);

        rzStockWidget = (FzAssetStockWidget) view.findViewById(R.id.fzstock_rz_list);
        rqStockWidget = (FzAssetStockWidget) view.findViewById(R.id.fzstock_rq_list);

        // Each divider is looked up inside its own debt widget, not in this panel, and is forced
        // visible for both lists.
        rzLine = rzStockWidget.findViewById(R.id.line);
        rqLine = rqStockWidget.findViewById(R.id.line);
        rzLine.setVisibility(VISIBLE);
        rqLine.setVisibility(VISIBLE);

        // The same weights go to buildHeaderRow and to the adapter so header cells and row cells
        // get matching widths; four weights match the four header titles.
        final float[] weights1 = {1, 0.8f, 1, 1};
        rzStockWidget.setType(1);
        rzStockWidget.buildHeaderRow("融资负债详情", new String[]{"名称", "负债金额", "开仓日期", "归还截止日"}, new String[]{
                "stock_name", "stock_code", "debit_balance","init_date", "back_date"}, weights1);
        rzStockWidget.setDateIndexs(new String[]{"init_date", "back_date"});
        // The label and key arrays run in the same order and have the same length, 24 each here;
        // for example 负债金额 sits at position 5 in both, against debit_balance, so edits must touch
        // both arrays at the same position.
        rzStockWidget.setDetailFields(
                "stock_name",
                "stock_code",
                new String[]{"开仓日期", "未还金额", "未还数量", "未还合约费用", "未还合约利息", "负债金额", "归还截止日期", "已还利息", "已还数量", "已还金额", "合约总利息", "保证金比例", "合约编号", "委托价格", "委托数量", "合约开仓数量", "合约开仓金额", "合约开仓费用", "合约类型", "合约状态", "保证金", "合约年利率", "了结日期" ,"币种"},
                new String[]{"init_date", "real_compact_balance", "real_compact_amount", "real_compact_fare", "real_compact_interest", "debit_balance", "back_date", "debit_return_interest", "debit_return_amount", "debit_return_balance", "debit_interest", "crdt_ratio", "serial_no", "entrust_price", "entrust_amount", "business_amount", "business_balance", "business_fare", "compact_type", "compact_status", "used_bail_balance", "debit_rate", "date_clear", "money_type"}
        );
        // The row offset, compact type, compact status and money type keys are set identically for
        // both debt widgets.
        rzStockWidget.setRowOffset(0);
        rzStockWidget.setCompactType("compact_type");
        rzStockWidget.setCompactStatus("compact_status");
        rzStockWidget.setMoneyType("money_type");


        // The adapter gets the same type (1) and the same weights1 array as the widget it is
        // attached to.
        DebtAssetAdapter adapter1 = new DebtAssetAdapter(getContext(), 1, weights1);
        rzStockWidget.setAdapter(adapter1);

        // Same values as weights1 but a separate array, so changing one list's widths leaves the
        // other alone.
        final float[] weights2 = {1, 0.8f, 1, 1};
        rqStockWidget.setType(2);
        rqStockWidget.buildHeaderRow("融券负债详情", new String[]{"名称", "未还数量", "未还利息", "归还截止日"}, new String[]{
                "stock_name", "stock_code", "real_compact_amount", "real_compact_interest", "back_date"}, weights2);
        rqStockWidget.setDateIndexs(new String[]{"init_date", "back_date"});
        // 23 labels and 23 keys; unlike the type-1 list there is no 负债金额 / debit_balance entry,
        // and the repaid columns read the real_drop_ keys instead of debit_return_.
        rqStockWidget.setDetailFields(
                "stock_name",
                "stock_code",
                new String[]{"开仓日期", "未还金额", "未还数量", "未还合约费用", "未还合约利息", "归还截止日期", "已还利息", "已还数量", "已还金额", "合约总利息", "保证金比例", "合约编号", "委托价格", "委托数量", "合约开仓数量", "合约开仓金额", "合约开仓费用", "合约类型", "合约状态", "保证金", "合约年利率", "了结日期", "币种"},
                new String[]{"init_date", "real_compact_balance", "real_compact_amount", "real_compact_fare", "real_compact_interest", "back_date", "real_drop_interest", "real_drop_amount", "real_drop_balance", "debit_interest", "crdt_ratio", "serial_no", "entrust_price", "entrust_amount", "business_amount", "business_balance", "shortsell_interest", "compact_type", "compact_status", "used_bail_balance", "debit_rate", "date_clear", "money_type"}
        );

        rqStockWidget.setRowOffset(0);
        rqStockWidget.setCompactType("compact_type");
        rqStockWidget.setCompactStatus("compact_status");
        rqStockWidget.setMoneyType("money_type");

        DebtAssetAdapter adapter2 = new DebtAssetAdapter(getContext(), 2, weights2);
        rqStockWidget.setAdapter(adapter2);

        // Both debt lists are requested as soon as the panel is built; the holdings list needs no
        // call here because MyStockWidget subscribes from its own initView.
        rzStockWidget.sendRequest(720, false);
        rqStockWidget.sendRequest(706, false);

        positionFlag = view.findViewById(R.id.position_flag);
        rzfzFlag = view.findViewById(R.id.rzfz_flag);
        rqfzFlag = view.findViewById(R.id.rqfz_flag);

        holdTabText = (TextView) view.findViewById(R.id.tv_hold);
        rzfzTabText = (TextView) view.findViewById(R.id.tv_rzfz);
        rqfzTabText = (TextView) view.findViewById(R.id.tv_rqfz);

        // Each listener sets visibility and colour on all nine views explicitly rather than
        // toggling, so the shown list, highlighted text and flag always belong to the clicked tab
        // whatever the prior state was.
        holdTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                holdStockWidget.setVisibility(View.VISIBLE);
                rzStockWidget.setVisibility(View.GONE);
                rqStockWidget.setVisibility(View.GONE);

                holdTabText.setTextColor(selectedColor);
                rzfzTabText.setTextColor(unselectedColor);
                rqfzTabText.setTextColor(unselectedColor);

                positionFlag.setVisibility(View.VISIBLE);
                rzfzFlag.setVisibility(View.GONE);
                rqfzFlag.setVisibility(View.GONE);
            }
        });

        rzfzTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                holdStockWidget.setVisibility(View.GONE);
                rzStockWidget.setVisibility(View.VISIBLE);
                rqStockWidget.setVisibility(View.GONE);

                holdTabText.setTextColor(unselectedColor);
                rzfzTabText.setTextColor(selectedColor);
                rqfzTabText.setTextColor(unselectedColor);

                positionFlag.setVisibility(View.GONE);
                rzfzFlag.setVisibility(View.VISIBLE);
                rqfzFlag.setVisibility(View.GONE);
            }
        });

        rqfzTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                holdStockWidget.setVisibility(View.GONE);
                rzStockWidget.setVisibility(View.GONE);
                rqStockWidget.setVisibility(View.VISIBLE);

                holdTabText.setTextColor(unselectedColor);
                rzfzTabText.setTextColor(unselectedColor);
                rqfzTabText.setTextColor(selectedColor);

                positionFlag.setVisibility(View.GONE);
                rzfzFlag.setVisibility(View.GONE);
                rqfzFlag.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 0 re-requests only the type-1 list, 1 only the type-2 list, and 2 re-requests both and the
     * holdings; any other value does nothing.
     */
    public void refreshData(int i) {
        if (i == 0) {
            rzStockWidget.sendRequest(720, false);
        } else if (i == 1) {
            rqStockWidget.sendRequest(706, false);
        } else if (i == 2) {
            rzStockWidget.sendRequest(720, false);
            rqStockWidget.sendRequest(706, false);
            holdStockWidget.subscribeData();
        }

    }


    /**
     * Adds nothing to the default LinearLayout interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 0 hides the type-2 tab and 1 hides the type-1 tab; only the tab header is hidden, its list
     * and its request are untouched, and nothing in this class shows a hidden tab again.
     */
    public void setVisView(int type) {
        if (type == 0) {
            rqfzTab.setVisibility(GONE);
        } else if (type == 1) {
            rzfzTab.setVisibility(GONE);
        }
    }
}
