/*
 * Builds a scrollable grid of quote markets. load() reads the tab groups from the application's
 * quote items, inserts extra entries from MarketInfoResponse2's marker map into the group named
 * "1-48", then adds the ScrollView laid out by createScrollView(). Each group becomes a title row,
 * then rows of up to three visible items, then a 1dp divider. Every child gets a string tag so
 * applyThemeToChildren() can recolor it when onThemeChanged() sees the night-mode flag change.
 * Tapping an item opens the page named by its code through PageManager, passing its market name
 * and type.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.sdk.common.packet.info.MarketInfoResponse2;
import com.wellebex.armo.sdk.common.model.state.RequestState;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.util.StringUtils2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class Description:查看更多展开页
 */
public class QuoteExpandView extends LinearLayout {


    private LinearLayout contentLayout;

    private DisplayMetrics metrics;

    private Context context;
    private List<QuoteGroup> groups;
    /**
     * Holds the theme in use when the views were last colored, so onThemeChanged can tell whether
     * anything needs repainting.
     */
    private boolean nightMode ;


    public QuoteExpandView(Context context) {
        super(context);
        nightMode = WinnerApplication.getInstance().isBackgroundBlack();
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
        // Runs after metrics is set, because createScrollView sizes each item from the screen
        // width.
        load();
    }

    /**
     * Only item rows reach here, and createScrollView puts nothing but TextViews in them, so the
     * cast holds for each child.
     */
    private void applyGroupColors(LinearLayout ll) {
        ll.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreMainGroup"));
        for(int k = 0; k < ll.getChildCount();k++){
            TextView tv = (TextView) ll.getChildAt(k);
            tv.setTextColor(ResourceManager.getColorValue("quoteExpandMoreMainText"));
        }
    }

    private void addExtraItems(Map<String, RequestState> extraItems, QuoteGroup group) {
        List<MenuItem2> items = group.getItems();
        // The cached value is read as a 1-based position and must parse as an integer; for example
        // "3" gives index 2.
        int index = Integer.parseInt(WinnerApplication.getInstance().getDataCache().getString("share_transfer_layer_index"))-1;
        // An index past the end is clamped to the list size, so with a 1-item list and index 2 the
        // extras are appended at position 1.
        if(items.size() < index){
            index = items.size();
        }
        for(Map.Entry<String,RequestState> entry : extraItems.entrySet()){
            String name = entry.getKey();
            MenuItem2 item = new MenuItem2();
            item .setCode("1-48");
            item .setType(7168);
            item .setVisible(true);
            item .setMarketName(name);
            // index moves forward after each insert, so the extras sit side by side in the map's
            // iteration order instead of reversing.
            items.add(index, item);
            index++;
        }
    }

    private void applyThemeToChildren() {
        ((View) contentLayout.getParent()).setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreScrollBg"));
        for (int k = 0; k < contentLayout.getChildCount(); k++) {
            View child = contentLayout.getChildAt(k);
            // Every child of contentLayout gets one of these three tags in createScrollView; a
            // child without a tag would make the string switch throw.
            switch ((String)child.getTag()) {
                case "titleLayout" :
                    LinearLayout ll = (LinearLayout) child;
                    TextView tlt = (TextView) ll.getChildAt(0);
                    tlt.setTextColor(ResourceManager.getColorValue("quoteExpandMoreTitleText"));
                    tlt.setBackgroundResource(ResourceManager.getResourceId("quoteExpandMoreTitleTextBg"));
                    break;
                case  "LinearLayout":
                    LinearLayout ll2 = (LinearLayout) child;
                    applyGroupColors(ll2);
                    break;
                case "viewLine":
                    View viewLine = child;
                    viewLine.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreViewLine"));
                    break;
                default:

            }
        }
    }

    public void load() {
        groups = WinnerApplication.getInstance().getQuoteItems().getTabs();
        //动态添加行情
        Map<String,RequestState> extraItems = MarketInfoResponse2.getMarkerMap();
        // A null or empty map leaves the groups unchanged.
        if(extraItems != null && extraItems.size() > 0){
            Iterator<QuoteGroup> iterator = this.groups.iterator();
            while(iterator.hasNext()) {
                QuoteGroup group = iterator.next();
                // Only the first group with this name gets the extras; break stops the search
                // there.
                if ("1-48".equals(group.getGroupName())) {
                        addExtraItems(extraItems, group);
                        break;
                    }
            }
        }

        // Each call adds one more ScrollView to this layout.
        addView(createScrollView());
    }

    @SuppressLint("ResourceAsColor")
    public ScrollView createScrollView() {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setHorizontalFadingEdgeEnabled(false);//禁止滚动条的淡入
        scrollView.setVerticalFadingEdgeEnabled(false);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(scrollParams);
        scrollView.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreScrollBg"));

        contentLayout = new LinearLayout(context);
        LayoutParams contentLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout demoLayout = new LinearLayout(context);
        demoLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);

        LinearLayout linearLayout = null;
        TextView textView = null;
        // This dimension is the spacing unit: titles get twice it as left padding, items twice it
        // on left, top and bottom and once on the right.
        int padding = (int) context.getResources().getDimension(R.dimen.kline_bar_width);
        int i = 0;
        // i is also the group index captured by each ItemClickListener.
        for(int side = groups.size(); i < side; i++) {
            LinearLayout lll = new LinearLayout(context);
            lll.setOrientation(LinearLayout.HORIZONTAL);
            lll.setLayoutParams(contentLayoutParams);
            final QuoteGroup group = groups.get(i);
            TextView titleView = new TextView(context);
            titleView.setMinimumHeight((int) getResources()
                    .getDimension(R.dimen.product_list_name_h));
            titleView.setText(group.getGroupKey());
            titleView.setTextColor(ResourceManager.getColorValue("quoteExpandMoreTitleText"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.font_smaller));
            titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(layoutParams);
            titleView.setBackgroundResource(ResourceManager.getResourceId("quoteExpandMoreTitleTextBg"));
            titleView.setPadding(padding * 2, 0, 0, 0);
            lll.addView(titleView);
            lll.setTag("titleLayout");
            // The title row comes first in each group, ahead of that group's item rows.
            contentLayout.addView(lll);
            List<MenuItem2> items = group.getItems();

            int j = 0;
            int visibleCount = 0;
            // j counts hidden items too, so listener indexes match list positions. Rows break on
            // every third visible item, counted by visibleCount.
            for(int itemsLen = items.size(); j < itemsLen; j++) {

                final MenuItem2 item = items.get(j);
                if(item.isVisible()){
                    textView = new TextView(context);
                    textView.setTextColor(ResourceManager.getColorValue("quoteExpandMoreMainText"));
                    // j counts hidden items as well, so the listener can look the item up again by
                    // its list position.
                    textView.setOnClickListener(new ItemClickListener(i,j));
                    textView.setGravity(Gravity.CENTER);
                    // Three items share the screen width, less 17dp for margins; for example on a
                    // 1080px screen where dpToPx(17) returns 51, each item is 360 - 51 = 309px
                    // wide.
                    LayoutParams textViewParams = new LayoutParams(metrics.widthPixels / 3 - StringUtils2.dpToPx(17), ViewGroup.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(padding*2, padding*2, padding, padding*2);
                    textView.setLayoutParams(textViewParams);
                    // visibleCount 0, 3, 6… starts a new row, so five visible items give one row
                    // of three and one row of two.
                    if(visibleCount++ % 3 == 0) {
                        linearLayout = new LinearLayout(context);
                        linearLayout.setTag("LinearLayout");
                        linearLayout.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreMainGroup"));
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        contentLayout.addView(linearLayout);
                        textView.setLayoutParams(textViewParams);
                    }

                    // visibleCount starts at 0 for each group, so the first visible item always
                    // creates a row before this check is reached.
                    if(null != linearLayout){
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                                .getDimensionPixelSize(R.dimen.font_small));
                        textView.setText(item.getMarketName());
                        linearLayout.addView(textView);
                    }
                }

            }
            // One divider closes every group, even a group with no visible items.
            View viewLine = new View(context);
            viewLine.setTag("viewLine");
            viewLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    StringUtils2.dpToPx(1)));
            viewLine.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreViewLine"));
            contentLayout.addView(viewLine);
        }

        return scrollView;
    }

    public void onThemeChanged() {
        boolean newNightMode = WinnerApplication.getInstance().isBackgroundBlack();
        // Colors are only reapplied when the flag has changed since the constructor or the last
        // call.
        if (newNightMode != nightMode) {
            nightMode = newNightMode;
            applyThemeToChildren();
        }
    }

    /**
     * Keeps the group and item positions taken when the grid was built and resolves them against
     * the current lists only when tapped.
     */
    class ItemClickListener implements OnClickListener {

        int groupIndex;
        int itemIndex;

        public ItemClickListener(int i, int j) {
            groupIndex = i;
            itemIndex = j;
        }

        @Override
        public void onClick(View v) {
            // Empty group or item lists make the tap do nothing.
            if(groups.size() > 0){
                // An index past the end is clamped to the last element; for example with 3 groups,
                // groupIndex 5 selects group 2.
                QuoteGroup group = groups.get(groupIndex < groups.size() ? groupIndex : groups.size()-1);
                List<MenuItem2> items = group.getItems();
                if(items.size() > 0){
                    MenuItem2 item = items.get(itemIndex < items.size() ? itemIndex : items.size()-1);
                    String code = item.getCode();
                    Bundle data = new Bundle();
                    data.putString("market_name",item.getMarketName());
                    data.putInt("market_type",item.getType());
                    // reset_data is always true here, and the item's code is passed as the page id
                    // to showPage.
                    data.putBoolean("reset_data", true);
                    PageManager.getInstance().showPage(code,data);
                }
            }
        }
    }
}
