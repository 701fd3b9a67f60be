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
     * Field initializers run only after the superclass constructor returns, so the context read
     * here must already be set by the call in the constructor below.
     */
    private PriceColorFormatter colors = new PriceColorFormatter(this.context.getResources().getColor(R.color.stock_up_color), this.context.getResources().getColor(R.color.stock_down_color), this.context.getResources().getColor(R.color.bg_7a848a));

    public HoldAssetAdapter(Context paramContext)
    {
        super(paramContext);
    }

    /**
     * Runs of newlines count as one break, so blank lines vanish: "a\n\nb\n" gives ["a", "b"].
     * Trailing breaks add nothing, but a leading break leaves an empty first entry. A null string
     * throws.
     */
    public static ArrayList<String> splitLines(String paramString)
    {
        ArrayList<String> localArrayList = new ArrayList<String>();
        for (String str : paramString.split("\\n+"))
            localArrayList.add(str);
        return localArrayList;
    }

    /**
     * A missing view is ignored. A null, empty or whitespace-only value shows "--", so a cell is
     * never left blank.
     */
    private void setTextOrDash(TextView paramTextView, String paramString)
    {
        if (paramTextView == null)
            return;
        if ((paramString == null) || ("".equals(paramString.trim())))
            paramString = "--";
        paramTextView.setText(paramString);
    }

    /**
     * Records each view's layout text size on its first bind and puts it back on later binds.
     */
    private static void restoreTextSizes(TextView... paramTextViews)
    {
        for (TextView localTextView : paramTextViews)
        {
            Object localSize = localTextView.getTag(R.id.hold_value_market);
            if (localSize == null)
                localTextView.setTag(R.id.hold_value_market, Float.valueOf(localTextView.getTextSize()));
            else
                localTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Float)localSize).floatValue());
        }
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        View localView1 = paramView;
        // A recycled row keeps whatever an earlier item set on it. Inflating with a null parent is
        // why the lint warning is suppressed.
        if (paramView == null)
            localView1 = LayoutInflater.from(this.context).inflate(R.layout.trade_stock_hold_asset_item, null);
        TextView marketTextView = (TextView)localView1.findViewById(R.id.hold_value_market);
        TextView localTextView1 = (TextView)localView1.findViewById(R.id.hold_value_total_profit_loss);
        TextView localTextView2 = (TextView)localView1.findViewById(R.id.hold_value_profit_loss);
        TextView localTextView3 = (TextView)localView1.findViewById(R.id.hold_value_asset_balance);
        TextView localTextView4 = (TextView)localView1.findViewById(R.id.hold_value_enable_balance);
        TextView localTextView5 = (TextView)localView1.findViewById(R.id.hold_value_fetch_balance);
        TextView localTextView6 = (TextView)localView1.findViewById(R.id.account_type);
        LinearLayout localLinearLayout = (LinearLayout)localView1.findViewById(R.id.back_securities_transfer);
        // The listener is replaced on every bind, so a recycled row never keeps a stale one.
        localView1.findViewById(R.id.profit_info).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View paramAnonymousView)
            {
                String str = HoldAssetAdapter.this.context.getResources().getString(R.string.trade_hold_today_profit_disclaimer);
                if ((str != null) && (str.length() > 0))
                {
                    ArrayList<String> localArrayList = HoldAssetAdapter.splitLines(str);
                    // A disclaimer with only one line opens no dialog at all. Keep at least one
                    // line break in the string resource.
                    if (localArrayList.size() > 1)
                    {
                        LinearLayout localLinearLayout = new LinearLayout(HoldAssetAdapter.this.context);
                        localLinearLayout.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        for (int i = 0; i < localArrayList.size(); i++)
                        {
                            TextView localTextView = new TextView(HoldAssetAdapter.this.context);
                            if (i == 0)
                            {
                                // the first line is highlighted
                                str = localArrayList.get(i);
                                SpannableString localSpannableString = new SpannableString(str);
                                // The span covers the whole first line and overrides the grey
                                // colour set further down, so only that line shows in red.
                                localSpannableString.setSpan(new ForegroundColorSpan(HoldAssetAdapter.this.context.getResources().getColor(R.color.bg_f21612)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                localTextView.setText(localSpannableString);
                            }
                            else
                            {
                                localTextView.setText(localArrayList.get(i));
                            }
                            // Scaled pixels, so the dialog text follows the user's font
                            // size setting.
                            localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                            localTextView.setPadding(0, StringUtils2.dpToPx(3.0F), 0, 0);
                            localTextView.setTextColor(HoldAssetAdapter.this.context.getResources().getColor(R.color.bg_888888));
                            localTextView.setLayoutParams(localLayoutParams);
                            localLinearLayout.addView(localTextView);
                        }
                        new WarningDialogBuilder(HoldAssetAdapter.this.context).setTitle("当日盈亏显示规则").setContentView(localLinearLayout).setConfirmButton("确定", HoldAssetAdapter.this.context.getResources().getColor(R.color.bg_f21612), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int)
                            {
                                paramAnonymous2DialogInterface.dismiss();
                            }
                        }).show();
                    }
                }
            }
        });
        Assets localAssets = (Assets)getItem(paramInt);
        if (localAssets != null)
        {
            if (localTextView6.getTag(R.id.account_type) == null)
                localTextView6.setTag(R.id.account_type, localTextView6.getText());
            // Money type "0" restores the account label, shows the transfer row and makes it
            // clickable. Types "1" and "2" relabel the account and hide the row. Any other value
            // changes neither.
            if ("0".equals(localAssets.getMoneyType()))
            {
                localTextView6.setText((CharSequence)localTextView6.getTag(R.id.account_type));
                localLinearLayout.setVisibility(View.VISIBLE);
                localLinearLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View paramAnonymousView)
                    {
                        Intent localIntent = new Intent();
                        localIntent.putExtra("title", "银证转账");
                        localIntent.putExtra("activity_id", "1-21-6");
                        localIntent.setClass(HoldAssetAdapter.this.context, BankTradeActivity.class);
                        HoldAssetAdapter.this.context.startActivity(localIntent);
                    }
                });
            }
            else if ("1".equals(localAssets.getMoneyType()))
            {
                localTextView6.setText("美元账户USD");
                localLinearLayout.setVisibility(View.GONE);
            }
            else if ("2".equals(localAssets.getMoneyType()))
            {
                localTextView6.setText("港币账户HKD");
                localLinearLayout.setVisibility(View.GONE);
            }
            // Once a value is longer than 11 characters, all six amount fields shrink together to
            // keep the columns aligned.
            restoreTextSizes(marketTextView, localTextView1, localTextView2, localTextView3, localTextView4, localTextView5);
            if (localAssets.getMaxLength() > 11)
            {
                // From here on paramInt holds a pixel size and then a colour, not the row
                // position. Raw pixel units match getDimensionPixelSize.
                paramInt = this.context.getResources().getDimensionPixelSize(R.dimen.font_smaller);
                marketTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramInt);
                localTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramInt);
                localTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramInt);
                localTextView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramInt);
                localTextView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramInt);
                localTextView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramInt);
            }
            setTextOrDash(marketTextView, localAssets.getMarketValue());
            // The colour is worked out before formatting because formatChange takes it as input.
            // It is applied even when the text falls back to "--".
            paramInt = this.colors.colorForValue(localAssets.getTotalProfitLoss());
            String str = StringUtils2.isNumber(localAssets.getTotalProfitLoss()) ? this.colors.formatChange(paramInt, localAssets.getTotalProfitLoss()) : "--";
            setTextOrDash(localTextView1, str);
            localTextView1.setTextColor(paramInt);
            paramInt = this.colors.colorForValue(localAssets.getProfitLoss());
            str = StringUtils2.isNumber(localAssets.getProfitLoss()) ? this.colors.formatChange(paramInt, localAssets.getProfitLoss()) : "--";
            setTextOrDash(localTextView2, str);
            localTextView2.setTextColor(paramInt);
            setTextOrDash(localTextView3, localAssets.getAssetBalance());
            setTextOrDash(localTextView4, localAssets.getEnableBalance());
            setTextOrDash(localTextView5, localAssets.getFetchBalance());
        }
        else
        {
            // With no item, every amount shows "--" rather than a value left over from a recycled
            // row.
            setTextOrDash(localTextView3, null);
            setTextOrDash(localTextView4, null);
            setTextOrDash(localTextView5, null);
            setTextOrDash(localTextView1, null);
            setTextOrDash(localTextView2, null);
            setTextOrDash(marketTextView, null);
        }
        return localView1;
    }
}
