package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of segments (its child views, left to right), one of them selected; a click selects a
 * segment and tells the listener its position. The first segment starts selected.
 */
public class SegmentControl extends LinearLayout {

    public interface SegmentClickListener {
        void onSegmentSelected(int position);
    }

    private SegmentClickListener listener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        listener.onSegmentSelected(position);
                    }
                }
            });
        }
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnSegmentControlClickListener(SegmentClickListener listener) {
        this.listener = listener;
    }
}
