/*
 * Shows a home-screen announcement strip. OnCreate reads the "marquee" setting and sends an
 * info-serial request through RequestAPI. When ReceiveData gets a function 20526 reply for the
 * same service number, it appends each row's title, send date and serial number to three parallel
 * lists, then posts a rebuild to the UI thread. updateAnnouncementData turns the titles into
 * one-line TextViews inside the flipper container that getView inflated, and tapping one forwards
 * that row's title, date and serial under route "1-18-2". getView must run before a reply is
 * applied, because container is only assigned there.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.info.InfoGetSerialNoPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description :首页 公告栏 类
 */
public class AnnouncementWidget extends DataInterface {

	protected boolean canFix = false;
	private InfoGetSerialNoPacket ansInfoGetSerialNoPacket;
	protected int SENDID;
	/**
	 * Service number parsed from the "marquee" setting; replies carrying any other service number
	 * are ignored.
	 */
	private String serivceNo = null;
	/**
	 * Row count asked for in the request; stays 15 unless the setting carries a second part after
	 * a dash.
	 */
	private int count = 15;
	private ViewGroup container;

	public AnnouncementWidget(Activity activity, Handler mHandler) {
		super(activity, mHandler);
	}

	@Override
	public void OnCreate() {
		reqLoadInfo();
	}

	private void reqLoadInfo() {
		// Example: "abc:123-10" splits into "abc:123" and "10", giving serivceNo "123" and count
		// 10; "123" alone keeps count 15. An unset or empty value means no request is sent at all.
		String tempSrvNo = WinnerApplication.getInstance().getParamConfig().getConfig("marquee");
		if (null == tempSrvNo || tempSrvNo.length() == 0) {
			return;
		}

		String[] ayMarquee = tempSrvNo.split("-");

		int nameIndex = ayMarquee[0].indexOf(":");
		if (nameIndex == -1) {
			serivceNo = ayMarquee[0];
		} else {
			serivceNo = ayMarquee[0].substring(nameIndex + 1);
		}
		if (ayMarquee.length > 1) {
			count = Tool.stringToInt(ayMarquee[1], count);
		}

		requestBulletinData();
	}

	private void requestBulletinData() {
		// The returned id is kept in SENDID; the reply itself comes back later through
		// ReceiveData.
		SENDID = RequestAPI.requestInfoSerial(serivceNo, "0", count, mHandler);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the row index set in updateAnnouncementData, which lines up with records,
			// dates and serialno because ReceiveData fills those three lists together, one entry
			// per row.
			int index = (Integer) v.getTag();
			Intent intent = new Intent();
			intent.putExtra("content_title_key", records.get(index));
			intent.putExtra("info_date", dates.get(index));
			intent.putExtra("content_key", "");
			intent.putExtra("info_serial", serialno.get(index));
			ForwardUtils.forward(activity, "1-18-2", intent);
		}
	};

	private ArrayList<String> records = new ArrayList<String>();
	private ArrayList<String> dates = new ArrayList<String>();
	private ArrayList<String> serialno = new ArrayList<String>();

	private void updateAnnouncementData(List<String> data) {
		// Old views are removed first, so a null or empty list leaves the strip blank rather than
		// showing stale titles.
		container.removeAllViews();

		if (null == data || data.size() <= 0) {
			return;
		}

		for (int i = 0; i < data.size(); i++) {
			TextView tv = new TextView(activity);
			// Id and tag both hold the index i; the click listener reads the tag to find the
			// matching row.
			tv.setId(i);
			tv.setText(data.get(i));
			tv.setMaxLines(1);
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.argb(255, 51, 51, 51));
			tv.setTag(i);
			tv.setOnClickListener(clickListener);
			container.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			container.setBackgroundResource(R.drawable.home_marqueeinfobox);
		}
	}

	@Override
	public void getView(ViewGroup group) {
		skin = skinFactory.createSkin(2);

		int id = R.layout.home_announcement_flipper_layout;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View flivewseView = inflater.inflate(id, group);

		container = (ViewGroup) flivewseView.findViewById(R.id.home_annu_container);
		container.setBackgroundColor(Color.argb(0, 255, 0, 0));

		ImageButton ib = (ImageButton) flivewseView.findViewById(R.id.IB_sale_department);
		if (!WinnerApplication.getInstance().getParamConfig().getConfigBoolean("sale_department_available")) {
			ib.setVisibility(View.GONE);
		} else {
			ib.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		// The cast needs home_annu_container in the inflated layout to be a ViewFlipper; flipping
		// starts at once and cycles through the TextViews added later.
		ViewFlipper vf = (ViewFlipper) container;
		vf.startFlipping();

	}

	@Override
	public void OnPause() {

	}

	@Override
	public void OnResume() {
	}

	@Override
	public void ReceiveData(INetworkEvent event) {
		switch (event.getFunctionId()) {
		case 20526:
			ansInfoGetSerialNoPacket = new InfoGetSerialNoPacket(event.getMessageBody());
			// nextRow moves the cursor onto the first row so its service number can be compared; a
			// reply for another service is dropped. An empty reply passes this check and adds
			// nothing.
			if (ansInfoGetSerialNoPacket.nextRow() && !ansInfoGetSerialNoPacket.getServiceNo().equals(serivceNo)) {
				return;
			}

			// Rewinds the cursor, since the check above has already consumed the first row.
			ansInfoGetSerialNoPacket.beforeFirst();
			while (ansInfoGetSerialNoPacket.nextRow()) {
				records.add(ansInfoGetSerialNoPacket.getTitle());
				dates.add(ansInfoGetSerialNoPacket.getSendDate());
				serialno.add(ansInfoGetSerialNoPacket.getSerialNo());
			}
			// canFix is set when two or fewer announcements are held in total.
			if (records == null || records.size() <= 2) {
				canFix = true;
			}

			// runOnUiThread makes the container change happen on the UI thread, whichever thread
			// delivers the event; the whole records list is passed, so every row received so far
			// is shown.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateAnnouncementData(records);
				}
			});
			break;
		default:
			break;
		}
	}
}
