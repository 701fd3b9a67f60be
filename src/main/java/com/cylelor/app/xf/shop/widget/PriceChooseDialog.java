/*
 * Bottom dialog that lists fixed prices as one checkbox row each and lets the user pick one.
 * setupContent inflates the layout and finds the row container. setPrices must run after it, since
 * it clears that container and adds one row per price. Tapping a row's checkbox dismisses the
 * dialog and passes that row's price to the listener given to setListener.
 */
package com.cylelor.app.xf.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.sign.SignFixPriceInfo;

import java.util.List;

public class PriceChooseDialog extends BottomDialog {

    private ImageView closeIcon;

    private LinearLayout priceContainer;

    private List<SignFixPriceInfo> prices;

    private SignFixPriceInfo selectedPrice;

    private OnPriceSelectedListener listener;

    public interface OnPriceSelectedListener {
        void onPriceSelected(Dialog dialog, SignFixPriceInfo selectedPrice);
    }

    public PriceChooseDialog(Context context) {
        super(context);
    }

    private View createPriceItemView(int i) {
        View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.shop_dialog_price_choose_item, null);
        ((TextView) viewItem.findViewById(R.id.shop_fix_price_tv)).setText(prices.get(i).getFixPriceUnitStr());

        // check the selected price, or the first one when nothing is selected
        CheckBox checkBox = (CheckBox) viewItem.findViewById(R.id.shop_fix_price_cb);
        // Rows are matched by fixPriceId, not by reference. With prices [A, B] and B selected,
        // only row 1 is checked. With no selection, row 0 is checked.
        if (selectedPrice != null && prices.get(i).getFixPriceId().equals(selectedPrice.getFixPriceId())) {
            checkBox.setChecked(true);
        } else if (selectedPrice == null && i == 0) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // The row index is stored as the tag, and the callback reads it back to find its price.
        // The checked state above is set before this listener is attached, so building the row
        // does not dismiss the dialog.
        checkBox.setTag(i);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean changed) {
                dismiss();
                if (listener != null) {
                    int index = (Integer) compoundButton.getTag();
                    listener.onPriceSelected(PriceChooseDialog.this, prices.get(index));
                }
            }
        });

        return viewItem;
    }

    public void setListener(OnPriceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any previous rows, and an empty list leaves the container empty. selectedPrice may
     * be null, in which case the first row is checked.
     */
    public void setPrices(List<SignFixPriceInfo> priceList, SignFixPriceInfo selectedPrice) {
        this.prices = priceList;
        this.selectedPrice = selectedPrice;
        int size = prices.size();

        priceContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            priceContainer.addView(createPriceItemView(i));
        }
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        setupWindow();
        View view = View.inflate(getContext(), R.layout.shop_dialog_price_choose, null);

        closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        priceContainer = (LinearLayout) view.findViewById(R.id.shop_price_container_ll);

        setContentView(view, new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
