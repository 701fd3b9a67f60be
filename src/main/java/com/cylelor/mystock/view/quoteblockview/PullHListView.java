/*
 * Stacks a title bar, a 1-dp divider, and a RefreshableView that wraps a QuoteBlockListView into
 * one vertical layout, and hands the title bar to the list through setTitle. The constructor reads
 * styled attributes for the title size, color and background. It derives a column width from the
 * screen width divided by maxColumns and passes the sum of this view's left and right margins to
 * the list, both there and in setLayoutParams. buildTitle rebuilds the header as a plain first
 * cell plus a nested titleCells layout whose cells can carry a click listener. Most list calls are
 * forwarded to listView. Pull-to-refresh events are relayed to a caller's RefreshListener, and
 * refresh() re-notifies the adapter and reapplies the theme background.
 */
package com.cylelor.mystock.view.quoteblockview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.stock.view.RefreshableView;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

/**
 * 单页横竖滚动控件
 *
 */
public class PullHListView extends LinearLayout {

    LinearLayout titleBar;
    QuoteBlockListView listView;
    private LinearLayout titleCells;
    /**
     * With 4, each title column is a quarter of the screen width, for example 1080 px / 4 = 270
     * px.
     */
    private final int maxColumns = 4; //限制最大可变列数
    private int columnWidth;

    private float defaultTextSize;
    private float titleTextSize;

    private int titleTextColor;

    private LinearLayout.LayoutParams columnParams;
    private RefreshableView refreshableView;

    public PullHListView(Context context) {
        super(context);
    }

    public PullHListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index within R.styleable.PullHListView: 0 is the title text size,
        // 1 the title color, 3 the title background; index 2 is not read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullHListView);
        // font_small, passed through px2dip, is the fallback when the title size attribute is
        // absent.
        defaultTextSize = StringUtils2.px2dip(StringUtils2.getDimension(R.dimen.font_small));
        titleTextSize = (a.getFloat(0, defaultTextSize));
        titleTextColor = a.getColor(1, context.getResources().getColor(android.R.color.black));
        Drawable titleBackgroud = a.getDrawable(3);
        a.recycle();

        //列宽
        columnWidth = (this.getResources().getDisplayMetrics()).widthPixels / maxColumns;
        // One LayoutParams object shared by every title cell that buildTitle creates; setcolumn
        // replaces it, so only titles built afterwards get the new width.
        columnParams = new LinearLayout.LayoutParams(columnWidth, LayoutParams.MATCH_PARENT);

        listView = new QuoteBlockListView(context, attrs);

        titleBar = new LinearLayout(context);
        if (titleBackgroud != null) titleBar.setBackgroundDrawable(titleBackgroud);
        titleBar.setOrientation(HORIZONTAL);
        // WRAP_CONTENT width lets the bar grow wider than the screen as title cells are added.
        titleBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.title_height)));
        listView.setTitle(titleBar);

        listView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        setOrientation(VERTICAL);
        this.addView(titleBar);

        View v = new View(getContext());
        v.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                StringUtils2.dip2px(1f)));
        // The 1-dp gray line between the title bar and the refreshable list.
        v.setBackgroundColor(StockColors.getColor(R.color._b3b3b3));
        this.addView(v);

        refreshableView = new RefreshableView(context, attrs);
        refreshableView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // The list sits inside the RefreshableView, so pull gestures go to that wrapper first.
        refreshableView.addView(listView);

        this.addView(refreshableView);

        //把本控件的左右外边距传给列表
        LayoutParams lp = (LayoutParams) getLayoutParams();
        // Margins are forwarded here if layout params already exist, and again in setLayoutParams.
        if (lp != null)
            listView.setMargin(lp.leftMargin + lp.rightMargin);

        // adapter is still null here, so this call only sets the two backgrounds.
        refresh();

        // The relay reads refreshListener at pull time, so setOnRefreshListener may be called
        // after construction; with no listener set the pull does nothing here.
        refreshableView.setOnRefreshListener(new RefreshableView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null)
                    refreshListener.onRefresh();
            }
        });
    }


    private RefreshListener refreshListener;

    private QuoteBlockAdapter adapter;

    public static interface RefreshListener {
        void onRefresh();

    }

    /**
     * 对设置的列表进行刷新操作
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        titleBar.setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));
        listView.setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));
    }

    public int getItems() {
        // After buildTitle this is 2, the first title cell and the titleCells container, not the
        // number of titles.
        return titleBar.getChildCount();
    }

    public long getSelectedItemId() {
        return listView.getSelectedItemId();
    }

    public int getSelectedItemPosition() {
        return listView.getSelectedItemPosition();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置ListView的适配器
     *
     * @param adapter 填充内容的适配器
     */
    public void setAdapter(ListAdapter adapter) {
        // The cast requires a QuoteBlockAdapter or null, since refresh() later calls
        // notifyDataSetChanged on this reference.
        this.adapter = (QuoteBlockAdapter) adapter;
        listView.setAdapter(adapter);
    }

    /**
     * 当填充内容为空时的显示视图
     *
     * @param emptyView 空数据时显示的视图
     */
    public void setEmptyView(View emptyView) {
        listView.setEmptyView(emptyView);
    }


    @Override
    public void setOnCreateContextMenuListener(
            OnCreateContextMenuListener onCreateContextMenuListener) {
        listView.setOnCreateContextMenuListener(onCreateContextMenuListener);
    }

    /** 列表点击事件*/
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setOnRefreshListener(RefreshListener r) {
        refreshListener = r;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        //把本控件的左右外边距传给列表
        if (listView != null && params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            listView.setMargin(mlp.leftMargin + mlp.rightMargin);
        }
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }


    public void setTextFilterEnabled(boolean textFilterEnabled) {
        listView.setTextFilterEnabled(textFilterEnabled);
    }


    /** 设置标题栏文字*/
    public void setTitle(String[] texts) {
        buildTitle(texts, null, null);
    }

    public void setTitleBackgroud(int resid) {
        titleBar.setBackgroundResource(resid);
    }

    /** 设置标题栏文字的背景*/
    public void setTitleBackgroud(Drawable backgroud) {
        titleBar.setBackgroundDrawable(backgroud);
    }

    public void setTitleBackgroudColor(int color) {
        titleBar.setBackgroundColor(color);
    }


    /** 动态构造标题栏*/
    public void buildTitle(String[] texts, int[] destAid, View.OnClickListener listener) {
        Context context = getContext();

        // Clearing first lets buildTitle be called repeatedly without stacking old cells; a new
        // titleCells container is made each time.
        titleBar.removeAllViews();
        titleCells = new LinearLayout(context);
        titleCells.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        //第一个标题特殊处理，不设置点击事件
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine(true);
        tv.setLayoutParams(columnParams);
        // The first cell uses the fixed _666666 color, not titleTextColor.
        tv.setTextColor(StockColors.getColor(R.color._666666));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.font_smaller));
        // texts must hold at least one entry, because texts[0] is read without a check.
        tv.setText(texts[0]);
        titleBar.addView(tv);

        boolean hasOnClickListener = (null != listener);

        //增加其它标题
        for (int i = 1; i < texts.length; i++) {
            tv = new TextView(context);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine(true);
            tv.setLayoutParams(columnParams);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            tv.setText(texts[i]);
            tv.setTextColor(titleTextColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.font_smaller));

            // destAid is used only when a listener is given. It is indexed by the same i as texts,
            // so it must be at least texts.length long. A value of -1 leaves the title plain, and
            // any other value underlines it. Each clickable cell is tagged with its column index i
            // so the shared listener can tell cells apart.
            if (hasOnClickListener) {
                if (null != destAid) {
                    tv.setTag(i);
                    if (-1 != destAid[i]) {
                        tv.getPaint().setFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        tv.getPaint().setAntiAlias(true);
                    }
                    // With destAid present, clickable titles take _666666 instead of
                    // titleTextColor.
                    tv.setTextColor(StockColors.getColor(R.color._666666));
                }
                tv.setOnClickListener(listener);
            }
            titleCells.addView(tv);
        }

        titleBar.setMinimumHeight((int) context.getResources().getDimension(R.dimen.quote_title_height));
        titleBar.addView(titleCells);
    }

    /**
     * Walks nested LinearLayouts such as titleCells and treats every other child as a TextView, so
     * the first title cell also switches to titleTextColor.
     */
    private void applyTextColor(LinearLayout cell) {
        if (null == cell)
            return;
        for (int i = 0; i < cell.getChildCount(); i++) {
            View view = cell.getChildAt(i);
            if (view instanceof LinearLayout)
                applyTextColor((LinearLayout) view);
            else
                ((TextView) view).setTextColor(titleTextColor);
        }
    }

    private void applyTextSize(LinearLayout cell) {
        if (null == cell)
            return;
        for (int i = 0; i < cell.getChildCount(); i++) {
            View view = cell.getChildAt(i);
            if (view instanceof LinearLayout)
                applyTextSize((LinearLayout) view);
            else
                ((TextView) view).setTextSize(titleTextSize);
        }
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
        applyTextColor(titleBar);
    }

    public void setTitleTextSize(float fontSize) {
        titleTextSize = fontSize;
        applyTextSize(titleBar);
    }

    /**
     * The check rejects 0 and anything above maxColumns - 1, which is 3. For example, 2 on a 1080
     * px screen gives 540 px columns, used only by titles built afterwards.
     */
    public void setcolumn(int column) { //1-3可选 其他设置无效
        if (column == 0 || column > maxColumns - 1)
            return;
        columnWidth = (this.getResources().getDisplayMetrics()).widthPixels / column;
        columnParams = new LinearLayout.LayoutParams(columnWidth, LayoutParams.MATCH_PARENT);
    }


}
