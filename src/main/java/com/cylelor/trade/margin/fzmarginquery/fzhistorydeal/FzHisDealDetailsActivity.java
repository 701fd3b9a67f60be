/*
 * Shows a swipeable carousel of deal detail cards, opened from the deal list with the whole list
 * and the tapped position. onCreate reads the "list" and "index" extras before initViews, which
 * needs both. initViews builds one type-1 DealDetailView per record, pages them with
 * DetailPagerAdapter and ScalePageTransformer, and opens on the tapped card.
 */
package com.cylelor.trade.margin.fzmarginquery.fzhistorydeal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.react.R;
import com.cylelor.trade.margin.fzmarginquery.detail.DealDetailView;
import com.cylelor.trade.margin.fzmarginquery.detail.DetailPagerAdapter;
import com.cylelor.trade.margin.fzmarginquery.detail.ScalePageTransformer;

import java.util.ArrayList;

public class FzHisDealDetailsActivity extends Activity {

	private TextView titleView;
	private ImageButton backButton;
	private TextView rightButton;
	private ViewPager viewPager;
	private DetailPagerAdapter pagerAdapter;
	private ArrayList<DealDetailView> pageViews = new ArrayList<DealDetailView>();
	private int index;
	private ArrayList<DealRecord> deals= new ArrayList<DealRecord>();

	private int dpToPx(float dip) {
		float density = getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 80dp at density 2.0 gives 160 + 0.5 = 160.5, which is cast
		// to 160.
		return (int) ((dip * density) + 0.5f);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		rightButton = (TextView) findViewById(com.cylelor.app.activitystack.R.id.right_btn);
		rightButton.setVisibility(View.GONE);
		backButton = (ImageButton) findViewById(com.cylelor.app.activitystack.R.id.left_button);
		backButton.setImageResource(com.cylelor.app.activitystack.R.drawable.back_btn_light);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleView.setText("历史成交");
		viewPager = (ViewPager) findViewById(com.cylelor.app.activitystack.R.id.viewPager);
		// Keeps up to five cards on each side of the current one attached, so neighbours are
		// already built when they scroll into view.
		viewPager.setOffscreenPageLimit(5);
		// A negative margin pulls the neighbouring pages 80dp inward so they overlap the edges of
		// the current card.
		viewPager.setPageMargin(-dpToPx(80f));
		for (DealRecord record : deals) {
			pageViews.add(new DealDetailView(FzHisDealDetailsActivity.this,record,1));
		}
		pagerAdapter = new DetailPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(true, new ScalePageTransformer());
		// Called after setAdapter so the position falls within the adapter's pages.
		viewPager.setCurrentItem(index);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.cylelor.app.activitystack.R.layout.fztrade_hisentrust_details);
		Intent intent = getIntent();
		// The list must have been put as an ArrayList for this cast to succeed.
		deals = (ArrayList<DealRecord>)intent.getSerializableExtra("list");
		// The extras must carry an int under "index"; if it is missing the value is null, and
		// unboxing it throws.
		index = (Integer) intent.getExtras().get("index");
		initViews();
	}
}
