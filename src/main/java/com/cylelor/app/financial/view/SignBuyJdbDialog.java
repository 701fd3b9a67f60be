/*
 * A buy confirmation on BaseDialog that also lets the user pick one option from a list of items.
 * setItems rebuilds one styled TextView per item in itemsLayout, each with an ItemClickHandler
 * that holds its position. A click restyles the old and new choice and updates selectedIndex, and
 * getSelectedCode maps that index back to an item code. The confirm button only calls the
 * ConfirmListener and does not dismiss, so the listener can read getSelectedCode and decide
 * whether to close. The text setters and setItems touch views found in initView, so they need it
 * to have run.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.model.Item;
import com.cylelor.app.financial.view.dialog.ConfirmListener;

import java.util.ArrayList;

public class SignBuyJdbDialog extends BaseDialog {
    private ImageView closeView;
    private TextView productView;
    private TextView accountView;
    private TextView amountView;
    private TextView remarkView;
    private Button bottomButton;
    private LinearLayout afterExpirationLayout;
    private LinearLayout itemsLayout;

    /**
     * Holds the same list passed to setItems. Its order must match the child order of itemsLayout,
     * since both are indexed by selectedIndex.
     */
    private ArrayList<Item> items;
    /**
     * -1 means nothing is selected; otherwise it is the position of the chosen item and of its
     * child view.
     */
    private int selectedIndex;

    private ConfirmListener listener;

    public SignBuyJdbDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        setupWindow();

        View view = View.inflate(getContext(), AppResources.Layout2.dialog_sign_buy_jdb, null);
        closeView = (ImageView) view.findViewById(AppResources.Id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        productView = (TextView) view.findViewById(AppResources.Id.tv_financialProduct);
        accountView = (TextView) view.findViewById(AppResources.Id.tv_tradeAccount);
        amountView = (TextView) view.findViewById(AppResources.Id.tv_applyBuyAmount);
        remarkView = (TextView) view.findViewById(AppResources.Id.tv_signBuyRemark);
        bottomButton = (Button) view.findViewById(AppResources.Id.btn_bottom);
        afterExpirationLayout = (LinearLayout) view.findViewById(AppResources.Id.ll_afterExpirationOfProduct);
        itemsLayout = (LinearLayout) view.findViewById(AppResources.Id.ll_items);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(SignBuyJdbDialog.this);
                }
            }
        });

        int width = metrics.widthPixels;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Wrap-content height lets the dialog grow with the number of items and shrink when the
        // item section or the remark is hidden.
        setContentView(view, new ViewGroup.LayoutParams(width, height));
    }

    public void setListener(ConfirmListener value) {
        listener = value;
    }

    public void setProduct(CharSequence product) {
        productView.setText(product);
    }

    public void setItems(ArrayList<Item> items) {
        int length = 0;
        if (items != null) {
            length = items.size();
        }
        this.items = items;
        // Every call clears the selection, even when the new list equals the previous one.
        selectedIndex = -1;
        if (length <= 0) {
            // A null or empty list hides the whole section. Children from an earlier call are not
            // removed here, only hidden, and getSelectedCode returns null.
            afterExpirationLayout.setVisibility(View.GONE);
        } else {
            afterExpirationLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps each child's index equal to its list position, which
            // ItemClickHandler and getSelectedCode rely on.
            itemsLayout.removeAllViews();
            TextView view;
            // Converts the 36 dp row height and 10 dp top gap to pixels; at 420 dpi these come to
            // 94 and 26 after truncation.
            int height = (36 * metrics.densityDpi) / 160;
            int top = (10 * metrics.densityDpi) / 160;
            // One params object is shared by every row, so all rows get the same width, height and
            // top margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            params.topMargin = top;
            for (int i = 0; i < length; i++) {
                view = new TextView(getContext());
                view.setText(items.get(i).getName());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                view.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.gray_light));
                view.setTypeface(Typeface.DEFAULT);
                view.setBackgroundResource(AppResources.Drawable2.bg_item_white_gray);
                // Each handler captures its own loop index, so a click knows which row was tapped.
                view.setOnClickListener(new ItemClickHandler(i));
                itemsLayout.addView(view, params);
            }
        }
    }

    public void setAccount(CharSequence account) {
        accountView.setText(account);
    }

    public String getSelectedCode() {
        String id = null;
        // Returns null when no item is chosen, when items is null, or when the index no longer
        // fits the list.
        if (items != null && selectedIndex>=0 && selectedIndex<items.size()) {
            id = items.get(selectedIndex).getCode();
        }
        return id;
    }

    public void setAmount(CharSequence amount) {
        amountView.setText(amount);
    }

    public void setRemark(CharSequence remark) {
        // Null or empty text hides the remark entirely instead of showing a blank line.
        if (TextUtils.isEmpty(remark)) {
            remarkView.setVisibility(View.GONE);
        } else {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setText(remark);
        }
    }

    /**
     * Handles a tap on one item row: it moves the selection there and swaps styles between the old
     * row and the new one.
     */
    class ItemClickHandler implements View.OnClickListener {
        private int index;

        public ItemClickHandler(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // Tapping the row that is already selected does nothing, so a choice cannot be cleared
            // by tapping it again.
            if (selectedIndex != index) {
                TextView textView;
                // Restores the unselected style on the previous row, the same style setItems gives
                // to new rows.
                if (selectedIndex != -1) {
                    textView = (TextView) itemsLayout.getChildAt(selectedIndex);
                    textView.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.gray_light));
                    textView.setTypeface(Typeface.DEFAULT);
                    textView.setBackgroundResource(AppResources.Drawable2.bg_item_white_gray);
                }
                selectedIndex = index;
                textView = (TextView) itemsLayout.getChildAt(selectedIndex);
                textView.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.black));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setBackgroundResource(AppResources.Drawable2.bg_item_white_black);
            }
        }
    }
}
