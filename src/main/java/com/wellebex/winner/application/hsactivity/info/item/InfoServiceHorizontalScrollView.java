/*
 * Lays out a list of InfoItem services as toggle buttons in a table of one or two rows, and
 * reports a tap by sending the tapped item to an owner's Handler. setInfoServiceList stores the
 * list and rebuilds the buttons through that Handler, so setHandler must be called first. One
 * button at a time is shown as selected, tracked in currentButton, and the first button is
 * selected after each rebuild.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.info.service.InfoItem;

import java.util.ArrayList;

public class InfoServiceHorizontalScrollView extends TableLayout {

	/**
	 * The toggle currently shown as selected; it is unchecked when another button is chosen.
	 */
	private ToggleButton currentButton;
	private ArrayList<InfoItem> infoServiceList;
	private Context context;
	private DisplayMetrics displayMetrics;
	private Handler handler;

	public InfoServiceHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		displayMetrics = context.getResources().getDisplayMetrics();
	}

	private void buildButtons() {

		// Posting needs a non-null handler; the rebuild runs later on the Handler's looper and
		// reads the list as it is at that time.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (infoServiceList != null && infoServiceList.size() > 0) {

					removeAllViews();
					
					int infoServiceSize = infoServiceList.size();
					TableRow firstRow = new TableRow(context);
					addView(firstRow);
					
					TableRow secondRow = null;
					if(infoServiceSize > 4){
						secondRow = new TableRow(context);
						addView(secondRow);
					}
					
					TableRow.LayoutParams layoutParams = null;
					
					// Each cell is a quarter of the screen width, or a quarter of 90% of it past 8
					// items: on a 1080 px screen, 270 px, or 1080 * 9 / 10 / 4 = 243 px.
					if(infoServiceSize > 8){
						layoutParams = new TableRow.LayoutParams(
								displayMetrics.widthPixels * 9 / 10 / 4, LayoutParams.WRAP_CONTENT);
					}else{
						layoutParams = new TableRow.LayoutParams(
								displayMetrics.widthPixels / 4, LayoutParams.WRAP_CONTENT);
					}

					for (int i = 0; i < infoServiceSize; i++) {
						LayoutInflater inflater = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						LinearLayout layout = (LinearLayout) inflater.inflate(
								R.layout.item_info_service_button, null);
						
						layout.setLayoutParams(layoutParams);
						ToggleButton toggleButton = (ToggleButton) layout
								.findViewById(R.id.item_info_service_button);
						InfoItem list = infoServiceList.get(i);
						
						// The id is the item's list position, which the click listener reads back
						// to find the item.
						toggleButton.setId(i);
						toggleButton.setTag(list.getServiceNo());
						toggleButton.setText(list.getTitle());
						toggleButton.setTextOn(list.getTitle());
						toggleButton.setTextOff(list.getTitle());
						toggleButton.setChecked(false);
						toggleButton.setOnClickListener(buttonClickListener);
						
						toggleButton.setTextColor(getContext().getResources().getColorStateList(R.color.menu_color_selector));
						
						// Up to 4 items stay in the first row; beyond that the first row takes at
						// least 4 and at least half, rounded up: 6 items split 4 and 2, 9 items
						// split 5 and 4.
						if (i < (infoServiceSize + 1) / 2 || i < 4) {
							firstRow.addView(layout);
						} else {
							secondRow.addView(layout);
						}
						if (i == 0) {
							setCurrentServiceButton(toggleButton);
						}
					}
				}
			}
		});
	}

	private OnClickListener buttonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A message (what 99999, obj the InfoItem) goes only for an id inside the current
			// list, but the selection moves on every button click.
			if (v instanceof Button) {
				int index = v.getId();
				if (index >= 0 && infoServiceList != null
						&& index < infoServiceList.size()) {
					if (handler != null) {
						Message msg = new Message();
						msg.what = 99999;
						msg.obj = infoServiceList.get(index);
						handler.sendMessage(msg);
					}
				}
				setCurrentServiceButton((Button) v);
			}
		}
	};

	/**
	 * The new button gets the selected background and is checked after the old one is unchecked; a
	 * null source changes nothing.
	 */
	private void setCurrentServiceButton(Button source) {
		if (source != null) {
			source.setBackgroundResource(R.drawable.info_first_servie_button_select);
			if (currentButton != null) {
				currentButton.setChecked(false);
			}
			currentButton = (ToggleButton) source;
			currentButton.setChecked(true);
		}
	}

	public ArrayList<InfoItem> getInfoServiceList() {
		return infoServiceList;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setInfoServiceList(ArrayList<InfoItem> infoServiceList) {
		this.infoServiceList = infoServiceList;
		buildButtons();
	}

}
