/*
 * Shows one selectable privilege row and implements Checkable so a list can drive its selection.
 * The constructor inflates the layout, fills duration, description, valid time and source, and
 * keeps the record id. Checking a row repaints its background and writes that id into the static
 * privilegeId, which other code can read as the current choice. Unchecking only repaints and
 * leaves privilegeId as it was.
 */
package com.cylelor.trade.detail.settings;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.utilities.level2.order.data.Level2OrderPrivilegeData;
import com.cylelor.utilities.platform.PlatformUtils;
import com.wellebex.winner.tools.Tool;

/**
 * Level2购买列表中的条目
 *
 */
public class Level2OrderPrivilegeItem extends LinearLayout implements Checkable {


    private Context mContext = null;

    private RelativeLayout rlSelectValidity;
    private TextView tvDuration;
    private TextView tvDescription;
    private TextView tvValidTime;
    private TextView tvSource;
    private CheckBox checkBoxSelect;
    private LinearLayout ll_middle_view;
    private String productId = null;

    /**
     * This field is shared by all instances. It holds the id of the row most recently checked
     * through setChecked, and unchecking does not reset it.
     */
    public static String privilegeId = null;


    public Level2OrderPrivilegeItem(Context context, Level2OrderPrivilegeData orderData) {
        super(context);
        mContext = context;

        initViews(context);

        tvDuration.setText(orderData.getDuration());
        tvDescription.setText(orderData.getDescription());
        tvValidTime.setText(orderData.getValidTime());
        tvSource.setText(orderData.getSource());
        productId = orderData.getId();
        // When PlatformUtils.isSDKJellyBean() is true, the duration text is set to 20sp, the
        // middle column gets a 16dp left margin and the checkbox margins are zeroed. The casts
        // assume both views sit in a RelativeLayout; otherwise they throw ClassCastException.
        if (PlatformUtils.isSDKJellyBean()) {
            tvDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_middle_view.getLayoutParams();
            params.setMargins(Tool.dpToPx(16), 0, 0, 0);
            ll_middle_view.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) checkBoxSelect.getLayoutParams();
            params2.setMargins(0, 0, 0, 0);
            checkBoxSelect.setLayoutParams(params2);
        }


    }

    private void initViews(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.level2_order_privilege_item, this, true);

        rlSelectValidity = (RelativeLayout) view.findViewById(R.id.level2_select_validity);
        checkBoxSelect = (CheckBox) view.findViewById(R.id.check_box_select);
        tvDuration = (TextView) view.findViewById(R.id.duration);
        tvDescription = (TextView) view.findViewById(R.id.tv_privilege_description);
        tvValidTime = (TextView) view.findViewById(R.id.tv_valid_time);
        tvSource = (TextView) view.findViewById(R.id.tv_privilege_source);
        // This lookup uses this rather than view, but with attachToRoot true inflate returns this,
        // so both searches cover the same tree.
        ll_middle_view = (LinearLayout) findViewById(R.id.ll_middle_view);


    }

    /**
     * 设置选中状态
     *
     * @param checked
     */
    @Override
    public void setChecked(boolean checked) {
        // The visual branch reads the state back from the checkbox rather than from the argument.
        checkBoxSelect.setChecked(checked);

        if (checkBoxSelect.isChecked()) {
            Checked();
        } else {
            noChecked();
        }
    }

    @Override
    public boolean isChecked() {
        return checkBoxSelect.isChecked();
    }

    /**
     * 切换选中状态
     */
    @Override
    public void toggle() {
        // This flips only the checkbox and does not go through setChecked, so a toggle changes
        // neither the background nor privilegeId.
        checkBoxSelect.toggle();
    }

    private void Checked() {

        rlSelectValidity.setBackgroundResource(R.drawable.level2_listview_item_content_selected);

        privilegeId = productId;


    }

    private void noChecked() {
        rlSelectValidity.setBackgroundResource(R.drawable.level2_listview_item_background_normal);
    }
}
