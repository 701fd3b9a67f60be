/*
 * Fills a title row view from one row of a packet. bind moves the packet's row cursor to the
 * requested index, reads the serial number, send date and title columns as strings, and pushes
 * them into the view. The base adapter calls bind from getView for each position it draws.
 */
package com.wellebex.winner.application.hsactivity.base.adapter2;

import android.content.Context;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;

public class ColligateTitleAdapter extends HsListAdapter<ColligateInfoTitleView> {
    private int titleColor;

    public ColligateTitleAdapter(Context context, Class<ColligateInfoTitleView> clazz) {
        super(context, clazz);
    }

    @Override
    public void bind(BaseListItemView listItem, ArmoPacket dataSet, int index) {
        // A null packet, a view of another type, or an index outside 0 to rowCount-1 is ignored,
        // so a recycled view keeps showing its old values.
        if (listItem != null && listItem instanceof ColligateInfoTitleView && dataSet != null && index >= 0 && index < dataSet.getRowCount()) {
            dataSet.setIndex(index);
            String infoSerialNo = dataSet.getString("l_serial_no");
            String infoDate = dataSet.getString("l_send_date");
            String infoTitle = dataSet.getString("vc_title");

            // 重新绑定信息
            ColligateInfoTitleView colligateInfoTitleView = (ColligateInfoTitleView) listItem;
            colligateInfoTitleView.setInfoSerialNo(infoSerialNo);
            colligateInfoTitleView.setInfoDate(infoDate);
            colligateInfoTitleView.setInfoTitle(infoTitle);
            if (titleColor != 0) {
                colligateInfoTitleView.setInfoTitleColor(titleColor);
            }
        }
    }
}
