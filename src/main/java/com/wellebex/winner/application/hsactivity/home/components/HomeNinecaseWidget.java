/*
 * Builds a grid of tappable home-page tiles from a comma-separated "id:label" configuration and
 * routes each tap by its id. getView parses the configuration, falling back to a built-in default
 * when none was set. It lays the tiles out four per row inside a vertical LinearLayout and tags
 * each tile with its id. The shared clickListener reads that tag, logs a MobclickAgent event for
 * known ids, then opens the target through PageManager, the trade activity or ForwardUtils.
 * setConfigString must be called before getView for a custom layout to take effect.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HomeNinecaseWidget extends FunctionWidget {
    protected ArrayList<ViewGroup> viewGroup;
    protected NineCaseGridView gridView;
    /**
     * Raw tile configuration; it stays null until setConfigString or the first getView, which
     * stores the default here so later getView calls reuse it.
     */
    private String configString;
    /**
     * The activity given to the constructor, used to build every view and as the context for
     * analytics and navigation.
     */
    private Context mContext;

    public HomeNinecaseWidget(Activity activity, Handler dataHandler) {
        super(activity, dataHandler);
        mContext = activity;
    }

    @Override
    public void getView(ViewGroup viewWindow) {
        viewGroup = new ArrayList<ViewGroup>();

        // This default is used when no configuration was set. Each comma-separated entry is
        // "id:label", and entry order sets tile position: these eight entries give two rows of four.
        if (configString == null)
            configString = HomePageRegistry.quoteId + ":自选,"
                + "openAccount:开户,"
                + "trade:交易,"
                + "margin:两融,"
                + "volume:持仓,"
                + "1-21-6:银证转账,"
                + "invest:投顾,"
                + "financial:理财";

        // An empty entry, such as one between two adjacent commas, is kept in tabs and skipped by
        // the checks below.
        tabs = configString.split(",");
        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color._b4a46b));
        ViewGroup.LayoutParams mainParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainParam);
        LinearLayout itemLayout = null;
        for (int i = 0; i < tabs.length; i++) {
            String tab = tabs[i];

            // Skipped entries still advance i, so they still count toward the four-per-row
            // boundary below.
            if (tab == null || tab.length() <= 0)
                continue;
            // An entry without a colon, such as "trade", has no label and is dropped; with extra
            // colons only the first two parts are used, so "a:b:c" gives id "a" and label "b".
            if (tab.split(":").length < 2)
                continue;

            String id = tab.split(":")[0];
            String name = tab.split(":")[1];
            // Rows break on the raw index, not on the count of shown tiles: with eight valid
            // entries, i = 0 and i = 4 start the two rows, and a skipped entry at i = 0 leaves no
            // row, so entries 1 to 3 are also dropped by the null check below.
            if (i%4==0) {
                //add divider
                android.view.View linView = new android.view.View(mContext);
                linView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tool.dpToPx(1)));
                linView.setBackgroundColor(mContext.getResources().getColor(R.color.index_div));
                mainLayout.addView(linView);

                //add item
                itemLayout = new LinearLayout(mContext);
                // -1 is MATCH_PARENT in both directions, so each row fills the width.
                LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                        -1, -1);
                itemLayout.setLayoutParams(itemParam);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);

                mainLayout.addView(itemLayout);
            }
            // Null only before any row exists, that is, before the first index that is a multiple
            // of four.
            if (itemLayout!=null) {
                LinearLayout item = new LinearLayout(mContext);
                item.setBackgroundResource(R.drawable.home_ninecase_nav);
                android.content.res.Resources r = mContext.getResources();
                item.setMinimumHeight((int) r.getDimension(R.dimen.home_ninecase_case_height));
                item.setOrientation(LinearLayout.VERTICAL);
                // Zero width with weight 1 splits the row width evenly among its tiles, while the
                // 1dp dividers take fixed space.
                LinearLayout.LayoutParams linearItem = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                linearItem.weight=1;
                item.setGravity(Gravity.CENTER);

                item.setLayoutParams(linearItem);

                ImageView img = new ImageView(mContext);
                // Ids that getImageResource does not know get 0.
                img.setImageResource(getImageResource(id));
                TextView text = new TextView(mContext);
                text.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textParam.setMargins(0, Tool.dpToPx(12), 0, 0);
                text.setLayoutParams(textParam);
                text.setTextColor(mContext.getResources().getColor(R.color.white_list_bg));
                text.setText(name);
                item.addView(img);
                item.addView(text);
                itemLayout.addView(item);
                // The tag carries the id that clickListener reads back with getTag().toString().
                item.setTag(id);
                item.setOnClickListener(clickListener);

                // add divider
                android.view.View linView = new android.view.View(mContext);
                // A vertical 1dp divider follows every tile, including the last one in a row.
                linView.setLayoutParams(new ViewGroup.LayoutParams(Tool.dpToPx(1), ViewGroup.LayoutParams.MATCH_PARENT));
                linView.setBackgroundColor(mContext.getResources().getColor(R.color.index_div));
                itemLayout.addView(linView);

            }

        }
        // The grid is added as a new child, so calling getView again adds a second grid to the
        // container rather than replacing the first.
        viewWindow.addView(mainLayout);
    }

    /**
     * 根据id获取图片
     */
    public int getImageResource(String id) {
        // The first matching branch wins, and 0 is returned when none matches; the first two tests
        // are null-safe, but the later id.equals calls throw on a null id.
        int imageDrawableId = 0;
        if ("1-7".equals(id)) {
            imageDrawableId = R.drawable.home_mystock;
        } else if ("openAccount".equals(id)) {
            imageDrawableId = R.drawable.home_kaihu;
        } else if (id.equals("trade")) {
            imageDrawableId = R.drawable.home_trade;
        } else if (id.equals("1-18-4")) {
            imageDrawableId = R.drawable.home_news;
        } else if (id.equals(HomePageRegistry.quoteId)) {
            imageDrawableId = R.drawable.home_quotation;
        } else if (id.equals(HomePageRegistry.blockId)) {
            imageDrawableId = R.drawable.home_hot;
        } else if (id.equals(HomePageRegistry.quoteListId)) {
            imageDrawableId = R.drawable.home_shangfu;
        } else if (id.equals("1-5-1")) {
            imageDrawableId = R.drawable.home_fankui;
        } else if (id.equals("financial")) {
            imageDrawableId = R.drawable.home_financial;
        } else if (id.equals("invest")) {
            imageDrawableId = R.drawable.home_invest;
        } else if (id.equals("margin")) {
            imageDrawableId = R.drawable.margin_trading;
        } else if(id.equals("volume")){
            imageDrawableId = R.drawable.volume;
        } else if(id.equals("1-21-6")){
            imageDrawableId = R.drawable.home_bank_transfer;
        }

        return imageDrawableId;
    }


    public GridView getGridView() {
        return gridView;
    }

    public void setConfigString(String cfg) {
        configString = cfg;
    }

    /**
     * Serves a prebuilt list of Buttons, one per position; a null list gives a count of zero and a
     * null item.
     */
    protected class NinecaseAdapter extends BaseAdapter {
        private ArrayList<Button> buttons;
        private Context mContext;

        public NinecaseAdapter(Context context, ArrayList<Button> buttons) {
            this.buttons = buttons;
            mContext = context;
        }

        @Override
        public int getCount() {
            return buttons == null ? 0 : buttons.size();
        }

        @Override
        public Button getItem(int position) {
            return buttons == null ? null : buttons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new Button(mContext);
            }
            // The stored Button for the position is returned as the item view itself.
            return getItem(position);
        }
    }

    /**
     * Shared by every tile; the tag set in getView selects both the analytics event and the
     * destination.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only views tagged in getView can be handled; a view without a tag makes getTag()
            // return null here.
            String evtType = v.getTag().toString();
            // Branches are tested in order and the first match wins; the "1-7" branch also
            // switches to the quote page, and the routing block below still runs for "1-7"
            // afterward.
            if (evtType.equals("1-7")) {
                MobclickAgent.onEvent(mContext, "logo_optional");
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                PageManager.getInstance().switchPage(HomePageRegistry.quoteId, bundle, false, true);
            } else if (evtType.equals("trade")) {
                MobclickAgent.onEvent(mContext, "logo_transaction");
            } else if (evtType.equals("1-18-4")) {
                MobclickAgent.onEvent(mContext, "logo_information");
            } else if (evtType.equals(HomePageRegistry.blockId)) {
                MobclickAgent.onEvent(mContext, "logo_hotplat");
            } else if (evtType.equals(HomePageRegistry.quoteId)) {
                MobclickAgent.onEvent(mContext, "logo_ShanghaiTong");
            } else if (evtType.equals(HomePageRegistry.quoteListId)) {
                MobclickAgent.onEvent(mContext, "logo_ranking");
            } else if (evtType.equals("1-5-1")) {
                MobclickAgent.onEvent(mContext, "logo_feedback");
            } else if (evtType.equals("openAccount")) {
                MobclickAgent.onEvent(mContext, "logo_kaihu");
            } else if (evtType.equals("financial")) {
                MobclickAgent.onEvent(mContext, "logo_financial");
            } else if (evtType.equals("invest")) {
                MobclickAgent.onEvent(mContext, "logo_invest");
            } else if (evtType.equals("1-21-6")) {
                MobclickAgent.onEvent(mContext, "logo_bank_transfer");
            }else if(evtType.equals("volume")){
                MobclickAgent.onEvent(mContext, "home_page_icon_position_click_count");
            }else if(evtType.equals("margin")){
                MobclickAgent.onEvent(mContext, "home_page_icon_margin_click_count");
            }

            // Ids registered in the view map go through PageManager with a bundle. "1-21-6" opens
            // the trade activity, and every other id goes to ForwardUtils.forward.
            if (HomePageRegistry.getInstance().getEntries().containsKey(evtType)) {
                // The bundle starts empty, so a registered id with no branch below switches pages
                // with an empty bundle.
                Bundle bundle = new Bundle();
                if (evtType.equals(HomePageRegistry.quoteId)) {
                    bundle.putInt("index", 0);
                } else if (evtType.equals(HomePageRegistry.quoteListId)) {
                    // Fixed values for the quote-list page, passed through unchanged.
                    bundle.putString("market_name", "沪深-涨幅榜");
                    bundle.putByte("upDownType", (byte) 1);
                    bundle.putInt("sequenceId", 10057);
                    bundle.putInt("market_type", 4865);
                } else if (evtType.equals(HomePageRegistry.blockId)) {
                    // The "block_market_type" config is read as comma-separated "name-type" pairs,
                    // and only the first pair is used; a missing config, or a first pair without
                    // "-", throws before any page switch.
                    String market_name_type = WinnerApplication.getInstance().getParamConfig().getConfig("block_market_type");
                    String[] m_name_type_array = market_name_type.split(",");
                    String name1 = m_name_type_array[0].split("-")[0];
                    String type1 = m_name_type_array[0].split("-")[1];
                    // Integer.decode accepts decimal, "0x" or "#" hex, and leading-zero octal;
                    // shortValue keeps the low 16 bits, so "0x1200" gives 4608 while "0x9000"
                    // (36864) becomes -28672.
                    int marketType = Integer.decode(type1).shortValue();
                    bundle.putString("market_name", name1);
                    bundle.putInt("market_type", marketType);
                } else if (evtType.equals("margin")) {
                    bundle.putInt("index", 1);
                }else if(evtType.equals("volume")){
                    bundle.putBoolean("gotoHold",true);
                }

                PageManager.getInstance().switchPage(evtType, bundle, false, true);
            } else if (evtType.equals("1-21-6")) {
                Intent intent = new Intent();
                intent.putExtra("title", "银证转账");
                ForwardUtils.openTradeActivity(mContext, evtType, intent, true, false);
            } else {
                // Any id not matched above, including ids with no analytics branch, is handed to
                // ForwardUtils.forward.
                ForwardUtils.forward(mContext, evtType);
            }
        }
    };

    /**
     * Split result of configString, refreshed on each getView call.
     */
    String[] tabs;
}
