package com.cylelor.app.xf.shop.widget;

import android.widget.RadioGroup;

/**
 * Same signature as RadioGroup.OnCheckedChangeListener, so calls can be forwarded unchanged.
 */
public interface OnRadioCheckedListener {
    /**
     * 关于 RadioButton 选择状态改变的监听
     * @param group 所属的 RadioGroup
     * @param checkedId 被选中的 RadioButton 的 ID
     */
    void onCheckedChanged(RadioGroup group, int checkedId);
}
