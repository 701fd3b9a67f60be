/*
 * Renders one editable row per record of a trade query. Each row shows the record's stock name and
 * an amount read under the key from getMoneyKey, plus an input box bound to one shared custom soft
 * keyboard. Text typed in a row is stored by position in editValues and passed to the
 * onEditAdapterChanged listener after every change, so typed values survive each rebuild of the
 * row. focusIndex remembers the last focused row, which asks for focus again when it is redrawn.
 * When an empty box gains focus from another row, it is prefilled with that row's amount. Names
 * and amounts appear only after setList has supplied a query.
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

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeListAdapter;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;
import java.util.List;

public class TradeEditAdapter extends TradeListAdapter {

    /**
     * Maps each row position to the text typed in that row. setEditValues replaces the whole map,
     * so a caller can share it or restore it.
     */
    protected HashMap<Integer, String> editValues = new HashMap<Integer, String>();
    protected MySoftKeyBoard mSoftKeyBoardForEditText;
    protected ScrollView sv;
    /**
     * Position of the row whose input last gained focus. The value is -1 until any row has gained
     * focus.
     */
    protected int focusIndex = -1;
    protected Activity context;
    protected View.OnClickListener clickListener;
    protected onEditAdapterChanged editAdapterChanged;

    public TradeEditAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    public void setEditValues(HashMap<Integer, String> editValues) {
        this.editValues = editValues;
    }

    public void setScrollView(ScrollView sv) {
        this.sv = sv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored. Each row therefore
        // gets its own listeners, and no view carries a watcher left over from another row.
        convertView = View.inflate(mContext, 2130969391, null);
        final int pos = position;
        final LinearLayout layout = (LinearLayout) convertView.findViewById(2131692962);
        layout.setTag(position);
        if (this.clickListener != null) {
            layout.setOnClickListener(clickListener);
        }
        // 如果构造新建自定义键盘实例
        if (mSoftKeyBoardForEditText == null) {
            // Created once, on the first row, and then shared by every row. It gets the scroll
            // view only if setScrollView was called before that first row was built.
            mSoftKeyBoardForEditText = new MySoftKeyBoard(context, 0);
            if (sv != null) {
                mSoftKeyBoardForEditText.setScrollView(sv);
            }
        }
        final EditText editText = (EditText) convertView.findViewById(2131692965);
        mSoftKeyBoardForEditText.bindEditText(editText);
        // Restores earlier input, because every row is rebuilt from scratch on each redraw.
        if (editValues.get(position) != null) {
            editText.setText(editValues.get(position));
        }
        if (mTradeQuery != null) {
            // The query works as a cursor, so setIndex moves it to this row before any field is
            // read.
            mTradeQuery.setIndex(position);
            ((TextView) convertView.findViewById(2131691287)).setText(mTradeQuery.getInfoByParam("stock_name"));
            ((TextView) convertView.findViewById(2131692966)).setText(mTradeQuery.getInfoByParam(getMoneyKey()));
        }
        // Takes focus back after a redraw, so input stays in the row the user was editing.
        if (position == this.focusIndex) {
            editText.requestFocus();
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keyed by the captured position rather than by the view, so the value stays with
                // its row across rebuilds.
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
                        // Prefills only when focus arrives from another row, so a box this row
                        // already owned stays empty once cleared. Example: with focusIndex 2,
                        // focusing an empty row 5 fills it with row 5's amount, and focusIndex
                        // then becomes 5.
                        if (TradeEditAdapter.this.focusIndex != pos) {
                            mTradeQuery.setIndex(pos);
                            editText.setText(mTradeQuery.getInfoByParam(getMoneyKey()));
                        }
                    }
                }
                if (hasFocus) {
                    TradeEditAdapter.this.focusIndex = pos;
                }
            }
        });
        return convertView;
    }

    @Override
    public void setList(TradeQuery tradeQuery, List<Integer> filed_index_list) {
        this.mTradeQuery = tradeQuery;
    }

    public void setEditAdapterChanged(onEditAdapterChanged editAdapterChanged) {
        this.editAdapterChanged = editAdapterChanged;
    }

    public interface onEditAdapterChanged {
        void onTextChange(HashMap<Integer, String> values);
    }

    /**
     * Field key for the amount that is both shown and used to prefill the box; subclasses may
     * override it.
     */
    protected String getMoneyKey() {
        return "enable_finance_quota";
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void closeSoftKeyBoardForEditText() {
        if (mSoftKeyBoardForEditText != null) {
            mSoftKeyBoardForEditText.dismiss();
        }
    }
}
