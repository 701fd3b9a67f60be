/*
 * Shows one upcoming issue-stock row. setData stores an IssueStock and writes its name, code,
 * issue price, PE ratio, issue volume and maximum allotment, showing "--" for a value that is
 * empty or exactly "0". Tapping the item row opens NewShareIssueDetailActivity. The activity
 * receives the stock wrapped in a NewShareDetail, plus the text last given to setContent.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.model.IssueStock;
import com.cylelor.trade.newshare.model.NewShareDetail;
import com.wellebex.winner.util.StringUtils2;

public class NewShareIssueItem extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private IssueStock issueStock;
    private TextView stockName;
    private TextView stockCode;
    private TextView issuePrice;
    private TextView ratio;
    private TextView issueAmount;
    private TextView maxPurchaseAmount;
    private RelativeLayout itemLayout;
    private LinearLayout titleLayout;
    private Context context;
    /**
     * Sent as the "sysDatecontent" extra when the row is tapped; it stays null if setContent was
     * never called.
     */
    private String content;

    public NewShareIssueItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = inflate(getContext(), R.layout.new_share_issue_item, this);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_list_title);
        itemLayout = (RelativeLayout) rootView.findViewById(R.id.rl_issue_item);
        stockName = (TextView) rootView.findViewById(R.id.tv_stock_name);
        stockCode = (TextView) rootView.findViewById(R.id.tv_stock_code);
        issuePrice = (TextView) rootView.findViewById(R.id.tv_issue_price);
        ratio = (TextView) rootView.findViewById(R.id.tv_ratio);
        issueAmount = (TextView) rootView.findViewById(R.id.tv_issue_amount);
        maxPurchaseAmount = (TextView) rootView.findViewById(R.id.tv_max_purchase_amount);
        // Only the item layout gets this listener, so onClick sees just that view's id.
        itemLayout.setOnClickListener(this);
    }

    public void bindData() {
        this.stockName.setText(issueStock.getStockName());
        stockCode.setText(issueStock.getStockCode());
        // The "0" test matches only that exact string. An empty value or "0" shows "--", and a
        // value such as "12.5" is shown unchanged.
        if(TextUtils.isEmpty(issueStock.getIssuePrice()) ||  TextUtils.equals(issueStock.getIssuePrice(),"0"))
            issuePrice.setText("--");
        else
            issuePrice.setText(issueStock.getIssuePrice());
        if(TextUtils.isEmpty(issueStock.getPeRatio()) || TextUtils.equals("0",issueStock.getPeRatio()))
            ratio.setText("--");
        else
            ratio.setText(StringUtils2.formatDecimal(issueStock.getPeRatio(),"0.00"));
        if(TextUtils.isEmpty(issueStock.getIssueVolume()) || TextUtils.equals("0",issueStock.getIssueVolume()))
            issueAmount.setText("--");
        else
            issueAmount.setText(StringUtils2.formatDecimal(StringUtils2.scaleNumber(issueStock.getIssueVolume(), 2),"0.0"));
        if(TextUtils.isEmpty(issueStock.getAllotMax()) || TextUtils.equals("0",issueStock.getAllotMax()))
            maxPurchaseAmount.setText("--");
        else
            maxPurchaseAmount.setText(StringUtils2.scaleNumber(issueStock.getAllotMax(), 2));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_issue_item:
                // The detail screen gets a NewShareDetail under the key "newShareSubscribe", not
                // the bare IssueStock, so it has to read the stock back out of that wrapper.
                NewShareDetail newShareDetail = new NewShareDetail();
                newShareDetail.setCode("2");
                newShareDetail.setIssueStock(issueStock);
                Intent intent = new Intent(context, NewShareIssueDetailActivity.class);
                // CLEAR_TOP means that if a detail activity is already in the task, the activities
                // above it are closed rather than a second copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("newShareSubscribe", newShareDetail);
                intent.putExtra("sysDatecontent", content);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Binds right away. This works because the child views were found in the constructor.
     */
    public void setData(IssueStock issueStock) {
        this.issueStock = issueStock;
        bindData();
    }

    public void setContent(String content){
        this.content = content;
    }

}
