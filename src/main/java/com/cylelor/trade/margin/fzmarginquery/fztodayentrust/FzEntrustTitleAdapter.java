/*
 * Turns a list of FzEntrustItem rows into list-item views for the day's order list and reports
 * taps on a row's cancel button. getView inflates or reuses a row through FzEntrustItemHolder and
 * fills each text field through one of three bind helpers, which put "--" in place of blank
 * values. It then styles the row by status: 未报, 已报 and 部成 rows show the cancel button on a white
 * background, and all other rows are greyed out. The cancel button carries its row position as its
 * tag, and the shared click listener passes that position to the OnCancelClickListener given to
 * setOnCancelClickListener.
 */
package com.cylelor.trade.margin.fzmarginquery.fztodayentrust;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.font.FontLoader;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

// 该类实现功能：信用账户非分页查询列表样式
public class FzEntrustTitleAdapter extends BaseAdapter {
    /**
     * The drawables and colours below are resolved once in the constructor and reused for every
     * row that getView binds.
     */
    private Drawable mBuyBg;
    private int mBuyTextColor;
    private OnCancelClickListener mListener;
    private Drawable mNeutralBg;
    private int mNeutralTextColor;
    private Drawable mSellBg;
    private int mSellTextColor;
    private int mTitleTextColor;
    /**
     * One listener instance is shared by every row's cancel button, so the row is told apart only
     * by the Integer tag that getView sets on the button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The tag is cast straight to Integer, so only views tagged by getView may be given
            // this listener. If no cancel listener is set, the tap does nothing.
            final int intValue = (Integer) view.getTag();
            switch (view.getId()) {
                case R.id.title_list_item_8: {
                    if (FzEntrustTitleAdapter.this.mListener != null) {
                        FzEntrustTitleAdapter.this.mListener.onCancelRequested(intValue);
                        break;
                    }
                    break;
                }
            }
        }
    };
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list passed to the constructor replaces this empty default and is used as is, so later
     * changes to it show up after notifyDataSetChanged.
     */
    private List<FzEntrustItem> list = new ArrayList<FzEntrustItem>();

    /**
     * Reads the buy, sell and neutral backgrounds and text colours from resources up front, so
     * getView only assigns them.
     */
    public FzEntrustTitleAdapter(final Context context, final List<FzEntrustItem> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.mNeutralBg = this.context.getResources().getDrawable(R.drawable.bg_normal_withdraw);
        this.mBuyBg = this.context.getResources().getDrawable(R.drawable.bg_buy_withdraw);
        this.mSellBg = this.context.getResources().getDrawable(R.drawable.bg_sell_withdraw);
        this.mBuyTextColor = this.context.getResources().getColor(R.color.bg_f21612);
        this.mSellTextColor = this.context.getResources().getColor(R.color._007aff);
        this.mNeutralTextColor = Color.parseColor("#7A848A");
        this.mTitleTextColor = Color.parseColor("#000f19");
    }

    /**
     * Sets the DIN medium typeface on every bind, because a recycled view may come from any row.
     * Blank text shows "--"; other text is trimmed first.
     */
    private void bindText(final TextView textView, final String s) {
        textView.setTypeface(FontLoader.getInstance(this.context).getDinMediumTypeface());
        if (!StringUtils2.isBlank(s)) {
            textView.setText(s.trim());
        } else {
            textView.setText("--");
        }
    }

    // 名称超过4个字时使用更小的字号
    private void bindSmallText(final TextView textView, final String name) {
        // Size is given in pixels. For example, a 6-character
        // name gets font_smallest and a 4-character name gets font_smaller. A blank name keeps
        // whatever size the recycled view had.
        String text = "--";
        // Unlike the other two helpers, this one sets no typeface, so the stock name keeps the
        // font from the layout.
        if (!StringUtils2.isBlank(name)) {
            text = name.trim();
            if (text.length() > 4) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.font_smallest));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.font_smaller));
            }
        }
        textView.setText(text);
    }

    // 4个字的文本分两行显示
    private void bindSplitText(final TextView textView, final String s) {
        // Same blank handling as bindText. The line break is added only when the trimmed text has
        // exactly four characters, e.g. "ABCD" becomes "AB", a newline, then "CD"; three or five
        // characters stay on one line.
        textView.setTypeface(FontLoader.getInstance(this.context).getDinMediumTypeface());
        String substring = "--";
        if (!StringUtils2.isBlank(s)) {
            substring = s.trim();
            if (substring.length() == 4) {
                substring = new StringBuffer(substring).insert(2, "\n").toString();
            }
        }
        textView.setText(substring);
    }

    /**
     * A null list counts as empty, so the ListView shows its empty view instead of failing.
     */
    public int getCount() {
        int size;
        if (this.list == null) {
            size = 0;
        } else {
            size = this.list.size();
        }
        return size;
    }

    /**
     * Returns null for a null list. A position past the end is passed straight to List.get.
     */
    public Object getItem(final int n) {
        Object item;
        if (this.list != null) {
            item = this.list.get(n);
        } else {
            item = null;
        }
        return item;
    }

    /**
     * The row position serves as the id; the adapter has no stable ids.
     */
    public long getItemId(final int n) {
        return n;
    }

    /**
     * Standard view-holder pattern: a new view is inflated only when there is none to reuse, and
     * its TextViews are looked up once and kept in the tag. Every bind then overwrites text and
     * colours, because a recycled view still carries the previous row's styling.
     */
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        FzEntrustItemHolder fzEntrustItemHolder;
        if (inflate == null) {
            fzEntrustItemHolder = new FzEntrustItemHolder();
            inflate = this.inflater.inflate(R.layout.title_withdraw_list_item, null);
            fzEntrustItemHolder.buyModeView = (TextView) inflate.findViewById(R.id.buy_mode);
            fzEntrustItemHolder.timeView = (TextView) inflate.findViewById(com.facebook.react.R.id.time);
            fzEntrustItemHolder.stockNameView = (TextView) inflate.findViewById(R.id.title_list_item_1);
            fzEntrustItemHolder.stockCodeView = (TextView) inflate.findViewById(R.id.title_list_item_2);
            fzEntrustItemHolder.entrustPriceView = (TextView) inflate.findViewById(R.id.title_list_item_3);
            fzEntrustItemHolder.businessPriceView = (TextView) inflate.findViewById(R.id.title_list_item_4);
            fzEntrustItemHolder.entrustAmountView = (TextView) inflate.findViewById(R.id.title_list_item_5);
            fzEntrustItemHolder.businessAmountView = (TextView) inflate.findViewById(R.id.title_list_item_6);
            fzEntrustItemHolder.statusView = (TextView) inflate.findViewById(R.id.title_list_item_7);
            fzEntrustItemHolder.cancelButton = (TextView) inflate.findViewById(R.id.title_list_item_8);
            inflate.setTag(fzEntrustItemHolder);
        } else {
            fzEntrustItemHolder = (FzEntrustItemHolder) inflate.getTag();
        }
        // The row is read from the list directly, not through getItem.
        final FzEntrustItem fzEntrustItem = this.list.get(n);
        this.bindText(fzEntrustItemHolder.buyModeView, fzEntrustItem.getEntrustBs());
        this.bindText(fzEntrustItemHolder.timeView, fzEntrustItem.getEntrustTime());
        this.bindSmallText(fzEntrustItemHolder.stockNameView, fzEntrustItem.getStockName());
        this.bindText(fzEntrustItemHolder.stockCodeView, fzEntrustItem.getStockCode());
        this.bindText(fzEntrustItemHolder.entrustPriceView, fzEntrustItem.getEntrustPrice());
        this.bindText(fzEntrustItemHolder.businessPriceView, fzEntrustItem.getBusinessPrice());
        this.bindText(fzEntrustItemHolder.entrustAmountView, fzEntrustItem.getEntrustAmount());
        this.bindText(fzEntrustItemHolder.businessAmountView, fzEntrustItem.getBusinessAmount());
        this.bindSplitText(fzEntrustItemHolder.statusView, fzEntrustItem.getStatusName());
        // The direction text is compared after trimming: "买入" gets the buy background and colour,
        // and "卖出" gets the sell ones. Any other text leaves the direction view as it is until the
        // status branch below.
        if (fzEntrustItem.getEntrustBs().trim().equals("买入")) {
            fzEntrustItemHolder.buyModeView.setBackground(this.mBuyBg);
            fzEntrustItemHolder.buyModeView.setTextColor(this.mBuyTextColor);
        } else if (fzEntrustItem.getEntrustBs().trim().equals("卖出")) {
            fzEntrustItemHolder.buyModeView.setBackground(this.mSellBg);
            fzEntrustItemHolder.buyModeView.setTextColor(this.mSellTextColor);
        }
        // The status decides both cancel-button visibility and the colour scheme of the whole row.
        final String trim = fzEntrustItem.getStatusName().trim();
        // 仅未报、已报、部成的委托可以撤单
        if (trim.equals("未报") || trim.equals("已报") || trim.equals("部成")) {
            // Cancellable rows: name, order price, order amount and status use the dark title
            // colour, while code, filled price and filled amount use the grey neutral colour. The
            // direction and time views are not recoloured here, so they keep the buy/sell styling
            // set above.
            fzEntrustItemHolder.cancelButton.setVisibility(View.VISIBLE);
            fzEntrustItemHolder.stockNameView.setTextColor(this.mTitleTextColor);
            fzEntrustItemHolder.entrustPriceView.setTextColor(this.mTitleTextColor);
            fzEntrustItemHolder.entrustAmountView.setTextColor(this.mTitleTextColor);
            fzEntrustItemHolder.statusView.setTextColor(this.mTitleTextColor);
            fzEntrustItemHolder.stockCodeView.setTextColor(this.mNeutralTextColor);
            fzEntrustItemHolder.businessPriceView.setTextColor(this.mNeutralTextColor);
            fzEntrustItemHolder.businessAmountView.setTextColor(this.mNeutralTextColor);
            inflate.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            // Finished or rejected rows: the cancel button is removed from the layout, and every
            // text view, including the direction badge, is reset to neutral grey. This overrides
            // the buy/sell style applied a few lines up.
            fzEntrustItemHolder.cancelButton.setVisibility(View.GONE);
            fzEntrustItemHolder.buyModeView.setTextColor(this.mNeutralTextColor);
            fzEntrustItemHolder.buyModeView.setBackground(this.mNeutralBg);
            fzEntrustItemHolder.timeView.setTextColor(this.mNeutralTextColor);
            fzEntrustItemHolder.stockNameView.setTextColor(this.mNeutralTextColor);
            fzEntrustItemHolder.stockCodeView.setTextColor(this.mNeutralTextColor);
            fzEntrustItemHolder.entrustPriceView.setTextColor(this.mNeutralTextColor);
            fzEntrustItemHolder.businessPriceView.setTextColor(this.mNeutralTextColor);
            fzEntrustItemHolder.entrustAmountView.setTextColor(this.mNeutralTextColor);
            fzEntrustItemHolder.businessAmountView.setTextColor(this.mNeutralTextColor);
            fzEntrustItemHolder.statusView.setTextColor(this.mNeutralTextColor);
            inflate.setBackgroundColor(Color.parseColor("#f5f8fa"));
        }
        // The position is tagged on every bind, not only at inflate time, so a reused button
        // reports the row it currently shows.
        fzEntrustItemHolder.cancelButton.setTag(n);
        fzEntrustItemHolder.cancelButton.setOnClickListener(this.clickListener);
        return inflate;
    }

    /**
     * The listener may be set after the rows are drawn, because clickListener reads the field at
     * tap time.
     */
    public void setOnCancelClickListener(final OnCancelClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Caches the ten TextViews of one row so findViewById runs only when a view is first inflated.
     */
    class FzEntrustItemHolder {
        public TextView stockNameView;
        public TextView stockCodeView;
        public TextView timeView;
        public TextView statusView;
        public TextView entrustPriceView;
        public TextView entrustAmountView;
        public TextView businessPriceView;
        public TextView businessAmountView;
        public TextView buyModeView;
        public TextView cancelButton;
    }

    /**
     * Receives the adapter position of the tapped row. FzTodayEntrustTab uses it as the row index
     * into its query response.
     */
    public interface OnCancelClickListener {
        void onCancelRequested(int n);
    }
}
