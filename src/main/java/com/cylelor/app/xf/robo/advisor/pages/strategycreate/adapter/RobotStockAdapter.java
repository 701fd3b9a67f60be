/*
 * Binds template stocks to rows of zntg_strategy_robot_item, showing name, code, latest price text
 * and industry. createHolder gives each row a RobotStockViewHolder, which finds its four text
 * views in onViewCreated and fills them in bind. The price column shows whatever newPriceStr
 * holds, which the template activity fills in only after quotes arrive.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategycreate.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStock;

import java.util.List;

public class RobotStockAdapter extends HolderAdapter<SAStrategyStock> {

    public RobotStockAdapter(List<SAStrategyStock> items) {
        super(items);
    }

    @Override
    public ViewHolder<HolderAdapter<SAStrategyStock>, SAStrategyStock> createHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type; viewType is only passed through.
        return new RobotStockViewHolder(parent, this, viewType);
    }

    public class RobotStockViewHolder extends ViewHolder<HolderAdapter<SAStrategyStock>, SAStrategyStock> {

        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView priceView;
        private TextView industryView;

        public RobotStockViewHolder(ViewGroup parent, HolderAdapter<SAStrategyStock> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, SAStrategyStock item) {
            super.bind(position, item);
            stockNameView.setText(item.getStockName());
            stockCodeView.setText(item.getStockCode());
            priceView.setText(item.getNewPriceStr());
            industryView.setText(item.getIndustry());
        }

        @Override
        protected void onViewCreated(View itemView) {
            stockNameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            stockCodeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            priceView = (TextView) itemView.findViewById(R.id.tv_curr_price);
            industryView = (TextView) itemView.findViewById(R.id.tv_industry);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_strategy_robot_item;
        }
    }
}
