/*
 * Entrust-property picker built like the account selector: a label, a spinner and an arrow, where
 * a tap opens the spinner and a selection sets the label and passes the displayed text to the
 * listener. The spinner's adapter comes from StringUtils2.createEntrustPropAdapter, built with an
 * empty type by loadEntrustProps or the caller's type by setEntrustPropAdapter. The two getters
 * return the selected display text or the code StringUtils2 maps it to, or null when that text is
 * empty.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.ui.ViewUtils;
import com.wellebex.winner.util.StringUtils2;

import org.apache.commons.lang.StringUtils;

public class FzEntrustSelector extends LinearLayout {

    private TextView entrustText;
    private Spinner entrustSpinner;
    private ImageButton arrowButton;
    private EntrustChangedListener changedListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // No null check is needed because every constructor calls init, which binds the
            // spinner before any click can arrive.
            entrustSpinner.performClick();
            ViewUtils.rotateView(arrowButton, true);
        }
    };
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        // Passes the displayed text, not a code; callers can convert it with getEntrustProp.
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ViewUtils.rotateView(arrowButton, false);
            String prop = parent.getItemAtPosition(position).toString();
            entrustText.setText(prop);
            if (changedListener != null) {
                changedListener.onEntrustChanged(prop);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    public FzEntrustSelector(Context context) {
        super(context);
        init();
    }

    public FzEntrustSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext())
                .inflate(R.layout.widget_entrust_selector, this);
        bindViews();
    }

    private void bindViews() {

        entrustText = (TextView) findViewById(R.id.trade_stock_business_entrust);
        entrustText.setOnClickListener(clickListener);

        entrustSpinner = (Spinner) findViewById(R.id.trade_stock_business_entrust_provider);
        entrustSpinner.setOnItemSelectedListener(itemSelectedListener);

        arrowButton = (ImageButton) findViewById(R.id.click_entrust_spinner);
        arrowButton.setOnClickListener(clickListener);
        setOnClickListener(clickListener);
    }


    public void loadEntrustProps() {

        entrustSpinner.setAdapter(StringUtils2.createEntrustPropAdapter("", getContext(), true));
    }

    /**
     * Returns the selected display text, or null when that text is empty.
     */
    public String getEntrusPropName() {
        return StringUtils.isEmpty(entrustSpinner.getSelectedItem().toString()) == false ? entrustSpinner.getSelectedItem().toString() : null;
    }

    /**
     * Converts the selected display text to its property code through StringUtils2; empty text
     * gives null instead.
     */
    public String getEntrustProp() {
        return StringUtils.isEmpty(entrustSpinner.getSelectedItem().toString()) == false ? StringUtils2.getEntrustPropCode((CharSequence) entrustSpinner.getSelectedItem().toString()) : null;
    }

    public void setEntrustChangedListener(EntrustChangedListener listener) {
        changedListener = listener;
    }

    /**
     * Same as loadEntrustProps except that the caller's type is passed to
     * createEntrustPropAdapter.
     */
    public void setEntrustPropAdapter(String type) {
        entrustSpinner.setAdapter(StringUtils2.createEntrustPropAdapter(type, getContext(), true));
    }

    public static interface EntrustChangedListener {

        public void onEntrustChanged(String prop);
    }

}
