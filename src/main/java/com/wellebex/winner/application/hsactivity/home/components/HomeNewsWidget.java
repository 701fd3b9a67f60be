/*
 * Builds a home-page list of trade menu entries from the trade system configuration and decides
 * where a tap on each entry leads. initView calls collectTradeItems with the inherited menuItems,
 * configType2 and tabConfigs, which appends a fixed "1-21-55" account-settings entry after the
 * configured ones; it then inflates the widget layout and binds a TradeItemAdapter to the list.
 * The adapter reuses row views through NewsItemHolder, restores each row's saved layout and
 * divider state on every bind, then applies spacing and divider styles by item code. A tap either
 * redirects to "1-3" when a mobile number must be registered, or picks a session whose trade type
 * matches the row before calling openMenuTarget.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.common.TradeListItem;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsWidget extends HomeTradeMenuView
{
    /**
     * Assigned in initView; the shown code does not read it anywhere else.
     */
    private ListView newsListView;
    
    public HomeNewsWidget(Activity ctx, Handler mHandler)
    {
        super(ctx, mHandler);
    
    }
    
    /**
     * 通过菜单配置文件，收集需要显示的菜单列表
     *
     * @param tabsInfo
     *            配置文件中的这一级（tab）的所有子项列表
     * @param tradeList
     *            已收集好的菜单列表
     * @param tabId
     *            配置文件中tab的id
     * @param tabPageIndex
     *            tab配置列表，取第一项的类型作为菜单项类型
     */
    private void collectTradeItems(List<TradeSysConfig.TradeSysConfigItem> tabsInfo,
            List<TradeListItem> tradeList, String tabId, List<TradeHomeView.TabTradeConfig> tabPageIndex)
    {
        // For each tab, sub-tabs are looked up first; tabs that have them contribute the items of
        // every sub-tab, others contribute the items found with a null sub-tab name. Every item
        // takes its type from the first entry of tabPageIndex, so tabsInfo must be non-null and
        // tabPageIndex must be non-empty, since the final add reads index 0 even when tabsInfo is
        // empty.
        for (TradeSysConfig.TradeSysConfigItem mTradeTab : tabsInfo)
        {
            String mTabName = mTradeTab.getName();
            List<TradeSysConfig.TradeSysConfigItem> mTabsInfo2 = WinnerApplication.getInstance()
                    .getTradeSysConfig().getTabItems(tabId, mTabName);
            
            // 如果还有下一级tab，遍历这一级所有子项
            if (mTabsInfo2 != null && mTabsInfo2.size() != 0)
            {
                for (TradeSysConfig.TradeSysConfigItem mTradeTab2 : mTabsInfo2)
                {
                    List<TradeSysConfig.TradeSysConfigItem> mTradeTabItem = WinnerApplication.getInstance()
                            .getTradeSysConfig().getItemsInTab(tabId, mTabName, mTradeTab2.getName());
                    if (mTradeTabItem != null)
                    {
                        for (TradeSysConfig.TradeSysConfigItem tradeTabItem : mTradeTabItem)
                        {
                            tradeList.add(new TradeListItem(tradeTabItem.getName(), tradeTabItem
                                    .getCaption(), tabPageIndex.get(0).getType()));
                        }
                    }
                    else
                    {
                        // A sub-tab with a null item list ends the scan of this tab's remaining
                        // sub-tabs, but the outer loop still moves on to the next tab.
                        break;
                    }
                }
            }
            else
            {
                List<TradeSysConfig.TradeSysConfigItem> mTradeTabItem = WinnerApplication
                        .getInstance().getTradeSysConfig()
                        .getItemsInTab(tabId, mTabName, null);
                if (mTradeTabItem != null)
                {
                    for (TradeSysConfig.TradeSysConfigItem tradeTabItem : mTradeTabItem)
                    {
                        tradeList.add(new TradeListItem(tradeTabItem.getName(), tradeTabItem
                                .getCaption(), tabPageIndex.get(0).getType()));
                    }
                }
            }
        }
        // Appended last whatever the configuration holds; the adapter treats this code specially
        // for registration checks, session fallback and divider styling.
        tradeList.add(new TradeListItem("1-21-55", context.getResources().getString(R.string.account_set),
                tabPageIndex.get(0).getType()));
    }
    
    @SuppressLint("InlinedApi")
	@Override
    public void initView(ViewGroup pageContainer)
    {
        // The adapter keeps this same list reference, so the rows shown are exactly what
        // collectTradeItems added.
        List<TradeListItem> newsMenus = new ArrayList<>();
    
        // 获取tab所有子项id
        collectTradeItems(menuItems, newsMenus, configType2, tabConfigs);
        
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and attached to pageContainer only at the end of this method.
        View linearLayout = inflater.inflate(R.layout.home_page_news_widget, null);
    
        linearLayout.findViewById(R.id.title_content_divide_line).setVisibility(View.GONE);
        newsListView = (ListView) linearLayout.findViewById(R.id.listView_news);
        newsListView.setBackgroundColor(context.getResources().getColor(R.color._f7f9fa));
        newsListView.setAdapter(new TradeItemAdapter(context, newsMenus));
        
        pageContainer.addView(linearLayout);
    }
    
    class TradeItemAdapter extends BaseAdapter
    {
        private List<TradeListItem> showList;
        private Context context;
        
        public TradeItemAdapter(Context context, List<TradeListItem> newItems)
        {
            showList = newItems;
            this.context = context;
        }
        
        @Override
        public int getCount()
        {
            if (showList == null)
            {
                return 0;
            }
            return showList.size();
        }
        
        @Override
        public Object getItem(int index)
        {
            if (showList == null)
            {
                return null;
            }
            return showList.get(index);
        }
        
        @Override
        public long getItemId(int index)
        {
            // The row position doubles as its id, because items carry no numeric key.
            return index;
        }
        
        @Override
        public View getView(int index, View convertView, ViewGroup parent)
        {
            // On the first inflate the holder records the row's original layout params and divider
            // margins; later binds restore these, because the code-specific branches below replace
            // or mutate them on a view that may be recycled for another item.
            NewsItemHolder itemHolder = null;
            if (convertView == null)
            {
                itemHolder = new NewsItemHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.trade_list_page_item, null);
                itemHolder.title = (TextView) convertView.findViewById(R.id.trade_image_name);
                itemHolder.divider = convertView.findViewById(R.id.view_line);
                itemHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_all);
                itemHolder.itemParams = itemHolder.itemLayout.getLayoutParams();
                LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) itemHolder.divider
                        .getLayoutParams();
                itemHolder.dividerMargins = new int[] { dividerParams.leftMargin, dividerParams.topMargin,
                        dividerParams.rightMargin, dividerParams.bottomMargin };
                convertView.setTag(itemHolder);
            }
            else
            {
                itemHolder = (NewsItemHolder) convertView.getTag();
            }
            // Reset on every bind, because the styling branch for the four special codes changes
            // this color on the same recycled view.
            itemHolder.divider.setBackgroundColor(context.getResources().getColor(R.color._C6C9CC));
            // Undoes an earlier bind that swapped in the 48dp-high, 8dp-top-margin params for a
            // hidden item code, so a reused row returns to its inflated size.
            if (itemHolder.itemParams != null && itemHolder.itemLayout.getLayoutParams() != itemHolder.itemParams)
            {
                itemHolder.itemLayout.setLayoutParams(itemHolder.itemParams);
            }
            // The divider's LayoutParams object is edited in place below, for example with a 16dp
            // left indent; restoring the saved margins keeps that indent from carrying over when
            // the row is reused for an unrelated code.
            LinearLayout.LayoutParams defaultLine = (LinearLayout.LayoutParams) itemHolder.divider
                    .getLayoutParams();
            defaultLine.setMargins(itemHolder.dividerMargins[0], itemHolder.dividerMargins[1],
                    itemHolder.dividerMargins[2], itemHolder.dividerMargins[3]);
            itemHolder.divider.setLayoutParams(defaultLine);
            // Copied into final locals so the click listener keeps this row's values even after
            // the view is rebound to another position.
            final String code = showList.get(index).getName();
            final int type = showList.get(index).getTradeType();
            final String caption = showList.get(index).getCaption();
    
            itemHolder.title.setText(caption);
    
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // When registration is required, every entry except account settings goes to
                    // "1-3" with extras telling it to continue to "trade" with this row's trade
                    // type.
                    if (WinnerApplication.getInstance().getFlowStore().needRegisterMobile() && !code.equals("1-21-55"))
                    {
                        Intent intent = new Intent();
                        intent.putExtra("next_activity_id", "trade");
                        intent.putExtra("tradeType", type);
                        ActivityNavigator.navigateWithIntent(v.getContext(), "1-3", intent);
                    }
                    else
                    {
                        ClientSession session = WinnerApplication.getInstance().getTradeSessionManager().getCurrentSession();
                        // The current session already matches the row's trade type, so the target
                        // opens directly with false as the fourth argument.
                        if (session != null
                                && session.getClientRight() != null
                                && session.getClientRight().getTradeType() == type)
                        {
                            openMenuTarget(v, code, type, false, caption);
                        }
                        else
                        {
                            boolean flag = false;
                            // Otherwise the first session with a matching trade type becomes the
                            // current session before the target opens; the scan stops at that
                            // first match.
                            for (ClientSession tempSession : WinnerApplication.getInstance().getTradeSessionManager()
                                    .getSessions())
                            {
                                if (tempSession.getClientRight().getTradeType() == type)
                                {
                                    WinnerApplication.getInstance().getTradeSessionManager().setCurrentSession(tempSession);
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag)
                            {
                                openMenuTarget(v, code, type, false, caption);
                            }
                            else
                            {
                                // When no session matches, account settings still opens with
                                // false, while every other code passes true.
                                if (code.equals("1-21-55"))
                                {
                                    openMenuTarget(v, code, type, false, caption);
                                }
                                else
                                {
                                    openMenuTarget(v, code, type, true, caption);
                                }
                            }
                        }
                    }
                }
            });
            
            /**
             * 指定的item上方留出间距，分割线左侧缩进
             */
            if (hiddenItemIds != null && hiddenItemIds.length > 0)
            {
                // Each row whose code appears in hiddenItemIds gets a 48dp-high layout with an 8dp
                // top gap and a 16dp left divider indent.
                for (int i = 0; i < hiddenItemIds.length; i++)
                {
                    if (code.equals(hiddenItemIds[i]))
                    {
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT, StringUtils2.dipToPx(48.0F));
                        linearParams.setMargins(0, StringUtils2.dipToPx(8.0F), 0, 0);
                        itemHolder.itemLayout.setLayoutParams(linearParams);
                        
                        LinearLayout.LayoutParams lineLayout = (LinearLayout.LayoutParams) itemHolder.divider
                                .getLayoutParams();
                        lineLayout.setMargins(StringUtils2.dipToPx(16.0F), 0, 0, 0);
                        itemHolder.divider.setLayoutParams(lineLayout);
                    }
                }
            }
            
            // 指定项的分割线去掉左边距并更换颜色
            if (code.equals("1-21-24-2-6") || code.equals("1-21-6-5") || code.equals("1-21-12")
                    || code.equals("1-21-55"))
            {
                LinearLayout.LayoutParams lineLayout = (LinearLayout.LayoutParams) itemHolder.divider
                        .getLayoutParams();
                lineLayout.setMargins(0, 0, 0, 0);
                itemHolder.divider.setLayoutParams(lineLayout);
                itemHolder.divider.setBackgroundColor(context.getResources().getColor(
                        R.color._e4e8eb));
            }
            
            return convertView;
        }
    }
    
    /**
     * Caches one row's child views and its original layout values so getView avoids repeated
     * findViewById calls and can restore the row on reuse.
     */
    class NewsItemHolder
    {
        TextView title;
        View divider;
        LinearLayout itemLayout;
        /**
         * Layout params of the row at inflation, used to undo the replacement params set for
         * hidden item codes.
         */
        ViewGroup.LayoutParams itemParams;
        /**
         * Divider margins at inflation, in left, top, right, bottom order, matching the argument
         * order of setMargins.
         */
        int[] dividerMargins;
    }
}
