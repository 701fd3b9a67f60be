/*
 * Three-column header view inflated from query_list_title; setStrs stores the given array and
 * writes its first three entries into the three labels.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class FzQueryListTitleView extends LinearLayout {

    /**
     * Holds three empty strings until setStrs is called; getStrs returns whatever array was last
     * stored, not a copy.
     */
    private String strs[] = {"","",""};

    private TextView part1View;
    private TextView part2View;
    private TextView part3View;

    /**
     * Kept so initViews can inflate the layout, since initViews runs from every constructor.
     */
    private Context context;
    public FzQueryListTitleView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FzQueryListTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FzQueryListTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        LayoutInflater.from(context).inflate(R.layout.query_list_title,this);
        part1View = (TextView)findViewById(R.id.title_part1);
        part2View = (TextView)findViewById(R.id.title_part2);
        part3View = (TextView)findViewById(R.id.title_part3);

    }

    public String[] getStrs() {
        return strs;
    }

    /**
     * The array needs at least three entries or indexing throws; extra entries are ignored, and
     * later changes to the array show in getStrs but not in the labels.
     */
    public void setStrs(String[] strs) {
        this.strs = strs;
        part1View.setText(strs[0]);
        part2View.setText(strs[1]);
        part3View.setText(strs[2]);
    }
}
