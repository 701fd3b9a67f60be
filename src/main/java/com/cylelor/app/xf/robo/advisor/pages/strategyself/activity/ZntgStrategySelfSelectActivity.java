/*
 * Lets the user pick their own stocks for a strategy and checks the count against the strategy's
 * pool limits. The presenter loads the candidate stocks into showStocks, which merges in any
 * stocks chosen on an earlier visit. The add button sends the current list to the search screen,
 * and onActivityResult applies the stocks added or deleted there. Every path keeps the same rule:
 * a stock is selected exactly when its checkType is "1", and the adapter's checkboxes write that
 * value. onConfirm collects the selected stocks, validates the count, and then either shows an
 * error dialog or moves on to the next screen.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategyself.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStock;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SearchStock;
import com.cylelor.app.xf.robo.advisor.pages.search.activity.ZntgSearchActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.activity.ZntgIntellCombFillDemandSelfActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategyself.adapter.SelfSelectStockAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategyself.contract.StrategySelfContract;
import com.cylelor.app.xf.robo.advisor.pages.strategyself.dialog.CommitFailDialog;
import com.cylelor.app.xf.robo.advisor.pages.strategyself.presenter.StrategySelfPresenter;
import com.cylelor.app.xf.robo.advisor.pages.util.ListUtils;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股票选择页面
 */
public class ZntgStrategySelfSelectActivity extends BaseActivity implements StrategySelfContract.LoadCallback{

    private TextView titleView;

    private IntellSAStrategy strategy;


    private ImageView addButton;//搜索按钮
    private TextView stockPoolHintView;
    private ListView stockListView;

    /**
     * Filled only by onConfirm, and cleared whenever validation fails, so repeated taps on confirm
     * do not pile up duplicates.
     */
    private ArrayList<SAStrategyStock> checkedStocks;

    private StrategySelfPresenter presenter;
    private SelfSelectStockAdapter adapter;

    /**
     * Holds the list shown by the adapter; showStocks, the add button and onActivityResult each
     * replace it or change it in place.
     */
    private List<SAStrategyStock> stocks;

    private List<SAStrategyStock> selectedStocks;

    private String basicMoney;
    private String userBasicMoney;

    /**
     * 显示dialog
     */
    private void showErrorDialog(String errMsg){
        CommitFailDialog dialog=new CommitFailDialog(this);
        dialog.setContent(null,null,errMsg);
        dialog.show();
    }


    private void initViews() {
        // When no strategy was passed, an empty one is used so the pool-limit getters below still
        // have an object to call.
        strategy = this.getIntent().getParcelableExtra("strategy");
        if (strategy == null) {
            strategy = new IntellSAStrategy();
        }
        Analytics.onEvent("290067");
        basicMoney=this.getIntent().getStringExtra("basicMoney");
        userBasicMoney=this.getIntent().getStringExtra("userbasicMoney");

        selectedStocks=new ArrayList<>();
        // This replaces the empty list made just above, and the result is null when the extra is
        // absent; showStocks checks for null before using it.
        selectedStocks=getIntent().getParcelableArrayListExtra("selectSelfStock");

        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText(getResources().getString(R.string.self_select));

        addButton=(ImageView)findViewById(R.id.iv_right);
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.drawable.zntg_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290015");
                List<SearchStock>stocks=new ArrayList<>();
                // Takes the adapter's current items, including any edits from earlier search
                // results, and converts each one to a SearchStock. Each is marked checked ("1")
                // and not deleted ("2") so the search screen sees what is already in the list.
                ZntgStrategySelfSelectActivity.this.stocks=adapter.getItems();
                for (int i=0;i<ZntgStrategySelfSelectActivity.this.stocks.size();i++) {
                    SAStrategyStock saStrategyStock = ZntgStrategySelfSelectActivity.this.stocks.get(i);
                    SearchStock stock = new SearchStock();
                    stock.setStockCode(saStrategyStock.getStockCode());
                    stock.setStockName(saStrategyStock.getStockName());
                    stock.setMarket(saStrategyStock.getMarket());
                    stock.setNewPrice(saStrategyStock.getNewPrice());
                    stock.setNewPriceStr(saStrategyStock.getNewPriceStr());
                    stock.setCheckType("1");
                    stock.setIsDelete("2");
                    stocks.add(stock);
                }

                Intent intent=new Intent(ZntgStrategySelfSelectActivity.this, ZntgSearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putParcelableArrayListExtra("searchStock",(ArrayList<SearchStock>)stocks);
                // Request code 1; onActivityResult does not check it.
                startActivityForResult(intent,1);
            }
        });

        stockListView = (ListView) findViewById(R.id.lv_stock);
        stockPoolHintView = (TextView) findViewById(R.id.tv_stock_pool_hint);
        // The hint is formatted with the strategy's minimum and maximum pool sizes, the same
        // limits onConfirm enforces.
        stockPoolHintView.setText(getString(R.string.stock_pool_hint, strategy.getMinStrategyStockPool(), strategy.getMaxStrategyStockPool()));

        stocks=new ArrayList<>();
        checkedStocks=new ArrayList<>();
        adapter = new SelfSelectStockAdapter(stocks);
        stockListView.setAdapter(adapter);
        stockListView.setOnItemClickListener(new ItemClickListener());


        presenter = new StrategySelfPresenter(this);
        // Results come back through showStocks or showError.
        presenter.loadStocks(this);
    }

    @Override
    public void showError(String error) {
        StringUtils2.showMessage(error);
    }

    @Override
    public void showStocks(List<SAStrategyStock> stocks) {
        // Merges the previous selection into the loaded list, modifying the presenter's list in
        // place. Each selected stock is appended and then duplicates by stock code are removed,
        // keeping the first occurrence. The survivor then takes the selected stock's checkType.
        // Example: loaded [A, B], selected [B checked] gives [A, B, B], the duplicate at index 2
        // is dropped, leaving [A, B] with B checked.
        this.stocks=stocks;


        if (selectedStocks!=null && selectedStocks.size()>0){//代表之前有选择过
         for (int i=0;i<selectedStocks.size();i++){
             SAStrategyStock saStrategyStock=selectedStocks.get(i);
             this.stocks.add(saStrategyStock);
             //去掉相同的股票
             for (int m=0;m<this.stocks.size();m++){
                 // The inner loop runs from the end backwards, so removing index n does not shift
                 // any entries still to be compared with m.
                 for (int n=this.stocks.size()-1;n>m;n--) {
                     if (this.stocks.get(m).getStockCode().equals(this.stocks.get(n).getStockCode())) {
                         this.stocks.remove(n);
                     }
                 }
             }
             for (int j=0;j<this.stocks.size();j++){
                 SAStrategyStock saStrategyStock2=this.stocks.get(j);
                 if (TextUtils.equals(saStrategyStock.getStockCode(),saStrategyStock2.getStockCode())){
                     saStrategyStock2.setCheckType(saStrategyStock.getCheckType());
                 }
             }
         }

        }

        adapter.setItems(this.stocks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


       // A result with no data is ignored. Otherwise its "searchStockList" must be non-null. Every
       // result is handled the same way, whatever requestCode and resultCode are.
       if (data == null) {
           return;
       }
       List<SearchStock> searchStocks=data.getParcelableArrayListExtra("searchStockList");

       // Each returned stock is applied in order. A stock marked "1" removes the first entry with
       // the same code and does nothing if there is none. Any other mark replaces the matching
       // entry with a new checked copy placed at the top. Example: [A, B] plus a returned B not
       // marked deleted becomes [B checked, A].
       for (int i=0;i<searchStocks.size();i++){
           //删除股票
           SearchStock searchStock=searchStocks.get(i);
           if (TextUtils.equals(searchStock.getIsDelete(),"1")){
             for (int j=0;j<stocks.size();j++){
                 if (TextUtils.equals(stocks.get(j).getStockCode(),(searchStocks.get(i)).getStockCode())){
                     stocks.remove(j);
                     break;
                 }
             }
           }else{//添加股票
               for (int j=0;j<stocks.size();j++){
                   if (TextUtils.equals(stocks.get(j).getStockCode(),(searchStocks.get(i)).getStockCode())){
                       stocks.remove(j);
                       break;
                   }
               }
               SearchStock searchStock2=searchStocks.get(i);
               SAStrategyStock saStrategyStock=new SAStrategyStock();
               saStrategyStock.setStockName(searchStock2.getStockName());
               saStrategyStock.setStockCode(searchStock2.getStockCode());
               saStrategyStock.setNewPriceStr(searchStock2.getNewPriceStr());
               saStrategyStock.setNewPrice(searchStock2.getNewPrice());
               saStrategyStock.setNewPriceStr(searchStock2.getNewPriceStr());
               saStrategyStock.setMarket(searchStock2.getMarket());
               saStrategyStock.setCheckType("1");
               // prependItem's return value is assigned back, so the field holds whatever list it
               // returns.
               stocks = ListUtils.prependItem(stocks, saStrategyStock);
           }
       }


        adapter.setItems(stocks);
        adapter.notifyDataSetChanged();
    }



    /**
     * 确定
     */
    public void onConfirm(View view){

        Analytics.onEvent("290013");
        // Reads the adapter's list, whose checkType values were updated by the checkboxes, rather
        // than the stocks field.
        List<SAStrategyStock>stockList=adapter.getStocks();
        for (int i=0;i<stockList.size();i++){
                SAStrategyStock stock=stockList.get(i);
                if (TextUtils.equals(stock.getCheckType(),"1")){
                   checkedStocks.add(stock);
                }
        }

        if (checkedStocks!=null && !checkedStocks.isEmpty()) {
            // With a minimum of 3 and a maximum of 10, two checked stocks show the minimum error
            // and eleven show the maximum error. In both cases the collected list is cleared so
            // the next attempt starts empty.
            if (checkedStocks.size() < strategy.getMinStrategyStockPool()) {
                showErrorDialog(getString(R.string.commit_fail_detail_two, strategy.getMinStrategyStockPool()));
                checkedStocks.clear();
                return;
            } else if (checkedStocks.size() > strategy.getMaxStrategyStockPool()) {
                showErrorDialog(getString(R.string.commit_fail_detail, strategy.getMaxStrategyStockPool()));
                checkedStocks.clear();
                return;
            }
            Intent intent = new Intent(ZntgStrategySelfSelectActivity.this, ZntgIntellCombFillDemandSelfActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("strategy", strategy);
            intent.putExtra("basicMoney", basicMoney);
            intent.putExtra("userbasicMoney", userBasicMoney);
            intent.putParcelableArrayListExtra("selectSelfStock", checkedStocks);
            startActivity(intent);

            // After starting the next screen, the caller receives result code 5 with result_flag 1
            // and this screen closes. If nothing was checked, it closes without setting a result.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result_flag", 1);
            setResult(5, resultIntent);
            finish();
        }else{
            finish();
        }
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_strategy_self_select);
        initViews();
    }



    // 股票勾选监听
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Analytics.onEvent("290014");
            RelativeLayout relativeLayout = (RelativeLayout) view;
            CheckBox checkBox = (CheckBox) relativeLayout.getChildAt(0);
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
