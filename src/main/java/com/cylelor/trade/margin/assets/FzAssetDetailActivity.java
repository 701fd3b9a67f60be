/*
 * Shows swipeable detail pages in a ViewPager, one page per row of a query result. initContent
 * reads three type flags and a QueryParams from ObjectCache under the keys "debit", "flow",
 * "delivery" and "details", then sets up the pager; without "details", no adapter is set. For each
 * page, the adapter maps the page position to a dataset row, moves the dataset cursor there, and
 * fills a label/value list, formatting certain labels. Pages the pager removes are kept and
 * reused, and value rows inside a page are reused too. onDestroy empties ObjectCache when the
 * activity is finishing.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.withdrawlist.FormatUtils;
import com.cylelor.trade.margin.withdrawlist.ObjectCache;
import com.cylelor.trade.margin.withdrawlist.QueryParams;
import com.cylelor.trade.margin.fzweiget.scrollview.ListeningScrollView;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class FzAssetDetailActivity extends WinnerBaseActivity {
    private ViewPager viewPager;
    /**
     * The three flags stay 0 unless ObjectCache supplies a value. A value of 1 turns on the extra
     * formatting tied to each flag, and debitType 1 also switches to mapping pages through
     * positions.
     */
    private int debitType;
    private int flowType;
    private int deliveryType;
    /**
     * Dataset with one movable cursor that all pages share; the cursor only matters while
     * instantiateItem copies text out of it.
     */
    public QueryResponse queryResult;
    /**
     * Used both for a page and for each value row; in a value row, nameView holds the label and
     * codeView the value.
     */
    private class ViewHolder{
        TextView nameView;
        TextView codeView;
        LinearLayout itemsLayout;
        ImageView arrowView;
        ScrollView scrollView;
    }
    /**
     * Parallel to labelNames: valueKeys[j] is the column read for label labelNames[j]. The loop
     * runs over valueKeys.length, so labelNames must be at least that long.
     */
    public String[] valueKeys;
    public String[] labelNames;
    public String title;
    public String stockNameKey;
    public String stockCodeKey;
    /**
     * Page shown first.
     */
    public int initialPosition;
    /**
     * Offset added to a page's index to get its dataset row.
     */
    public int startIndex;
    public List<Integer> positions ;
    /**
     * Pages the pager has removed, taken back from the front by instantiateItem.
     */
    private List<View> recycledViews = new ArrayList<>();
    private QueryParams detailData = new QueryParams();

    private PagerAdapter pagerAdapter;
    /**
     * Rounds to the nearest pixel: 80 dp at density 2.0 gives 160.5, which truncates to 160.
     */
    private int dpToPx(Context ctx,float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    {
        pagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The removed page is kept for reuse instead of being dropped.
                container.removeView((View) object);
                recycledViews.add((View) object);
            }


            @Override
            public int getCount() {
                int num = 0;
                // With debitType 1, there is one page per entry in positions. Otherwise there is
                // one page per dataset row from startIndex on: 10 rows with startIndex 2 give 8
                // pages.
                if (debitType == 1) {
                    if(positions != null){
                        int page = positions.size();
                        num = page;
                    }
                }else {
                    if (queryResult != null) {
                        int page = queryResult.getDataset().getRowCount();
                        num = page - startIndex;
                    }
                }
                return num;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each call also refreshes the page's down arrow and sets the scroll and touch
                // listeners anew, besides the identity check on the return line.
                final ListeningScrollView scrollView = (ListeningScrollView) ((View) object).findViewById(R.id.sv);
                final ImageView arrow = (ImageView)((View) object).findViewById(R.id.go_on);
                if (scrollView.canScrollVertically(1)) {
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    arrow.setVisibility(View.GONE);
                }
                scrollView.setScrollYViewListener(new ListeningScrollView.ScrollYViewListener() {
                    @Override
                    public void onScrollY(int y) {
                        // Hides the arrow once the bottom is within 20 px: content 1000 tall, view
                        // 600 and scroll 385 leave 15.
                        if(scrollView.getChildAt(0).getMeasuredHeight() - y -scrollView.getHeight() <= 20) {
                            arrow.setVisibility(View.GONE);
                        }
                    }
                });

                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(!scrollView.canScrollVertically(1)) {
                            arrow.setVisibility(View.GONE);
                        }else{
                            arrow.setVisibility(View.VISIBLE);
                        }
                        // Returning false lets the scroll view still handle the touch.
                        return false;
                    }
                });

                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View rootView = null;
                ViewHolder holder;
                // Reuses a removed page and its holder when one exists; otherwise it inflates a
                // page and caches its views in a new holder.
                if (recycledViews.size() > 0) {

                    rootView = recycledViews.remove(0);
                    holder = (ViewHolder) rootView.getTag();

                } else {
                    rootView = LayoutInflater.from(FzAssetDetailActivity.this).inflate(R.layout.item_asset_detail_pager, container, false);
                    holder = new ViewHolder();
                    holder.nameView = (TextView)rootView.findViewById(R.id.tv_stock_name);
                    holder.codeView = (TextView)rootView.findViewById(R.id.tv_stock_code);
                    holder.itemsLayout = (LinearLayout)rootView.findViewById(R.id.ll_items);
                    holder.arrowView = (ImageView)rootView.findViewById(R.id.go_on);
                    holder.scrollView = (ScrollView) rootView.findViewById(R.id.sv);
                    rootView.setTag(holder);

                }
                int realPosition = -1;
                // Example: debitType 1, positions [3, 7], startIndex 2, page 1 gives row 9; in the
                // other mode, page 1 with startIndex 2 gives row 3.
                if (debitType == 1) {
                    int index = positions.get(position);
                    realPosition = index + startIndex;
                } else {
                    realPosition = startIndex + position;
                }

                // Moves the shared cursor; every getString below reads this row.
                queryResult.getDataset().setIndex(realPosition);

                holder.nameView.setText(queryResult.getDataset().getString(stockNameKey));
                holder.codeView.setText(queryResult.getDataset().getString(stockCodeKey));

                LinearLayout container1 = holder.itemsLayout;
                // Local list that shadows the field; it collects this page's existing value rows
                // so they are reused before any new row is inflated.
                List<RelativeLayout> recycledViews = new ArrayList<>();
                for(int i = 0; i < holder.itemsLayout.getChildCount(); i++){
                    recycledViews.add((RelativeLayout) holder.itemsLayout.getChildAt(i));
                }

                holder.itemsLayout.removeAllViews();
                // Each row first gets the trimmed value, or "--" when blank. The label checks
                // below then replace that text with a formatted form for certain labels.
                for(int j = 0; j < valueKeys.length ; j++){
                    View rowView = null;
                    ViewHolder rowHolder;
                    if (recycledViews.size() > 0) {
                        rowView = recycledViews.remove(0);
                        rowHolder = (ViewHolder) rowView.getTag();
                    } else {
                        rowView = LayoutInflater.from(FzAssetDetailActivity.this).inflate(R.layout.item_asset_detail_info, (ViewGroup)rootView, false);
                        rowHolder = new ViewHolder();
                        rowHolder.nameView = (TextView)rowView.findViewById(R.id.tv_name);
                        rowHolder.codeView = (TextView)rowView.findViewById(R.id.tv_value);
                        rowView.setTag(rowHolder);
                    }
                    rowHolder.nameView.setText(labelNames[j]);
                    if (!StringUtils2.isBlank(queryResult.getDataset().getString(valueKeys[j]))) {
                        rowHolder.codeView.setText(queryResult.getDataset().getString(valueKeys[j]).trim());
                    } else {
                        rowHolder.codeView.setText("--");
                    }
                    // Currency codes are shown as names only when flowType is 1.
                    if (flowType == 1 && labelNames[j].equals("币种")) {
                        if (!StringUtils2.isBlank(queryResult.getDataset().getString(valueKeys[j]))) {
                            rowHolder.codeView.setText(FormatUtils.getCurrencyName(queryResult.getDataset().getString(valueKeys[j]).trim()));
                        } else {
                            rowHolder.codeView.setText("--");
                        }
                    }
                    // The contract type is translated only on debit pages.
                    if (debitType == 1 && labelNames[j].equals("合约类型")) {
                        if (!StringUtils2.isBlank(queryResult.getDataset().getString(valueKeys[j]))) {
                            rowHolder.codeView.setText(FormatUtils.getMarginTypeName(queryResult.getDataset().getString(valueKeys[j]).trim()));
                        } else {
                            rowHolder.codeView.setText("--");
                        }
                    }
                    // Quantity labels are shown with decimals stripped.
                    if (labelNames[j].equals("委托数量")
                                    || (labelNames[j].equals("成交数量") || labelNames[j].equals("发生数量"))) {
                        if (!StringUtils2.isBlank(queryResult.getDataset().getString(valueKeys[j]))) {
                            rowHolder.codeView.setText(FormatUtils.stripDecimals(queryResult.getDataset().getString(valueKeys[j]).trim()));
                        } else {
                            rowHolder.codeView.setText("--");
                        }
                    }

                    if (labelNames[j].equals("撤单标志")) {
                        if (!StringUtils2.isBlank(queryResult.getDataset().getString(valueKeys[j]))) {
                            rowHolder.codeView.setText(FormatUtils.getCancelableName(queryResult.getDataset().getString(valueKeys[j]).trim()));
                        } else {
                            rowHolder.codeView.setText("--");
                        }
                    }

                    // The buy/sell flag is translated only when deliveryType is 1.
                    if (deliveryType == 1 && labelNames[j].equals("买卖标志")) {
                        if (!StringUtils2.isBlank(queryResult.getDataset().getString(valueKeys[j]))) {
                            rowHolder.codeView.setText(FormatUtils.getBuySellName(queryResult.getDataset().getString(valueKeys[j]).trim()));
                        } else {
                            rowHolder.codeView.setText("--");
                        }
                    }
                    if ((labelNames[j].equals("委托日期"))
                            || labelNames[j].equals("成交日期")
                            || labelNames[j].equals("发生日期")
                            || labelNames[j].equals("日期")
                        || labelNames[j].equals("了结日期")){
                            // This branch has no else, so a blank date or time keeps the "--" set
                            // earlier.
                            if (!StringUtils2.isBlank(queryResult.getDataset().getString(valueKeys[j]))) {
                                rowHolder.codeView.setText(FormatUtils.formatDate(queryResult.getDataset().getString(valueKeys[j]).trim()));
                            }
                    }
                    if (labelNames[j].equals("发生时间") || labelNames[j].equals("委托时间")) {
                        if (!StringUtils2.isBlank(queryResult.getDataset().getString(valueKeys[j]))) {
                            rowHolder.codeView.setText(FormatUtils.formatTime(queryResult.getDataset().getString(valueKeys[j]).trim()));
                        }
                    }
                    // Prices go through formatPrice, with "--" when blank.
                    if (labelNames[j].equals("委托价格")
                            || labelNames[j].equals("成交价格")) {
                        if (!StringUtils2.isBlank(queryResult.getDataset().getString(valueKeys[j]))) {
                            rowHolder.codeView.setText(FormatUtils.formatPrice(queryResult.getDataset().getString(valueKeys[j]).trim()));
                        } else {
                            rowHolder.codeView.setText("--");
                        }
                        }
                    if (labelNames[j].equals("未还数量")
                            || labelNames[j].equals("已还数量")
                            || labelNames[j].equals("合约开仓数量")) {
                        if (!StringUtils2.isBlank(queryResult.getDataset().getString(valueKeys[j]))) {
                            rowHolder.codeView.setText(FormatUtils.stripDecimals(queryResult.getDataset().getString(valueKeys[j]).trim()));
                        } else {
                            rowHolder.codeView.setText("--");
                        }
                    }

                    container1.addView(rowView);
                }
                // Adds the filled page to the pager's container and returns it as the key object
                // checked by isViewFromObject.
                container.addView(rootView);

                return rootView;
            }

        };
    }


    @Override
    protected void initTitleBar() {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.margin_title);
        ImageButton back_btn = (ImageButton) findViewById(R.id.left_button);
        titleText = (TextView) findViewById(com.facebook.react.R.id.title);

        back_btn.setBackgroundResource(R.drawable.back_btn_light);
        // Shows whatever title holds when this runs; initContent sets it from QueryParams.
        titleText.setText(title);
        TextView rightBtn = (TextView) findViewById(R.id.right_btn);
        rightBtn.setVisibility(View.GONE);
        // 返回按钮事件监听
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_asset_detail);
        viewPager = (ViewPager)findViewById(R.id.vp);


        // Cached values are unboxed to int; an absent key leaves the flag at 0.
        if (ObjectCache.getInstance().get("debit") != null) {
            debitType = (int)ObjectCache.getInstance().get("debit");
        }

        if (ObjectCache.getInstance().get("flow") != null) {
            flowType = (int)ObjectCache.getInstance().get("flow");
        }

        if (ObjectCache.getInstance().get("delivery") != null) {
            deliveryType = (int)ObjectCache.getInstance().get("delivery");
        }

        if (ObjectCache.getInstance().get("details") != null) {
            detailData = (QueryParams)ObjectCache.getInstance().get("details");
            // Fields are taken from QueryParams getters as written: getMarket gives the title,
            // getPriceType and getTitle the name and code column keys, getPageSize the first page
            // and getPageNo the row offset.
            queryResult = detailData.getRequest();
            valueKeys = detailData.getCodes();
            labelNames = detailData.getNames();
            title = detailData.getMarket();
            stockNameKey = detailData.getPriceType();
            stockCodeKey = detailData.getTitle();
            initialPosition = detailData.getPageSize();
            startIndex = detailData.getPageNo();
            positions = detailData.getIndexes();
            viewPager.setPageTransformer(true, new ScalePageTransformer());
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to five pages on each side alive, which also sets how many pages
            // destroyItem hands back for reuse.
            viewPager.setOffscreenPageLimit(5);

            // A negative margin of 80 dp pulls neighbouring pages over the current one.
            viewPager.setPageMargin(-dpToPx(this, 80));
            viewPager.setCurrentItem(initialPosition);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties ObjectCache, so the next screen opened needs its entries stored again. A page
        // made anew (the device turned) reads "details" again, so it stays then.
        if (isFinishing()) {
            ObjectCache.getInstance().clear();
        }
    }
}
