/*
 * Binds a title list item from one table packet row, setting the serial number, title and send
 * date but not the sub-content. The text is colored black unless setColor has been called.
 */
package com.wellebex.winner.application.hsactivity.info.model;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;
import com.wellebex.winner.application.hsactivity.base.model.BaseListAdapter;
import com.wellebex.winner.tools.ColorUtils;

public class InfoTitleListAdapter extends BaseListAdapter<ColligateInfoTitleView> {
	private int color = -1;
	/**
	 * Records whether setColor ran, so any int, -1 included, can be chosen as the text color.
	 */
	private boolean colorSet = false;

	public InfoTitleListAdapter(Context context, Class<ColligateInfoTitleView> infoTitleView) {
		super(context, infoTitleView);
	}

	public void itemViewDataSet(BaseListItemView view, TablePacket data, int position) {
		if (view == null || (!(view instanceof ColligateInfoTitleView)) || data == null || position < 0 || position >= data.getRowCount())
			return;
		data.setIndex(position);
		String serialNo = data.getInfoByParam("l_serial_no");
		String title = data.getInfoByParam("vc_title");
		String date = data.getInfoByParam("l_send_date");
		ColligateInfoTitleView infoTitleView = (ColligateInfoTitleView) view;
		infoTitleView.setInfoSerialNo(serialNo);
		infoTitleView.setInfoTitle(title);
		infoTitleView.setInfoDate(date);
		// Black is set on every bind before the chosen color, so a view that earlier got another
		// color returns to black.
		infoTitleView.setTextColor(ColorUtils.COLOR_BLACK);
		if(colorSet){
			infoTitleView.setTextColor(color);
		}
		
	}
	
	public void setColor(int color){
		this.color=color;
		this.colorSet=true;
	}

}
