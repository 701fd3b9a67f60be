/*
 * Binds asset summary rows from Assets items into a recycled list item layout, showing each amount
 * or "--" when it is missing. The money type picks the account label and whether the bank transfer
 * row is shown. Values longer than 11 characters shrink all six value fields. restoreTextSizes
 * puts back the layout sizes before each bind, so a recycled row never keeps an earlier row's
 * smaller size. Profit and loss values are coloured and formatted through one PriceColorFormatter,
 * and the profit info view opens a dialog built from a multi-line string resource.
 */
package com.cylelor.trade.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.PriceColorFormatter;
import com.cylelor.trade.common.WarningDialogBuilder;
import com.cylelor.trade.http.data.Assets;
import com.wellebex.winner.application.hsactivity.trade.bank.BankTradeActivity;
import com.wellebex.winner.trade.adapter.BaseTradeAdapter;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

public class HoldAssetAdapter extends BaseTradeAdapter
{
    /**
     * Holds the colours for rising, falling and neutral values, built when the adapter is created.
     * Field initialisers run after the superclass constructor, so this reads whatever context that
     * constructor left in the field.
     */
    private PriceColorFormatter colors = new PriceColorFormatter(this.context.getResources().getColor(R.color.stock_up_color), this.context.getResources().getColor(R.color.stock_down_color), this.context.getResources().getColor(R.color.bg_7a848a));

    public HoldAssetAdapter(Context context)
    {
        super(context);
    }

    /**
     * Splits on runs of one or more newlines, so "a\n\nb" gives two lines, not three, and trailing
     * newlines add no empty entries. A null text throws.
     */
    public static ArrayList<String> splitLines(String text)
    {
        ArrayList<String> lines = new ArrayList<String>();
        for (String str : text.split("\\n+"))
            lines.add(str);
        return lines;
    }

    /**
     * A null view is ignored. A null, empty or whitespace-only value such as "  " is shown as
     * "--", and any other value is shown as given, untrimmed.
     */
    private void setTextOrDash(TextView textView, String value)
    {
        if (textView == null)
            return;
        if ((value == null) || ("".equals(value.trim())))
            value = "--";
        textView.setText(value);
    }

    /**
     * Records each view's layout text size on its first bind and puts it back on later binds.
     */
    private static void restoreTextSizes(TextView... textViews)
    {
        for (TextView textView : textViews)
        {
            // The tag is keyed by a view id resource and holds the size in pixels, as getTextSize
            // returns it, so it is reapplied with COMPLEX_UNIT_PX.
            Object savedSize = textView.getTag(R.id.hold_value_market);
            if (savedSize == null)
                textView.setTag(R.id.hold_value_market, Float.valueOf(textView.getTextSize()));
            else
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Float)savedSize).floatValue());
        }
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int paramInt, View convertView, ViewGroup parent)
    {
        View itemView = convertView;
        // A recycled row keeps its earlier text, sizes, label, visibility and listeners, which is
        // why the code below sets or restores each of them.
        if (convertView == null)
            itemView = LayoutInflater.from(this.context).inflate(R.layout.trade_stock_hold_asset_item, null);
        TextView marketTextView = (TextView)itemView.findViewById(R.id.hold_value_market);
        TextView totalProfitLossView = (TextView)itemView.findViewById(R.id.hold_value_total_profit_loss);
        TextView profitLossView = (TextView)itemView.findViewById(R.id.hold_value_profit_loss);
        TextView assetBalanceView = (TextView)itemView.findViewById(R.id.hold_value_asset_balance);
        TextView enableBalanceView = (TextView)itemView.findViewById(R.id.hold_value_enable_balance);
        TextView fetchBalanceView = (TextView)itemView.findViewById(R.id.hold_value_fetch_balance);
        TextView accountTypeView = (TextView)itemView.findViewById(R.id.account_type);
        LinearLayout transferRow = (LinearLayout)itemView.findViewById(R.id.back_securities_transfer);
        // The listener is set again on every bind and replaces the one left on a recycled row.
        itemView.findViewById(R.id.profit_info).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String str = HoldAssetAdapter.this.context.getResources().getString(R.string.trade_hold_today_profit_disclaimer);
                if ((str != null) && (str.length() > 0))
                {
                    ArrayList<String> lines = HoldAssetAdapter.splitLines(str);
                    // Only a disclaimer that splits into two or more lines opens the dialog; a
                    // single-line text shows nothing when tapped.
                    if (lines.size() > 1)
                    {
                        LinearLayout linesLayout = new LinearLayout(HoldAssetAdapter.this.context);
                        linesLayout.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        for (int i = 0; i < lines.size(); i++)
                        {
                            TextView lineView = new TextView(HoldAssetAdapter.this.context);
                            if (i == 0)
                            {
                                // the first line is highlighted
                                str = lines.get(i);
                                SpannableString highlighted = new SpannableString(str);
                                highlighted.setSpan(new ForegroundColorSpan(HoldAssetAdapter.this.context.getResources().getColor(R.color.bg_f21612)), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                lineView.setText(highlighted);
                            }
                            else
                            {
                                lineView.setText(lines.get(i));
                            }
                            // Scaled pixels, so the dialog text follows the user's font
                            // size setting.
                            lineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                            // Three density-independent pixels of top padding separate consecutive
                            // lines.
                            lineView.setPadding(0, StringUtils2.dpToPx(3.0F), 0, 0);
                            lineView.setTextColor(HoldAssetAdapter.this.context.getResources().getColor(R.color.bg_888888));
                            lineView.setLayoutParams(lineParams);
                            linesLayout.addView(lineView);
                        }
                        // The confirm button only dismisses the dialog; no other action follows.
                        new WarningDialogBuilder(HoldAssetAdapter.this.context).setTitle("当日盈亏显示规则").setContentView(linesLayout).setConfirmButton("确定", HoldAssetAdapter.this.context.getResources().getColor(R.color.bg_f21612), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }
        });
        Assets assets = (Assets)getItem(paramInt);
        if (assets != null)
        {
            // The label from the layout is saved once, on the first bind of this view. A row
            // relabelled for money type "1" or "2" can then get it back when it is reused for type
            // "0".
            if (accountTypeView.getTag(R.id.account_type) == null)
                accountTypeView.setTag(R.id.account_type, accountTypeView.getText());
            // Money type "0" restores the account label, shows the transfer row and makes it
            // clickable. Types "1" and "2" relabel the account and hide the row. Any other value
            // changes neither.
            if ("0".equals(assets.getMoneyType()))
            {
                accountTypeView.setText((CharSequence)accountTypeView.getTag(R.id.account_type));
                transferRow.setVisibility(View.VISIBLE);
                // The click listener opens the bank transfer screen and passes a title and an
                // activity id as extras.
                transferRow.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("title", "银证转账");
                        intent.putExtra("activity_id", "1-21-6");
                        intent.setClass(HoldAssetAdapter.this.context, BankTradeActivity.class);
                        HoldAssetAdapter.this.context.startActivity(intent);
                    }
                });
            }
            else if ("1".equals(assets.getMoneyType()))
            {
                accountTypeView.setText("美元账户USD");
                transferRow.setVisibility(View.GONE);
            }
            else if ("2".equals(assets.getMoneyType()))
            {
                accountTypeView.setText("港币账户HKD");
                transferRow.setVisibility(View.GONE);
            }
            // Sizes are restored before the length check. A row shrunk for a long item and reused
            // for a short one therefore returns to its layout sizes.
            restoreTextSizes(marketTextView, totalProfitLossView, profitLossView, assetBalanceView, enableBalanceView, fetchBalanceView);
            // For example, a max length of 12 shrinks all six fields to the smaller font, while 11
            // keeps the restored sizes.
            if (assets.getMaxLength() > 11)
            {
                // From here on paramInt holds a pixel size and then a colour, not the row
                // position. Raw pixel units match getDimensionPixelSize.
                paramInt = this.context.getResources().getDimensionPixelSize(R.dimen.font_smaller);
                marketTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramInt);
                totalProfitLossView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramInt);
                profitLossView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramInt);
                assetBalanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramInt);
                enableBalanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramInt);
                fetchBalanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramInt);
            }
            setTextOrDash(marketTextView, assets.getMarketValue());
            // The colour is taken from the raw value before formatting. A value that is not a
            // number shows "--" but still gets whatever colour the formatter returns for it.
            paramInt = this.colors.colorForValue(assets.getTotalProfitLoss());
            String str = StringUtils2.isNumber(assets.getTotalProfitLoss()) ? this.colors.formatChange(paramInt, assets.getTotalProfitLoss()) : "--";
            setTextOrDash(totalProfitLossView, str);
            totalProfitLossView.setTextColor(paramInt);
            // Same steps for the second profit and loss field: colour from the raw value,
            // formatted text only when it is numeric.
            paramInt = this.colors.colorForValue(assets.getProfitLoss());
            str = StringUtils2.isNumber(assets.getProfitLoss()) ? this.colors.formatChange(paramInt, assets.getProfitLoss()) : "--";
            setTextOrDash(profitLossView, str);
            profitLossView.setTextColor(paramInt);
            setTextOrDash(assetBalanceView, assets.getAssetBalance());
            setTextOrDash(enableBalanceView, assets.getEnableBalance());
            setTextOrDash(fetchBalanceView, assets.getFetchBalance());
        }
        else
        {
            // With no item at this position all six value fields show "--". The account label,
            // transfer row and text sizes keep whatever the view already had.
            setTextOrDash(assetBalanceView, null);
            setTextOrDash(enableBalanceView, null);
            setTextOrDash(fetchBalanceView, null);
            setTextOrDash(totalProfitLossView, null);
            setTextOrDash(profitLossView, null);
            setTextOrDash(marketTextView, null);
        }
        return itemView;
    }
}
