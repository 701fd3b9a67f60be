/*
 * Extends the grid adapter with a per-row option button beside six values and reports clicks on
 * that button by row position through an OptionClickListener. getView first sets the button
 * caption from getOptionText, which subclasses override per row, then binds the six values.
 * bindSixInfo stores the position as the button's tag, and the shared click listener parses it
 * back.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cylelor.app.activitystack.R;

public class OptionAdapter extends InfoGridAdapter {
    private OptionClickListener optionListener;
    /**
     * One listener serves every button. A missing or non-numeric tag, and any exception thrown by
     * the callback, are swallowed, and nothing happens when no OptionClickListener is set.
     */
    protected View.OnClickListener optionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (optionListener != null) {
                try {
                    int position = Integer.parseInt(v.getTag().toString());
                     optionListener.onOptionClick(position);
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
    };
    /**
     * The value 0 keeps the layout's background; it is read only when a row view is inflated.
     */
    protected int backgroundRes;

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public OptionAdapter(Context context) {
        super(context);
    }

    private CharSequence optionText = "操作";

    protected CharSequence getOptionText(int position) {
        return optionText;
    }

    @Override
    protected void bindSixInfo(int position, View convertView) {
        super.bindSixInfo(position, convertView);
        // Updated on each bind so a recycled button reports its current adapter position, not the
        // getRealPosition value.
        convertView.findViewById(R.id.trade_option).setTag(position);
    }

    public void setOptionListener(OptionClickListener optionListener) {
        this.optionListener = optionListener;
    }

    public static interface OptionClickListener {
        void onOptionClick(int position);
    }

    /**
     * 操作选项显示的内容，为null就不显示
     */
    public void setOptionText(CharSequence optionText) {
        this.optionText = optionText;
    }

    protected void bindOption(int position, View convertView) {
        // 处理option
        Button optionBtn = (Button) convertView.findViewById(R.id.trade_option);
        CharSequence text = getOptionText(position);
        if (text == null) {
            // Cleared as well as hidden so a recycled button keeps no stale caption.
            optionBtn.setText("");
            optionBtn.setVisibility(View.GONE);
        } else {
            optionBtn.setText(text);
            optionBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View optionItem = convertView;
        if (optionItem == null) {
            optionItem = View.inflate(context, R.layout.winner_trade_option_item, null);
            // The listener and background are set only on inflation, because recycled views keep
            // them.
            optionItem.findViewById(R.id.trade_option).setOnClickListener(optionClickListener);
            if (backgroundRes != 0) {
                optionItem.findViewById(R.id.trade_option).setBackgroundResource(backgroundRes);
            }
        }
        bindOption(position, optionItem);
        bindSixInfo(position, optionItem);
        return optionItem;
    }

}
