/*
 * Popup that shows one message's title, date, body and an "n/total" counter, with prev and next
 * arrows, font-size buttons and a close button. Each constructor runs initView, which inflates the
 * layout and wires every button. The arrows do nothing themselves; they pass NEXT or PREV to the
 * listener set through setOnNextPrevOpration, while the owner fills the views through the setters
 * and enables the arrows through setEnableNext and setEnablePrev. Body text starts at 18 dip and
 * moves in steps of 2 between 12 and 24.
 */
package com.wellebex.winner.application.hsactivity.message;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xf.R;

public class MessageDetailWindow extends PopupWindow {

    private TextView mTitleTV;

    private TextView mContentTV;

    private TextView mDateTV;

    private TextView mContentNumTV;

    private ImageButton mPrevBtn;

    private ImageButton mNextBtn;

    private ImageButton mTextSizePlusBtn;

    private ImageButton mTextSizeMinusBtn;

    /**
     * Body size limits in dip; changeTextSize enables or disables the size buttons against them.
     */
    private final int CONTENT_FONTSIZE_MAX = 24;

    private final int CONTENT_FONTSIZE_MIN = 12;

    private final int CONTENT_FONTSIZE_STEP = 2;

    /**
     * Current body text size in dip, kept in step with what mContentTV shows.
     */
    private int mContentSize;

    private OnNextPrevOpration mOnNextPrevListener;

    public MessageDetailWindow(Context context) {
        super(context);
        initView(context);
    }

    public MessageDetailWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageDetailWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setContentNum(String numText) {
        mContentNumTV.setText(numText);
    }

    private void initView(Context context) {
        // From 18, three plus clicks reach 24 and three minus clicks reach 12.
        mContentSize = 18;

        View contentView = View.inflate(context, R.layout.info_displaycontent_widget, null);

        mTitleTV = (TextView) contentView.findViewById(R.id.contentTitle);
        mContentTV = (TextView) contentView.findViewById(R.id.contentid);
        mContentTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mContentSize);
        mDateTV = (TextView) contentView.findViewById(R.id.infoDate);
        mContentNumTV = (TextView) contentView.findViewById(R.id.contentNum);

        mNextBtn = (ImageButton) contentView.findViewById(R.id.next_page);
        mNextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set the arrows do nothing.
                if (mOnNextPrevListener != null) {
                    mOnNextPrevListener.onNextPrev(OnNextPrevOpration.NEXT);
                }
            }
        });
        mPrevBtn = (ImageButton) contentView.findViewById(R.id.previous_page);
        mPrevBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnNextPrevListener != null) {
                    mOnNextPrevListener.onNextPrev(OnNextPrevOpration.PREV);
                }
            }
        });

        mTextSizePlusBtn = ((ImageButton) contentView.findViewById(R.id.info_content_add));
        mTextSizePlusBtn.setOnClickListener(mOnClickListener);

        mTextSizeMinusBtn = ((ImageButton) contentView.findViewById(R.id.info_content_reduce));
        mTextSizeMinusBtn.setOnClickListener(mOnClickListener);

        contentView.findViewById(R.id.info_content_close).setOnClickListener(mOnClickListener);

        // The inflated view becomes the popup content; size and position are left to the caller.
        setContentView(contentView);
    }

    private void changeTextSize(int step) {
        // The size changes before any check, so limits are kept by disabling the button that
        // reached one rather than by clamping; e.g. 22+2 = 24 disables plus and 14-2 = 12 disables
        // minus.
        mContentSize += step;
        mContentTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mContentSize);

        if (mContentSize > CONTENT_FONTSIZE_MIN) {
            mTextSizeMinusBtn.setEnabled(true);
        } else {
            mTextSizeMinusBtn.setEnabled(false);
        }

        if (mContentSize < CONTENT_FONTSIZE_MAX) {
            mTextSizePlusBtn.setEnabled(true);
        } else {
            mTextSizePlusBtn.setEnabled(false);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Close and both size buttons share this listener, told apart by view id.
            switch (v.getId()) {
            case R.id.info_content_close:
                MessageDetailWindow.this.dismiss();
                break;
            case R.id.info_content_add:
                changeTextSize(CONTENT_FONTSIZE_STEP);
                break;
            case R.id.info_content_reduce:
                changeTextSize(-CONTENT_FONTSIZE_STEP);
                break;
            default:
                break;
            }

        }
    };

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    public void setContent(String content) {
        mContentTV.setText(content);
    }

    public void setDate(String date) {
        mDateTV.setText(date);
    }

    public void setEnableNext(boolean enable) {
        mNextBtn.setEnabled(enable);
    }

    public void setEnablePrev(boolean enable) {
        mPrevBtn.setEnabled(enable);
    }

    public void setOnNextPrevOpration(OnNextPrevOpration onNextPrevOpration) {
        this.mOnNextPrevListener = onNextPrevOpration;
    }

    public interface OnNextPrevOpration {
        /**
         * Flags passed to onNextPrev: -1 asks for the previous message, 1 for the next.
         */
        public static final int PREV = -1;
        public static final int NEXT = 1;

        void onNextPrev(int flag);
    }
}
