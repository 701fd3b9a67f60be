/*
 * Base layout for an entrust form item. Subclasses supply a layout id and their views, and this
 * class wires their spinners and edit texts to shared callbacks and forwards query events to one
 * ActionListener. Construction inflates the layout and calls initViews.
 * setOnEntrustViewActionListener then installs the listener and triggers onViewInit. Watched edit
 * texts send each text update through onTextChanged, where a complete security code fires
 * QUERY_CODE. Field values are read and written through the subclass's TextView lookup, and fields
 * with no view fall back to an in-memory map.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseEntrustItem extends LinearLayout {
    protected ActionListener actionListener;

    /**
     * Maps each listener created in watchText back to its EditText, so the shared callback code
     * can tell which field changed. It is created on first use.
     */
    private Map<TextListener, EditText> editTextByListener;
    private List<EditText> editTexts;
    /**
     * Holds values for fields that have no TextView; see setFieldValue.
     */
    private Map<FieldName, String> fieldValues;

    protected DisplayMetrics displayMetrics;

    /**
     * One shared listener for every spinner registered through bindSpinner. It drops the view and
     * row id and passes only the adapter view and position to onItemSelected.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int i, long l) {
            BaseEntrustItem.this.onItemSelected(adapterView, i);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * getLayoutId and initViews run here, inside the superclass constructor, so subclass overrides
     * run before the subclass's own field initializers and must not rely on them.
     */
    public BaseEntrustItem(Context context) {
        super(context);
        displayMetrics = context.getResources().getDisplayMetrics();
        inflateLayout();
        initViews();
    }

    public interface ActionListener {
        void onAction(QueryEventType eventType);
    }

    private void inflateLayout() {
        int layoutId = getLayoutId();
        // -1 means no layout, which is the default, and leaves the item empty.
        if (layoutId != -1) {
            inflate(getContext(), layoutId, this);
        }
    }

    protected void initViews() {
    }

    protected int getLayoutId() {
        return -1;
    }

    public boolean validate() {
        return true;
    }

    public void reset() {

    }

    /**
     * The listener is stored before onViewInit so that the VIEW_INIT event raised there reaches
     * it. A subclass that overrides onViewInit decides whether that event is sent.
     */
    public final void setOnEntrustViewActionListener(ActionListener listener) {
        actionListener = listener;
        onViewInit();
    }

    protected final void addEditText(EditText editText) {
        if (editTexts == null) {
            editTexts = new ArrayList<EditText>();
        }
        editTexts.add(editText);
    }

    private void putWatcher(TextListener listener, EditText editText) {
        if (listener == null)
            return;
        if (editText == null)
            return;
        if (editTextByListener == null) {
            editTextByListener = new HashMap<TextListener, EditText>();
        }
        editTextByListener.put(listener, editText);
    }

    /**
     * Each watched EditText gets its own TextListener and InputLimitWatcher. The listener looks
     * itself up in editTextByListener to find its EditText and hands it to onTextChanged. A null
     * editText is ignored.
     */
    protected final void watchText(final EditText editText, int inputType) {
        if (editText != null) {
            addEditText(editText);
            TextListener listener = new TextListener() {
                @Override
                public void onTextUpdated(CharSequence s) {
                    if (editTextByListener == null) {
                        return;
                    }
                    if (editTextByListener.size() == 0) {
                        return;
                    }
                    EditText editText = editTextByListener
                            .get(this);
                    onTextChanged(editText, s);
                }
            };
            InputLimitWatcher watcher = new InputLimitWatcher(
                    inputType, 100);
            watcher.setTextListener(listener);
            editText.addTextChangedListener(watcher);
            putWatcher(listener, editText);
        }
    }

    /**
     * Null until addEditText or watchText has run at least once.
     */
    public final List<EditText> getEditTexts() {
        return editTexts;
    }

    public Spinner getSpinner(FieldName name) {
        return null;
    }

    public CheckBox getCheckBox(FieldName name) {
        return null;
    }

    /**
     * Defaults to findTextView. setFieldText and getFieldText go through this method, while the
     * value methods use findTextView, so a subclass can point display text and stored values at
     * different views.
     */
    public TextView getTextView(FieldName name) {
        return findTextView(name);
    }

    public TableRow getRow(FieldName name) {
        return null;
    }

    public LinearLayout getLayout(FieldName name) {
        return null;
    }

    /**
     * Lookup used by setFieldValue and getFieldValue. The default returns null, which makes every
     * field map-backed.
     */
    public TextView findTextView(FieldName name) {
        return null;
    }

    protected final void bindSpinner(Spinner spinner) {
        if (spinner != null) {
            spinner.setOnItemSelectedListener(itemSelectedListener);
        }
    }

    protected void onItemSelected(AdapterView<?> adapterView, int i) {

    }

    protected void onViewInit() {
        notifyEvent(QueryEventType.VIEW_INIT);
    }

    protected void onCodeIncomplete() {

    }

    /**
     * Only the trade code field is handled. With the default code length 6, typing the fifth
     * character calls onCodeIncomplete and the sixth fires QUERY_CODE. Any other length counts as
     * incomplete.
     */
    protected void onTextChanged(final EditText editText, CharSequence s) {
        switch (editText.getId()) {
            case R.id.trade_code:
                if (s.length() == getCodeLength()) {
                    notifyEvent(QueryEventType.QUERY_CODE);
                } else {
                    onCodeIncomplete();
                }
                break;
        }
    }

    /**
     * The spinner is enabled once it has an adapter. Names with no spinner are ignored.
     */
    public final void setSpinnerAdapter(FieldName name,
                                         SpinnerAdapter adapter) {
        Spinner spinner = getSpinner(name);
        if (spinner != null) {
            spinner.setAdapter(adapter);
            spinner.setEnabled(true);
        }
    }

    public final void setFieldText(FieldName name, int resId) {
        TextView tv = getTextView(name);
        if (tv != null) {
            tv.setText(resId);
        }
    }

    public String getFieldText(FieldName name) {
        TextView tv = getTextView(name);
        if (tv != null) {
            return tv.getText().toString();
        }
        return null;
    }

    /**
     * With no TextView for the name, the value goes into fieldValues, where null removes the
     * entry. With a TextView, null shows as empty text.
     */
    public void setFieldValue(FieldName name, String newValue) {
        TextView tv = findTextView(name);
        if (tv == null) {
            if (fieldValues == null) {
                fieldValues = new HashMap<FieldName, String>();
            }
            if (newValue == null) {
                fieldValues.remove(name);
            } else {
                fieldValues.put(name, newValue);
            }
        } else {
            tv.setText(newValue == null ? "" : newValue);
        }
    }

    /**
     * Mirrors setFieldValue: a view's text comes first, then the stored value, and null when
     * neither exists. A view field that was set to null reads back as an empty string, not null.
     */
    public String getFieldValue(FieldName name) {
        TextView tv = findTextView(name);
        if (tv == null) {
            if (fieldValues != null && fieldValues.containsKey(name)) {
                return fieldValues.get(name);
            }
        } else {
            return tv.getText().toString();
        }
        return null;
    }

    protected final void notifyEvent(QueryEventType eventType) {
        if (actionListener != null) {
            actionListener.onAction(eventType);
        }
    }

    protected int getCodeLength() {
        return 6;
    }

    /**
     * Accepts text that parses as a double of at least 0.0001 and whose parts around each dot all
     * pass StringUtils2.isNumeric. Null, unparseable, near-zero and negative input all give false.
     * For example "12.50" splits into "12" and "50" and is accepted, while "0.00005" falls inside
     * the zero band and is rejected.
     */
    public final boolean isValidNumber(EditText editText) {
        boolean result = false;
        if (editText != null) {
            try {
                Double price = Double.parseDouble(editText.getText().toString());
                // 认为0为非法值
                if (price > -0.0001 && price < 0.0001) {
                    return result;
                }
                // 小于0也为非法值
                if (price <= -0.0001) {
                    return result;
                }
            } catch (Exception e) {
                return result;
            }
            String prices[] = editText.getText().toString().split("\\.");
            int length = prices.length;
            for (int i = 0; i < length; i++) {
                if (!StringUtils2.isNumeric(prices[i])) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

}
