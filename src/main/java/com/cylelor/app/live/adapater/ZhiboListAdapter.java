/*
 * Fills a list with one row per ZhiboItemInfoBean, showing a cover image, a subject, a tag icon, a
 * state icon with a time, and up to nine people in three rows of three. getView inflates a row
 * only when no recycled one is given and caches its child views in a ViewHolder stored as the
 * view's tag. It then rebinds every field from the item at that position. initPerson chooses how
 * many person rows to fill from the list size and calls show1, show2 and show3 in that order, each
 * later call overriding the container visibility set by the earlier one. Because rows are
 * recycled, most bind steps set both the shown and the hidden case so a previous item's state does
 * not carry over.
 */
package com.cylelor.app.live.adapater;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.live.R;
import com.cylelor.app.live.bean.ZhiboItemInfoBean;
import com.cylelor.app.live.bean.ZhiboPersonInfoBean;

import java.util.List;

/**
 * Holds the list passed in rather than a copy, so getCount and getItem always read that list's
 * current contents.
 */
public class ZhiboListAdapter extends BaseAdapter {

	private List<ZhiboItemInfoBean> mData;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * The inflater is built once here so getView does not look it up for every row.
	 */
	public ZhiboListAdapter(Context context, List<ZhiboItemInfoBean> data) {
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {

		// Requires a non-null list; the count is whatever the list holds at the moment of the
		// call.
		return mData.size();
	}

	@Override
	public ZhiboItemInfoBean getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and all
		// child lookups happen once here; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_invest_zhibo, null);
			holder.titleTv = (TextView) convertView.findViewById(R.id.zhibo_tittle_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.zhibo_time_tv);
			holder.stateIv = (ImageView) convertView.findViewById(R.id.zhibo_state_iv);
			holder.roomIv = (SimpleDraweeView) convertView.findViewById(R.id.zhibo_room_iv);
			holder.tagIv = (ImageView) convertView.findViewById(R.id.zhibo_tag_iv);
			holder.personContainer1 = (LinearLayout) convertView.findViewById(R.id.zhibo_person_container1);
			// The three person containers share the same child ids, so each slot is looked up
			// inside its own container; searching from convertView would return the first
			// container's view for all three.
			holder.personSdv1 = (SimpleDraweeView) holder.personContainer1.findViewById(R.id.zhibo_person_iv1);
			holder.personTv1 = (TextView) holder.personContainer1.findViewById(R.id.zhibo_person_des_tv1);
			holder.personSdv2 = (SimpleDraweeView) holder.personContainer1.findViewById(R.id.zhibo_person_iv2);
			holder.personTv2 = (TextView) holder.personContainer1.findViewById(R.id.zhibo_person_des_tv2);
			holder.personSdv3 = (SimpleDraweeView) holder.personContainer1.findViewById(R.id.zhibo_person_iv3);
			holder.personTv3 = (TextView) holder.personContainer1.findViewById(R.id.zhibo_person_des_tv3);
			
			holder.personContainer2 = (LinearLayout) convertView.findViewById(R.id.zhibo_person_container2);
			holder.personSdv4 = (SimpleDraweeView) holder.personContainer2.findViewById(R.id.zhibo_person_iv1);
			holder.personTv4 = (TextView) holder.personContainer2.findViewById(R.id.zhibo_person_des_tv1);
			holder.personSdv5 = (SimpleDraweeView) holder.personContainer2.findViewById(R.id.zhibo_person_iv2);
			holder.personTv5 = (TextView) holder.personContainer2.findViewById(R.id.zhibo_person_des_tv2);
			holder.personSdv6 = (SimpleDraweeView) holder.personContainer2.findViewById(R.id.zhibo_person_iv3);
			holder.personTv6 = (TextView) holder.personContainer2.findViewById(R.id.zhibo_person_des_tv3);
			
			holder.personContainer3 = (LinearLayout) convertView.findViewById(R.id.zhibo_person_container3);
			holder.personSdv7 = (SimpleDraweeView) holder.personContainer3.findViewById(R.id.zhibo_person_iv1);
			holder.personTv7 = (TextView) holder.personContainer3.findViewById(R.id.zhibo_person_des_tv1);
			holder.personSdv8 = (SimpleDraweeView) holder.personContainer3.findViewById(R.id.zhibo_person_iv2);
			holder.personTv8 = (TextView) holder.personContainer3.findViewById(R.id.zhibo_person_des_tv2);
			holder.personSdv9 = (SimpleDraweeView) holder.personContainer3.findViewById(R.id.zhibo_person_iv3);
			holder.personTv9 = (TextView) holder.personContainer3.findViewById(R.id.zhibo_person_des_tv3);
			
			// The else branch depends on every inflated row carrying this holder as its tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ZhiboItemInfoBean entity = getItem(position);
		String imgUrl = entity.getImageUrl();
		// Both branches set the cover, so a recycled row never keeps the previous item's image.
		if (imgUrl != null) {
			holder.roomIv.setImageURI(Uri.parse(imgUrl));
		} else {
			holder.roomIv.setImageResource(R.drawable.zhibo_cover_fail);
		}
		holder.titleTv.setText(entity.getSubject());
		// The tag icon's visibility is set both ways for the same recycling reason.
		if (entity.isNeedLogin()) {
			holder.tagIv.setVisibility(View.VISIBLE);
		} else {
			holder.tagIv.setVisibility(View.GONE);
		}
		
		// The state picks the icon. States 0 to 2 also show the live time, and state 3 hides the
		// time view. The time view is set VISIBLE again in the other cases because a recycled row
		// may have hidden it for state 3.
		switch (entity.getLiveState()) {
		case 0:
			holder.stateIv.setImageResource(R.drawable.zhibo_notice);
			holder.timeTv.setVisibility(View.VISIBLE);
			holder.timeTv.setText(entity.getLiveTime());
			break;
		case 1:
			holder.stateIv.setImageResource(R.drawable.zhibo_living);
			holder.timeTv.setVisibility(View.VISIBLE);
			holder.timeTv.setText(entity.getLiveTime());
			break;
		case 2:
			holder.stateIv.setImageResource(R.drawable.zhibo_review);
			holder.timeTv.setVisibility(View.VISIBLE);
			holder.timeTv.setText(entity.getLiveTime());
			break;
		case 3:
			holder.stateIv.setImageResource(R.drawable.zhibo_over);
			holder.timeTv.setVisibility(View.GONE);
			break;
		}
		
		// Runs last and sets all person views, including the containers' visibility.
		initPerson(entity, holder);
		
		return convertView;
	}

	/**
	 * Cached child views for one row: the cover, text and icon views, the three person containers,
	 * and one avatar view and one name view per slot, numbered 1 to 9 across the containers in
	 * order.
	 */
	static final class ViewHolder{
		TextView titleTv;
		TextView timeTv;
		ImageView stateIv;
		SimpleDraweeView roomIv;
		ImageView tagIv;
		LinearLayout personContainer1;
		LinearLayout personContainer2;
		LinearLayout personContainer3;
		
		SimpleDraweeView personSdv1;
		SimpleDraweeView personSdv2;
		SimpleDraweeView personSdv3;
		TextView personTv1;
		TextView personTv2;
		TextView personTv3;
		
		SimpleDraweeView personSdv4;
		SimpleDraweeView personSdv5;
		SimpleDraweeView personSdv6;
		TextView personTv4;
		TextView personTv5;
		TextView personTv6;
		
		SimpleDraweeView personSdv7;
		SimpleDraweeView personSdv8;
		SimpleDraweeView personSdv9;
		TextView personTv7;
		TextView personTv8;
		TextView personTv9;
	}
	
	/**
	 * 根据直播中投顾的个数来确定展示哪些LinearLayout
	 */
	private void initPerson(ZhiboItemInfoBean entity, ViewHolder holder) {
		
		List<ZhiboPersonInfoBean> persons = entity.getAdviserInfo();
		
		// Integer division maps the list size to the last row index needed: sizes 1 to 3 give 0, 4
		// to 6 give 1, and 7 to 9 give 2. An empty list gives (0 - 1) / 3 = 0, because Java
		// division truncates toward zero, so it lands in case 0 and show1 hides the first
		// container. The show methods run in ascending order because each one resets the
		// containers after its own.
		switch ((persons.size() - 1) / 3) {
		case 0:
			show1(persons, holder);
			break;
		case 1:
			show1(persons, holder);
			show2(persons, holder);
			break;
		case 2:
			show1(persons, holder);
			show2(persons, holder);
			show3(persons, holder);
			break;
		}	
	}

	private void show1(List<ZhiboPersonInfoBean> persons, ViewHolder holder) {
		// Only this method hides container 1, and only for an empty list; show2 and show3 force it
		// VISIBLE when they run after it.
		holder.personContainer1.setVisibility(persons.isEmpty() ? LinearLayout.GONE : LinearLayout.VISIBLE);
		holder.personContainer2.setVisibility(LinearLayout.GONE);
		holder.personContainer3.setVisibility(LinearLayout.GONE);
		
		// All three slots are made visible first, so a recycled row that hid some of them for a
		// shorter list is reset before the branches below hide the unused ones.
		holder.personSdv1.setVisibility(View.VISIBLE);
		holder.personTv1.setVisibility(View.VISIBLE);
		holder.personSdv2.setVisibility(View.VISIBLE);
		holder.personTv2.setVisibility(View.VISIBLE);
		holder.personSdv3.setVisibility(View.VISIBLE);
		holder.personTv3.setVisibility(View.VISIBLE);
		
		// Clamps the count to this container's three slots. With 5 persons, size is 3 and all
		// three slots are filled, leaving persons 3 and 4 for show2. With 0 persons no branch
		// matches and the slots stay as they were, inside a hidden container.
		int size = persons.size() >=3 ? 3 : persons.size();
		
		if (size == 1) {
			holder.personSdv1.setImageURI(persons.get(0).getAvatar());
			holder.personTv1.setText(persons.get(0).getAdviserName());
			holder.personSdv2.setVisibility(View.GONE);
			holder.personTv2.setVisibility(View.GONE);
			holder.personSdv3.setVisibility(View.GONE);
			holder.personTv3.setVisibility(View.GONE);
			
		} else if (size == 2) {
			holder.personSdv1.setImageURI(persons.get(0).getAvatar());
			holder.personTv1.setText(persons.get(0).getAdviserName());
			holder.personSdv2.setImageURI(persons.get(1).getAvatar());
			holder.personTv2.setText(persons.get(1).getAdviserName());
			holder.personSdv3.setVisibility(View.GONE);
			holder.personTv3.setVisibility(View.GONE);
			
		} else if (size == 3) {
			holder.personSdv1.setImageURI(persons.get(0).getAvatar());
			holder.personTv1.setText(persons.get(0).getAdviserName());
			holder.personSdv2.setImageURI(persons.get(1).getAvatar());
			holder.personTv2.setText(persons.get(1).getAdviserName());
			holder.personSdv3.setImageURI(persons.get(2).getAvatar());
			holder.personTv3.setText(persons.get(2).getAdviserName());
		}
		
	}

	private void show2(List<ZhiboPersonInfoBean> persons, ViewHolder holder) {
		// Runs after show1, so it overrides show1's GONE on container 2 and keeps container 3
		// hidden unless show3 follows.
		holder.personContainer1.setVisibility(LinearLayout.VISIBLE);
		holder.personContainer2.setVisibility(LinearLayout.VISIBLE);
		holder.personContainer3.setVisibility(LinearLayout.GONE);
		
		holder.personSdv4.setVisibility(View.VISIBLE);
		holder.personTv4.setVisibility(View.VISIBLE);
		holder.personSdv5.setVisibility(View.VISIBLE);
		holder.personTv5.setVisibility(View.VISIBLE);
		holder.personSdv6.setVisibility(View.VISIBLE);
		holder.personTv6.setVisibility(View.VISIBLE);
		
		// Counts the persons left after the first three, capped at three. With 5 persons, 5 - 3 =
		// 2, so indices 3 and 4 fill slots 4 and 5 and slot 6 is hidden.
		int size = persons.size() - 3 >=3 ? 3 : persons.size() - 3;
		if (size == 1) {
			holder.personSdv4.setImageURI(persons.get(3).getAvatar());
			holder.personTv4.setText(persons.get(3).getAdviserName());
			holder.personSdv5.setVisibility(View.GONE);
			holder.personTv5.setVisibility(View.GONE);
			holder.personSdv6.setVisibility(View.GONE);
			holder.personTv6.setVisibility(View.GONE);
			
		} else if (size == 2) {
			holder.personSdv4.setImageURI(persons.get(3).getAvatar());
			holder.personTv4.setText(persons.get(3).getAdviserName());
			holder.personSdv5.setImageURI(persons.get(4).getAvatar());
			holder.personTv5.setText(persons.get(4).getAdviserName());
			holder.personSdv6.setVisibility(View.GONE);
			holder.personTv6.setVisibility(View.GONE);
			
		} else if (size == 3) {
			holder.personSdv4.setImageURI(persons.get(3).getAvatar());
			holder.personTv4.setText(persons.get(3).getAdviserName());
			holder.personSdv5.setImageURI(persons.get(4).getAvatar());
			holder.personTv5.setText(persons.get(4).getAdviserName());
			holder.personSdv6.setImageURI(persons.get(5).getAvatar());
			holder.personTv6.setText(persons.get(5).getAdviserName());
		}	
	}

	private void show3(List<ZhiboPersonInfoBean> persons, ViewHolder holder) {
		// Shows every container, so it has to be the last of the three calls in initPerson.
		holder.personContainer1.setVisibility(LinearLayout.VISIBLE);
		holder.personContainer2.setVisibility(LinearLayout.VISIBLE);
		holder.personContainer3.setVisibility(LinearLayout.VISIBLE);
		
		holder.personSdv7.setVisibility(View.VISIBLE);
		holder.personTv7.setVisibility(View.VISIBLE);
		holder.personSdv8.setVisibility(View.VISIBLE);
		holder.personTv8.setVisibility(View.VISIBLE);
		holder.personSdv9.setVisibility(View.VISIBLE);
		holder.personTv9.setVisibility(View.VISIBLE);
				
		// Counts the persons after the first six, capped at three. With 8 persons, size is 2,
		// indices 6 and 7 go to slots 7 and 8, and slot 9 is hidden. initPerson only calls this
		// for 7 to 9 persons, so size here is 1 to 3.
		int size = persons.size() - 6 >=3 ? 3 : persons.size() - 6;
		if (size == 1) {
			holder.personSdv7.setImageURI(persons.get(6).getAvatar());
			holder.personTv7.setText(persons.get(6).getAdviserName());
			holder.personSdv8.setVisibility(View.GONE);
			holder.personTv8.setVisibility(View.GONE);
			holder.personSdv9.setVisibility(View.GONE);
			holder.personTv9.setVisibility(View.GONE);
			
		} else if (size == 2) {
			holder.personSdv7.setImageURI(persons.get(6).getAvatar());
			holder.personTv7.setText(persons.get(6).getAdviserName());
			holder.personSdv8.setImageURI(persons.get(7).getAvatar());
			holder.personTv8.setText(persons.get(7).getAdviserName());
			holder.personSdv9.setVisibility(View.GONE);
			holder.personTv9.setVisibility(View.GONE);
			
		} else if (size == 3) {
			holder.personSdv7.setImageURI(persons.get(6).getAvatar());
			holder.personTv7.setText(persons.get(6).getAdviserName());
			holder.personSdv8.setImageURI(persons.get(7).getAvatar());
			holder.personTv8.setText(persons.get(7).getAdviserName());
			holder.personSdv9.setImageURI(persons.get(8).getAvatar());
			holder.personTv9.setText(persons.get(8).getAdviserName());
		}
	}

}
