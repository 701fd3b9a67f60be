/*
 * Binds MyPoolStrategy rows to the stock pool list items and keeps each row's checkType in step
 * with its checkbox, so the owning screen can read checked rows straight from its own list. Held
 * rows get a dark text color, a different checkbox background and an unclickable checkbox. A tap
 * anywhere on a row clicks its checkbox only while the checkbox is clickable.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategypool.activity.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyPoolStrategy;

import java.util.List;

public class MyStockPoolAdapter extends HolderAdapter<MyPoolStrategy> {
    private List<MyPoolStrategy> poolStocks;
    public MyStockPoolAdapter(List<MyPoolStrategy> items) {
        super(items);
    }

    @Override
    public ViewHolder<HolderAdapter<MyPoolStrategy>, MyPoolStrategy> createHolder(ViewGroup parent, int viewType) {
        poolStocks=items;
        return new StockItemHolder(parent, this, viewType);
    }

    /**
     * One holder per row view; bind rewrites the texts, colors, checkbox state and both listeners,
     * so a reused holder keeps none of these from its previous item.
     */
    public class StockItemHolder extends ViewHolder<HolderAdapter<MyPoolStrategy>, MyPoolStrategy> {
        private TextView nameText;
        private TextView codeText;
        private TextView priceText;
        private CheckBox checkBox;
        private RelativeLayout rowLayout;
        private View itemView;

        public StockItemHolder(ViewGroup parent, HolderAdapter<MyPoolStrategy> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_my_stock_pool_item;
        }

        @Override
        protected void onViewCreated(View rootView) {
            itemView = rootView;
            checkBox = (CheckBox) rootView.findViewById(R.id.cb_select);
            nameText = (TextView) rootView.findViewById(R.id.tv_stock_name);
            rowLayout = (RelativeLayout) rootView.findViewById(R.id.rl_check_click);
            codeText = (TextView) rootView.findViewById(R.id.tv_stock_code);
            priceText = (TextView) rootView.findViewById(R.id.tv_curr_price);
        }

        @Override
        public void bind(int position, final MyPoolStrategy item) {
            super.bind(position, item);
            nameText.setText(item.getStockName());
            codeText.setText(item.getStockCode());
            priceText.setText(item.getNewPriceStr());
            // Both branches set text color, checkbox background and clickability, so a reused row
            // that showed a held stock does not keep the held look.
            if (item.isHoldStock()){//持仓为true
                nameText.setTextColor(Color.parseColor("#2c3649"));
                priceText.setTextColor(Color.parseColor("#2c3649"));
                codeText.setTextColor(Color.parseColor("#2c3649"));
                checkBox.setBackgroundResource(R.drawable.shap_zntg_stock_notdelete);
                checkBox.setClickable(false);
            }
            else {
                nameText.setTextColor(Color.WHITE);
                priceText.setTextColor(Color.WHITE);
                codeText.setTextColor(Color.parseColor("#677182"));
                checkBox.setClickable(true);
                checkBox.setBackgroundResource(R.drawable.bg_zntg_check_box);
            }

            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checking isClickable keeps held rows from being toggled by a row tap, since
                    // setClickable(false) alone only stops taps on the checkbox itself.
                    if (checkBox.isClickable()) {
                        checkBox.performClick();
                    }
                }
            });

            // The listener is replaced before setChecked below. setChecked fires it, so it must
            // already point at this item, where it writes the same checkType back; otherwise the
            // previous item's listener would receive the new state.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        item.setCheckType("1");//选中
                    } else {
                        item.setCheckType("0");
                    }
                }
            });

            // Any checkType other than "1", null included, shows as unchecked.
            if (TextUtils.equals(item.getCheckType(), "1")) {

                checkBox.setChecked(true);
            } else {

                checkBox.setChecked(false);
            }
        }
    }
}
