/*
 * Builds a home-screen menu laid out on a CircleLayout. getView inflates the layout, creates one
 * button per entry of the "desktop_function" setting, and sizes the circle to fill the main
 * activity's middle container minus the advertise_height dimension. The sizing waits for a
 * pre-draw pass, because the container's height is only known once it has been measured. The
 * activity passed in must be an HsMainActivity, since it is cast to one.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.wellebex.winner.application.widget.CircleLayout;

import java.util.ArrayList;

public class CircleLayoutWidget extends FunctionWidget {

	private Context mContext;

	public CircleLayoutWidget(Activity activity, Handler mHandler) {
		super(activity, mHandler);
		mContext = activity;
		// Read once here in pixels and later subtracted from the container height as the space
		// kept free above the circle.
		advertiseHeight = mContext.getResources().getDimensionPixelSize(R.dimen.advertise_height);

	}

	private CircleLayout mCicleLayout;
	private ViewTreeObserver vto;
	private ImageView logoImageV;
	private int advertiseHeight;

	@Override
	public void getView(ViewGroup group) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = (ViewGroup) inflater.inflate(R.layout.home_circle_layout, group);
		mCicleLayout = (CircleLayout) view.findViewById(R.id.circle_layout);
		vto = ((HsMainActivity) activity).getMiddleContainer().getViewTreeObserver();
		// Runs before every draw of the middle container but sets the height only once, on the
		// first pass with a measured height above zero; initEnd guards later passes. Example: a
		// measured height of 1200 with advertise_height 300 gives a circle 900 high. Returning
		// true lets each draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				int titleHeight = advertiseHeight;
				int measuredHeight = ((HsMainActivity) activity).getMiddleContainer().getMeasuredHeight();
				if (measuredHeight > 0 && !initEnd) {
					// 设置固定高度
					RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, measuredHeight - titleHeight);
					mCicleLayout.setLayoutParams(lps);
					initEnd = true;
				}
				return true;
			}
		});
		logoImageV = (ImageView) view.findViewById(R.id.logon_image);
		// Right padding of half the screen width keeps the logo within the left half of its view.
		logoImageV.setPadding(0, 0, SplashActivity.getScreenWidth() / 2, 0);
		buttons = new ArrayList<Button>();
		String config = WinnerApplication.getInstance().getParamConfig().getConfig("desktop_function");

		// Entries are comma-separated "id:name" pairs; "a:Quotes,b" yields one button with id "a"
		// and text "Quotes", while "b" and empty entries are skipped. Anything after a second
		// colon is ignored.
		String[] tabCities = config.split(",");
		for (int i = 0; i < tabCities.length; i++) {
			String city = tabCities[i];
			if (city == null || city.length() <= 0 || city.split(":").length < 2) {
				continue;
			}
			String id = city.split(":")[0];
			String name = city.split(":")[1];
			Button button = createButton(id, name);
			// createButton may return null, in which case the entry adds nothing to the circle.
			if (button != null) {
				button.setCompoundDrawablePadding(10);
				mCicleLayout.addView(button);
			}
		}
	}

	private boolean initEnd = false;

	@Override
	protected int getButtonlayout() {
		return R.layout.home_ninecase_button_item;
	}

	private ArrayList<Button> buttons;

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
		// density 1.5 is 4.5, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 45px at density 2.0 is 22.5, which becomes 23.
		return (int) (pxValue / scale + 0.5f);
	}
}
