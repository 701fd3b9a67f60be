/*
 * Builds a two-column grid of field views for a stock quotation popup and fills it with values.
 * initView empties both columns and the view list, then places each popup field name in
 * alternating columns. update builds the grid when the list is empty, then passes the quotation's
 * value map to each field view. The shared popupDataViews list links the two methods.
 */
package com.cylelor.quote.presenter;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.quote.model.StockQuotation;
import com.cylelor.trade.detail.view.StockQuotationDetailFieldView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockPopupDataPresenter {
    private ViewGroup container;
    private Context mContext;
    /**
     * Holds the field views in field-name order, with left and right entries interleaved.
     */
    private final List<StockQuotationDetailFieldView> popupDataViews = new ArrayList<StockQuotationDetailFieldView>();

    public StockPopupDataPresenter(Context context, ViewGroup container) {
        mContext = context;
        this.container = container;
    }

    public void initView(StockQuotation stockQuotation) {
        if (stockQuotation != null) {
            LinearLayout left = (LinearLayout) container.findViewById(R.id.content_popup_left);
            LinearLayout right = (LinearLayout) container.findViewById(R.id.content_popup_right);

            left.removeAllViews();
            right.removeAllViews();
            popupDataViews.clear();

            String[] popupFieldNames = stockQuotation.getPopupFieldNames();
            for (int i = 0; i < popupFieldNames.length; i++) {
                String fieldName = popupFieldNames[i];
                // Even positions go left and odd positions go right, so with five names fields 0,
                // 2 and 4 fill the left column and 1 and 3 the right.
                if (i % 2 == 0) {
                    StockQuotationDetailFieldView quotationDetailFieldViewLeft = new StockQuotationDetailFieldView(mContext);
                    quotationDetailFieldViewLeft.initFieldName(fieldName);
                    left.addView(quotationDetailFieldViewLeft);
                    popupDataViews.add(quotationDetailFieldViewLeft);
                } else {
                    StockQuotationDetailFieldView quotationDetailFieldViewRight = new StockQuotationDetailFieldView(mContext);
                    quotationDetailFieldViewRight.initFieldName(fieldName);
                    right.addView(quotationDetailFieldViewRight);
                    popupDataViews.add(quotationDetailFieldViewRight);
                }
            }
        }
    }

    public void update(StockQuotation stockQuotation) {
        if (stockQuotation != null) {
            // An empty list means the grid has not been built, so it is built before values are
            // pushed; with zero field names initView runs again on every update.
            if (popupDataViews.size() == 0) {
                initView(stockQuotation);
            }
            HashMap<String, String> valueMap = stockQuotation.getQuotationFieldsValueHashMap();
            for (StockQuotationDetailFieldView view : popupDataViews) {
                view.updateValue(valueMap);
            }
        }
    }
}
