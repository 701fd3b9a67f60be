/*
 * Lists rows of a QueryResponse dataset as debt entries, skipping the first offset rows, and shows
 * a bar of three action buttons under one selected row. bindData must come before rows are shown,
 * since getCount is zero while data is null. getView and the shared click listener both move the
 * dataset's single cursor with setIndex before reading columns. displayType 1 or 2 picks the
 * button labels and navigation routes, and setStockWidget must be called before the details button
 * is used.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.withdrawlist.FormatUtils;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.util.ActivityNavigator;

import java.text.DecimalFormat;

public class DebtAssetAdapter extends BaseStockAdapter {

    /**
     * Code from column 1 of the selected row, refreshed on every button click and sent as the
     * stockCode extra.
     */
    public String stockCode;
    private   QueryResponse data;
    /**
     * Column keys read by index: 0 name, 1 code, 2 amount, 3 start date, 4 end date, so at least
     * five are needed.
     */
    private   String      columnNames[];
    private   FzAssetStockWidget stockWidget;
    /**
     * Leading dataset rows to skip; adapter position p reads dataset row p + offset.
     */
    private   int         offset;

    private int selectedPosition = -1;    // -1=>No selection

    /**
     * One listener serves every row and finds the row from selectedPosition, not from the clicked
     * view.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Moves the shared cursor to the selected row so the code read next belongs to it.
            data.getDataset().setIndex(selectedPosition + offset);
            stockCode = data.getDataset().getString(columnNames[1]);

            // The cash-repayment route for type 1 is opened without this intent, so it gets no
            // stock code.
            Intent extraIntent = new Intent();
            extraIntent.putExtra("stockCode", stockCode);

            switch (v.getId()) {
                case R.id.buy:
                    if (displayType == 1) {
                        //现金还款
                        ActivityNavigator.navigateTo(context, "1-21-9-2-3");
                    } else if (displayType == 2) {
                        //现券还券
                        ActivityNavigator.navigateWithIntent(context, "1-21-9-3-3", extraIntent);
                    }
                    break;
                case R.id.sell:
                    if (displayType == 1) {
                        //卖券还款
                        ActivityNavigator.navigateWithIntent(context, "1-21-9-2-2", extraIntent);

                    } else if (displayType == 2) {
                        //买券还券
                        ActivityNavigator.navigateWithIntent(context, "1-21-9-3-2", extraIntent);

                    }
                    break;
                case R.id.viewQuotes:
                    // Passes the adapter position, without offset added.
                    stockWidget.openDetail(selectedPosition);
                    break;
                default:
                    break;
            }

            // Clears the selection and hides the clicked button's parent bar directly, without a
            // rebind.
            selectedPosition = -1;
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.setVisibility(View.GONE);
        }
    };

    protected Context     context;
    private   int         displayType;
    private   float[]     weights;

    /**
     * weights must hold at least four values, used as layout weights for the four columns.
     */
    public DebtAssetAdapter(Context context, int displayType, float[] weights) {
        this.context = context;
        this.displayType = displayType;
        this.weights = weights;
    }

    /**
     * Shortens large amounts: more than 8 integer digits divides by 100,000,000 with suffix 亿, 7
     * or 8 digits divides by 1,000,000 with suffix 百万, both to two decimals. For example 123456789
     * has 9 digits and becomes 1.23亿, and 2500000 becomes 2.50百万. Empty, null and shorter amounts
     * come back unchanged; non-numeric text makes parseDouble throw.
     */
    private String formatAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            double n = Double.parseDouble(amount);
            double withdraw = n;
            int c = 0;
            // 统计整数部分位数
            while (withdraw >= 1 || withdraw <= -1) {
                withdraw = withdraw / 10;
                c++;
            }

            if (c > 8) {
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                String amountStr = decimalFormat.format(n / 100000000);
                amount = amountStr + "亿";
            } else if (c > 6) {
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                String amountStr = decimalFormat.format(n / 1000000);
                amount = amountStr + "百万";
            }
        }
        return amount;
    }

    public void toggleSelection(int position) {

        // Selecting the current position again clears it; notifyDataSetChanged rebinds rows so the
        // bar shows only under the new selection.
        selectedPosition = (position == selectedPosition ? -1 : position);
        notifyDataSetChanged();
    }

    public void setStockWidget(FzAssetStockWidget stockWidget) {
        this.stockWidget = stockWidget;
    }

    @Override
    public void bindData(QueryResponse data, String columnNames[], int offset) {
        this.data = data;
        this.columnNames = columnNames;
        this.offset = offset;
    }

    @Override
    public int getCount() {
        // Counts dataset rows after the offset; with no data bound the list is empty.
        return data == null ? 0 : data.getDataset().getRowCount() - offset;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Labels and listeners are set once when a row view is inflated, since displayType is
        // fixed for the adapter; recycled views get the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_asset_debt, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.startDateView = (TextView) convertView.findViewById(R.id.tv_start_date);
            holder.endDateView = (TextView) convertView.findViewById(R.id.tv_end_date);
            holder.bottomLayout = convertView.findViewById(R.id.bottom_layout);

            holder.buyButton = (ViewGroup) convertView.findViewById(R.id.buy);
            holder.sellButton = (ViewGroup) convertView.findViewById(R.id.sell);
            holder.viewQuotesButton = (ViewGroup) convertView.findViewById(R.id.viewQuotes);

            // Each button group is expected to have a TextView as its first child.
            if (displayType == 1) {
                //融资欠款
                ((TextView) holder.buyButton.getChildAt(0)).setText("现金还款");
                ((TextView) holder.sellButton.getChildAt(0)).setText("卖券还款");
                ((TextView) holder.viewQuotesButton.getChildAt(0)).setText("查看详情");
            } else if (displayType == 2) {
                //融券欠券
                ((TextView) holder.buyButton.getChildAt(0)).setText("现券还券");
                ((TextView) holder.sellButton.getChildAt(0)).setText("买券还券");
                ((TextView) holder.viewQuotesButton.getChildAt(0)).setText("查看详情");
            }
            holder.buyButton.setOnClickListener(clickListener);
            holder.sellButton.setOnClickListener(clickListener);
            holder.viewQuotesButton.setOnClickListener(clickListener);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cursor must point at this row before any column is read.
        data.getDataset().setIndex(offset + position);
        holder.nameView.setText(data.getDataset().getString(columnNames[0]));
        holder.codeView.setText(data.getDataset().getString(columnNames[1]));
        String str = formatAmount(data.getDataset().getString(columnNames[2]));
        // For type 2 the formatted amount also goes through FormatUtils.stripDecimals before
        // display.
        if (displayType == 2) {
            holder.typeView.setText(FormatUtils.stripDecimals(str));
        } else {
            holder.typeView.setText(str);
        }

        // The size check uses the text before stripDecimals; for example 12.35百万 is 7 characters
        // and stays at 15.
        if (str.length() > 8) {
            holder.typeView.setTextSize(13);
        } else {
            holder.typeView.setTextSize(15);
        }

        if (displayType == 2) {
            //融券欠券开始日期不做格式化
            holder.startDateView.setText(data.getDataset().getString(columnNames[3]));
            holder.endDateView.setText(FormatUtils.formatDate(data.getDataset().getString(columnNames[4])));
        } else {
            holder.startDateView.setText(FormatUtils.formatDate(data.getDataset().getString(columnNames[3])));
            holder.endDateView.setText(FormatUtils.formatDate(data.getDataset().getString(columnNames[4])));
        }

        // 选中项显示操作栏
        if (position == selectedPosition) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }

        // Weights are applied on every bind so recycled rows match this adapter: index 0 to the
        // name view's parent, 1 to 3 to amount, start and end date.
        LinearLayout.LayoutParams original1Params = (LinearLayout.LayoutParams) ((View) holder.nameView.getParent())
                .getLayoutParams();
        original1Params.weight = weights[0];

        LinearLayout.LayoutParams original2Params = (LinearLayout.LayoutParams) holder.typeView.getLayoutParams();
        original2Params.weight = weights[1];

        LinearLayout.LayoutParams original3Params = (LinearLayout.LayoutParams) holder.startDateView.getLayoutParams();
        original3Params.weight = weights[2];

        LinearLayout.LayoutParams original4Params = (LinearLayout.LayoutParams) holder.endDateView.getLayoutParams();
        original4Params.weight = weights[3];

        return convertView;
    }

    private class ViewHolder {
        TextView  nameView;
        TextView  codeView;
        TextView  typeView;
        TextView  startDateView;
        TextView  endDateView;
        View      bottomLayout;

        ViewGroup buyButton;
        ViewGroup sellButton;
        ViewGroup viewQuotesButton;
    }
}
