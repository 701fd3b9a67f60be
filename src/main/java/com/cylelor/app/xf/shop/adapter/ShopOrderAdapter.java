/*
 * Binds order entries to list rows showing a product logo, name, description, quantity, price text
 * and a status badge. getView inflates a row only when no recycled view is passed, caches six
 * child views in a ShopOrderViewHolder tag, and rebinds all of them from the item at that
 * position. The badge comes from two fields: an abnormal flag that takes precedence, and otherwise
 * a numeric order status mapped to a label, background drawable and text color. Colors are
 * resolved through the context given to the constructor.
 */
package com.cylelor.app.xf.shop.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.orders.ShopOrderItemInfo;

import java.util.List;

public class ShopOrderAdapter extends BaseAdapter {

    private List<ShopOrderItemInfo> items;

    /**
     * Used for the badge color lookups as well as for creating the inflater.
     */
    private Context context;

    private LayoutInflater inflater;

    public ShopOrderAdapter(Context context, List<ShopOrderItemInfo> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public ShopOrderItemInfo getOrderAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change if orders are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ShopOrderViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ShopOrderViewHolder();
            convertView = inflater.inflate(R.layout.shop_order_item, null);
            viewHolder.logoView = (SimpleDraweeView) convertView.findViewById(R.id.shop_item_iv);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.shop_order_title_tv);
            viewHolder.describeView = (TextView) convertView.findViewById(R.id.shop_order_describe_tv);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.shop_number_tv);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.shop_order_price_tv);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.shop_order_state_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShopOrderViewHolder) convertView.getTag();
        }
        ShopOrderItemInfo info = getOrderAt(position);
        String logoUrl = info.getLogoUrl();
        // Only null falls back to the error logo; an empty string is still parsed.
        if (logoUrl != null) {
            viewHolder.logoView.setImageURI(Uri.parse(logoUrl));
        } else {
            viewHolder.logoView.setImageResource(R.drawable.shop_product_logo_error);
        }
        viewHolder.titleView.setText(info.getProductName());
        viewHolder.describeView.setText(info.getProductInfo());
        viewHolder.numberView.setText(info.getProductNumber());
        viewHolder.priceView.setText(info.getPriceType());

        String abnormal = info.getAbnormal();
        // check abnormal
        if (abnormal != null && "1".equals(abnormal.trim())) {
            viewHolder.stateView.setText(R.string.shop_order_state_abnormal);
            viewHolder.stateView.setBackgroundResource(R.drawable.shop_order_state_abnormal_bg);
            viewHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.shop_order_state_abnormal_color));
        } else {
            // set order state
            switch (Integer.valueOf(info.getOrderStatus())) {
                case 0:// 待付款
                    viewHolder.stateView.setText(R.string.shop_order_state_paying);
                    viewHolder.stateView.setBackgroundResource(R.drawable.shop_order_state_paying_bg);
                    viewHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.shop_order_state_paying_color));
                    break;
                case 1:// 进行中
                    viewHolder.stateView.setText(R.string.shop_order_state_effected);
                    viewHolder.stateView.setBackgroundResource(R.drawable.shop_order_state_effected_bg);
                    viewHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.shop_order_state_effected_color));
                    break;
                case 3: // 已取消
                    viewHolder.stateView.setText(R.string.shop_order_state_cancel);
                    viewHolder.stateView.setBackgroundResource(R.drawable.shop_order_state_cancel_bg);
                    viewHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.shop_order_state_cancel_color));
                    break;
                case 5: // 已结束
                    viewHolder.stateView.setText(R.string.shop_order_state_end);
                    viewHolder.stateView.setBackgroundResource(R.drawable.shop_order_state_end_bg);
                    viewHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.shop_order_state_end_color));
                    break;
                // Codes without a case, such as 2 or 4, show a literal label with the same
                // background and color as status 1.
                default:
                    viewHolder.stateView.setText("未知");
                    viewHolder.stateView.setBackgroundResource(R.drawable.shop_order_state_effected_bg);
                    viewHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.shop_order_state_effected_color));
                    break;
            }
        }

        return convertView;
    }

    /**
     * Kept in the row's tag so findViewById runs once per inflated row, not on every bind.
     */
    static final class ShopOrderViewHolder {
        SimpleDraweeView logoView;
        TextView titleView;
        TextView describeView;
        TextView numberView;
        TextView priceView;
        TextView stateView;
    }
}
