/*
 * Turns a list of saved accounts into plain TextView rows 42dp high, each showing one account, and
 * reports a tap on a row to the listener along with this adapter and the row's position. setData
 * keeps the caller's list as given and does not notify, so the list view redraws only after
 * notifyDataSetChanged. A null list shows no rows.
 */
package com.cylelor.app.financial.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.financial.account.UserInfo2;

import java.util.List;

/**
 * Rows of the login screen's account history: one 42dp row per account; a tap reports the row.
 */
public class LoginHistoryAdapter extends BaseAdapter {

    public interface OnClickItemListener {
        void onClick(LoginHistoryAdapter adapter, int position);
    }

    private final Context context;
    private List<UserInfo2> data;
    private OnClickItemListener onClickItemListener;

    public LoginHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<UserInfo2> data) {
        this.data = data;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below getCount. With no data set, there are no valid positions.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            // Converts 42dp to pixels for the screen density, so at density 3.0 the row is 126px
            // high.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42,
                    context.getResources().getDisplayMetrics());
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            row.setGravity(Gravity.CENTER_VERTICAL);
        }
        row.setText(data.get(position).getAccount());
        // A new listener is set on every bind, recycled rows included, so a tap always reports the
        // position of the current bind. onClickItemListener is read at tap time, so a listener set
        // after binding still receives the tap.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onClick(LoginHistoryAdapter.this, position);
                }
            }
        });
        return row;
    }
}
