/*
 * Shows stocks ranked by money-flow figures, with market tabs built from a comma-separated
 * setting. getTitles parses that setting into up to three tab labels plus a 更多 tab, records each
 * label's market code in codeByName, sets the starting title and category, and puts any remaining
 * markets into the more menu. The tab filter from getTextWatcher and the menu handler
 * handleSpecialMenuClick then switch the market, the sort column or watchlist mode through
 * inherited methods such as setCategory and setSortOrder. initData supplies the column titles, ids
 * and sort types, and makes 11000 the default sort field.
 */
package com.wellebex.winner.application.hsactivity.quote.dde;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.application.hsactivity.base.activity.QuoteListActivity;
import com.wellebex.winner.application.hsactivity.base.callback.InputProvider;
import com.wellebex.winner.application.hsactivity.base.callback.ViewFilter;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 资金流向
 */
public class QuoteDDEListActivity extends QuoteListActivity implements InputProvider {

    public final int rowHeight = 18;
    public final int columnWidth = 10;
    public final int spanCount = 3;
    public final int gridSpan = 3;

    /**
     * Filled in getTitles and read when a tab other than 更多 or 自选股 is clicked. Short.decode
     * accepts the hex form the codes use, such as 0x1001.
     */
    private HashMap<String, String> codeByName = new HashMap<String, String>();

    private String moreLabel = "更多";

    ViewFilter clickHandler;

    /**
     * Set by getTitles when the first configured market is 自选股, and read only in initData, which
     * then loads the watchlist codes.
     */
    private boolean favoritesMode;

    /**
     * Holds the entries beyond the third in their raw "name-code" form, for building the more
     * menu.
     */
    ArrayList<String> extraMarkets = new ArrayList<String>();

    /**
     * Switches the sort field to a flow column id, relabels header cell 1 and resets the sort
     * order to 0 through the inherited setSortOrder.
     */
    private void setTypeAndLoad(int type, String typeName) {
        sortField = type;
        listView.setCellText(1, typeName);
        setSortOrder((byte) 0);
    }


    @Override
    protected void initData() {
        columnTitles = new String[]{"股票名称", "当日", "3日", "10日", "主力净流入", "涨幅", "涨跌"};
        // The four flow columns carry ids 11000 to 11003, the same values handleSpecialMenuClick
        // passes to setTypeAndLoad. The other columns carry -1.
        columnIds = new int[]{-1, 11000, 11001, 11002, 11003, -1, -1};
        sortTypes = new byte[]{1, 102, 103, 104, 105, 2, 4, 5, 49, 47, 48, 50, 51};

        columnFlags = new byte[]{0, 1, 29, 30, 31, 32, 4, 3};

        //默认为当日排序
        sortField = 11000;

        if (favoritesMode) {
            initMoreMenu();
        }
        // Index 1 is the 当日 column, which matches the default sort field 11000.
        sortColumnIndex = 1;
    }

    @Override
    protected String buildTitleText() {
        super.buildTitleText();
        return title + "-DDE决策";
    }

    /**
     * Rebuilds codeList from the stored watchlist codes and skips empty strings. If codes remain,
     * categoryId -1 selects watchlist mode. If none remain and an adapter exists, the adapter is
     * emptied so that stale rows disappear. A null code array leaves everything unchanged.
     */
    public void initMoreMenu() {
        String[] stockCodes = getWinnerApp().getFlowStore().getMyStockCodes();
        if (stockCodes != null) {
            if (codeList == null) {
                codeList = new ArrayList<SecurityCode>();
            } else if (codeList.size() > 0) {
                codeList.clear();
            }
            for (String scode : stockCodes) {
                Log.d("MyStockActivity", scode);
                if (!"".equals(scode)) {
                    SecurityCode stock = StringUtils2.toSecurityCode(scode);
                    codeList.add(stock);
                }
            }

            // 查询自选股的请求
            if (codeList != null && codeList.size() > 0) {
                categoryId = -1;
            } else if (adapter != null) {
                adapter.setSourceRecord((DdxQuery2) null, 0);
                adapter.notifyDataSetChanged();
                categoryId = -1;
            }
        }
    }

    @Override
    protected boolean handleSpecialMenuClick(View v, MenuItem2 menuItem) {
        int id = menuItem.getTitleResId();
        switch (id) {
            case R.string.mt_dde_DDX1:
                setTypeAndLoad(11000, "当日");
                break;
            case R.string.mt_dde_DDX10:
                setTypeAndLoad(11002, "10日");
                break;
            case R.string.mt_dde_DDX3:
                setTypeAndLoad(11001, "3日");
                break;
            case R.string.mt_dde_net_flow:
                setTypeAndLoad(11003, "净流入");
                break;
            case R.string.mt_stockSubMarket:
                // The extra is the market code that getTitles stored as an Integer for each
                // more-menu item, narrowed here to a short. If CodeTable has no entry for it, the
                // click changes nothing.
                short subMarket = (short) ((Integer) menuItem.getExtra()).intValue();
                StockLevel level = CodeTable.getInstance().getCodeInfo(subMarket);
                if (level != null) {
                    setCategory(subMarket, level.name.trim());
                    menuView.commitSelection();
                }
                break;
            case R.string.mt_dde_a:
                setCategory(0x1001, "沪深A股");
                break;
            case R.string.mt_dde_sh_a:
                setCategory(0x1101, "上证A股");
                break;
            case R.string.mt_dde_sz_a:
                setCategory(0x1201, "深证A股");
                break;
            case R.string.mt_dde_zixuan:
                // Here codeList is taken directly from the stored watchlist quotes, while the 自选股
                // tab goes through initMoreMenu instead.
                codeList = getWinnerApp().getFlowStore().getMyStockQuotes();
                setCategory(-1, "自选股");
                break;
            case R.string.mt_dde_zhongXiaoBan:
                setCategory(0x1006, "中小板");
                break;
            case R.string.mt_dde_chuangYeBan:
                setCategory(0x100D, "创业板");
                break;
            default:
                // Items handled above return true, and every other item is passed to the parent
                // class.
                return super.handleSpecialMenuClick(v, menuItem);
        }

        return true;
    }

    @Override
    public ViewFilter getTextWatcher() {
        if (clickHandler == null) {
            clickHandler = new ViewFilter() {
                @Override
                public boolean accept(View view) {
                    // The cast requires every tab view to be a TextView.
                    String text = ((TextView) view).getText().toString();
                    if (text.equals(moreLabel)) {
                        Rect rect = new Rect();
                        view.getGlobalVisibleRect(rect);
                        // The more menu opens 3 pixels below the tab's on-screen bottom edge. This
                        // path returns false, while every other tab returns true.
                        setWindowOffset(rect.bottom + 3);
                        showMoreMenu();
                        return false;

                    } else {
                        if (text.equals("自选股")) {
                            initMoreMenu();
                            categoryId = -1;
                            title = "自选股";
                            setTitle3(buildTitleText());
                            requestQuote();
                        } else {
                            if (codeList != null) {
                                // Watchlist codes are dropped before switching to a market
                                // category. Only labels that getTitles registered in codeByName
                                // can reach Short.decode without an exception.
                                codeList.clear();
                            }
                            setCategory(Short.decode(
                                            codeByName.get(text)).shortValue()
                                    , text);
                        }
                    }
                    return true;
                }

                ;
            };

        }
        return clickHandler;
    }

    @Override
    public ViewGroup getViewGroup() {
        return null;
    }

    @Override
    public String[] getTitles() {

        // Each entry has the form "name-code". For example,
        // "沪深A股-0x1001,上证A股-0x1101,深证A股-0x1201,中小板-0x1006" gives the tabs 沪深A股, 上证A股, 深证A股 and 更多,
        // makes 中小板 the only more-menu item, and leaves the title as 沪深A股 and categoryId as
        // 0x1001.
        String[] str = getWinnerApp().getDataCache().getValue("dde_market_type").split(",");
        ArrayList<String> list = new ArrayList<String>();
        if (str.length > 0) {
            // 如果设置了第一选项为自选那么默认把自选置为第一页
            if (str[0].split("-")[0].equals("自选股")) {
                // 为自选行情设置标识，不能通过categoryId设置，因为categoryId会在后续的步骤中统一设置为str[0]包含的code，如果是自选股，这个code设置为自选对应的code
                favoritesMode = true;
            } else {
                categoryId = Short.decode(
                        str[0].split("-")[1]).shortValue();

            }
        }

        // 显示市场类型的前三个进页签菜单；其余的放进更多菜单中
        // 市场代码存入codeByName，以便点击页签时切换到对应的市场
        for (int i = 0; i < 3 && i < str.length; i++) {
            String[] ss = str[i].split("-");
            String stockName = ss[0];
            String stockCode = ss[1];
            list.add(stockName);
            codeByName.put(stockName, stockCode);
        }
        title = str[0].split("-")[0];
        categoryId = Short.decode(
                str[0].split("-")[1]).shortValue();
        for (int i = 3; i < str.length; i++) {
            extraMarkets.add(str[i]);
        }

        if (extraMarkets.size() > 0) {
            // Each more-menu item carries its market code as an int extra, which
            // handleSpecialMenuClick later reads under R.string.mt_stockSubMarket.
            list.add(moreLabel);
            List<MenuItem2> subMarket = new ArrayList<MenuItem2>();
            for (String market : extraMarkets) {
                String[] ss = market.split("-");
                String stockName = ss[0];
                String stockCode = ss[1];
                subMarket.add(new MenuItem2(R.string.mt_stockSubMarket,
                        stockName, 0, Integer.decode(stockCode).intValue()));
            }
            MenuItem2[] substocks = subMarket.toArray(new MenuItem2[0]);
            showMenuItems(substocks, 20, 3, 3, 3);
        }
        return list.toArray(new String[0]);
    }

    @Override
    public ArrayList<Integer> getIndexes() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(3);
        return list;
    }
}
