/*
 * Renders one selectable order-privilege option. The constructor inflates the item layout, fills
 * in duration, description, valid time and source, and keeps the option id. As a Checkable it
 * hands its state to the inner CheckBox. setChecked also swaps the border drawable and, when
 * checked, writes this option's id into the static selectedId shared by all instances, so the most
 * recently checked row's id is the one kept.
 */
package com.cylelor.trade.detail.settings;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.order.data.Level2OrderPrivilegeData;
import com.wellebex.winner.util.StringUtils2;

public class Level2OrderPrivilegeView extends LinearLayout implements Checkable {

    private Context context = null;
    private String id = null; // 选项ID
    private TextView durationView;
    private TextView descriptionView;
    private TextView validTimeView;
    private TextView sourceView;
    private RelativeLayout validityLayout;
   private LinearLayout middleView;
    private CheckBox checkBox;


    /**
     * Shared by every instance and written only by setSelectedStyle, so it holds the id of the
     * most recently checked option. It is null until some option is checked, and unchecking leaves
     * it unchanged.
     */
    public static String selectedId = null;


    public Level2OrderPrivilegeView(Context context, Level2OrderPrivilegeData data) {
        super(context);
        this.context = context;

        // 加载view
        initView(context);
        // 设置view的内容
        durationView.setText(data.getDuration());
        descriptionView.setText(data.getDescription());
        validTimeView.setText(data.getValidTime());
        sourceView.setText(data.getSource());
        id = data.getId();
        //MPAD上尺寸调整
        if (DeviceInfo.isApi16()){
            durationView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) middleView.getLayoutParams();
            layoutParams.setMargins(StringUtils2.dpToPx(16),0,0,0);
            middleView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
            layoutParams1.setMargins(0,0,0,0);
            checkBox.setLayoutParams(layoutParams1);
        }
    }

    /**
     * 设置选择状态的样式
     */
    private void setSelectedStyle() {
        validityLayout.setBackgroundResource(R.drawable.level2_select_validity_hoke_background);
        selectedId = id;
    }

    /**
     * 加载view
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.level2_order_privilege_item, this, true);

        //绑定控件ID
        validityLayout = (RelativeLayout) view.findViewById(R.id.rl_select_validity);
        checkBox = (CheckBox) view.findViewById(R.id.check_box_select);
        durationView = (TextView) view.findViewById(R.id.tv_duration);
        descriptionView = (TextView) view.findViewById(R.id.tv_description);
        validTimeView = (TextView) view.findViewById(R.id.tv_valid_time);
        sourceView = (TextView) view.findViewById(R.id.tv_source);
       // This lookup uses this view's findViewById rather than the inflated view's. With
       // attachToRoot true, inflate returns this same root, so both search the same tree.
       middleView = (LinearLayout) findViewById(R.id.ll_middle_view);



    }

    /**
     * 设置未选择状态的样式
     */
    private void setUnselectedStyle() {
        validityLayout.setBackgroundResource(R.drawable.level2_order_privilege_hoke_background);

    }

    /**
     * 判断是否被选中
     */
    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * 设置选中状态
     */
    @Override
    public void setChecked(boolean b) {
        // The style follows the checkbox state read back after setting it. The selected branch
        // also records this id in selectedId.
        checkBox.setChecked(b);
        if(checkBox.isChecked()){
            setSelectedStyle();
        } else {
            setUnselectedStyle();
        }


    }

    /**
     * 取反
     */
    @Override
    public void toggle() {
        // Only the CheckBox flips here. setChecked is not called, so the border drawable and
        // selectedId stay as they were.
        checkBox.toggle();
    }

}
