/*
 * Renders one row of the sell-side order queue: up to three volumes from a flat list, with large
 * orders highlighted in the theme's green. Row position, hiding and placeholder rules work like
 * the buy row. A row built with the one-argument constructor keeps rowIndex -1 and never shows
 * data. refreshColors must run before updateCells, since highlightColor is 0, fully transparent,
 * until then.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.util.StringUtils2;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;

public class StockOrderSellRowWidget extends TableRow {

    static final int[] columnIds = new int[] { 
        R.id.distinguish_sell_tr_1_col_1, R.id.distinguish_sell_tr_1_col_2, R.id.distinguish_sell_tr_1_col_3
    };

    private final String placeholder = "--";
    protected int threshold = 0;

    private int whiteColor;
    private int highlightColor;
    protected int textSize = 16;
    protected int minTextSize = 5;

    int rowIndex = -1;

    Context context = null;
    TextView[] cells = new TextView[3];

    public StockOrderSellRowWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public StockOrderSellRowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StockOrderRow);
            // Reads index 1 of the StockOrderRow styleable, defaulting to -1 when the attribute is
            // absent.
            rowIndex = a.getInt(1, -1); 
            a.recycle();
        }
        this.context = context;
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.stock_order_sell_row_widget, this);
        bindCells();
    }

    /**
     * The size in sp comes from StringUtils2.fitTextSize, using textSize, minTextSize and the
     * text.
     */
    protected void setCellText(int index, String text) {
        cells[index].setText(text);
        cells[index].setTextSize(TypedValue.COMPLEX_UNIT_SP, 
                StringUtils2.fitTextSize(textSize, minTextSize, text));
    }

    /**
     * Row k reads src[3k] to src[3k+2]. With src [5, 300, -1] and maxVol 300, row 0 shows 5
     * plainly, highlights 300, and hides the -1 cell. A maxVol of 0 or less turns highlighting
     * off. This row, unlike the buy row, does not require market or code to be non-null.
     */
    protected void updateCells(ArrayList<Integer> src, String market, String code, int maxVol) {
        if (src != null && rowIndex != -1 && src.size() > rowIndex * 3) {
        	this.setVisibility(View.VISIBLE);
            for (int j = 0; j < 3; j++) {
                if (rowIndex * 3 + j < src.size()) {
                    int volume = src.get(rowIndex * 3 + j);
                    if (volume == -1) {
                    	cells[j].setVisibility(View.INVISIBLE);
                    } else {
                    	cells[j].setVisibility(View.VISIBLE);
                        if (maxVol <= 0 || volume < maxVol) {
                        	cells[j].setBackgroundColor(Color.TRANSPARENT);
                        	cells[j].setTextColor(highlightColor);
                        } else {
                        	cells[j].setBackgroundColor(highlightColor);
                            cells[j].setTextColor(whiteColor);
                        }
                        setCellText(j, FormatUtility.formatVolume(String.valueOf(volume), market, code));
                    }
                } else {
                    cells[j].setVisibility(View.INVISIBLE);
                }
            }
        } else if (rowIndex > threshold) {
        	this.setVisibility(View.GONE);
        } else {
        	this.setVisibility(View.INVISIBLE);
        }
        // Only row 0 shows the gray placeholder, and only when the list is null or empty.
        if (rowIndex == 0 && (src == null || src.size() == 0)) {
        	this.setVisibility(View.VISIBLE);
            cells[0].setVisibility(View.VISIBLE);
            cells[0].setBackgroundColor(Color.TRANSPARENT);
            setCellText(0, placeholder);
            cells[0].setTextColor(context.getResources().getColor(R.color.text_gray));
            cells[1].setVisibility(View.INVISIBLE);
            cells[2].setVisibility(View.INVISIBLE);
        }
    }
    
    public void refreshColors() {
    	// Called on theme changes. Cells pick up the new colour on the next updateCells.
    	highlightColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_green");
    }

    protected void bindCells() {
        // White is the text colour of highlighted cells. The inflated layout must use the ids in
        // columnIds.
        whiteColor = getContext().getResources().getColor(R.color.bg_white);

        for (int i = 0; i < 3; i++) {
            cells[i] = (TextView) findViewById(columnIds[i]);
        }
    }

}
