/*
 * Scrollable horizontal tab bar built from radio buttons in a RadioGroup, with an indicator bar
 * under the checked tab. setText creates one button per label, uses each index as the button id,
 * and checks the first button. Each check runs checkedChangeListener, which places the indicator
 * after the next layout pass, forwards the event to the caller's listener, scrolls the tab toward
 * the centre and recolours the labels. The colours held here are resource ids resolved through
 * getResources().getColor.
 */
package com.cylelor.app.xf.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylelor.app.xf.shop.R;
import com.cylelor.utilities.device.DeviceInfo;

import java.util.ArrayList;

public class ShopScrollMenuBar extends LinearLayout {
	private Context context;
	private HorizontalScrollView scrollView;
	private RadioGroup radioGroup;
	/**
	 * Indexed by button id, because createButton gives each button its position as its id.
	 */
	private RadioButton[] buttons;
	private OnRadioCheckedListener checkedListener;
	private int checkedIndex;
	private int buttonIndex;
	private ImageView indexBar;
	/**
	 * Display width in pixels, read once; used to share out tab widths and to centre the checked
	 * tab.
	 */
	private int screenWidth;
	private ViewTreeObserver observer;

	/**
	 * Colour resource ids, not colour values; both start as shop_black.
	 */
	private int defColor;
	private int focColor;
	private LinearLayout indexLayout;
	private LinearLayout menuBarLayout;

	/**
	 * Number of tabs, which the screen width is divided by.
	 */
	private int visibleCount;

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, final int checkedId) {
			if (buttons == null || buttons.length < checkedId) {
				return;
			}
			checkedIndex = checkedId;
			if (buttons[checkedIndex] != null) {
				observer = buttons[checkedIndex].getViewTreeObserver();
				// The work waits for a pre-draw pass so that measured widths are available.
				observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// The indicator is half the button's content width and starts a quarter of
						// that width in, which centres it under the text: a 200 px button with 20
						// px padding on each side has 160 px of content, an 80 px bar and a margin
						// of 40 px plus 20 px padding plus the widths of all earlier buttons.
						int buttonWidth = buttons[checkedIndex].getMeasuredWidth()
								- buttons[checkedIndex].getPaddingLeft()
								- buttons[checkedIndex].getPaddingRight();
						ViewGroup.LayoutParams params = indexBar.getLayoutParams();
						params.width = buttonWidth / 2;
						indexBar.setLayoutParams(params);

						LinearLayout.LayoutParams indexLayoutParams = (LinearLayout.LayoutParams) indexLayout
								.getLayoutParams();
						int fromLeftLength = getButtonsWidthBefore(checkedIndex)
								+ buttons[checkedIndex].getPaddingLeft();
						indexLayoutParams.setMargins(buttonWidth / 4 + fromLeftLength, 0, 0, 0);
						indexLayout.setLayoutParams(indexLayoutParams);
						// once placed, the bar stays: a listener left in place would lay it out again
						// on every frame
						buttons[checkedIndex].getViewTreeObserver().removeOnPreDrawListener(this);
						return true;
					}
				});
			}

			if (checkedListener != null) {
				checkedListener.onCheckedChanged(group, checkedId);
			}
			// Puts the tab's left edge (screenWidth - tabWidth) / 2 from the left of the view,
			// centring it: on a 1080 px screen with 600 px of tabs before a 200 px tab, the target
			// is 600 - 440 = 160.
			scrollView.smoothScrollTo(getButtonsWidthBefore(checkedId)
					- (screenWidth - buttons[checkedId].getMeasuredWidth()) / 2, 0);

			for (RadioButton button : buttons) {
				if (button.getId() == checkedId) {
					button.setTextColor(getResources().getColor(focColor));
				} else {
					button.setTextColor(getResources().getColor(defColor));
				}
			}
		}
	};

	/**
	 * Sums the measured widths of the buttons before the given index, so index 0 gives 0; buttons
	 * not yet measured add 0.
	 */
	private int getButtonsWidthBefore(int checkedId) {
		int width = 0;
		for (int i = 0; i <= checkedId - 1; i++) {
			width += buttons[i].getMeasuredWidth();
		}
		return width;
	}

	public ShopScrollMenuBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ShopScrollMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Rounds to the nearest pixel: 12 dp at density 2.625 gives 31.5 + 0.5, which is cast down to
	 * 32.
	 */
	public static int dipToPx(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * Gives the button the next index as id and stores it at that slot, so buttonIndex must be
	 * reset and buttons sized before a run of calls, as setText does.
	 */
	private RadioButton createButton(String name) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		final RadioButton button = (RadioButton) inflater.inflate(
				R.layout.shop_radio_button, null);
		button.setId(buttonIndex);
		button.setText(name);
		
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		observer = button.getViewTreeObserver();
		// On first draw, a tab whose natural width times the tab count exceeds the screen keeps
		// that width with 12 dp side padding; otherwise it gets an equal share of the screen. With
		// 4 tabs on 1080 px, a 300 px tab gets padding (1200 > 1080) and a 200 px tab becomes 270
		// px.
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				int width = button.getMeasuredWidth();

				if (screenWidth < width * visibleCount) {
					button.setPadding(dipToPx(context, 12), 0, dipToPx(context, 12), 0);
				} else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					button.setWidth(screenWidth / visibleCount);
					button.setLayoutParams(params);
				}
				button.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}

		});

		buttons[buttonIndex] = button;
		buttonIndex++;
		return button;
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shop_scroll_menu_bar, this);
		scrollView = (HorizontalScrollView) findViewById(R.id.shop_horizontal_scrollView);

		radioGroup = (RadioGroup) findViewById(R.id.shop_radio_group);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		indexBar = (ImageView) findViewById(R.id.shop_index_bar);
		checkedIndex = 0;
		indexLayout = (LinearLayout) findViewById(R.id.shop_index_layout);
		menuBarLayout = (LinearLayout) findViewById(R.id.shop_menubar_layout);
		screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		defColor = focColor = R.color.shop_black;
	}

	public void setBackground(int resId) {
		scrollView.setBackgroundResource(resId);
	}

	/**
	 * Checking through the button fires the group listener, which moves the indicator and scrolls;
	 * index must be within the current buttons array.
	 */
	public void setChecked(int index) {
		checkedIndex = index;
		buttons[index].setChecked(true);
	}

	public void setCheckedListener(OnRadioCheckedListener listener) {
		checkedListener = listener;
	}
	
	public void setDefColor(int color){
		defColor = color;
	}

	public void setFocColor(int color){
		focColor = color;
	}
	/**
	 * Replaces the built-in listener, so the indicator placement, scrolling and recolouring in
	 * checkedChangeListener no longer run.
	 */
	public void setRadioGroupListener(RadioGroup.OnCheckedChangeListener listener){
		checkedChangeListener = listener;
		radioGroup.setOnCheckedChangeListener(listener);
	}
	public void setText(ArrayList<String> name) {
		if (name == null || name.size() <= 0) {
			return;
		} 
		if(name.size()==1){
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			menuBarLayout.setLayoutParams(params);
		}
		radioGroup.removeAllViews();
		buttonIndex = 0;
		visibleCount = name.size();
		buttons = new RadioButton[name.size()];
		for (int i = 0; i < name.size(); i++) {
			radioGroup.addView(createButton(name.get(i)));
		}
		// Checking the first button fires the listener, which places the indicator and colours the
		// labels.
		buttons[0].setChecked(true);
	}
	
	public void setText(String[] name) {
		if (name == null || name.length <= 0) {
			return;
		}
		if(name.length==1){
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			menuBarLayout.setLayoutParams(params);
		}
		radioGroup.removeAllViews();
		buttonIndex = 0;
		visibleCount = name.length;
		buttons = new RadioButton[name.length];
		for (int i = 0; i < name.length; i++) {
			RadioButton button = createButton(name[i]);
			if(DeviceInfo.isApi16()){
				button.setPadding(0, 0, 0, 0);
			}
			// Zero width with weight 1 gives each tab an equal share of the group; createButton's
			// pre-draw listener still runs on first draw and, when the tabs fit, swaps these
			// params for wrap-content with a width of screenWidth divided by the tab count.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1);
			button.setLayoutParams(params);
			radioGroup.addView(button);
		}
		buttons[0].setChecked(true);
		// Set after checking, so it overrides the focColor the listener has just applied to the
		// first tab.
		buttons[0].setTextColor(getResources().getColor(R.color.shop_menu_bottom_bar));
	}

}
