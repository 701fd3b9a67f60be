package com.cylelor.ui.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * On/off switch of the settings screens; its listener is told the switch itself.
 */
public class ReWriteSwitchButton extends Switch {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ReWriteSwitchButton button, boolean isChecked);
    }

    private OnCheckedChangeListener listener;

    public ReWriteSwitchButton(Context context) {
        this(context, null);
    }

    public ReWriteSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckedChanged(ReWriteSwitchButton.this, isChecked);
                }
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        listener = onCheckedChangeListener;
    }
}
