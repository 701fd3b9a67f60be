/*
 * Renders a list of department rows for a ListView, each showing a branch name, an optional letter
 * header and a bottom divider. getView inflates a row once, caches its three views in a
 * DepartmentViewHolder stored as the view tag, and rebinds them on every recycle. Taps on a name
 * are forwarded by row position to the OnDepartmentClickListener, which must be set through
 * setOnDepartmentClickListener before the list is shown.
 */
package com.cylelor.app.xf.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.sign.SignDepartmentsItem;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so changes made to it appear after
     * notifyDataSetChanged.
     */
    private List<SignDepartmentsItem> items;

    private Context context;

    private LayoutInflater inflater;

    private OnDepartmentClickListener clickListener;

    public DepartmentAdapter(Context context, List<SignDepartmentsItem> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public SignDepartmentsItem getDepartmentAt(int position) {
        return items.get(position);
    }

    public void setOnDepartmentClickListener(OnDepartmentClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDepartmentAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DepartmentViewHolder();
            convertView = inflater.inflate(R.layout.shop_item_department, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.shop_department_name_tv);
            viewHolder.letterView = (TextView) convertView.findViewById(R.id.shop_word_tv);
            viewHolder.dividerView = convertView.findViewById(R.id.shop_department_v);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DepartmentViewHolder) convertView.getTag();
        }

        // update data
        SignDepartmentsItem item = getDepartmentAt(position);

        String letterType = item.getLetterType();
        viewHolder.letterView.setText(letterType);
        // The letter header shows only on rows flagged first, so a group's letter appears once
        // above its first row. Both branches set visibility because a recycled row keeps its last
        // state.
        if (item.isFirst()) {
            viewHolder.letterView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.letterView.setVisibility(View.GONE);
        }
        if (item.isLast()) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        viewHolder.nameView.setText(item.getBranchName());
        // The click handler reads the row position back from this tag, which is rewritten on each
        // bind, so a tap reports the position the row currently shows.
        viewHolder.nameView.setTag(position);
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                clickListener.onDepartmentClick(index);
            }
        });

        return convertView;
    }

    static final class DepartmentViewHolder {
        TextView letterView;
        TextView nameView;
        View dividerView;
    }

    public static interface OnDepartmentClickListener {
        void onDepartmentClick(int pos);
    }
}
