/*
 * Builds a panel with two embedded three-row lists, finance and fund, each switched to
 * fixed-height mode. Two buttons open the full list screen for the matching type. refresh reloads
 * both lists.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class InvestListView extends LinearLayout {
    
    FinanceListView financeList;
    FundListView fundList;
    private TextView financeName;
    private ImageButton financeButton;
    private ImageButton fundButton;

    public InvestListView(Context context) {
        super(context);
        initViews();
    }
    
    public InvestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    /**
     * The finance button sends list type "2"; any other clicked view, which here can only be the
     * fund button, sends "3".
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            if (view.getId() == R.id.invest_finance_btn) {
                intent.putExtra("product_more_list_type", "2");
            } else {
                intent.putExtra("product_more_list_type", "3");
            }
            ActivityNavigator.navigateWithIntent(getContext(), "1-50_2", intent);
        }
    };
    
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.product_invest_list, this,true);
        
        financeName = (TextView) this.findViewById(R.id.invest_finance_name);
        // When StringUtils2.matchesConfig accepts this key, the finance heading text is replaced
        // with "资管".
        if (StringUtils2.matchesConfig("2:金玉管家"))
            financeName.setText("资管");
        financeButton = (ImageButton) this.findViewById(R.id.invest_finance_btn);
        fundButton = (ImageButton) this.findViewById(R.id.invest_fund_btn);
        
        financeButton.setOnClickListener(clickListener);
        fundButton.setOnClickListener(clickListener);
        
        // The casts need the layout's finance_list and fund_list to be a FinanceListView and a
        // FundListView, or construction throws ClassCastException.
        financeList = (FinanceListView ) this.findViewById(R.id.finance_list);
        financeList.setNeedResetHeight(true);
        financeList.setPageSize(3);

        fundList = (FundListView ) this.findViewById(R.id.fund_list);
        // Set before any load, so the fund list's first response resizes it instead of paging, and
        // then sets pageTransition so no more requests follow.
        fundList.setNeedResetHeight(true);
        fundList.setPageSize(3);
    }

    public void refresh() {
        financeList.refresh();
        fundList.refresh(); 
    }
    
}
