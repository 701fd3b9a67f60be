/*
 * Lists the strategies passed in under the "suggest" intent extra, with a header showing the first
 * strategy's operation date. showStrategies repeats the same header and adapter setup when a list
 * arrives through the View2 contract, and that list replaces the rows on screen. Tapping a row
 * logs an analytics event with the strategy id, then picks a detail screen by type. Type 1 opens
 * ZntgMyDetailActivity, type 2 opens ZntgMyAssetDetailActivty, and any other type opens nothing.
 * The loading, error and empty callbacks leave the screen unchanged.
 */
package com.cylelor.app.xf.robo.advisor.pages.homenewopera.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.view.activity.ZntgMyAssetDetailActivty;
import com.cylelor.app.xf.robo.advisor.pages.home.contract.MyStrategyContract;
import com.cylelor.app.xf.robo.advisor.pages.home.presenter.MyStrategyPresenterImpl;
import com.cylelor.app.xf.robo.advisor.pages.homenewopera.view.activity.adapter.NewOperaAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.activity.ZntgMyDetailActivity;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZntgNewOperaActivity extends BaseActivity implements MyStrategyContract.View2{

  private ListView listView;
  private TextView dateView;
  private MyStrategyPresenterImpl homeAdapter;
  private NewOperaAdapter newOperaAdapter;
  private List<MyStrategy> strategies;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zntg_new_opera);
    initView();
  }

  private void initView(){
    TextView titleView = (TextView) findViewById(R.id.tv_title_name);
    titleView.setText(getResources().getString(R.string.xiao_fang_niu));
    Analytics.onEvent("290076");
    strategies = new ArrayList<>();
    // The parcelable extra replaces the list created just above; the header below reads element 0,
    // so at least one suggested strategy must be passed in.
    strategies = getIntent().getParcelableArrayListExtra("suggest");
    dateView = (TextView) findViewById(R.id.tv_opera_date);
    listView = (ListView) findViewById(R.id.lv_new);
    homeAdapter = new MyStrategyPresenterImpl(this);
    newOperaAdapter = new NewOperaAdapter(this);
    listView.setOnItemClickListener(new StrategyItemClickListener());
    // Only item 0 sets the header date: the opera_time text is followed directly by that item's
    // operation date formatted with dots.
    String date = getResources().getString(R.string.opera_time)+ FormatUtils.formatDateDots(strategies.get(0).getOperationDate());
    dateView.setText(date);
    newOperaAdapter.setItems(strategies);
    listView.setAdapter(newOperaAdapter);
    newOperaAdapter.notifyDataSetChanged();
  }
  @Override
  public void showLoading() {

  }

  @Override
  public void showError(String message) {

  }

  @Override
  public void showStrategies(List<MyStrategy> list) {
    // Like initView, this needs a non-empty list, because the header is taken from the first
    // strategy.
    String date = getResources().getString(R.string.opera_time)+FormatUtils.formatDateDots(list.get(0).getOperationDate());
    dateView.setText(date);
    newOperaAdapter.setItems(list);
    listView.setAdapter(newOperaAdapter);
    newOperaAdapter.notifyDataSetChanged();
  }

  @Override
  public void showEmpty() {

  }
  private class StrategyItemClickListener implements AdapterView.OnItemClickListener{
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      MyStrategy strategy = newOperaAdapter.getItem(position);
      Map<String, String> map = new HashMap<>();
      // The id is concatenated with an empty string to turn it into the String that the analytics
      // map needs.
      map.put("strategyId", "" + strategy.getId());
      Analytics.trackEventWithParams("290039", map);

      // Both branches put the whole strategy into the extras as a Parcelable under
      // MyStrategy.MY_STRATEGY; they differ only in which activity is started.
      if (strategy.getType() == 1) {
        Intent trainee = new Intent(ZntgNewOperaActivity.this, ZntgMyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(MyStrategy.MY_STRATEGY, strategy);
        trainee.putExtras(bundle);
        startActivity(trainee);
      } else if (strategy.getType() == 2) {
        Intent trainee = new Intent(ZntgNewOperaActivity.this, ZntgMyAssetDetailActivty.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(MyStrategy.MY_STRATEGY, strategy);
        trainee.putExtras(bundle);
        startActivity(trainee);
      }

    }
  }
}
