/*
 * The Builder collects the context, the listener, an optional header layout and the wrap setting.
 * The private constructor stacks the inflated header over a NumberPicker inside a title-less
 * Dialog. setData turns the items into the wheel's labels, and setSelectedIndex and show move the
 * wheel. confirmSelection reads the wheel back into selectedIndex and reports it before closing.
 * The viewCreateListener receives the inflated header right after it is added.
 */
package com.wellebex.winner.application.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A picker of one list of options, shown as a dialog: the caller's layout (with its finish and
 * cancel buttons) above a wheel of the option labels. The selection is reported to the listener
 * only when the caller confirms it.
 */
public class OptionsPicker {

    public interface OnOptionsSelectListener {
        /**
         * Only options1 carries the picked index; confirmSelection always passes 0 for the other
         * two.
         */
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener selectListener;
        private int layoutId;
        private ViewCreateListener viewCreateListener;
        private boolean cyclic;

        public Builder(Context context, OnOptionsSelectListener selectListener) {
            this.context = context;
            this.selectListener = selectListener;
        }

        public Builder setLayout(int layoutId, ViewCreateListener viewCreateListener) {
            this.layoutId = layoutId;
            this.viewCreateListener = viewCreateListener;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public OptionsPicker build() {
            return new OptionsPicker(this);
        }
    }

    private final OnOptionsSelectListener selectListener;
    private final Dialog dialog;
    private final NumberPicker wheel;
    private List<? extends PickerItem> items;
    private int selectedIndex = 0;

    private OptionsPicker(Builder builder) {
        this.selectListener = builder.selectListener;
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A layoutId of 0, the default when setLayout is not called, means no header, and the
        // viewCreateListener is then not called either.
        if (builder.layoutId != 0) {
            View layout = LayoutInflater.from(builder.context).inflate(builder.layoutId, content, false);
            content.addView(layout);
            if (builder.viewCreateListener != null) {
                builder.viewCreateListener.onLayout(layout);
            }
        }
        wheel = new NumberPicker(builder.context);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening an editor, so values can only be scrolled.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(builder.cyclic);
        content.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
    }

    public void setData(List<? extends PickerItem> items) {
        this.items = items;
        int count = items == null ? 0 : items.size();
        // At least one label is kept so the wheel's range is never empty, and null or empty items
        // give a single blank entry. For example, three items give labels 0 to 2 and a max value
        // of 2.
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            labels[i] = items.get(i).getLabel();
        }
        // The displayed values are replaced only after the range fits them.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        // A kept index past the new list falls back to the first entry; for example, index 4 with
        // two items becomes 0.
        setSelectedIndex(selectedIndex < count ? selectedIndex : 0);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // selectedIndex is stored even when it is outside the wheel's range; show later clamps it
        // to the last entry.
        if (index >= wheel.getMinValue() && index <= wheel.getMaxValue()) {
            wheel.setValue(index);
        }
    }

    public void show(int gravity) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(gravity);
        }
        wheel.setValue(Math.min(selectedIndex, wheel.getMaxValue()));
        dialog.show();
    }

    /** Takes the wheel's option as the selection, reports it to the listener and closes. */
    public void confirmSelection(View view) {
        // With no items the blank entry is never reported, but the dialog still closes.
        if (items != null && !items.isEmpty()) {
            selectedIndex = wheel.getValue();
            if (selectListener != null) {
                selectListener.onOptionsSelect(selectedIndex, 0, 0, view);
            }
        }
        dismiss();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
