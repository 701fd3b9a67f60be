/*
 * Combines the grouped list with editable amounts per row. Header slots are plain views with a
 * background. Data rows use the editable row layout and show the back_balance field of their
 * mapped query row. Typed text is stored in editValues by list position and reported to a
 * TradeEditAdapter.onEditAdapterChanged listener. One custom keyboard, created for the first data
 * row, serves every input. focusIndex gives focus back to the last focused row after a redraw.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.item;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;

public class TradeReturnEditAdapter extends TradeGroupNameListAdapter {

    /**
     * Keys are list positions with header slots counted, so they differ from query row indexes.
     */
    protected HashMap<Integer, String> editValues = new HashMap<Integer, String>();
    protected MySoftKeyBoard mSoftKeyBoardForEditText;
    protected ScrollView sv;
    /**
     * List position, not query row, of the input that last gained focus. The value is -1 until any
     * row has gained focus.
     */
    private int focusIndex = -1;
    protected Activity context;
    protected View.OnClickListener clickListener;
    protected TradeEditAdapter.onEditAdapterChanged editAdapterChanged;

    public TradeReturnEditAdapter(Activity context, String group) {
        super(context, group);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        if (transPosition(position) == -1) {
            // A bare header view; the parent's fillData fills it through the call below.
            v = new TextView(mContext);
            v.setBackgroundResource(2130838955);
        } else {
            final int pos = position;
            // Inflated fresh each time, so text watchers never pile up on a reused view.
            v = View.inflate(mContext, 2130969391, null);
            final LinearLayout layout = (LinearLayout) v.findViewById(2131692962);
            layout.setTag(position);
            if (this.clickListener != null) {
                layout.setOnClickListener(clickListener);
            }
            // 如果构造新建自定义键盘实例
            if (mSoftKeyBoardForEditText == null) {
                // Created lazily and shared by all rows. It receives the scroll view only if one
                // was set before this point.
                mSoftKeyBoardForEditText = new MySoftKeyBoard(context, 0);
                if (sv != null) {
                    mSoftKeyBoardForEditText.setScrollView(sv);
                }
            }
            final EditText editText = (EditText) v.findViewById(2131692965);
            mSoftKeyBoardForEditText.bindEditText(editText);
            if (editValues.get(position) != null) {
                editText.setText(editValues.get(position));
            }
            if (position == this.focusIndex) {
                editText.requestFocus();
            }
            if (mTradeQuery != null) {
                // Maps the list position past the header slots to the query row before reading its
                // fields.
                mTradeQuery.setIndex(transPosition(position));
                ((TextView) v.findViewById(2131691287)).setText(mTradeQuery.getInfoByParam("stock_name"));
                ((TextView) v.findViewById(2131692966)).setText(mTradeQuery.getInfoByParam("back_balance"));
            }
            final int index = position;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    editValues.put(pos, s.toString());
                    if (editAdapterChanged != null) {
                        editAdapterChanged.onTextChange(editValues);
                    }
                }
            });

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (Tool.isTrimEmpty(editText.getText().toString())) {
                            // Prefills with this row's back_balance only when the box is empty and
                            // focus arrives from another row.
                            if (TradeReturnEditAdapter.this.focusIndex != pos) {
                                mTradeQuery.setIndex(transPosition(index));
                                editText.setText(mTradeQuery.getInfoByParam("back_balance"));
                            }
                        }
                    }
                    if (hasFocus) {
                        TradeReturnEditAdapter.this.focusIndex = pos;
                    }
                }
            });
        }
        // For data rows the override below does nothing, so the views set up above stay as they
        // are.
        fillData(position, v);
        return v;
    }

    @Override
    protected void fillData(int position, View convertView) {
        // Data rows are already filled in getView, so only header slots fall through to the
        // parent.
        if (transPosition(position) == -1) {
            super.fillData(position, convertView);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEditAdapterChanged(TradeEditAdapter.onEditAdapterChanged editAdapterChanged) {
        this.editAdapterChanged = editAdapterChanged;
    }

    public void setEditValues(HashMap<Integer, String> editValues) {
        this.editValues = editValues;
    }

    public void setScrollView(ScrollView sv) {
        this.sv = sv;
    }
}
