/*
 * Shows one query-result row as a detail list in a full-screen dialog, with buttons to close it,
 * open a search screen, or navigate onward with the row's stock_code, option_code and
 * opthold_type. The ping_cang button does nothing until showDetail has accepted a row.
 * setSearchIntent is what attaches the search button's handler, so the search branch of the click
 * listener runs only after an intent was set. The QueryResponse is read through a shared row
 * cursor, so the dialog keeps its own row number and moves the cursor back to it on click.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.other.ViewGroupAdapter;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ViewFactory;

public class DetailDialog extends Dialog {
    private TextView titleText;
    private ListView detailList;
    private Button closeButton;
    private Button searchButton;
    private Button pingCangButton;
    private Intent searchIntent;
    private Context context;

    /**
     * All views are built here, so every setter can be called right after construction.
     */
    public DetailDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.trade_list_item_detail_window, null);
        setContentView(view);

        pingCangButton = (Button) view.findViewById(R.id.ping_cang_btn);
        // Only the close and ping_cang buttons get the listener here; the search button gets it in
        // setSearchIntent.
        pingCangButton.setOnClickListener(clickListener);
        titleText = (TextView) view.findViewById(R.id.title_tv);
        titleText.setText("详情");
        detailList = (ListView) view.findViewById(R.id.detail_list);
        closeButton = (Button) view.findViewById(R.id.close_btn);
        searchButton = (Button) view.findViewById(R.id.search_btn);
        closeButton.setOnClickListener(clickListener);
    }

    /**
     * Stores the intent for the search button, shows the button, and replaces its caption with the
     * search_fuction_name extra when that extra is non-empty; the intent must be non-null.
     */
    public void setSearchIntent(Intent intent) {
        searchIntent = intent;
        if (!TextUtils.isEmpty(searchIntent.getStringExtra("search_fuction_name"))) {
            searchButton.setText(searchIntent.getStringExtra("search_fuction_name"));
        }
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(clickListener);
    }

    /**
     * 展示指定行的详情
     */
    public void showDetail(QueryResponse data, int position) {
        // Rejects null data and positions outside 0..rowCount-1; e.g. with three rows, position 3
        // is ignored and any row shown earlier stays.
        if (data == null || data.getRowCount() <= position || position < 0) {
            return;
        }
        data.setIndex(position);
        // Kept for the ping_cang click, which moves the cursor back to this row because the cursor
        // is shared and can move before the click.
        this.holdData = data;
        this.holdRow = position;
        ViewGroupAdapter detailAdapter = ViewFactory.buildDetailList(context, data);
        detailList.setAdapter(detailAdapter);
    }

    /**
     * 设置标题
     */
    public void setTitleText(String text) {
        titleText.setText(text);
    }

    @Override
    public void setTitle(int titleId) {
        titleText.setText(titleId);
    }

    private QueryResponse holdData;

    private int holdRow;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_btn:
                    dismiss();
                    break;
                case R.id.search_btn:
                    // An intent without a search_id extra leaves the dialog open and navigates
                    // nowhere.
                    String functionId = searchIntent.getStringExtra("search_id");
                    if (!TextUtils.isEmpty(functionId)) {
                        ActivityNavigator.navigateWithIntent(context, functionId, searchIntent);
                        dismiss();
                    }
                    break;
                case R.id.ping_cang_btn:
                    // Without a row accepted by showDetail the click does nothing.
                    if (holdData == null) {
                        break;
                    }
                    holdData.setIndex(holdRow);
                    String code = holdData.getFieldValue("stock_code");
                    String optionCode = holdData.getFieldValue("option_code");
                    String holdType = holdData.getFieldValue("opthold_type");
                    dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("code", code);
                    intent.putExtra("option_code", optionCode);
                    intent.putExtra("opthold_type", holdType);
                    ActivityNavigator.navigateWithIntent(context, "1-21-24-1-1", intent);
                    break;
                default:
                    break;
            }
        }
    };
}
