/*
 * A list item that shows an info entry's title and content in two TextViews and also holds a
 * serial number. Both views are exposed so callers can style them.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;

public class InfoTitleView extends BaseListItemView {

	private String infoContent;
	private String infoDate;
	/**
	 * Only this field starts non-null; the other three text fields start null.
	 */
	private String infoSerialNo = "";
	private String infoTitle;
	protected TextView contentView;
	protected TextView titleView;
	
	public InfoTitleView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.info_list_item, this, true);
		titleView = (TextView) findViewById(R.id.info_text);
		contentView = (TextView) findViewById(R.id.info_content);
	}

	public String getInfoContent() {
		return infoContent;
	}

	public TextView getInfoContentView() {
		return contentView;
	}

	public String getInfoDate() {
		return infoDate;
	}

	public String getInfoSerialNo() {
		return infoSerialNo;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public TextView getInfoTitleView() {
		return titleView;
	}
	
	public void setInfoContent(String infoContent) {
		// Content is stored and shown as given, null included, unlike the title setter, which
		// skips null.
		this.infoContent = infoContent;
		contentView.setText(infoContent);
	}

	public void setInfoDate(String infoDate) {}
	
	public void setInfoSerialNo(String infoSerialNo) {
		this.infoSerialNo = infoSerialNo;
	}

	public void setInfoTitle(String infoTitle) {
		if (infoTitle != null) {
            this.infoTitle = infoTitle;
            titleView.setText(infoTitle);
        }
	}

	/**
	 * Colors only the title, and takes a color value rather than a resource id.
	 */
	public void setTextColor(int color){
		titleView.setTextColor(color);
	}
}
