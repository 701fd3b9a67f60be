/*
 * Binds each MyStrategy to a row with its name, its create date passed through
 * FormatUtils.formatDateDots, and a checkbox. The checkbox is kept in step with the item's
 * checkType in both directions. The item's value sets the box when the row is bound, and toggling
 * the box writes "1" or "0" back to the item. The activity can then read the selection from the
 * data rather than from views.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydelete.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;

import java.util.List;

public class StrategyDeleteAdapter extends HolderAdapter<MyStrategy> {

    public StrategyDeleteAdapter(List<MyStrategy> items) {
        super(items);
    }

    @Override
    public ViewHolder<HolderAdapter<MyStrategy>, MyStrategy> createHolder(ViewGroup parent, int viewType) {
        // Each holder gets this adapter and the view type and inflates zntg_strategy_delete_item.
        return new StrategyItemHolder(parent, this, viewType);
    }

    public class StrategyItemHolder extends ViewHolder<HolderAdapter<MyStrategy>, MyStrategy> {

        private TextView nameView;
        private TextView dateView;
        private CheckBox checkBox;

        public StrategyItemHolder(ViewGroup parent, HolderAdapter<MyStrategy> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected void onViewCreated(View contentView) {
            nameView = (TextView) contentView.findViewById(R.id.tv_group_name);
            dateView = (TextView) contentView.findViewById(R.id.tv_create_date);
            checkBox = (CheckBox) contentView.findViewById(R.id.cb_select_group);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_strategy_delete_item;
        }

        @Override
        public void bind(int position, final MyStrategy item) {
            super.bind(position, item);
            checkBox.setTag(item);
            nameView.setText(item.getName());
            dateView.setText(FormatUtils.formatDateDots(item.getCreateDate()));
            // A new listener is attached on every bind, so a recycled row writes only to the item
            // it now shows.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        item.setCheckType("1");
                    } else {
                        item.setCheckType("0");
                    }
                }
            });
            // This runs after the new listener is attached. Any change it triggers therefore
            // writes the item's own value back to the same item, never to the one the row showed
            // before.
            if (TextUtils.equals(item.getCheckType(), "1")) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }
}
