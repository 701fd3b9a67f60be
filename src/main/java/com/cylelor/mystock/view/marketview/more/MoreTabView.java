/*
 * Builds the "更多" tab: a vertical list of quote groups, each shown as a title followed by rows of
 * up to three market buttons that open a quote page when tapped. createRefreshView runs initView
 * and then resetHeader. resetHeader reads the groups from the application, may insert extra market
 * entries from MarketInfoResponse2 into the group named "1-48", and calls buildLayout to fill
 * container. release later walks container by view tags to reapply theme colors. ItemClickListener
 * uses the group-key tag plus saved indexes to choose the page and its arguments. container and
 * sections are set only through createRefreshView, so release and clicks need it to have run
 * first.
 */
package com.cylelor.mystock.view.marketview.more;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.mystock.view.marketview.PullRefreshScrollView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.sdk.common.packet.info.MarketInfoResponse2;
import com.wellebex.armo.sdk.common.model.state.RequestState;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.hsactivity.quote.main.view.MainQuoteExpandList;
import com.wellebex.winner.application.hsactivity.quote.main.view.MenuItem2;
import com.wellebex.winner.application.hsactivity.quote.main.view.QuoteGroup;
import com.wellebex.winner.util.StringUtils2;

import java.util.List;
import java.util.Map;

/**
 * 更多板块行情主界面
 */
public class MoreTabView extends PullRefreshScrollView {

    private boolean nightMode;
    /**
     * Root of the generated layout, returned by createRefreshView; its direct children are only
     * title TextViews and row LinearLayouts, which release relies on.
     */
    private LinearLayout container;
    /**
     * Quote groups taken from the application; buildLayout and ItemClickListener index into this
     * same list, so the x and y saved at build time refer to it.
     */
    private List<QuoteGroup> sections;


    public MoreTabView(Context context) {
        super(context);
    }

    /**
     * Reapplies the item text color and background to every child of a row; each child must be a
     * TextView, as buildLayout adds them.
     */
    private void styleItemRow(LinearLayout item) {
        for (int x = 0; x < item.getChildCount(); x++) {
            TextView view = (TextView) item.getChildAt(x);
            view.setTextColor(ResourceManager.getColorValue("quoteExpandMoreItemText"));
            view.setBackground(ResourceManager.getDrawable("quoteExpandMoreItemTextBg"));
        }
    }

    /**
     * 把映射表中的各个市场名作为菜单项插入分组，起始位置取自配置项share_transfer_layer_index
     *
     * @param dictionary 以市场名为键的映射
     * @param section    要插入菜单项的分组
     */
    private void addSharedItems(Map<String, RequestState> dictionary, QuoteGroup section) {
        List<MenuItem2> items = section.getItems();
        String start_value = WinnerApplication.getInstance().getDataCache().getValue("share_transfer_layer_index");
        // The setting is 1-based, so "3" gives index 2, and it must parse to at least 1. A missing
        // or non-numeric value makes parseInt throw. An index past the end is clamped so the
        // entries are appended, e.g. 5 on a 2-item list becomes 2.
        int startIndex = (Integer.parseInt(start_value)) - 1;
        if (items.size() < startIndex) {
            startIndex = items.size();
        }
        for (Map.Entry<String, RequestState> entry : dictionary.entrySet()) {
            String marketName = entry.getKey();
            MenuItem2 menu = new MenuItem2();
            menu.setCode("1-48");
            menu.setType(7168);
            menu.setVisible(true);
            menu.setMarketName(marketName);
            // Each new item goes right after the previous one, so the markets form one contiguous
            // block in the map's iteration order; all injected items share the same code and type
            // and differ only by market name.
            items.add(startIndex, menu);
            startIndex++;
        }
    }

    private void initView() {
        pullEnabled = false;
        nightMode = WinnerApplication.getInstance().isBackgroundBlack();
    }

    private void resetHeader() {
        sections = WinnerApplication.getInstance().getQuoteItems().getTabs();
        Map<String, RequestState> dictionary = MarketInfoResponse2.getMarkerMap();
        // Both branches build the layout; the map only decides whether the first group named
        // "1-48" is extended beforehand.
        if (dictionary != null && dictionary.size() > 0) {
            for (QuoteGroup section : sections) {
                if ("1-48".equals(section.getGroupName())) {
                    addSharedItems(dictionary, section);
                    break;
                }
            }
            buildLayout();
        }else {
            buildLayout();
        }
    }

    private void buildLayout() {
        // Sizes are converted from dp to pixels: 8dp outer margin, 44dp item height, and iconSize
        // used as the 4dp gap between cells and below each row.
        int spinnerIn = StringUtils2.dip2px(8.0f);
        int iconSize = StringUtils2.dip2px(4.0f);
        int itemHeight = StringUtils2.dip2px(44.0f);
        container = new LinearLayout(context);
        LinearLayout.LayoutParams cParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cParam.setMargins(spinnerIn, 0, spinnerIn, 0);
        container.setLayoutParams(cParam);
        container.setOrientation(LinearLayout.VERTICAL);
        // Row currently being filled with item views.
        LinearLayout llItem = null;
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(0,
                itemHeight, 1f);
        itemParam.setMargins(0, 0, 0, iconSize);
        LinearLayout.LayoutParams itemParamM = new LinearLayout.LayoutParams(0,
                itemHeight, 1f);
        itemParamM.setMargins(iconSize, 0, iconSize, iconSize);
        // Each group adds a title TextView tagged "titleText" and then its visible items in rows;
        // item views are tagged with the group key, which ItemClickListener switches on.
        for (int x = 0; x < sections.size(); x++) {
            QuoteGroup section = sections.get(x);
            llItem = null;
            TextView textView = new TextView(context);
            textView.setPadding(StringUtils2.dip2px(8.0f),
                    StringUtils2.dip2px(8.0f), 0, StringUtils2.dip2px(8.0f));
            textView.setText(section.getGroupKey());
            textView.setTextColor(ResourceManager.getColorValue("quoteExpandMoreTitleText"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTag("titleText");
            container.addView(textView);

            List<MenuItem2> items = section.getItems();
            for (int y = 0; y < items.size(); y++) {
                MenuItem2 item = items.get(y);
                if (item.isVisible()) {
                    TextView view = new TextView(context);
                    view.setTag(section.getGroupKey());
                    // The grid column follows the item's index in the full list, hidden items
                    // included: index % 3 == 1 is the middle cell and gets side margins to space
                    // it from its neighbors.
                    if (y % 3 == 1) {
                        view.setLayoutParams(itemParamM);
                    } else {
                        view.setLayoutParams(itemParam);
                    }
                    view.setTextColor(ResourceManager.getColorValue("quoteExpandMoreItemText"));
                    view.setBackground(ResourceManager.getDrawable("quoteExpandMoreItemTextBg"));
                    view.setOnClickListener(new ItemClickListener(x, y));
                    view.setGravity(Gravity.CENTER);
                    // A new row with weight sum 3 starts at each index divisible by three, so
                    // items 0–2 share a row and item 3 opens the next. If that starting item is
                    // hidden, its followers join the group's previous row. They are not added at
                    // all when the group has no row yet, since llItem is reset for each group.
                    if (y % 3 == 0) {
                        llItem = new LinearLayout(context);
                        llItem.setWeightSum(3.0f);
                        llItem.setTag("LinearLayout");
                        llItem.setOrientation(LinearLayout.HORIZONTAL);
                        container.addView(llItem);
                    }
                    if (llItem != null) {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        view.getPaint().setFakeBoldText(false);
                        view.setText(item.getMarketName());
                        llItem.addView(view);
                    }
                }
            }
        }
    }

    @Override
    public View createRefreshView() {
        // Order matters: initView sets the flags, and resetHeader fills sections and builds
        // container, which is null until then.
        initView();
        resetHeader();
        return container;
    }

    @Override
    protected MainQuoteExpandList getExpandableListView() {
        return null;
    }

    @Override
    public String getTabTitle() {
        return "更多";
    }

    @Override
    public void onShow() {
        Log.i("生命周期", "onResume: 更多生命周期开始");
        // Restores visibility only if the tab was hidden with GONE; other states are left as they
        // are.
        if (this.getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {
        Log.i("生命周期", "onPause: 更多生命周期结束");
    }

    @Override
    public void release() {
        // Restyles from the current theme resources by tag: titles get the title color, rows go
        // through styleItemRow, and any other tag is ignored. Every child must carry a String tag,
        // as buildLayout gives each one.
        for (int x = 0; x < container.getChildCount(); x++) {
            View view = container.getChildAt(x);
            switch ((String) view.getTag()) {
                case "titleText":
                    ((TextView) view).setTextColor(ResourceManager.getColorValue("quoteExpandMoreTitleText"));
                    break;
                case "LinearLayout":
                    styleItemRow((LinearLayout) view);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRefresh() {
        Log.i("requestNet", "requestNet: ");
    }

    /**
     * Holds a group index x and an item index y from buildLayout and resolves them against
     * sections only when clicked.
     */
    class ItemClickListener implements OnClickListener {

        int y;
        int x;
        public ItemClickListener(int x, int y) {
            this.x = x;
            this.y = y;

        }

        @Override
        public void onClick(View view) {
            if (sections.size() > 0) {
                // Out-of-range indexes are clamped to the last group or item, so a shrunken list
                // opens its last entry instead of throwing; an empty list makes the click do
                // nothing.
                List<MenuItem2> items = sections.get(x < sections.size() ? x : sections.size() - 1).getItems();
                if (items.size() > 0) {
                    MenuItem2 item = items.get(y < items.size() ? y : items.size() - 1);
                    String key = item.getCode();
                    // The clicked view's tag is its group key and picks the target. "指数", "期权" and
                    // the default branch all open page "1-21-31_1" with different title and
                    // request arguments. "板块" and "期货" open the page named by the item's code with
                    // reset_data set.
                    switch ((String) view.getTag()) {
                        case "指数": {
                            Bundle bundle = new Bundle();
                            bundle.putString("market_name", item.getMarketName());
                            bundle.putInt("TITLE_TYPE", 1);
                            bundle.putByte("upDownType", (byte) 0x01);
                            bundle.putInt("market_type", item.getType());
                            PageManager.getInstance().showPage("1-21-31_1", bundle);
                            break;
                        }
                        case "板块": {
                            Bundle bundle = new Bundle();
                            bundle.putString("market_name", item.getMarketName());
                            bundle.putInt("market_type", item.getType());
                            bundle.putBoolean("reset_data", true);
                            PageManager.getInstance().showPage(key, bundle);
                            break;
                        }
                        case "期货": {
                            Bundle bundle = new Bundle();
                            bundle.putString("market_name", item.getMarketName());
                            bundle.putInt("market_type", item.getType());
                            bundle.putBoolean("reset_data", true);
                            PageManager.getInstance().showPage(key, bundle);
                            break;
                        }
                        case "期权": {
                            Bundle bundle = new Bundle();
                            bundle.putString("market_name", item.getMarketName());
                            bundle.putInt("TITLE_TYPE", 0);
                            bundle.putInt("market_type", item.getType());
                            bundle.putInt("网络请求类型", 5);
                            PageManager.getInstance().showPage("1-21-31_1", bundle);
                            break;
                        }
                        default: {
                            Bundle bundle = new Bundle();
                            bundle.putString("market_name", item.getMarketName());
                            bundle.putInt("TITLE_TYPE", 0);
                            bundle.putByte("upDownType", (byte) 0x01);
                            bundle.putInt("market_type", item.getType());
                            // Only these three market names add request type 4; any other name
                            // leaves the bundle without a request type.
                            switch (item.getMarketName()) {
                                case "上证退市":
                                case "深证退市":
                                case "上证风险":
                                     bundle.putInt("网络请求类型", 4);
                                    break;
                            }
                            PageManager.getInstance().showPage("1-21-31_1", bundle);
                            break;
                        }
                    }
                }
            }
        }
    }

}
