/*
 * Builds one list row in code: a fixed block inflated from mystock_list_fixed_item_layout2 holds
 * the name and code views. It is followed by a strip of columnCount right-aligned black text
 * views, and both sit inside one horizontal layout added to this vertical row. bindData reads a
 * QueryResponse by key, filling the name from dataName[0], the code from dataName[1] and column i
 * from dataName[i + 2]. Empty values show "--"; others are trimmed and, depending on the key,
 * reformatted through FormatUtils.
 */
package com.cylelor.trade.margin.fzquery;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.withdrawlist.FormatUtils;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.util.StringUtils2;

/**
 * 每行记录的视图
 */
public class QueryRowView extends LinearLayout {
    private Context context;
    private LinearLayout fixedLayout;
    private TextView nameView;
    private TextView codeView;
    private LinearLayout columnLayout;
    /**
     * One view per column; bindData fills index i from dataName[i + 2].
     */
    private TextView[] columnViews;
    private LinearLayout.LayoutParams columnParams;
    private LinearLayout.LayoutParams fixedParams;
    private int columnCount;

    public QueryRowView(Context context, LinearLayout.LayoutParams fixedParams, int columnCount, LinearLayout.LayoutParams columnParams) {
        super(context);
        this.context = context;
        this.fixedParams = fixedParams;
        this.columnCount = columnCount;
        this.columnParams = columnParams;
        columnViews = new TextView[columnCount];

        this.buildLayout();
    }

    private void buildLayout() {
        // AbsListView.LayoutParams is the type an AbsListView expects on its child views, so the
        // row can be handed to a list directly.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        // A minimum height of 50dp, e.g. 150 pixels at density 3, applied both to the row and to
        // the inner horizontal layout.
        setMinimumHeight(dpToPx(getContext(), 50));
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams fillParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fixedLayout = new LinearLayout(context);
        fixedLayout.setLayoutParams(fillParams);
        fixedLayout.setOrientation(LinearLayout.HORIZONTAL);
        fixedLayout.setMinimumHeight(dpToPx(getContext(), 50));
        fixedLayout.setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's own root parameters are dropped and
        // fixedParams supplies the size instead.
        View fixedView = inflater.inflate(R.layout.mystock_list_fixed_item_layout2, null);
        fixedView.setLayoutParams(fixedParams);
        nameView = (TextView) fixedView.findViewById(R.id.name);
        codeView = (TextView) fixedView.findViewById(R.id.code);
        fixedLayout.addView(fixedView);

        columnLayout = new LinearLayout(context);
        for (int i = 0; i < columnCount; ++i) {
            columnViews[i] = new TextView(getContext());
            columnViews[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            columnViews[i].setTextColor(0xFF000000);
            // The third column (index 2) gets a 10dp right gap, and every other column gets 5dp.
            if (i == 2) {
                columnViews[i].setPadding(0, 0, dpToPx(getContext(), 10), 0);
            } else {

                columnViews[i].setPadding(0, 0, dpToPx(getContext(), 5), 0);
            }
            // All columns share the single columnParams instance passed in by the caller, so they
            // get the same size.
            columnLayout.addView(columnViews[i], columnParams);
        }
        fixedLayout.addView(columnLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(fixedLayout);
    }

    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 50dp at density 2.75
        // gives 137.5 + 0.5 = 138.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Requires dataName to hold at least columnCount + 2 keys; with fewer, dataName[i + 2] runs
     * past the end of the array.
     */
    public void bindData(QueryResponse queryResult, String[] dataName) {
        if (StringUtils2.isEmpty(queryResult.getString(dataName[0]))) {
            FormatUtils.setFontText(getContext(), nameView, "--");
        } else {
            FormatUtils.setFontText(getContext(), nameView, queryResult.getString(dataName[0]));
        }
        if (StringUtils2.isEmpty(queryResult.getString(dataName[1]))) {
            FormatUtils.setFontText(getContext(), codeView, "--");
        } else {
            FormatUtils.setFontText(getContext(), codeView, queryResult.getString(dataName[1]));

        }

        for (int i = 0; i < columnCount; ++i) {

            // An empty value shows "--" and skips every formatting step below.
            if (StringUtils2.isEmpty(queryResult.getString(dataName[i + 2]))) {
                FormatUtils.setFontText(getContext(), columnViews[i], "--");
            } else {
                // Quantity keys go through stripDecimals, and every other value is shown trimmed;
                // that text is the default the checks below may replace.
                if (dataName[i
                        + 2].equals("entrust_amount")
                        || dataName[i + 2].equals("business_amount")
                        || dataName[i + 2].equals("occur_amount")) {
                    FormatUtils.setFontText(getContext(), columnViews[i],
                            FormatUtils.stripDecimals(queryResult.getString(dataName[i + 2]).trim()));
                } else {
                    FormatUtils.setFontText(getContext(), columnViews[i], queryResult.getString(dataName[i + 2]).trim());
                }
                // Each matching check below sets the text again from the raw trimmed value, so the
                // last match wins. Keys are tested by substring here, e.g. init_date and
                // entrust_date get formatDate, while curr_time and entrust_time get formatTime
                // below.
                if (dataName[i + 2].contains("date")) {// 日期过滤
                    final String s = queryResult.getString(dataName[i + 2]).trim();
                    FormatUtils.setFontText(getContext(),
                            columnViews[i], FormatUtils.formatDate(s));
                }
                if (dataName[i + 2].contains("time")) {//时间过滤
                    final String s = queryResult.getString(dataName[i + 2]).trim();
                    FormatUtils.setFontText(getContext(),
                            columnViews[i], FormatUtils.formatTime(s));
                }
                if (dataName[i + 2].equals("money_type")) {//币种名称
                    final String s = queryResult.getString(dataName[i + 2]).trim();
                    FormatUtils.setFontText(getContext(),
                            columnViews[i], FormatUtils.getCurrencyName(s));
                }
                if (dataName[i + 2].equals("cancel_flag")) {//可否撤单过滤
                    final String s = queryResult.getString(dataName[i + 2]).trim();
                    FormatUtils.setFontText(getContext(),
                            columnViews[i], FormatUtils.getCancelableName(s));
                }

                if (dataName[i + 2].equals("compact_type")) {//合同类型过滤
                    final String s = queryResult.getString(dataName[i + 2]).trim();
                    FormatUtils.setFontText(getContext(),
                            columnViews[i], FormatUtils.getMarginTypeName(s));
                }

                // Like the mapped keys above, entrust_bs is shown as the name FormatUtils returns
                // for it rather than as its raw value.
                if (dataName[i + 2].equals("entrust_bs")) {
                    final String s = queryResult.getString(dataName[i + 2]).trim();
                    FormatUtils.setFontText(getContext(),
                            columnViews[i], FormatUtils.getBuySellName(s));
                }
                if (dataName[i + 2].equals("entrust_price")) {//委托价格过滤
                    final String s = queryResult.getString(dataName[i + 2]).trim();
                    FormatUtils.setFontText(getContext(),
                            columnViews[i], FormatUtils.formatPrice(s));
                }
                if (dataName[i + 2].equals("business_price")) {//成交价格过滤
                    final String s = queryResult.getString(dataName[i + 2]).trim();
                    FormatUtils.setFontText(getContext(),
                            columnViews[i], FormatUtils.formatPrice(s));
                }

            }
        }
    }
}
