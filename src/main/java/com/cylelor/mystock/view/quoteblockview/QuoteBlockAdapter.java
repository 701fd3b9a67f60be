/*
 * Adapter for the quote list, where each row is a LinearLayout with a fixed two-text first column
 * and a content layout of value cells. All rows' content layouts are scrolled to one shared
 * scrollX. getView runs getRowData, then requestData to pick a source, then bindRowView, which
 * calls createRowView to reuse or build the row. requestData prefers a non-empty dataList, then
 * armoSource, dataRequest and dataRequestFallback. Rows are tagged with the column count they were
 * built for. getRowData updates cachedColumnCount and drops the cached content params when that
 * count changes, so createRowView builds fresh rows of the new shape.
 */
package com.cylelor.mystock.view.quoteblockview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.message.CurrencyInfo;
import com.wellebex.armo.sdk.common.message.StockIndexInfo;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;
import com.wellebex.winner.util.StockColumnBuilder;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

/**
 * 行情通透列表的数据适配器
 */
public class QuoteBlockAdapter extends BaseAdapter {

    protected LinearLayout.LayoutParams columnsParams;
    protected LinearLayout.LayoutParams fixedColumnParams;
    protected LinearLayout.LayoutParams dataColumnParams;
    protected LinearLayout.LayoutParams nameColumnParams;
    /**
     * Passed with armoSource to buildCells; its length also sets the scroll range in getMaxScrollX
     * when neither request object is set.
     */
    protected byte[] data;
    protected CurrencyInfo dataRequest;
    protected StockIndexInfo dataRequestFallback;
    protected Context context;
    /**
     * Reassigned on every create and bind, so these always point at the most recently handled row.
     */
    LinearLayout fixedLayout;
    LinearLayout contentLayout;
    /**
     * A single offset for the whole list; bindRowView applies it to each row's content layout so
     * rows scroll together.
     */
    private int scrollX;
    private int paddingTop;
    private int paddingBottom;
    private int paddingRight;
    private int paddingLeft;
    private int rowCount;
    private int totalWidth;
    private int columnWidth;
    /**
     * -1 means not yet computed; getMaxScrollX caches the first result and never recomputes it.
     */
    private int maxScrollX = -1;
    /**
     * Column count of the last row data fetched, also stored as each row's tag to decide reuse.
     */
    private int cachedColumnCount;
    private DdxQuery2 armoSource;
    private ArrayList<SecurityCode> dataList;
    /**
     * Maps a list position to a source position when dataList does not match rowCount.
     */
    private int[] rowIndexes;
    private float textSize;

    private ViewGroup.LayoutParams createColumnParams(int columnCount) {
        if (columnsParams == null) {
            // Content width is (columnWidth - totalWidth / 4) × (columnCount - 1); for example
            // columnWidth 300, totalWidth 1080 and 6 columns give (300 - 270) × 5 = 150. The
            // object is cached until getRowData clears it.
            columnsParams = new LinearLayout.LayoutParams((columnWidth - totalWidth / 4) * (columnCount - 1), LinearLayout.LayoutParams.MATCH_PARENT);
        }

        return columnsParams;
    }

    /**
     * 获取横向滚动的X轴坐标。
     *
     * @return 水平坐标值
     */
    public int getScrollX() {
        return scrollX;
    }


    /** 创建行视图*/
    protected View createRowView(View row, ItemInfo[] currentRowData) {
        // A recycled row is reused only if its tag matches the current column count; otherwise a
        // whole new row tree is built.
        if (null == row || ((Integer) row.getTag()).intValue() != cachedColumnCount) {
            row = new LinearLayout(context);
            row.setTag(cachedColumnCount);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            row.setMinimumHeight(StringUtils2.px2dip(50f));
            row.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            ((LinearLayout) row).setGravity(Gravity.CENTER_VERTICAL);

            //第一列
            fixedLayout = new LinearLayout(context); //第一列布局
            fixedLayout.setLayoutParams(fixedColumnParams);
            fixedLayout.setOrientation(LinearLayout.VERTICAL);
            fixedLayout.setGravity(Gravity.CENTER);

            TextView tv = new TextView(context);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setLayoutParams(nameColumnParams);
            tv.setSingleLine(true);
            // Gravity comes from the row data that first built the view, and reused rows keep it.
            tv.setGravity(currentRowData[0].getGravity());
            tv.setPadding(2, 6, 2, 0);

            TextView tv1 = new TextView(context);
            tv1.setEllipsize(TextUtils.TruncateAt.END);
            tv1.setLayoutParams(nameColumnParams);
            tv1.setSingleLine(true);
            tv1.setGravity(currentRowData[1].getGravity());
            tv1.setPadding(2, 0, 2, 6);

            fixedLayout.addView(tv);
            fixedLayout.addView(tv1);

            ((LinearLayout) row).addView(fixedLayout);

            contentLayout = new LinearLayout(context);
            contentLayout.setId(0xff999fff);
            contentLayout.setLayoutParams(

                    createColumnParams(currentRowData.length));

            // Columns start at index 2. An ItemInfo with children becomes a vertical sub-layout
            // holding one TextView per child; one without children becomes a single TextView. This
            // shape is fixed once built, and bindRowView relies on it.
            for (int i = 2; i < currentRowData.length; i++) {

                ItemInfo[] children = currentRowData[i].getChildren();

                if (children != null) {

                    LinearLayout childLinearLayout = new LinearLayout(context);

                    childLinearLayout.setLayoutParams(fixedColumnParams);
                    childLinearLayout.setOrientation(LinearLayout.VERTICAL);
                    childLinearLayout.setGravity(Gravity.CENTER);

                    for (int j = 0; j < children.length; ++j) {

                        TextView itemTextView = new TextView(context);
                        itemTextView.setEllipsize(TextUtils.TruncateAt.END);
                        itemTextView.setLayoutParams(dataColumnParams);

                        itemTextView.setGravity(children[j].getGravity());
                        itemTextView.setSingleLine(true);

                        childLinearLayout.addView(itemTextView);
                    }
                    contentLayout.addView(childLinearLayout);
                } else {
                    TextView itemTextView = new TextView(context);
                    itemTextView.setEllipsize(TextUtils.TruncateAt.END);
                    itemTextView.setLayoutParams(fixedColumnParams);

                    itemTextView.setSingleLine(true);
                    itemTextView.setGravity(currentRowData[i].getGravity());
                    // Applied only when positive, and bindRowView later sets each plain cell's
                    // size from its ItemInfo anyway.
                    if (textSize > 0)
                        itemTextView.setTextSize(textSize);

                    contentLayout.addView(itemTextView);
                }
            }
            ((LinearLayout) row).addView(contentLayout); //增加第2-N+1列布局

        }

        // Reapplied on reused rows too, so they pick up the current padding fields.
        row.setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom);
        return row;
    }

    //设置字号
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * 设置横向滚动的X轴坐标。
     *
     * @param scrollX 水平坐标值
     */
    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    /**
     * @return 填充行数据的集合。如果填充行数据出错，则返回<code>null</code>
     * @see #requestData(int)
     */
    protected ItemInfo[] getRowData(ItemInfo[] currentRowData, int position) {
        ItemInfo[] rowData = null;
        try {
            // When dataList size equals rowCount the position is used directly; otherwise it is
            // mapped through rowIndexes. Positions past rowIndexes get two "--" cells that share
            // one ItemInfo.
            if (dataList != null && dataList.size() == rowCount)
                rowData = requestData(position);
            else if (position < rowIndexes.length)
                rowData = requestData(rowIndexes[position]);
            else {
                ItemInfo placeholder = new ItemInfo("--");
                rowData = new ItemInfo[]{placeholder, placeholder};
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            // A null result makes getView return the convertView it was given, unbound.
            return null;
        }
        // A null row counts as 2 columns when updating the cache.
        int columnCount = (rowData == null ? 2 : rowData.length);
        // A new column count discards the cached content params so the next built row is sized for
        // the new count.
        if (columnCount != cachedColumnCount)
            columnsParams = null;
        cachedColumnCount = columnCount;
        return rowData;
    }

    /**
     * 获取最大可横向滚动的大小。
     *
     * @return 最大可横向滚动的大小
     */
    public int getMaxScrollX() {
        // The scroll range depends on which source is set. dataRequest gives 0, and
        // dataRequestFallback gives 11 columns minus horizontal padding. data alone gives (length
        // - 5) columns minus padding: for example length 10, columnWidth 200 and paddings 10 + 10
        // give 5 × 200 - 20 = 980. armoSource is not checked. With no source, -1 clamps to 0 and
        // that 0 is cached.
        if ((-1 == maxScrollX)) {
            if (null != dataRequest) {
                maxScrollX = 0;
            } else if (null != dataRequestFallback) {
                maxScrollX = (11 * columnWidth) - paddingRight - paddingLeft;
            } else if (null != data) {
                maxScrollX = (data.length - 4 - 1) * columnWidth - paddingRight - paddingLeft;
            }
            maxScrollX = maxScrollX < 0 ? 0 : maxScrollX;
        }
        return maxScrollX;
    }

    /**
     * @param view 用来绑定数据的View
     * @return 绑定数据后，要显示的View
     * @see #createRowView(View, ItemInfo[])
     */
    protected View bindRowView(View view, ItemInfo[] info) {
        //创建视图后，填充数据
        View row = createRowView(view, info);
        // Child 0 and child 1 are the fixed column and content layout added by createRowView, in
        // that order.
        fixedLayout = (LinearLayout) ((LinearLayout) row).getChildAt(0);
        contentLayout = (LinearLayout) ((LinearLayout) row).getChildAt(1);
        contentLayout.scrollTo(scrollX, 0);

        ItemInfo cell;
        TextView cellView;
        // Bounded by both counts, so a row with fewer than two entries fills only what it has.
        for (int i = 0; (i < fixedLayout.getChildCount()) && (i < info.length); i++) {
            cellView = (TextView) fixedLayout.getChildAt(i);
            cell = info[i];
            // Text that is blank after trim hides the cell, so a row with an empty code shows the
            // name alone.
            if (0 == cell.getText().trim().length()) {
                cellView.setVisibility(View.GONE);
            } else {
                cellView.setVisibility(View.VISIBLE);
                cellView.setText(cell.getText());

                //左侧产品名称颜色
                cellView.setTextColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockName"));
                if (0 == i) {
                    // The untrimmed name length picks the size. More than 6 characters uses
                    // font_super_smallest, 5 or 6 uses font_smallest, and 4 or fewer uses
                    // font_small; for example "ABCDE" has 5 and gets font_smallest.
                    if (cell.getText().length() > 6) {
                        cellView.setTextSize(StringUtils2.px2dip(StringUtils2.getDimension(R.dimen.font_super_smallest)));
                    } else if (cell.getText().length() > 4) {
                        cellView.setTextSize(StringUtils2.px2dip(StringUtils2.getDimension(R.dimen.font_smallest)));
                    } else {
                        cellView.setTextSize(StringUtils2.px2dip(StringUtils2.getDimension(R.dimen.font_small)));
                    }
                } else if (1 == i) {
                    cellView.setTextSize(StringUtils2.px2dip(StringUtils2.getDimension(R.dimen.font_smallest)));
                }
            }
        }
        for (int i = 2; i < info.length; i++) {
            // Child i-2 is either a plain TextView or a sub-layout built from that column's
            // children.
            if (contentLayout.getChildAt(i - 2) instanceof TextView) {
                cellView = (TextView) contentLayout.getChildAt(i - 2);
                cell = info[i];
                cellView.setText(cell.getText());
                cellView.setTextSize(cell.getTextSize());
                cellView.setTextColor(cell.getTextColor());
            } else {

                // A content layout with no cells is skipped rather than cast.
                if (contentLayout.getChildCount() == 0)
                    continue;

                LinearLayout ll = (LinearLayout) contentLayout.getChildAt(i - 2);

                for (int j = 0; j < ll.getChildCount(); j++) {

                    TextView itemTv = (TextView) ll.getChildAt(j);

                    // The column's children array must have at least as many entries as the
                    // sub-layout has TextViews.
                    cell = info[i].getChildren()[j];

                    itemTv.setText(cell.getText());
                    itemTv.setTextSize(cell.getTextSize());
                    itemTv.setTextColor(cell.getTextColor());
                }
            }
        }
        return row;
    }

    /** 具体填充行的逻辑*/
    protected ItemInfo[] requestData(int position) {
        ItemInfo[] rowData = null;
        // A non-empty dataList overrides every cursor-based source.
        if ((dataList == null) || (dataList.size() == 0)) {
            if (null != armoSource) {
                // seek and buildCells run as one step under the armoSource lock, so another block
                // locking the same object cannot move the cursor between them.
                synchronized (armoSource) {
                    armoSource.seek(position);
                    rowData = StockColumnBuilder.buildCells(armoSource, this.data);
                }
            } else if (null != dataRequest) {
                dataRequest.seek(position);
                rowData = StockColumnBuilder.buildPriceRow(dataRequest);
            } else if (null != dataRequestFallback) {
                dataRequestFallback.seek(position);
                rowData = StockColumnBuilder.buildDetailRow(dataRequestFallback);
            }
        } else {
            rowData = StockColumnBuilder.buildPairRow(dataList, position);
        }
        return rowData;
    }

    @Override
    public int getCount() {
        return rowCount;
    }

    @Override
    public Object getItem(int position) {
        Object data = null;
        // Returns the source object itself after seeking, not a row copy, so a later seek changes
        // what the caller sees. The armoSource path maps through rowIndexes and returns null for
        // negative or out-of-range positions, and dataList is not consulted.
        if (armoSource != null) {
            if (position >= 0) {
                if (rowIndexes != null && position < rowIndexes.length) {
                    armoSource.seek(rowIndexes[position]);
                    data = armoSource;
                }
            }
        } else if (dataRequest != null) {
            dataRequest.seek(position);
            data = dataRequest;
        } else if (dataRequestFallback != null) {
            dataRequestFallback.seek(position);
            data = dataRequestFallback;
        }
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first argument is unused by getRowData, which fetches the row from position alone.
        ItemInfo[] o = getRowData(null, position);
        if (null != o) {
            convertView = bindRowView(convertView, o);
            // The background is reset on every bind, so recycled rows follow the current theme.
            convertView.setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));
        }
        return convertView;
    }

}
