/*
 * Activity that shows a titled list of trade entries and routes a tap on an entry to the right
 * screen. onCreate reads the title, configType, group positions and two serialized lists from the
 * intent. buildItems then turns the config entries whose caption matches the title into
 * TradeListItem rows held in items. The inner adapter renders those rows, using positions to
 * separate groups, and gives each row a TradeTypeClickListener whose callbacks open page "1-3",
 * the trade login screen or the entry's own page. putLender adds extra values for entries under
 * two page prefixes on every route.
 */
package com.cylelor.trade.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.trade.login.TradeLoginActivity;
import com.wellebex.winner.application.base.TradeTypeClickListener;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class TradeListPageActivity extends BaseActivity {

    private LinearLayout leftBackView;
    private TextView titleNameView;
    private String titleName;
    private String configType;
    private ListView listView;
    /**
     * Rows shown by the adapter; filled once by buildItems in onCreate, before the adapter is set.
     */
    private final List<TradeListItem> items = new ArrayList<>();
    private ArrayList<TradeSysConfig.TradeSysConfigItem> configItems;
    /**
     * Row indexes at which a new group starts. getView uses them for the gap above a group and the
     * full-width divider just before it. May be null.
     */
    private int[] positions;
    /**
     * Only the first entry is read: its type becomes the trade type of every row.
     */
    private List<TradeHomeView.TabTradeConfig> tabConfigs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since the window feature must be set
        // before any content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trade_list_page);

        final Intent data = getIntent();
        titleName = data.getStringExtra("titleName");
        configType = data.getStringExtra("configType");
        positions = data.getIntArrayExtra("positions");
        // Both serialized extras are required: buildItems iterates configItems directly, and
        // tabConfigs must hold at least one entry whenever a row is added.
        configItems = (ArrayList<TradeSysConfig.TradeSysConfigItem>) data.getExtras().getSerializable("list");
        tabConfigs = (List<TradeHomeView.TabTradeConfig>) data.getExtras().getSerializable("configs");

        leftBackView = (LinearLayout) findViewById(R.id.left_back_view);
        titleNameView = (TextView) findViewById(R.id.title_name);
        titleNameView.setText(titleName);

        leftBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Rows are built before the adapter is attached, so the list shows the complete data on
        // first layout.
        buildItems();

        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new TradeListAdapter());
    }

    // 构造db配置获得的交易列表或画面的交易入口处理数据，把业务数据封装到items中
    private void buildItems() {

        for (TradeSysConfig.TradeSysConfigItem configItem : configItems) {
            String itemName = configItem.getName();
            String itemCaption = configItem.getCaption();
            // itemType holds the same value as itemName; both come from getName.
            String itemType = configItem.getName();

            // Only config entries whose caption equals the page title contribute rows.
            if (itemCaption.equals(titleName)) {
                // Both of these ids expand to the same six fixed rows, each tagged with an index
                // string "0" to "5" that later travels as the "index" extra.
                if (itemType.equals("1-21-39")) {
                    items.add(new TradeListItem(configItem.getName(), getResources().getString(R.string.mt_MaiRu), tabConfigs.get(0).getType(), "0"));
                    items.add(new TradeListItem(configItem.getName(), getResources().getString(R.string.mt_MaiChu), tabConfigs.get(0).getType(), "1"));
                    items.add(new TradeListItem(configItem.getName(), getResources().getString(R.string.bjhg_chedan_btn), tabConfigs.get(0).getType(), "2"));
                    items.add(new TradeListItem(configItem.getName(), getResources().getString(R.string.chicang_label), tabConfigs.get(0).getType(), "3"));
                    items.add(new TradeListItem(configItem.getName(), getResources().getString(R.string.inquire), tabConfigs.get(0).getType(), "4"));
                    items.add(new TradeListItem(configItem.getName(), getResources().getString(R.string.quote_more), tabConfigs.get(0).getType(), "5"));
                } else if (itemType.equals("1-21-58")) {
                    items.add(new TradeListItem(configItem.getName(), getResources().getString(R.string.mt_MaiRu), tabConfigs.get(0).getType(), "0"));
                    items.add(new TradeListItem(configItem.getName(), getResources().getString(R.string.mt_MaiChu), tabConfigs.get(0).getType(), "1"));
                    items.add(new TradeListItem(configItem.getName(), getResources().getString(R.string.bjhg_chedan_btn), tabConfigs.get(0).getType(), "2"));
                    items.add(new TradeListItem(configItem.getName(), getResources().getString(R.string.chicang_label), tabConfigs.get(0).getType(), "3"));
                    items.add(new TradeListItem(configItem.getName(), getResources().getString(R.string.inquire), tabConfigs.get(0).getType(), "4"));
                    items.add(new TradeListItem(configItem.getName(), getResources().getString(R.string.quote_more), tabConfigs.get(0).getType(), "5"));
                } else if (itemCaption.equals(getResources().getString(R.string.quan_you_li))) {
                    items.add(new TradeListItem(configItem.getName(), configItem.getCaption(), tabConfigs.get(0).getType()));
                }
                // Checks the whole items list, not just this entry, so the tab-based lookup runs
                // only while no row exists yet. After that, later matching entries add rows only
                // through the fixed cases above.
                if (items.size() == 0) {
                    List<TradeSysConfig.TradeSysConfigItem> subTabItems = WinnerApplication.getInstance().getTradeSysConfig().getTabItems(configType, itemName);
                    // When the entry has sub-tabs, rows come from each tab in order; a tab whose
                    // lookup returns null stops the loop, so tabs after it are not listed.
                    if (subTabItems != null && subTabItems.size() != 0) {
                        for (TradeSysConfig.TradeSysConfigItem subItem : subTabItems) {
                            List<TradeSysConfig.TradeSysConfigItem> tabItems = WinnerApplication.getInstance().getTradeSysConfig().getItemsInTab(configType, itemName, subItem.getName());
                            if (tabItems != null) {
                                for (TradeSysConfig.TradeSysConfigItem tabItem : tabItems)
                                    items.add(new TradeListItem(tabItem.getName(), tabItem.getCaption(), tabConfigs.get(0).getType()));
                            } else {
                                break;
                            }
                        }
                    } else {
                        // Without sub-tabs, the entry's items are looked up with a null tab name.
                        List<TradeSysConfig.TradeSysConfigItem> tabItems = WinnerApplication.getInstance().getTradeSysConfig().getItemsInTab(configType, itemName, null);
                        if (tabItems != null) {
                            for (TradeSysConfig.TradeSysConfigItem tabItem : tabItems) {
                                items.add(new TradeListItem(tabItem.getName(), tabItem.getCaption(), tabConfigs.get(0).getType()));
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 新易融's and 快易融's pages take their lender and id as their menu (RZDXTradeMainActivity.openPage,
     * page 1-21-33 or 1-21-34) passes them, also through the login and registration pages, which hand
     * their intent on to the page.
     */
    private static void putLender(Intent intent, String activityId) {
        // The prefixes include the trailing dash, so "1-21-34-2" gives type "2" and fromActivity
        // "1-21-34-2", while "1-21-34" itself gets no extras.
        if (activityId.startsWith("1-21-33-") || activityId.startsWith("1-21-34-")) {
            intent.putExtra("type", activityId.startsWith("1-21-33-") ? "1" : "2");
            intent.putExtra("fromActivity", activityId);
        }
    }

    class TradeListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder mViewHolder;

            // A new row is inflated and its child views cached in a ViewHolder tag, while a
            // recycled row reuses its holder. Every field below must therefore be set on each call
            // to clear values left from the row's previous item.
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.trade_list_page_item, null);
                mViewHolder.nameView = (TextView) view.findViewById(R.id.trade_image_name);
                mViewHolder.lineView = view.findViewById(R.id.view_line);
                mViewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.item_all);
                mViewHolder.cashView = (TextView) view.findViewById(R.id.tv_cash_in);
                view.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }

            final TradeListItem item = items.get(i);
            final String title = item.getCaption();
            mViewHolder.nameView.setText(title);
            mViewHolder.lineView.setBackgroundColor(getResources().getColor(R.color.bg_d3d9de));
            // The cash label appears only for the two bank transfer captions; every other row
            // hides it, which also clears it on recycled rows.
            if (title.equals(getResources().getString(R.string.bank_to_securities))) {
                mViewHolder.cashView.setVisibility(View.VISIBLE);
                mViewHolder.cashView.setText(getResources().getString(R.string.cash_in));
            } else if (title.equals(getResources().getString(R.string.securities_to_bank))) {
                mViewHolder.cashView.setVisibility(View.VISIBLE);
                mViewHolder.cashView.setText(getResources().getString(R.string.cash_out));
            } else {
                mViewHolder.cashView.setVisibility(View.GONE);
            }

            final int tradeType = item.getTradeType();
            final String activityId = item.getName();
            final String index = item.getIndex();
            // A new listener is attached on each bind so the callbacks capture this row's id,
            // trade type, index and title.
            view.setOnClickListener(new TradeTypeClickListener(item.getTradeType(), new TradeTypeClickListener.ClickCallback() {

                @Override
                public void onPrepare() {

                }

                @Override
                public void onLoggedIn(View v) {
                    // Navigates to page "1-3" and forwards the row's activity id, trade type and index.
                    Intent intent = new Intent();
                    intent.putExtra("next_activity_id", activityId);
                    intent.putExtra("tradeType", tradeType);
                    putLender(intent, activityId);
                    if (!StringUtils2.isEmpty(index))
                        intent.putExtra("index", Integer.parseInt(index));
                    ActivityNavigator.navigateWithIntent(TradeListPageActivity.this, "1-3", intent);
                }

                @Override
                public void onTradeSwitched(View v, boolean b) {

                    Intent intent = new Intent();
                    // When b is true the login screen opens first, with "activity_id" set to
                    // "1-21-1" and the row's page as "next_activity_id". CLEAR_TOP closes
                    // activities above an existing login instance in the task.
                    if (b) {
                        intent.setClass(v.getContext(), TradeLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("tradeType", tradeType);
                        intent.putExtra("activity_id", "1-21-1");
                        intent.putExtra("next_activity_id", activityId);
                        putLender(intent, activityId);
                        if (!StringUtils2.isEmpty(index))
                            intent.putExtra("index", Integer.parseInt(index));
                        startActivity(intent);
                    } else {
                        // Otherwise the row's own page opens directly. It gets the lender extras,
                        // the index only for the two ids with fixed rows, and the title only for
                        // the four listed ids.
                        putLender(intent, activityId);
                        // The six fixed rows built for these ids carry indexes "0" to "5", which
                        // parseInt reads as 0 to 5.
                        if (activityId.equals("1-21-39") || activityId.equals("1-21-58"))
                            intent.putExtra("index", Integer.parseInt(index));
                        if (activityId.equals("1-21-2") || activityId.equals("1-21-12") ||
                                activityId.equals("1-21-9-6-1") || activityId.equals("1-21-9-6-2"))
                            intent.putExtra("title", title);
                        ActivityNavigator.navigateWithIntent(TradeListPageActivity.this, activityId, intent);
                    }
                }
            }));

            // A fresh params object on each bind resets the row to 48dp high with no margins
            // before the group rules below apply.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StringUtils2.dipToPx(48.0F));
            // Taken from the reused view, so its margin is first reset to a 16dp left indent; the
            // cast requires the divider's parent to be a LinearLayout.
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) mViewHolder.lineView.getLayoutParams();
            lineParams.setMargins(StringUtils2.dipToPx(16.0F), 0, 0, 0);
            // With positions {3} and 6 rows: row 3 gets an 8dp top gap and row 2 a full-width
            // divider. Row 5, the last, gets a full-width divider and a 96dp bottom margin.
            if (positions != null && positions.length > 0) {
                for (int j = 0; j < positions.length; j++) {
                    if (i == positions[j]) {
                        itemParams.setMargins(0, StringUtils2.dipToPx(8.0F), 0, 0);
                    }
                    if (i == positions[j] - 1) {
                        lineParams.setMargins(0, 0, 0, 0);
                    }
                }
            }
            if (i == items.size() - 1) {
                lineParams.setMargins(0, 0, 0, 0);
                itemParams.setMargins(0, 0, 0, StringUtils2.dipToPx(96.0F));
            }
            mViewHolder.lineView.setLayoutParams(lineParams);
            mViewHolder.itemLayout.setLayoutParams(itemParams);

            return view;
        }

        class ViewHolder {
            TextView nameView;
            TextView cashView;
            View lineView;
            LinearLayout itemLayout;
        }
    }
}
