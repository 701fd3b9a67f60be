/*
 * Builds a horizontally scrolling row of radio buttons from a list of labels, with an indicator
 * bar under the checked one. setText clears the group, sizes the shared radioButtons array and
 * creates each button with an id equal to its position, so checked ids also serve as array
 * indexes; it then checks the first button. Each check runs radioGroupListener, which places the
 * indicator under the button's text at the next pre-draw, notifies the registered
 * OnScrollMenuCheckListener, scrolls the button toward the screen's centre and recolors the
 * labels. Positions come from measured widths, so they are only right once the buttons are
 * measured.
 */
package com.wellebex.winner.application.hsactivity.info.item;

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

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.device.DeviceInfo;

import java.util.ArrayList;

public class ScrollMenuBar extends LinearLayout {

    private Context context;

    /**
     * Indexed by button id and rebuilt by each setText; it is null until the first setText, so
     * setChecked needs setText first.
     */
    private RadioButton radioButtons[];

    private HorizontalScrollView scrollView;

    private RadioGroup radioGroup;

    private OnScrollMenuCheckListener checkedListener;

    private LinearLayout indexLayout, menuBarLayout;

    private ImageView indexBar;

    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids equal positions, so checkedId picks the button straight from the array.
            if (radioButtons == null || radioButtons.length < checkedId) {
                return;
            }

            checkedIndex = checkedId;
            if (radioButtons[checkedIndex] != null) {
                treeObserver = radioButtons[checkedIndex].getViewTreeObserver();
                treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The indicator spans half the button's content width and starts a quarter
                        // of it in, which centres it under the text: a 200 px button with 20 px
                        // padding on each side has 160 px of content, so the bar is 80 px wide at
                        // margin 40 + 20 + the widths of the buttons before it.
                        int measureWidth = radioButtons[checkedIndex].getMeasuredWidth()
                                - radioButtons[checkedIndex].getPaddingLeft() - radioButtons[checkedIndex].getPaddingRight();

                        ViewGroup.LayoutParams layoutParams = indexBar.getLayoutParams();
                        LayoutParams indexLayoutParams = (LayoutParams) indexLayout.getLayoutParams();
                        int offsetWidth = getButtonOffset(checkedIndex) + radioButtons[checkedIndex].getPaddingLeft();
                        // placed already: laying the bar out again on every draw would never end,
                        // and the listener is done, so it goes (each check adds a new one)
                        if (layoutParams.width == measureWidth / 2 && indexLayoutParams.leftMargin == measureWidth / 4 + offsetWidth) {
                            radioButtons[checkedIndex].getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                        layoutParams.width = measureWidth / 2;
                        indexBar.setLayoutParams(layoutParams);

                        indexLayoutParams.setMargins(measureWidth / 4 + offsetWidth, 0, 0, 0);
                        indexLayout.setLayoutParams(indexLayoutParams);

                        return true;
                    }
                });
            }

            if (checkedListener != null) {
                checkedListener.onMenuChecked(group, checkedId);
            }

            // Scrolls so the button's middle sits at the screen's middle: for a third button, 200
            // px wide after two 200 px ones on a 1080 px screen, this asks for 400 - (1080 - 200)
            // / 2 = -40, which HorizontalScrollView keeps within its content, so the row stays at
            // its start.
            scrollView.smoothScrollTo(getButtonOffset(checkedId) - (screenWidth - radioButtons[checkedId].getMeasuredWidth()) / 2, 0);

            // focColor and defColor are color resource ids resolved here, so their setters need
            // R.color ids; both start as black.
            for (RadioButton btn : radioButtons) {
                if (btn.getId() == checkedId) {
                    btn.setTextColor(getResources().getColor(focColor));
                } else {
                    btn.setTextColor(getResources().getColor(defColor));
                }
            }
        }
    };
    private int checkedIndex;

    private int focColor, defColor;

    private int buttonIndex;

    // treeObserver用来监听控件测量时的宽度问题
    private ViewTreeObserver treeObserver;

    private int buttonCount;

    private int screenWidth;

    public ScrollMenuBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ScrollMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Sum of the measured widths of the buttons before index, which is that button's left edge in
     * the row; 0 for index 0, and 0 before the buttons are measured.
     */
    private int getButtonOffset(int index) {
        int offset = 0;

        for (int i = 0; i <= index - 1; i++) {
            offset += radioButtons[i].getMeasuredWidth();
        }

        return offset;
    }

    /**
     * 将dp转成px，这个各个平台不同
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    private RadioButton createRadioButton(String text) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.radio_button, null);
        // The id and the array slot both use buttonIndex, so id and position stay equal; setText
        // resets it to 0 before building.
        radioButton.setId(buttonIndex);
        radioButton.setText(text);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // 监听控件
        treeObserver = radioButton.getViewTreeObserver();
        treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // sized once, when first measured: setting its layout again on every draw lays the bar out without end
                radioButton.getViewTreeObserver().removeOnPreDrawListener(this);
                int measureWidth = radioButton.getMeasuredWidth();
                // If this button's width times the button count exceeds the screen, the row must
                // scroll and each button gets 12 dp side padding; otherwise the buttons share the
                // screen evenly: 4 buttons measuring 200 px on a 1080 px screen need 800, so each
                // is set to 1080 / 4 = 270 px.
                if (screenWidth < measureWidth * buttonCount) {
                    radioButton.setPadding(dpToPx(context, 12), 0, dpToPx(context, 12), 0);
                } else {
                    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    radioButton.setWidth(screenWidth / buttonCount);
                    radioButton.setLayoutParams(lp);
                }
                return true;
            }
        });

        radioButtons[buttonIndex] = radioButton;
        buttonIndex++;

        return radioButton;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.scroll_menu_bar, this);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(radioGroupListener);
        indexBar = (ImageView) findViewById(R.id.indexBar);
        checkedIndex = 0;

        indexLayout = (LinearLayout) findViewById(R.id.index_layout);
        menuBarLayout = (LinearLayout) findViewById(R.id.menubar_layout);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Read once at construction from the default display, in pixels; both the fit test and the
        // centring scroll use it.
        screenWidth = wm.getDefaultDisplay().getWidth();

        focColor = R.color.black;
        defColor = R.color.black;
    }

    public void setBackground(int resid) {
        scrollView.setBackgroundResource(resid);
    }

    /**
     * 设置选中按钮
     *
     * @param index
     */
    public void setChecked(int index) {
        // checkedIndex is set before the check fires radioGroupListener; checking a button that is
        // already checked fires nothing.
        checkedIndex = index;
        radioButtons[index].setChecked(true);
    }

    public void setCheckedListener(OnScrollMenuCheckListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setDefColor(int color) {
        defColor = color;
    }

    public void setFocColor(int color) {
        focColor = color;
    }

    /**
     * Replaces the built-in listener, so indicator placement, label colors, scrolling and the
     * OnScrollMenuCheckListener callback all stop unless the new listener does them.
     */
    public void setRadioGroupListener(RadioGroup.OnCheckedChangeListener radioGroupListener) {
        this.radioGroupListener = radioGroupListener;
        radioGroup.setOnCheckedChangeListener(radioGroupListener);
    }

    public void setText(ArrayList<String> texts) {
        if (texts != null && texts.size() > 0) {
            // With a single label the bar fills its parent and centres horizontally; FrameLayout
            // params mean the parent is expected to be a FrameLayout.
            if (texts.size() == 1) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                menuBarLayout.setLayoutParams(layoutParams);
            }

            radioGroup.removeAllViews();
            buttonIndex = 0;
            buttonCount = texts.size();
            radioButtons = new RadioButton[texts.size()];
            for (int i = 0; i < texts.size(); i++) {
                radioGroup.addView(createRadioButton(texts.get(i)));
            }
            // Starts with the first label checked, through the same group listener a tap uses.
            radioButtons[0].setChecked(true);
        }
    }

	public void setText(String[] texts) {
		if (texts != null && texts.length > 0) {
			if (texts.length == 1) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				menuBarLayout.setLayoutParams(layoutParams);
			}

			radioGroup.removeAllViews();
			buttonIndex = 0;
			buttonCount = texts.length;
			radioButtons = new RadioButton[texts.length];
			for (int i = 0; i < texts.length; i++) {
				RadioButton createRadioButton = createRadioButton(texts[i]);

				// On devices where DeviceInfo.isApi16 is true, the inflated padding is cleared.
				if (DeviceInfo.isApi16()) {
					createRadioButton.setPadding(0, 0, 0, 0);
				}

				// Zero width with weight 1 asks for an equal share of the row's width for each
				// button.
				LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
				createRadioButton.setLayoutParams(lp);
				radioGroup.addView(createRadioButton);
			}
			radioButtons[0].setChecked(true);
			// The first label also gets the _b4a46b color resource here, after the check has run.
			radioButtons[0].setTextColor(getResources().getColor(R.color._b4a46b));
		}
	}
}
