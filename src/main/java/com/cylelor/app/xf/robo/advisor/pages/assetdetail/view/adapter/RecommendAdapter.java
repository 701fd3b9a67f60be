/*
 * Binds each AssetRecommend into a row with a buy or sell icon, stock name, code, trade amount and
 * trade price. The holder looks up its views once in onViewCreated and fills them in bind. The
 * number of price digits is looked up per security instead of being fixed.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetdetail.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.format.FormatUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecommend;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;

import java.util.List;

public class RecommendAdapter extends HolderAdapter<AssetRecommend> {


    public RecommendAdapter(List<AssetRecommend> list) {
        super(list);
    }

    @Override
    public ViewHolder<HolderAdapter<AssetRecommend>, AssetRecommend> createHolder(ViewGroup parent, int viewType) {

        return new RecommendViewHolder(parent, this, viewType);
    }

    public class RecommendViewHolder extends ViewHolder<HolderAdapter<AssetRecommend>, AssetRecommend> {

        private ImageView signImage;
        private TextView nameText;
        private TextView codeText;
        private TextView amountText;
        private TextView priceText;

        public RecommendViewHolder(ViewGroup parent, HolderAdapter<AssetRecommend> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, AssetRecommend info) {
            super.bind(position, info);
            // An entrustBs of 1 shows the buy drawable and 2 shows the sell drawable; any other
            // value sets no image.
            if (info.getEntrustBs() == 1) {
                signImage.setImageResource(R.drawable.zntg_buy);
            } else if (info.getEntrustBs() == 2) {
                signImage.setImageResource(R.drawable.zntg_sell);
            }
            nameText.setText(info.getStockName());
            codeText.setText(info.getStockCode());
            // The trade amount is shown in its plain String.valueOf form.
            amountText.setText(String.valueOf(info.getTradeAmount()));
            // The security key joins market and stock code with a hyphen, so market M and code C
            // give "M-C". The count that CodeTable.getDecimalPlaces returns for it becomes the
            // digit argument of formatDecimal.
            SecurityCode securityCode = new SecurityCode(info.getMarket() + "-" + info.getStockCode());
            priceText.setText(FormatUtils.formatDecimal(info.getTradePrice(), CodeTable.getDecimalPlaces(securityCode)));
        }

        @Override
        protected void onViewCreated(View itemView) {
            signImage = (ImageView) itemView.findViewById(R.id.iv_buy_sell);
            nameText = (TextView) itemView.findViewById(R.id.tv_stock_name);
            codeText = (TextView) itemView.findViewById(R.id.tv_stock_code);
            amountText = (TextView) itemView.findViewById(R.id.tv_stock_amount);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_asset_opera_suggest_item;
        }
    }
}
