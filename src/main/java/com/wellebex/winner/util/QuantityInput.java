/*
 * Fills an order-quantity field from quick-ratio buttons. Each bound button carries a divisor, and
 * a click divides the number shown in the price view by it, rounds down to the lot unit or to a
 * multiple of the hint view's number, and writes the result into the amount field. The chosen
 * button stays highlighted until manual typing clears the selection. Changes to the price view
 * recompute the amount for the selected button.
 */
package com.wellebex.winner.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

/**
 * 下单数量输入工具
 */
public class QuantityInput {

    /**
     * Maps a button id to its divisor. get returns 0 for an unbound id, so 0 is read as "not a
     * quick button" in onClick.
     */
    private SparseIntArray ratioByButtonId = new SparseIntArray();

    private String lastAmount;
    private Button selectedButton;
    private EditText amountEdit;
    private TextView priceView;
    private TextView hintView;

    /**
     * Lot size set by setUnit. Ratio buttons other than trade_all_btn round their amount down to a
     * multiple of it.
     */
    private int unit = 1;
    private int marginUnit = 1;

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {

            // 不同按钮切换时还原上一个按钮颜色
            if (selectedButton != null && selectedButton != view) {
                selectedButton.setBackgroundResource(R.drawable.shape_red_normal);
            }

            // A click on an unbound id changes nothing beyond removing the highlight from the
            // previous button.
            if (ratioByButtonId.get(view.getId()) != 0) {
                refreshAmount(view, ratioByButtonId.get(view.getId()));

                selectedButton = (Button) view;
                selectedButton.setBackgroundResource(R.drawable.shape_red_select);
            }

        }
    };

    /**
     * Computes the amount for one button. A price view must be bound first, because it is read
     * outside the try block. Text containing 买, "--" or blank text leaves the field alone and only
     * removes the highlight. Example with unit 100, divisor 2 and price text "1050": trade_all_btn
     * gives ceil(525) = 525, any other button gives 525 - 525 % 100 = 500, and a hint of 200 turns
     * that into 200 * floor(525 / 200) = 400.
     */
    private void refreshAmount(View view, int marginCode) {
        String priceText = priceView.getText().toString();
        if (priceText.contains("买") || "--".equals(priceText) || CommonUtils.isBlank(priceText)) {
            if (selectedButton != null) {
                selectedButton.setBackgroundResource(R.drawable.shape_red_normal);
            }
            return;
        }

        try {
            Double priceTextFloat = Double.parseDouble(priceText);
            // The price is truncated before dividing. A value below one lot per divisor, such as
            // 150 with unit 100 and divisor 2, gives 150 / 200 = 0 and leaves the amount at "0".
            long amountTemp = priceTextFloat.longValue() / (unit * marginCode);
            String defaultAmount = "0";
            if (view.getId() == R.id.trade_all_btn) {
                if (amountTemp > 0) {
                    defaultAmount = String.valueOf((long) Math.ceil(priceTextFloat / marginCode));
                }
            } else {
                if (amountTemp > 0) {
                    defaultAmount = String
                            .valueOf((long) Math.floor((priceTextFloat / marginCode) % unit == 0 ? priceTextFloat
                                    / marginCode : priceTextFloat / marginCode
                                    - (priceTextFloat / marginCode) % unit));

                    // 按提示值的整数倍向下取整
                    if (hintView != null && !CommonUtils.isBlank(hintView.getText().toString())) {
                        // A hint that is not an integer throws, and the catch below abandons the
                        // whole update, leaving the field as it was. Hints under 100 are ignored.
                        int wei = Integer.valueOf(hintView.getText().toString());
                        if (wei >= 100) {
                            defaultAmount = String
                                    .valueOf((long) wei
                                            * (long) Math.floor((priceTextFloat / marginCode) / wei));
                        }
                    }
                }
            }

            // setText fires the amount field's watcher, which clears selectedButton. Saving the
            // button first lets a re-click, or a price-driven refresh of the same button, keep its
            // selection; for a newly clicked button, onClick sets it afterwards.
            Button selected = selectedButton;
            lastAmount = defaultAmount;
            amountEdit.setText(defaultAmount);
            amountEdit.setSelection(defaultAmount.length());
            if (selected == view) {
                selectedButton = selected;
            }

            // Re-applies the highlight that the watcher reset.
            if (selectedButton != null) {
                selectedButton.setBackgroundResource(R.drawable.shape_red_select);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 清空，回到初始状态
     */
    public void clear() {
        if (amountEdit != null) {
            // Setting the text also fires the watcher, which already drops the selection. The
            // explicit reset below covers the case where no field is bound.
            amountEdit.setText("");
        }
        if (selectedButton != null) {
            selectedButton.setBackgroundResource(R.drawable.shape_red_normal);
            selectedButton = null;
        }
    }

    /**
     * 设置手数单位
     * 
     * @param unit
     *            1或100
     */
    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * 绑定快捷数量按钮
     * 
     * @param containerView
     * @param buttonId
     *            按钮ID
     * @param marginCode
     *            1,2,3,4 = 全可用, 50%, 33%, 25%
     */
    public void bindButton(View containerView, int buttonId, int marginCode) {

        // Zero must be refused, because it could not be told apart from an unbound id in onClick.
        if (marginCode <= 0) {
            return;
        }

        // A button missing from the container is skipped and nothing is bound.
        if (containerView.findViewById(buttonId) == null || containerView.findViewById(buttonId) == null) {
            return;
        }

        ((Button) containerView.findViewById(buttonId)).setOnClickListener(onClickListener);
        ratioByButtonId.put(buttonId, marginCode);

    }

    /**
     * 绑定输入框，当手动输入时，将属性置空
     * 
     * @param amountEdit
     *            输入框
     */
    public void bindEditText(EditText amountEdit) {
        this.amountEdit = amountEdit;
        // Any text change, typed or set in code, drops the selected quick button; refreshAmount keeps
        // the button it recomputed for.
        this.amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selectedButton != null) {
                    selectedButton.setBackgroundResource(R.drawable.shape_red_normal);
                }
                selectedButton = null;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 绑定价格组件
     * 
     * @param priceView
     */
    public void bindPriceView(TextView priceView) {
        this.priceView = priceView;
        if (this.priceView != null) {
            this.priceView.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The field follows a changing price only while a quick button is selected.
                    // After manual typing the selection is gone, and price changes leave the
                    // amount alone.
                    if (selectedButton != null) {
                        refreshAmount(selectedButton, ratioByButtonId.get(selectedButton.getId()));
                    }
                }
            });
        }
    }

    /**
     * Optional. When it holds a number of 100 or more, ratio amounts are rounded down to multiples
     * of that number.
     */
    public void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

}
