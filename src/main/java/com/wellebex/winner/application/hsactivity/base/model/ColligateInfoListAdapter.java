/*
 * Fills each ColligateInfoTitleView row with the serial number, send date and title read from the
 * matching packet row, and can also tint the title.
 */
package com.wellebex.winner.application.hsactivity.base.model;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;

public class ColligateInfoListAdapter extends BaseListAdapter<ColligateInfoTitleView> {

	/**
	 * Zero, the default, leaves the title view's own color in place; any other value is applied to
	 * every row.
	 */
	private int titleColor;

	public ColligateInfoListAdapter(Context context, Class<ColligateInfoTitleView> itemClass) {
		super(context, itemClass);
	}

	@Override
	public void itemViewDataSet(BaseListItemView item, TablePacket data, int index) {

		// A wrong view type, a missing packet or an index outside 0..rowCount-1 leaves the view
		// untouched.
		if (item == null || !(item instanceof ColligateInfoTitleView) || data == null || index < 0 || index >= data.getRowCount()) {
			return;
		}

		// Moves the shared cursor so that the following getInfoByParam lookups read this row's
		// columns.
		data.setIndex(index);

		String infoSerialNo = data.getInfoByParam("l_serial_no");
		String infoDate = data.getInfoByParam("l_send_date");
		String infoTitle = data.getInfoByParam("vc_title");

		ColligateInfoTitleView colInfoListItem = (ColligateInfoTitleView) item;
		colInfoListItem.setInfoSerialNo(infoSerialNo);
		colInfoListItem.setInfoDate(infoDate);
		colInfoListItem.setInfoTitle(infoTitle);
		if (titleColor != 0)
			colInfoListItem.setInfoTitleColor(titleColor);
	}

}
