/*
 * A list item that shows one service as a button labelled with its name, and also carries the
 * service's number, site and child services for code that reads the item back.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.info.service.InfoItem;

import java.util.ArrayList;

public class InfoServiceItemView extends BaseListItemView {

	private Button serviceButton;

	/**
	 * The string fields start non-null, so their getters give a non-null value until a setter
	 * stores null.
	 */
	private String name = "";

	private ArrayList<InfoItem> childService;

	private String serviceNo = "";

	private String site = "";

	public InfoServiceItemView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.info_service_list_item, this, true);
		serviceButton = (Button) findViewById(R.id.info_service_list_item);
	}

	public ArrayList<InfoItem> getChildService() {
		return childService;
	}

	public String getName() {
		return name;
	}

	public String getServiceNo() {
		return serviceNo;
	}

	public String getSite() {
		return site;
	}


	public void setChildService(ArrayList<InfoItem> childService) {
		this.childService = childService;
	}

	public void setName(String name) {
		this.name = name;
		// The label changes only when the button was found in the inflated layout; the name is
		// stored either way.
		if (serviceButton != null) {
			serviceButton.setText(name);
		}
	}

	public void setServiceNo(String serviceNo) {
		this.serviceNo = serviceNo;
	}

	public void setSite(String site) {
		this.site = site;
	}

}
