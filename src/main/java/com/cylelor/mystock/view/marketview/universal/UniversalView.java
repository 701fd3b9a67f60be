/*
 * Builds a vertical view with a fixed title, a strip of draggable column titles and a CListView,
 * and hands the strip to the list so both scroll together. Callers pick a column set with setMode
 * and then call buildDragTitles. buildDragTitles moves the sorted column to second place, makes
 * one item with a sort icon per title and wires their clicks. Each sort icon carries a tag, 2 when
 * no sort shows and the sortType otherwise. Click listeners receive the icons with those tags.
 * applyTheme takes its colours from ResourceManager.
 */
package com.cylelor.mystock.view.marketview.universal;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.widget.MyStockWidget;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class UniversalView extends LinearLayout {

    private LinearLayout titleLayout;
    private TextView fixTitleView;
    private LinearLayout dragTitleContainer;
    private CListView listView;
    private List<ImageView> sortIcons;
    /**
     * 0 to 3 select sortTitlesFull, sortTitlesShort, indexTitles or futuresTitles; only mode 3
     * passes fixed title clicks on.
     */
    private int mode;
    /**
     * Working copy of the chosen titles; buildDragTitles reorders it in place.
     */
    private List<String> titles = new ArrayList<String>();
    private Context context;
    private View viewLine;
    private DragTitleClickListener dragItemClickListener;
    private FixTitleClickListener fixTitleClickListener;

    public static final String[] sortTitlesFull = new String[]{"现价", "涨幅", "涨跌", "换手", "量比", "振幅", "成交额", "成交量", "市盈率", "流通市值", "总市值", "昨收", "最高", "最低", "市净率"};
    public static final String[] sortTitlesShort = new String[]{"现价", "涨幅", "涨跌", "成交量", "成交额", "量比", "振幅", "昨收", "最高", "最低"};
    public static final String[] indexTitles = new String[]{"加权涨跌", "涨家数", "跌家数", "领涨股", "领涨幅", "领跌股", "领跌幅"};
    public static final String[] futuresTitles = new String[]{"现价", "涨幅", "涨跌", "日增", "总手", "持仓", "今开", "最高", "最低", "前结算"};

    public UniversalView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UniversalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout into this view and looks up its parts; the context must be an Activity,
     * or the cast fails.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // the columns' width (MyStockWidget.columnWidth) is the 自选 widget's, also when this list opens first
        MyStockWidget.initScreenMetrics((Activity) context);
        LayoutInflater.from(context).inflate(R.layout.market_unversalview, this);

        titleLayout = (LinearLayout) findViewById(R.id.market_UniversalView_Title);

        fixTitleView = (TextView) findViewById(R.id.market_CListView_Title_FixTv);
        ViewGroup.LayoutParams params = fixTitleView.getLayoutParams();
        // The fixed column is dpToPx(110) wide with dpToPx(16) of left padding.
        params.width = StringUtils2.dpToPx(110);
        fixTitleView.setPadding(StringUtils2.dpToPx(16), 0, 0, 0);
        fixTitleView.setLayoutParams(params);
        fixTitleView.setTextColor(ResourceManager.getColorValue("dragTitleTv"));
        fixTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in mode 3 does a fixed title click reach the listener; every sort icon is
                // then hidden and its tag set back to 2.
                if (fixTitleClickListener != null && mode == 3) {
                    fixTitleClickListener.onFixTitleClick(v);
                    if (sortIcons != null) {
                        for (ImageView iv : sortIcons) {
                            iv.setTag(2);
                            iv.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });

        dragTitleContainer = (LinearLayout) findViewById(R.id.market_CListView_Title_DragTitle);
        listView = (CListView) findViewById(R.id.market_CListView);
        viewLine = findViewById(R.id.market_CListView_ViewLine);

        applyTheme();
    }

    /**
     * Child i of the strip and sortIcons.get(i) were added in the same loop of buildDragTitles, so
     * the indices match. position is the index in the reordered titles, not the original
     * sortField.
     */
    private void bindDragItemClicks() {
        for (int i = 0; i < dragTitleContainer.getChildCount(); i++) {
            LinearLayout itemContainer = (LinearLayout) dragTitleContainer
                    .getChildAt(i);
            final ImageView iv = sortIcons.get(i);
            final int position = i;

            itemContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dragItemClickListener != null) {
                        dragItemClickListener.onDragTitleClick(iv, position, sortIcons);
                    }
                }
            });
        }
    }

    /**
     * Refills titles from the chosen array, sets the fixed title text, and returns this for
     * chaining into buildDragTitles. Mode 2 returns early with its own fixed title; an unknown
     * mode leaves titles empty.
     */
    public UniversalView setMode(int mode) {
        titles.clear();
        this.mode = mode;

        switch (mode) {
            case 0:
                for (int i = 0; i < sortTitlesFull.length; i++) {
                    titles.add(sortTitlesFull[i]);
                }
                break;
            case 1:
                for (int i = 0; i < sortTitlesShort.length; i++) {
                    titles.add(sortTitlesShort[i]);
                }
                break;
            case 2:
                fixTitleView.setText("板块名称");
                for (int i = 0; i < indexTitles.length; i++) {
                    titles.add(indexTitles[i]);
                }
                return this;
            case 3:
                for (int i = 0; i < futuresTitles.length; i++) {
                    titles.add(futuresTitles[i]);
                }
                break;
            default:
                break;
        }

        fixTitleView.setText("证券/代码");
        return this;
    }

    /**
     * Rebuilds the strip from titles. Call setMode first every time: titles is reordered in place,
     * so a second call would move the columns again.
     */
    public UniversalView buildDragTitles(int sortField, int sortType, String plateName) {
        dragTitleContainer.removeAllViews();

        // Example: for titles A, B, C, D and sortField 2, adding C at 1 gives A, C, B, C, D, and
        // removing index 3 leaves A, C, B, D. sortField must be below titles.size().
        if (sortField > 1) {
            // move the sorted column right after the first one
            titles.add(1, titles.get(sortField));
            titles.remove(sortField + 1);
        }

        sortIcons = new ArrayList<ImageView>();
        for (int i = 0; i < titles.size(); i++) {
            LinearLayout item = (LinearLayout) inflate(context,
                    R.layout.market_universalview_dragtitle_item, null);
            // Each item is MyStockWidget.columnWidth wide, the same width setDragTitle uses for
            // the drag limit.
            item.setLayoutParams(new LayoutParams(MyStockWidget.columnWidth,
                    LayoutParams.MATCH_PARENT));
            item.setPadding(0, 0, StringUtils2.dpToPx((float) MyStockWidget.itemPadding), 0);

            TextView tv = (TextView) item.getChildAt(0);
            ImageView iv = (ImageView) item.getChildAt(1);
            // 2 marks an icon with no sort shown.
            iv.setTag(2);

            // Which icon shows the sort: column 0 in mode 2; none in mode 3. In other modes, none
            // for that plateName, column 0 when sortField is 0, and otherwise column 1, where the
            // sorted title now sits.
            switch (mode) {
                case 2:
                    if (i == 0) {
                        setSortIcon(sortType, iv);
                    }
                    break;
                default:
                    if ("上证风险".equals(plateName)) {
                        break;
                    }
                    if (sortField == 0) {
                        if (i == 0) {
                            setSortIcon(sortType, iv);
                        }
                    } else {
                        if (i == 1) {
                            setSortIcon(sortType, iv);
                        }
                    }
                    break;
                case 3:
                    break;
            }

            sortIcons.add(iv);
            tv.setText(titles.get(i));
            tv.setTextColor(ResourceManager.getColorValue("dragTitleTv"));
            dragTitleContainer.addView(item);
        }
        bindDragItemClicks();
        // Hands the filled strip to the list, which works out its drag limit from the child count.
        listView.setDragTitle(dragTitleContainer);
        return this;
    }

    /**
     * sortType 0 shows the up arrow and any other value the down arrow; the tag keeps sortType for
     * click handlers.
     */
    private void setSortIcon(int sortType, ImageView iv) {
        if (sortType == 0) {
            iv.setImageResource(R.drawable.my_stock_sort_up);
        } else {
            iv.setImageResource(R.drawable.my_stock_sort_down);
        }
        iv.setVisibility(View.VISIBLE);
        iv.setTag(sortType);
    }


    /**
     * Reads the colours and divider from ResourceManager on each call, so calling it again applies
     * the current values.
     */
    public void applyTheme() {
        titleLayout.setBackgroundColor(ResourceManager.getColorValue("dragTitleBg"));
        listView.setBackgroundColor(ResourceManager.getColorValue("cListViewBg"));
        listView.setDivider(ResourceManager.getDrawable("cListViewDividerBg"));
        listView.setDividerHeight(StringUtils2.dpToPx(0.5f));
        viewLine.setBackgroundColor(ResourceManager.getColorValue("editStockLineViewBottom"));
    }

    public CListView getListView() {
        return listView;
    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    public TextView getTitle_fixTv() {
        return fixTitleView;
    }

    public View getViewLine() {
        return viewLine;
    }

    public void setOnDragTitleItemClickListener(DragTitleClickListener listener) {
        dragItemClickListener = listener;
    }

    public void setOnFixTitleClickListener(FixTitleClickListener listener){
        fixTitleClickListener=listener;
    }

    public interface FixTitleClickListener{
        public void onFixTitleClick(View v);
    }

    /**
     * Receives the clicked column's icon, its index in the reordered titles, and all the icons, so
     * the sort display can be updated.
     */
    public interface DragTitleClickListener {
        public void onDragTitleClick(ImageView iv, int position,
                                     List<ImageView> sortIcons);
    }
}
