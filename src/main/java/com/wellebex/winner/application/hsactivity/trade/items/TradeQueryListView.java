/*
 * Wraps a ListView that is built in init() and filled through setDataSet(). A tap goes through
 * onRowClick, which tells the position listener and then, if set, the holdings listener with four
 * columns of the tapped row. init() must run before setDataSet(), because the adapter only exists
 * after it. The TablePacket is kept here as well as in the adapter, so the tap handler reads the
 * same rows the list shows.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.base.adapter.DataSetTableAdapter;

/**
 * The holdings (or other query) list of a trade page: one SixInfoViewIncome row per row of the
 * reply. A tap gives the row's code, shareholder account, amount and seat to an
 * OnChiCangItemClickListener, and its position to an ItemClickListener.
 */
public class TradeQueryListView extends LinearLayout {

    public interface OnChiCangItemClickListener {
        void onClick(String stockCode, String stockAccount, String stockAmount, String seat);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private ListView listView;
    private DataSetTableAdapter<SixInfoViewIncome> adapter;
    /**
     * Kept so a tap can read the columns of the tapped row; it is the same packet the adapter was
     * given.
     */
    private TablePacket dataSet;
    private OnChiCangItemClickListener chiCangItemClickListener;
    private ItemClickListener itemClickListener;

    public TradeQueryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeQueryListView(Context context) {
        super(context);
    }

    /** Builds the list; the pages call it once, before the first data set. */
    public void init() {
        setOrientation(VERTICAL);
        listView = new ListView(getContext());
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new DataSetTableAdapter<SixInfoViewIncome>(getContext(), SixInfoViewIncome.class);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
    }

    /**
     * Needs init() to have run, since adapter is null until then.
     */
    public void setDataSet(TablePacket dataSet) {
        this.dataSet = dataSet;
        adapter.setDatas(dataSet);
    }

    public void setOnChiCangItemClickListener(OnChiCangItemClickListener listener) {
        this.chiCangItemClickListener = listener;
    }

    public void setItemClick(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void onRowClick(int position) {
        // The position listener hears every tap, whether or not data has been set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
        // Checking against the row count skips the holdings listener for a position the packet has
        // no row for, for example when the data set has since been replaced by a shorter one.
        if (chiCangItemClickListener != null && dataSet != null && position < dataSet.getRowCount()) {
            // setIndex moves the packet to the tapped row, so the four reads below come from it.
            // The packet stays at that row afterwards.
            dataSet.setIndex(position);
            // The amount passed is the enable_amount column, in the order code, account, amount,
            // seat that the listener interface expects.
            chiCangItemClickListener.onClick(dataSet.getInfoByParam("stock_code"),
                    dataSet.getInfoByParam("stock_account"), dataSet.getInfoByParam("enable_amount"),
                    dataSet.getInfoByParam("seat_no"));
        }
    }
}
