/*
 * Lists teams by name and colors each name according to whether the team is marked checked.
 * getView inflates a row only when none is recycled, keeps the single text view in a
 * TeamViewHolder tag, and rebinds text and color on each call. Selection state lives in the
 * SignTeamInfo items themselves, so changing it there and calling notifyDataSetChanged repaints
 * the rows.
 */
package com.cylelor.app.xf.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.sign.SignTeamInfo;

import java.util.List;

public class TeamAdapter extends BaseAdapter {

    private List<SignTeamInfo> items;

    private Context context;

    private LayoutInflater inflater;

    public TeamAdapter(Context context, List<SignTeamInfo> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public SignTeamInfo getTeamAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTeamAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not team identifiers.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TeamViewHolder();
            convertView = inflater.inflate(R.layout.shop_item_team, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.shop_team_name_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TeamViewHolder) convertView.getTag();
        }

        // update the data
        SignTeamInfo info = getTeamAt(position);
        viewHolder.nameView.setText(info.getTeamName());
        // Both branches set a color because a recycled row would otherwise keep the checked color
        // from an earlier team.
        if (info.isChecked()) {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.shop_team_checked_color));
        } else {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.shop_team_default_color));
        }

        return convertView;
    }

    static final class TeamViewHolder {
        TextView nameView;
    }
}
