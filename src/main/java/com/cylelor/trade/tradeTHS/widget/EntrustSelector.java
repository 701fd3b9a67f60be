/*
 * Lets the user pick an entrust property from a spinner shown through a label and an arrow button.
 * Either of these, or the view itself, opens the dropdown. The item list comes from StringUtils2's
 * entrust adapter, for an empty category in refreshEntrusts or for a given one in
 * setEntrustPropAdapter. A selection copies the display name into the label and passes it to the
 * listener, while getEntrustProp converts the selected name to its code.
 */
package com.cylelor.trade.tradeTHS.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.ui.ViewUtils;
import com.wellebex.winner.util.StringUtils2;

import org.apache.commons.lang.StringUtils;

public class EntrustSelector extends LinearLayout {
    private TextView entrustText;
    private Spinner entrustSpinner;
    private ImageButton spinnerButton;
    private EntrustChangedListener entrustChangedListener;

    public EntrustSelector(Context context) {
        super(context);
        initView();
    }

    public EntrustSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.widget_entrust_selector, this);
        bindViews();
    }

    private void bindViews() {
        entrustText = (TextView) findViewById(R.id.trade_stock_business_entrust);
        // spinnerClickListener is set by its field initializer before the constructor body runs,
        // so it is non-null here.
        entrustText.setOnClickListener(spinnerClickListener);
        entrustSpinner = (Spinner) findViewById(R.id.trade_stock_business_entrust_provider);
        entrustSpinner.setOnItemSelectedListener(itemSelectedListener);
        spinnerButton = (ImageButton) findViewById(R.id.click_entrust_spinner);
        spinnerButton.setOnClickListener(spinnerClickListener);
        setOnClickListener(spinnerClickListener);
    }

    public void refreshEntrusts() {
        entrustSpinner.setAdapter(StringUtils2.getEntrustPropAdapter("", getContext(), true));
    }

    public String getEntrustProp() {
        String entrustProp = null;
        String entrustName = entrustSpinner.getSelectedItem().toString();
        // An empty display name gives null rather than a code lookup.
        if (!StringUtils.isEmpty(entrustName)) {
            entrustProp = StringUtils2.getEntrustPropCode((CharSequence) entrustName);
        }
        return entrustProp;
    }

    private View.OnClickListener spinnerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            entrustSpinner.performClick();
            // The arrow is rotated with true on opening and back with false once an item is
            // chosen.
            ViewUtils.rotateView(spinnerButton, true);
        }
    };

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ViewUtils.rotateView(spinnerButton, false);
            String entrust = parent.getItemAtPosition(position).toString();
            entrustText.setText(entrust);
            if (entrustChangedListener != null) {
                // The listener receives the display name, not the code that getEntrustProp
                // returns.
                entrustChangedListener.onEntrustChanged(entrust);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public void setEntrustChangedListener(EntrustChangedListener listener) {
        this.entrustChangedListener = listener;
    }

    public void setEntrustPropAdapter(String category) {
        // Uses the same source as refreshEntrusts, but for the given category instead of the empty
        // one.
        SpinnerAdapter adapter = StringUtils2.getEntrustPropAdapter(category, getContext(), true);
        entrustSpinner.setAdapter(adapter);
    }

    public interface EntrustChangedListener {
        public void onEntrustChanged(String newEntrust);
    }

}
