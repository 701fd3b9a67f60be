/*
 * Fills an expandable info title item from one row of a table packet, copying the row's title and
 * summary fields into the view.
 */
package com.wellebex.winner.application.hsactivity.info.model;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.base.model.BaseListAdapter;
import com.wellebex.winner.application.hsactivity.info.item.ExpandInfoTitleView;

public class ExpandInfoTitleListAdapter extends BaseListAdapter<ExpandInfoTitleView> {

	public ExpandInfoTitleListAdapter(Context context,
			Class<ExpandInfoTitleView> infoTitleView) {
		super(context, infoTitleView);
	}

	public void itemViewDataSet(BaseListItemView view, TablePacket data,
			int position) {
		// Nothing is bound for a null or foreign view, a null packet, or a position outside 0 to
		// getRowCount() - 1, so the view keeps whatever it showed before.
		if (view == null || (!(view instanceof ExpandInfoTitleView)) || data == null || position < 0 || position >= data.getRowCount())
			return;
		data.setIndex(position);
		String title = data.getInfoByParam("title");
		String body = data.getInfoByParam("summary");
		ExpandInfoTitleView infoTitleView = (ExpandInfoTitleView) view;
		infoTitleView.setInfoTitle(title);
		infoTitleView.setSummary(body);
	}

}
