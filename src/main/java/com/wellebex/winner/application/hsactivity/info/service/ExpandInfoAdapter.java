/*
 * Binds the "title" and "summary" columns of one packet row onto an ExpandInfoTitleView. A wrong
 * view type, a null packet or an out-of-range position leaves the view unchanged.
 */
package com.wellebex.winner.application.hsactivity.info.service;

import android.content.Context;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.adapter2.HsListAdapter;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.info.item.ExpandInfoTitleView;

public class ExpandInfoAdapter extends HsListAdapter<ExpandInfoTitleView> {

    public ExpandInfoAdapter(Context context,
                             Class<ExpandInfoTitleView> clazz) {
        super(context, clazz);

    }

    @Override
    public void bind(BaseListItemView v, ArmoPacket item, int position) {
        if (v == null || !(v instanceof ExpandInfoTitleView)) {
            return;
        }

        if (item == null) {
            return;
        }

        if (position < 0 || position >= item.getRowCount()) {
            return;
        }

        // The cursor must sit on the row before the column reads below.
        item.moveToRow(position);

        String title = item.getString("title");
        String summary = item.getString("summary");

        ExpandInfoTitleView view = (ExpandInfoTitleView) v;
        view.setInfoTitle(title);
        view.setSummary(summary);
    }

}
