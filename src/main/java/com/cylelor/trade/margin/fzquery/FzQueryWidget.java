/*
 * Shows query results as a list with a fixed first column and a strip of draggable column titles,
 * inflated from my_stock_widget_layout2 into this layout. initViews sizes the fixed title and each
 * draggable title to a quarter of the screen width and hands the title strip to the list. It also
 * toggles an arrow when the horizontal offset changes and opens the detail screen on row taps.
 * Callers set keys, header titles and offset before data, because the RepaymentContractAdapter is
 * built on the first setData or setDataWithColumns call and only refreshed afterwards.
 */
package com.cylelor.trade.margin.fzquery;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assets.AssetRowData;
import com.cylelor.trade.margin.assets.DragItemTitleView;
import com.cylelor.trade.margin.assets.DragToScrollItemListView;
import com.cylelor.trade.margin.assets.FzAssetDetailActivity;
import com.cylelor.trade.margin.withdrawlist.ObjectCache;
import com.cylelor.trade.margin.withdrawlist.QueryParams;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;

import java.util.ArrayList;
import java.util.List;

public class FzQueryWidget extends LinearLayout {

    /**
     * Number of title slots that share the screen width; on a 1080-pixel-wide screen each slot is
     * 1080 / 4 = 270 pixels.
     */
    private final int columnCount = 4;
    public DragToScrollItemListView listView;
    private Context context;
    private TextView titleView;
    private LinearLayout titleLayout;
    private LinearLayout.LayoutParams itemLayoutParams;
    private List<AssetRowData> list = new ArrayList<>();
    private QueryResponse queryResult;
    private RepaymentContractAdapter adapter;
    private String queryKey;
    private int offset;
    private String[] fieldKeys;
    private String[] fieldNames;
    private List<Integer> selectedColumns;

    public FzQueryWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FzQueryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FzQueryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View myView = inflater.inflate(R.layout.my_stock_widget_layout2, this);
        titleView = (TextView) myView.findViewById(R.id.my_stock_fixed_item_title);
        titleLayout = (LinearLayout) myView.findViewById(R.id.my_stock_drag_item_title_layout);
        int itemWidth = context.getResources().getDisplayMetrics().widthPixels / columnCount;
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams fixedLayoutParams1 = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // The fixed title column gets the same one-slot width as each draggable title.
        findViewById(R.id.my_stock_fixed_title_layout).setLayoutParams(fixedLayoutParams1);
        listView = (DragToScrollItemListView) myView.findViewById(R.id.my_stock_list);
        listView.setTitle(titleLayout);
        listView.setSelected(true);

        listView.setOffsetXChangedListener(new DragToScrollItemListView.OffsetChangedListener() {

            @Override
            public void onOffsetChanged(final ImageView arrowView, final int t) {
                // The arrow change is posted to this view's message queue rather than done inside
                // the callback.
                FzQueryWidget.this.post(new Runnable() {

                    @Override
                    public void run() {
                        if (arrowView != null) {
                            // An offset t below 1 shows the arrow, and 1 or more hides it; a null
                            // arrow view is ignored.
                            if (t < 1) {
                                arrowView.setVisibility(View.VISIBLE);
                            } else {
                                arrowView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(position);
            }
        });
        listView.setEmptyView(findViewById(R.id.empty));//空视图，用于显示空视图
    }

    /**
     * @param index 记录详细点击行号
     */
    public void openDetail(int index) {
        // Values go into QueryParams through these setters as they stand: the name key into price
        // type, the code key into title, the response into request, fieldNames into codes,
        // fieldKeys into names, the row index into page size, queryKey into market, offset into
        // page no and the column selection into indexes.
        QueryParams query = new QueryParams();
        query.setPriceType("stock_name");
        query.setTitle("stock_code");
        query.setRequest(queryResult);
        query.setCodes(fieldNames);
        query.setNames(fieldKeys);
        query.setPageSize(index);
        query.setMarket(queryKey);
        query.setPageNo(offset);
        query.setIndexes(selectedColumns);
        // The params reach the next screen only through the shared ObjectCache entry "details",
        // not through the Intent.
        ObjectCache.getInstance().put("details", query);
        Intent intent = new Intent(context, FzAssetDetailActivity.class);
        context.startActivity(intent);

    }

    public void setData(QueryResponse data, String[] dateNames) {
        queryResult = data;

        if (adapter == null) {
            adapter = new RepaymentContractAdapter(getContext(), dateNames);
            // The offset is given to the adapter only here, when it is first created, so setOffset
            // must be called before the first data arrives.
            adapter.setOffset(offset);
            adapter.setQueryResult(data);

            listView.setAdapter(adapter);
        } else {
            adapter.setQueryResult(data);
            adapter.notifyDataSetChanged();
        }
    }

    public void setDataWithColumns(QueryResponse data, String[] dateNames, List<Integer> selectedColumns) {
        queryResult = data;
        this.selectedColumns = selectedColumns;

        if (adapter == null) {
            adapter = new RepaymentContractAdapter(getContext(), dateNames);
            adapter.setOffset(offset);
            adapter.setQueryResultWithSelection(data, selectedColumns);
            listView.setAdapter(adapter);
        } else {
            // Later calls hand the adapter only the new data; the new selectedColumns reach
            // openDetail through the field but are not passed to the adapter.
            adapter.setQueryResult(data);
            adapter.notifyDataSetChanged();
        }
    }

    public void setKeys(String nameKey, String fundCodeKey, String[] argKeys,
                        String[] argNames) {
        // Only the key and name arrays are kept, for openDetail to pass on.
        fieldKeys = argKeys;
        fieldNames = argNames;
    }

    public void setHeaderTitles(String queryKey, String[] titles) {
        this.queryKey = queryKey;
        // queryKey is stored even when titles has fewer than two entries, and in that case the
        // headers are left unchanged.
        if (titles == null || titles.length < 2) {
            return;
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setText(titles[0]);

        titleLayout.removeAllViews();

        // titles[0] went to the fixed column; each later title becomes one draggable header, e.g.
        // five titles give four headers tagged 1 to 4, and the one for titles[3] shows the more
        // icon.
        for (int i = 1; i < titles.length; ++i) {
            DragItemTitleView itemView = new DragItemTitleView(context, itemLayoutParams);
            itemView.setTitle(titles[i]);
            if (i == 3) {
                itemView.setMoreImageViewShow(true);
            }
            itemView.setTag(i);
            titleLayout.addView(itemView);
        }
    }

    public List<AssetRowData> getList() {
        return list;
    }

    public void setEmptyView(View view) {
        // A null view is ignored, and the empty view set in initViews stays in place.
        if (view != null) {
            listView.setEmptyView(view);
        }
    }

    public void setList(List<AssetRowData> list) {
        this.list = list;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

}
