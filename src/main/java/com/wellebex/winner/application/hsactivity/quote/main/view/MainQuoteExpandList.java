/*
 * Shows market quote groups as an expandable list inside a LinearLayout, inflated from a layout
 * and backed by the inner ExpandAdapter. Group names passed to setGroup decide how each group
 * looks. Some groups show rows of three tile views filled from sectorConceptMap or indexFutureMap.
 * The others show one stock per row, built from quoteMap's ItemInfo arrays, with each array slot
 * read through the showFields code at the same index. While binding a stock row, the adapter
 * writes market type, code and group name into the row's view tags, and childClickListener reads
 * them back to open stock detail. A theme change flips nightMode; each view holder keeps the mode
 * it was styled with and restyles itself when that no longer matches.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.view.QuoteExpandNineBox;
import com.cylelor.mystock.view.marketview.QuoteBlockView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页行情expand
 */
public class MainQuoteExpandList extends LinearLayout {

    /**
     * Keyed by group name; only the "股指期货" group is read, as an array of QuoteExpandNineBox
     * values, three per row. It is dereferenced without a null check, so it must be set before
     * that group is drawn.
     */
    private HashMap<String, Object[]> indexFutureMap;
    /**
     * Null until setGroup runs; getGroupCount reports 0 while it is null, so nothing is drawn
     * before then.
     */
    private List<String> groups;
    /**
     * Group name to stock rows; each ItemInfo[] is one row whose slots are read through the
     * matching showFields codes.
     */
    private Map<String, List<ItemInfo[]>> quoteMap = new HashMap<String, List<ItemInfo[]>>();
    /**
     * Group name to tile data for groups drawn three tiles per row; entry childPosition * 3 + i
     * fills tile i of that row.
     */
    private HashMap<String, List<QuoteExpandNineBox>> sectorConceptMap = new HashMap<String, List<QuoteExpandNineBox>>();
    private Context context;
    private CustomExpandableListView expandListView;
    private ExpandAdapter adapter;
    private LoadMoreListener loadMoreListener;
    private boolean expandAll = true;
    private List<Stock> indexFutureStocks = new ArrayList<Stock>();
    /**
     * One entry per group position, written by getGroupView each time a header is bound; entries
     * stay null for groups not yet drawn.
     */
    private Boolean[] expandedStates;
    /**
     * Field codes matched by index against each ItemInfo[] row; it must be at least as long as the
     * longest row, or the field loop in getChildView goes out of range.
     */
    protected byte[] showFields;
    /**
     * Group name to the stock list handed to the application when a row in that group is clicked.
     */
    private HashMap<String, List<Stock>> stockMap = new HashMap<String, List<Stock>>();
    /**
     * Built with no Looper argument, so it handles messages on the thread that created this view.
     */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(adapter != null){
                switch (msg.what) {
                    case 1010:
                        // Acts only while the view is hidden, which is the state
                        // refreshOnSkinChange leaves it in. A second message after the view is
                        // visible again does nothing.
                        if(getVisibility() == View.GONE){
                            adapter.notifyDataSetChanged();
                            setVisibility(View.VISIBLE);
                        }
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Compared against each holder's own copy; a mismatch makes that holder restyle on its next
     * bind.
     */
    private boolean nightMode = WinnerApplication.getInstance().isBackgroundBlack();

    // 换肤
    public void refreshOnSkinChange() {
        nightMode = WinnerApplication.getInstance().isBackgroundBlack();
        if (adapter != null) {
            // Hiding first and sending the message means notifyDataSetChanged runs on a later pass
            // of the handler's queue, after this call has returned; the handler then shows the
            // view again.
            setVisibility(View.GONE);
            refreshHandler.sendEmptyMessage(1010);
        }
    }

    public MainQuoteExpandList(Context context) {
        super(context);
        // Context is stored before initView because initView inflates with it.
        this.context = context;
        initView();
    }

    public MainQuoteExpandList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Row count per group name. Tile groups show 2 or 3 rows of three tiles, so "行业" needs 6 boxes
     * and "股指期货" needs 9. Stock groups show 10 or 5 rows. A name matching no case keeps the
     * starting value of 10. A position past the end of groups is logged and gives 0.
     */
    private Integer getGroupItemCount(int groupPosition) {
        int count = 10;
        if (groupPosition >= groups.size()) {
            Log.i("计数",groupPosition + "");
            count = 0;
        } else {
            switch (groups.get(groupPosition)) {
                case "涨幅榜":
                case "跌幅榜":
                case "换手率榜":
                case "成交额榜":
                case "量比榜":
                case "港股通(沪)":
                case "港股通(深)":
                    count = 10;
                    break;
                case "行业":
                case "概念":
                    count = 2;
                    break;
                case "股指期货":
                    count = 3;
                    break;
                case "上证指数":
                case "深证指数":
                    count = 5;
                    break;
            }
        }

        return count;
    }

    /**
     * Inflates into this layout itself, so the list becomes a child of this view. The layout's
     * expand_list view must be a CustomExpandableListView or the cast fails.
     */
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.main_quote_expand_list,
                this);
        expandListView = (CustomExpandableListView) findViewById(R.id.expand_list);
        expandListView.setOnChildClickListener(childClickListener);
        adapter = new ExpandAdapter();
        expandListView.setAdapter(adapter);
    }

    public void setGroup(List<String> groups) {
        this.groups = groups;
        // The state array is made only on the first call, sized to that first list; later calls
        // keep the existing array.
        if (expandedStates == null) {
            this.expandedStates = new Boolean[groups.size()];
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike setGroup, this and the other setters below store the data without notifying the
     * adapter; changes show on the next bind or data-set refresh.
     */
    public void setIndexFutureMap(HashMap<String, Object[]> indexFutureMap) {
        this.indexFutureMap = indexFutureMap;
    }

    public void setIndexFutureStocks(List<Stock> stocks) {
        this.indexFutureStocks = stocks;
    }

    public void setIsExpand(boolean isExpand) {
        expandAll = isExpand;
    }

    public void setMap(Map<String, List<ItemInfo[]>> map) {
        quoteMap = map;
    }

    public void setOnLoadMoreClickListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setSectorAndConceptMap(
            HashMap<String, List<QuoteExpandNineBox>> sectorConceptMap) {
        this.sectorConceptMap = sectorConceptMap;
    }

    public void setShowFields(byte[] showFields) {
        this.showFields = showFields;
    }

    public void setStocks(HashMap<String, List<Stock>> stockMap) {
        this.stockMap = stockMap;
    }

    /**
     * Receives the group position whose load-more image was tapped.
     */
    public interface LoadMoreListener {
        void onLoadMore(int index);
    }

    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                    int childPosition, long id) {
            // Only stock rows carry tags. Tile rows have no tag_key_1, and String.valueOf(null)
            // yields "null", so clicks on them fall through. tag_key_1 is parsed with
            // Integer.parseInt, so it must hold the numeric text stored under field code 4 or 110.
            if (!("null".equals(String.valueOf(v.getTag(R.id.tag_key_1)))) && v.getTag(R.id.tag_key_1) !=null) {
                int marketType = Integer.parseInt(String.valueOf(v.getTag(R.id.tag_key_1)));
                String stockCode = String.valueOf(v
                        .getTag(R.id.tag_key_2));
                String subStockGroup = String.valueOf(v.getTag(R.id.tag_key_3));
                // The group's stock list, read through the group name in tag_key_3, goes to the
                // application before detail opens; it is null if stockMap has no entry for that
                // name.
                WinnerApplication.getInstance().setHolderList(stockMap.get(subStockGroup));
                Stock stock = new Stock();
                stock.setSecurity(new SecurityCode(stockCode, marketType));
                ActivityNavigator.openStockDetail(context,stock);
            }
            // Returning false leaves the click unconsumed, so the list's default child-click
            // handling still runs.
            return false;
        }
    };


	/**
	 * Reads the outer view's groups, data maps, showFields and nightMode directly, so every bind
	 * reflects whatever the setters last stored.
	 */
	class ExpandAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the whole row list of the group; childPosition is not used.
            return quoteMap.get(groups.get(groupPosition));
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // Type 1 rows hold three tiles and type 2 rows hold one stock. A group name matching
            // no case keeps type 1.
            int type = 1;
            switch (groups.get(groupPosition)) {
                case "行业":
                case "概念":
                    type = 1;
                    break;
                case "涨幅榜":
                case "跌幅榜":
                case "换手率榜":
                case "成交额榜":
                case "量比榜":
                case "上证指数":
                case "深证指数":
                case "港股通(沪)":
                case "港股通(深)":

                    type = 2;
                    break;
                case "股指期货":
                    type = 1;
                    break;
            }

            return type;
        }

        @Override
        public int getChildTypeCount() {
            // View types must fall in 0 to count minus 1; with 3, the values 1 and 2 used above
            // are valid, and 0 is never returned.
            return 3;
        }

        @SuppressLint({ "InflateParams", "InlinedApi" })
        @Override
        public View getChildView(final int groupPosition,
                                 final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {

            String groupStr = groups.get(groupPosition);
            switch (getChildType(groupPosition, childPosition)) {
                case 1:
                    RowHolder holder = null;
                    if (convertView == null) {
                        holder = new RowHolder();
                        // A new row always gets exactly three QuoteBlockView tiles: the loop runs
                        // from childPosition * 3 to (childPosition + 1) * 3, and its index is not
                        // otherwise used. A reused row keeps the tiles it was built with.
                        holder.rowLayout = new LinearLayout(context);
                        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                        holder.rowLayout.setLayoutParams(lp);
                        holder.rowLayout.setOrientation(HORIZONTAL);

                        for (int i = childPosition * 3; i < (childPosition + 1) * 3; i++) {
                            QuoteBlockView view = new QuoteBlockView(groupStr,
                                    context);
                            holder.rowLayout.addView(view);
                        }
                        convertView = holder.rowLayout;
                        // A new holder already carries the current nightMode, so the restyle check
                        // below skips it on this first bind.
                        convertView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewBg"));
                        for (int i = 0; i < holder.rowLayout.getChildCount(); i++) {
                            QuoteBlockView view = (QuoteBlockView) holder.rowLayout.getChildAt(i);
                            view.updateStyle();
                        }
                        convertView.setTag(holder);
                    } else {
                        holder = (RowHolder) convertView.getTag();
                    }
                    // Tile i of row childPosition takes entry childPosition * 3 + i; row 1 reads
                    // entries 3, 4 and 5. If the data is null or empty, the tiles keep whatever
                    // they showed before.
                    if(groupStr == "股指期货"){
                        Object[] indexFuture = indexFutureMap.get(groupStr);
                        if (indexFuture != null && indexFuture.length != 0) {
                            for (int i = 0; i < holder.rowLayout.getChildCount(); i++) {
                                // Array entries are cast to QuoteExpandNineBox, and the array must
                                // hold at least rows times three entries; three rows need indices
                                // 0 to 8.
                                QuoteExpandNineBox box = (QuoteExpandNineBox) indexFuture[childPosition * 3 + i];
                                QuoteBlockView view = (QuoteBlockView) holder.rowLayout
                                        .getChildAt(i);
                                view.setIndexFutureStocks(indexFutureStocks);
                                view.setData(box);
                            }
                        }
                    }else{
                        // Same indexing as above, from the tile list for this group name. The list
                        // must be long enough for every row getChildrenCount reports.
                        List<QuoteExpandNineBox> nineBoxs = sectorConceptMap.get(groupStr);
                        if (nineBoxs != null && nineBoxs.size() != 0) {
                            for (int i = 0; i < holder.rowLayout.getChildCount(); i++) {
                                QuoteExpandNineBox box = nineBoxs.get(childPosition * 3 + i);
                                QuoteBlockView view = (QuoteBlockView) holder.rowLayout
                                        .getChildAt(i);
                                view.setData(box);
                            }
                        }
                    }

                    // The row was styled under a different theme than the current one, so the
                    // background and every tile are restyled and the holder's mode is updated.
                    if(holder.nightMode != nightMode){
                        holder.nightMode = nightMode;
                        convertView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewBg"));
                        for (int i = 0; i < holder.rowLayout.getChildCount(); i++) {
                            QuoteBlockView view = (QuoteBlockView) holder.rowLayout.getChildAt(i);
                            view.updateStyle();
                        }
                    }
                    break;
                case 2:
                    StockItemHolder itemHolder = null;
                    ItemInfo[] infos = null;
                    // Read before convertView is set up, because both the empty case and the
                    // filled case below depend on it.
                    List<ItemInfo[]> infoList = quoteMap.get(groupStr);
                    if (convertView == null) {
                        itemHolder = new StockItemHolder();
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.quote_main_stock_item, null);

                        itemHolder.nameView = (TextView) convertView
                                .findViewById(R.id.stock_name);
                        itemHolder.codeView = (TextView) convertView
                                .findViewById(R.id.stock_code);
                        itemHolder.priceView = (TextView) convertView
                                .findViewById(R.id.stock_new_price);
                        itemHolder.percentView = (TextView) convertView
                                .findViewById(R.id.stock_percent);
                        itemHolder.lineView = convertView.findViewById(R.id.quote_item_view_Line);

                        // Stock rows use fixed themed colors for background, name, code, divider
                        // and percent text; price colors are set per bind further down.
                        convertView.setBackgroundColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoMainView"));
                        itemHolder.nameView.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockName"));
                        itemHolder.codeView.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockCode"));
                        itemHolder.lineView.setBackgroundColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoViewLine"));
                        itemHolder.percentView.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockName"));

                        convertView.setTag(itemHolder);
                    } else {
                        itemHolder = (StockItemHolder) convertView.getTag();
                    }
                    // Same theme check as for tile rows, repeated here because stock rows have
                    // their own set of views.
                    if(nightMode != itemHolder.nightMode){

                        convertView.setBackgroundColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoMainView"));
                        itemHolder.nameView.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockName"));
                        itemHolder.codeView.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockCode"));
                        itemHolder.lineView.setBackgroundColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoViewLine"));
                        itemHolder.percentView.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockName"));
                        itemHolder.nightMode = nightMode;
                    }

                    // The group name is written on every bind, including empty ones, because a
                    // recycled row may have belonged to a different group; the click listener uses
                    // it to look up stockMap.
                    convertView.setTag(R.id.tag_key_3, groupStr);
                    // With no rows, all four fields show "--". The break leaves the outer switch,
                    // so the field loop and tag_key_1 and tag_key_2 are not updated on this bind.
                    if (infoList == null || infoList.size() == 0) {
                        itemHolder.nameView.setText("--");
                        itemHolder.codeView.setText("--");
                        itemHolder.priceView.setText("--");
                        itemHolder.percentView.setText("--");
                        break;
                    } else {
                        // The list must hold at least as many rows as getChildrenCount reports for
                        // this group; otherwise get throws.
                        infos = infoList.get(childPosition);
                        itemHolder.lineView.setVisibility(View.VISIBLE);
                        // The divider is shown first and then hidden on the last row of the data
                        // list. INVISIBLE keeps its space, so every row has the same height.
                        if(childPosition == infoList.size() - 1 && itemHolder.lineView.getVisibility() != View.INVISIBLE){
                            itemHolder.lineView.setVisibility(View.INVISIBLE);
                        }

                    }
                    // Slot i of the row means whatever showFields[i] says; codes not listed below
                    // are ignored.
                    for (int i = 0; i < infos.length; i++) {
                        switch (showFields[i]) {
                            case 1: // code
                                String codeStr = infos[i].getText();
                                itemHolder.codeView.setText(codeStr);
                                // The code text is also stored under tag_key_2 for the click
                                // listener.
                                convertView.setTag(R.id.tag_key_2, codeStr);
                                break;
                            case 0: // name
                                // Names longer than six characters get the smallest font size;
                                // shorter names use the smaller size. Both sizes are converted
                                // from pixels to sp.
                                if(infos[i].getText().length() > 6){
                                    itemHolder.nameView.setTextSize(StringUtils2.pxToSp(StringUtils2.getDimension(R.dimen.font_smallest)));
                                } else{
                                    itemHolder.nameView.setTextSize(StringUtils2.pxToSp(StringUtils2.getDimension(R.dimen.font_smaller)));
                                }
                                itemHolder.nameView.setText(infos[i].getText());
                                break;
                            case 2: // newest price
                                itemHolder.priceView.setText(infos[i].getText());
                                // Two fixed color values and the black stock color are swapped for
                                // themed colors. The swap goes through the ItemInfo's own
                                // setTextColor and is read back from it for the view. Any other
                                // color is used as it comes.
                                if(infos[i].getTextColor() == -2618344){
                                    infos[i].setTextColor(ResourceManager.getColorValue("marketShowListOther"));
                                }else if(infos[i].getTextColor() == -15428076){

                                    infos[i].setTextColor(ResourceManager.getColorValue("marketShowListGreen"));
                                }
                                else if(infos[i].getTextColor() == com.wellebex.winner.util.StockColors.blackColor){
                                    infos[i].setTextColor(ResourceManager.getColorValue("myStock_TextColor_BLACK"));
                                }
                                itemHolder.priceView.setTextColor(infos[i].getTextColor());
                                break;
                            case 4: // change percent
                                // The percent column is filled from this field only for the groups
                                // listed here. tag_key_1 is still set from this field for every
                                // group, and whichever of codes 4 and 110 comes later in
                                // showFields decides what the click listener parses.
                                if (groups.get(groupPosition)
                                        .equals("涨幅榜") || groups.get(groupPosition)
                                        .equals("跌幅榜")  || groups.get(groupPosition)
                                        .equals("上证指数") || groups.get(groupPosition)
                                        .equals("深证指数")
                                         || groups.get(groupPosition)
                                        .equals("港股通(沪)") || groups.get(groupPosition)
                                        .equals("港股通(深)")) {
                                    itemHolder.percentView.setText(infos[i].getText());
                                    if(infos[i].getTextColor() == -2618344){
                                        infos[i].setTextColor(ResourceManager.getColorValue("marketShowListOther"));
                                    }
                                    if(infos[i].getTextColor() == -15428076){
                                        infos[i].setTextColor(ResourceManager.getColorValue("marketShowListGreen"));
                                    }
                                    itemHolder.percentView.setTextColor(infos[i].getTextColor());
                                }
                                convertView.setTag(R.id.tag_key_1, infos[i].getText());
                                break;
                            // Codes 12, 7 and 13 each fill the shared percent column only for one
                            // matching group name, in a fixed neutral color, so each of these
                            // groups shows just its own figure there.
                            case 12: // turnover rate
                                if (groups.get(groupPosition)
                                        .equals("换手率榜")) {
                                    itemHolder.percentView.setTextColor(ResourceManager.getColorValue( "getQuoteExpandListItemTwoStockName"));
                                    itemHolder.percentView.setText(infos[i].getText());
                                }
                                break;
                            case 7: // total amount
                                if (groups.get(groupPosition)
                                        .equals("成交额榜")) {
                                    itemHolder.percentView.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockName"));
                                    itemHolder.percentView.setText(infos[i].getText());
                                }
                                break;
                            case 13: // volume ratio
                                if (groups.get(groupPosition) .equals("量比榜")) {
                                    itemHolder.percentView.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockName"));
                                    itemHolder.percentView.setText(infos[i].getText());
                                }
                                break;
                            case 110: // market type, parsed on child click
                                // The market type text goes to tag_key_1, where the click listener
                                // parses it as an int.
                                convertView.setTag(R.id.tag_key_1, infos[i].getText());
                                break;
                            default:
                                break;
                        }
                    }

                    break;
                default:
                    break;
            }

            return convertView;
        }

		@Override
        public int getChildrenCount(int groupPosition) {
            // getGroupItemCount always returns a boxed value, so the count comes straight from the
            // group name.
            Integer count = getGroupItemCount(groupPosition);
            if (count != null) {
                return count;
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Guards against setGroup not having been called yet.
            return groups != null ? groups.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // Group headers reuse the same holder pattern as stock rows: build and style once,
            // then restyle only when nightMode has changed.
            GroupHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.quote_hs_group_item, null);
                holder = new GroupHolder();
                holder.arrowImage = (ImageView) convertView
                        .findViewById(R.id.drop_img);
                holder.groupNameView = (TextView) convertView
                        .findViewById(R.id.group_name);
                holder.moreImage = (ImageView) convertView
                        .findViewById(R.id.load_more_img);
                holder.groupLineView = convertView.findViewById(R.id.viewLine);
                convertView.setBackgroundColor(ResourceManager.getColorValue("quoteExpandListGroup"));
                holder.arrowImage.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupDropOpenImg"));
                holder.groupNameView.setTextColor(ResourceManager.getColorValue("quoteExpandListGroupName"));
                holder.moreImage.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupMoreImg"));
                holder.groupLineView.setBackgroundColor(ResourceManager.getColorValue("quoteExpandListGroupLine"));
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            if(nightMode != holder.nightMode){
                convertView.setBackgroundColor(ResourceManager.getColorValue("quoteExpandListGroup"));
                holder.arrowImage.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupDropOpenImg"));
                holder.groupNameView.setTextColor(ResourceManager.getColorValue("quoteExpandListGroupName"));
                holder.moreImage.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupMoreImg"));
                holder.groupLineView.setBackgroundColor(ResourceManager.getColorValue("quoteExpandListGroupLine"));
                holder.nightMode = nightMode;
            }
            // Expanded groups hide the divider under the header and show the open arrow; collapsed
            // groups show the divider and the closed arrow.
            if (isExpanded) {
                holder.groupLineView.setVisibility(GONE);
                holder.arrowImage
                        .setImageResource(ResourceManager.getResourceId("quoteExpandListGroupDropOpenImg"));
            } else {
                holder.groupLineView.setVisibility(VISIBLE);
                holder.arrowImage
                        .setImageResource(ResourceManager.getResourceId("quoteExpandListGroupDropCloseImg"));
            }
            // Records the expanded flag this header was last drawn with.
            expandedStates[groupPosition] = isExpanded;
            holder.groupNameView.setText(groups.get(groupPosition));
            // The listener is set again on every bind so a recycled header reports its current
            // group position, not the one it was first built for. Nothing happens if no load-more
            // listener is set.
            holder.moreImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(groupPosition);
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are just positions, which change whenever the group list changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true is what lets child clicks reach childClickListener.
            return true;
        }

    }

	/**
	 * Header views. nightMode is copied from the outer view when the holder is created, so it
	 * records the theme the header was first styled with.
	 */
	class GroupHolder {
        TextView groupNameView;
        ImageView arrowImage;
        ImageView moreImage;
        View groupLineView;
        boolean nightMode = MainQuoteExpandList.this.nightMode;
    }

    /**
     * Views of a one-stock row, plus the theme it was last styled with.
     */
    class StockItemHolder {
        TextView nameView;
        TextView codeView;
        TextView priceView;
        TextView percentView;
        View lineView;
        boolean nightMode = MainQuoteExpandList.this.nightMode;
    }

    /**
     * The three-tile row container, plus the theme its tiles were last styled with.
     */
    class RowHolder {
        LinearLayout rowLayout;
        boolean nightMode = MainQuoteExpandList.this.nightMode;
    }
}
