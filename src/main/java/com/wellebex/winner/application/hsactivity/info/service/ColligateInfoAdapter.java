/*
 * Binds one packet row (serial number, title, sub content and send date) onto a
 * ColligateInfoTitleView, then applies optional text and background colour overrides. bind ignores
 * calls with a wrong view type, a null packet or a position outside the packet's rows.
 */
package com.wellebex.winner.application.hsactivity.info.service;

import android.content.Context;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.adapter2.HsListAdapter;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;

public class ColligateInfoAdapter extends HsListAdapter<ColligateInfoTitleView> {

    /**
     * -1 means "no override", so the value -1 (opaque white as an ARGB int) cannot be used as an
     * override colour here.
     */
    private int textCorlor = -1;

    /** Background colour of the rows; null keeps the item's own. */
    private Integer itemBackgroundColor = null;

    public ColligateInfoAdapter(Context context, Class<ColligateInfoTitleView> clazz) {
        super(context, clazz);
    }

    public void setTextColor(int corlor) {
        textCorlor = corlor;
    }

    public void setItemBackgroundColor(int color) {
        itemBackgroundColor = color;
    }

    @Override
    public void bind(BaseListItemView v, ArmoPacket item, int position) {
        if (v == null || !(v instanceof ColligateInfoTitleView)) {
            return;
        }

        if (item == null) {
            return;
        }

        if (position < 0 || position >= item.getRowCount()) {
            return;
        }
        // Moves the packet cursor so the getString calls below read row position.
        item.moveToRow(position);
        String l_serial_no = item.getString("l_serial_no");
        String vc_title = item.getString("vc_title");
        String vc_sub_content = item.getString("vc_sub_content");
        String l_send_date = item.getString("l_send_date");

        ColligateInfoTitleView view = (ColligateInfoTitleView) v;
        view.setInfoSerialNo(l_serial_no);
        view.setInfoTitle(vc_title);
        view.setInfoDate(l_send_date);
        view.setInfoContent(vc_sub_content);

        // Without an override the view keeps its current text colour.
        if (textCorlor != -1) {
            view.setTextColor(textCorlor);
        }
        if (itemBackgroundColor != null) {
            view.setBackgroundColor(itemBackgroundColor);
        }
    }

}
