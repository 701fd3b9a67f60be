/*
 * Shows a query menu for repo trading: onCreate inflates the layout, and initViews sets the title,
 * makes the back icon close the screen and registers this activity as the click handler of five
 * entries. onClick maps each entry's view id to a fixed trade-flow id and hands it to
 * ActivityNavigator with an empty Intent and the flags true and false.
 */
package com.cylelor.trade.state.bond.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.base.BaseTradeActivity;
import com.wellebex.winner.util.ActivityNavigator;

public class GznhgSearchActivity extends BaseTradeActivity implements View.OnClickListener{


    private void initViews() {
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("查询");
        ImageView imageView = (ImageView)findViewById(R.id.at_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView todayDelegate = (TextView)findViewById(R.id.tv_today_delegate);
        TextView todayBargain = (TextView)findViewById(R.id.tv_today_bargain);
        TextView hisDelegate = (TextView)findViewById(R.id.tv_his_delegate);
        TextView hisBargain = (TextView)findViewById(R.id.tv_his_bargain);
        TextView expireContract = (TextView)findViewById(R.id.tv_expire_contract);
        todayDelegate.setOnClickListener(this);
        todayBargain.setOnClickListener(this);
        hisDelegate.setOnClickListener(this);
        hisBargain.setOnClickListener(this);
        expireContract.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through with no action; only the five entry views use this
        // listener, since the back icon has its own handler.
        switch (view.getId()){
            case R.id.tv_today_delegate:
                //当日委托
                ActivityNavigator.navigateTradeFlow(GznhgSearchActivity.this,"1-21-4-9",new Intent(),true,false);
                break;
            case R.id.tv_today_bargain:
                //当日成交
                ActivityNavigator.navigateTradeFlow(GznhgSearchActivity.this,"1-21-4-10",new Intent(),true,false);
                break;
            case R.id.tv_his_delegate:
                //历史委托
                ActivityNavigator.navigateTradeFlow(GznhgSearchActivity.this,"1-21-4-11",new Intent(),true,false);
                break;
            case R.id.tv_his_bargain:
                //历史成交
                ActivityNavigator.navigateTradeFlow(GznhgSearchActivity.this,"1-21-4-12",new Intent(),true,false);
                break;
            case R.id.tv_expire_contract:
                //过期合约
                ActivityNavigator.navigateTradeFlow(GznhgSearchActivity.this,"1-21-60-4-1",new Intent(),true,false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView because Android needs window
        // features set before content is added; initViews runs last because findViewById needs the
        // inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gznhg_search);
        showNetworkStatus();
        initViews();
    }
}
