/*
 * Inflates an information list row with a title, a date and a new-marker, and keeps the row's
 * title, date, content and serial number as strings. The title and date setters update both the
 * text view and the stored string, while content and serial number are only stored. The new-marker
 * is shown only when the date string equals the application's current date string.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;

public class ColligateInfoTitleView extends BaseListItemView {

	private TextView infoTitleView;
	protected TextView infoDateView;
	private String infoTitle;
	private String infoDate;
	private String infoContent;
	/**
	 * Starts as the empty string rather than null, so getInfoSerialNo returns empty until a serial
	 * number is set.
	 */
	private String infoSerialNo = "";
	public TextView infoNewIcon;

	public ColligateInfoTitleView(Context context) {
		super(context);

		LayoutInflater inflater =(LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			inflater.inflate(R.layout.info_list_item_xxdl, this, true);
		
		infoTitleView = (TextView) findViewById(R.id.info_text);
		infoDateView = (TextView) findViewById(R.id.info_date);
		infoNewIcon = (TextView) findViewById(R.id.infonewIv);
		// White is set after inflating; setInfoTitleColor or setTextColor can override it later.
		infoTitleView.setTextColor(Color.WHITE);
	}

	public String getInfoContent() {
		return infoContent;
	}

	public String getInfoDate() {
		return infoDate;
	}

	public TextView getInfoDateView() {
		return infoDateView;
	}

	public String getInfoSerialNo() {
		return infoSerialNo;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public TextView getInfoTitleView() {
		return infoTitleView;
	}

	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}

	public void setInfoDate(String date) {
		// A null date is ignored entirely: the shown text, the stored date and the marker
		// visibility all keep their previous values.
		if(date!=null){
			infoDateView.setText(date);
			this.infoDate = date;
			// The comparison is exact string equality, so a date in a different format from
			// getCurrentData hides the marker.
			if(this.infoDate.equals(WinnerApplication.getInstance().getCurrentData())){
				infoNewIcon.setVisibility(VISIBLE);
			}else{
				infoNewIcon.setVisibility(GONE);
			}
		}
	}

	public void setInfoSerialNo(String infoSerialNo) {
		this.infoSerialNo = infoSerialNo;
	}

	public void setInfoTitle(String infoTitle) {
		// A null title is ignored, leaving the previous title on screen and in the field.
		if(infoTitle!=null){
			
			this.infoTitle = infoTitle;
			infoTitleView.setText(infoTitle);
		}
	}

	public void setInfoTitleColor(int resId) {
		// resId names a color resource resolved through getResources, unlike setTextColor, which
		// takes a color value directly.
		infoTitleView.setTextColor(getResources().getColor(resId));
	}
	
	public void setTextColor(int color){
		infoTitleView.setTextColor(color);
	}

}
