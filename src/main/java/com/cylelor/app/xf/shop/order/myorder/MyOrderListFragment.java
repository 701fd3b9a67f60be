/*
 * Shows one page of orders in a pull-to-refresh list with load-more, and acts as the view that an
 * order presenter drives. Each onResume rebuilds an empty adapter, shows the loading spinner and
 * calls presenter.refresh(). Results come back through showOrders, which hands them to
 * updateListView: a refresh replaces the rows and a load-more appends them. Pull-to-refresh and a
 * tap on the fail view both call loadFirstPage, reaching the end of the list calls loadNextPage,
 * and a row tap passes that row's item to the presenter. The integer passed to newInstance is
 * reported back as the page count.
 */
package com.cylelor.app.xf.shop.order.myorder;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.adapter.ShopOrderAdapter;
import com.cylelor.app.xf.shop.bean.orders.ShopOrderItemInfo;
import com.cylelor.app.xf.shop.widget.ShopRefreshListView;
import com.cylelor.app.xf.shop.widget.ShopRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表页面
 */
public class MyOrderListFragment extends Fragment implements ShopOrderContract.MyOrderView {

    /**
     * Wraps the list field; it must be notified after every change to that list, and setupAdapter
     * replaces it on each resume.
     */
    private BaseAdapter adapter;
    private ShopRefreshListView listView;
    private ShopRefreshView refreshView;
    private ShopOrderContract.MyOrderPresenter presenter;
    /**
     * The rows the adapter shows; updateListView clears and extends this same instance, so adapter
     * and list must always be created together.
     */
    private List<ShopOrderItemInfo> list;
    /**
     * Read from the "argument" key in onCreate and returned by getPageCount; it stays 0 when the
     * fragment has no arguments.
     */
    private int type;
    private View loadingContainer;
    private ImageView loadingIv;
    private View failContainer;
    private View noDataContainer;
    private Animation loadingAnimation;

    /**
     * Stores the type under "argument", the key onCreate reads back; create instances this way so
     * the value survives fragment re-creation.
     */
    public static MyOrderListFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("argument", type);
        MyOrderListFragment fragment = new MyOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param items       请求结果集
     * @param refresh     是否刷新数据
     * @param orderList   订单List
     * @param adapter     订单适配器
     * @param listView    订单ListView
     * @param refreshView 刷新view
     * @param loadingView 加载View
     * @param failView    失败View
     * @param noDataView  没有数据View
     * @param loadingIv   loadingIv
     */
    private void updateListView(List<ShopOrderItemInfo> items,
                                boolean refresh,
                                List<ShopOrderItemInfo> orderList,
                                BaseAdapter adapter,
                                ShopRefreshListView listView,
                                ShopRefreshView refreshView,
                                View loadingView,
                                View failView,
                                View noDataView,
                                ImageView loadingIv) {
        // The update is applied 100 ms later through a Handler bound to the calling thread's
        // Looper, so this must be called on a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh path. Null items means the request failed: the fail view appears only
                // when nothing is listed yet, and otherwise the old rows stay. An empty result
                // clears the list and shows the no-data view.
                if (refresh) {
                    // The pull-to-refresh indicator is ended first, whatever the outcome, so it
                    // never stays spinning on failure or empty results.
                    refreshView.onRefreshComplete();
                    if (items == null) {
                        loadingView.setVisibility(View.GONE);
                        loadingIv.clearAnimation();
                        if (orderList.size() <= 0) {
                            failView.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                            failView.setVisibility(View.GONE);
                        }
                        return;
                    } else {
                        if (items.size() == 0) {
                            loadingView.setVisibility(View.GONE);
                            loadingIv.clearAnimation();
                            failView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                            orderList.clear();
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        // For the first successful page the loading and status views are hidden;
                        // when rows already exist those views are left as they are.
                        if (orderList.size() <= 0) {
                            loadingView.setVisibility(View.GONE);
                            loadingIv.clearAnimation();
                            noDataView.setVisibility(View.GONE);
                            failView.setVisibility(View.GONE);
                        }

                    }
                    // Clearing here happens only after a refresh that returned at least one item;
                    // a failed refresh keeps the previous rows.
                    orderList.clear();
                } else {
                    // Load-more path: both outcomes end the footer loading state, and a failed
                    // page (null) adds nothing.
                    if (items == null) {
                        listView.onLoadComplete();
                        return;
                    } else {
                        listView.onLoadComplete();
                    }
                }

                // Example: a refresh returning 5 items over 10 existing rows leaves 5 rows, while
                // a load-more with the same 5 items leaves 15.
                orderList.addAll(items);

                adapter.notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * Creates a fresh list each call, so every resume starts with no rows and the earlier rows are
     * dropped.
     */
    private void setupAdapter() {
        list = new ArrayList<>();
        adapter = new ShopOrderAdapter(getContext(), list);
        listView.setAdapter(adapter);
    }

    @Override
    public int getPageCount() {
        return type;
    }

    @Override
    public void setPresenter(ShopOrderContract.MyOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOrders(List<ShopOrderItemInfo> itemInfoList, boolean clear) {
        // The clear flag becomes the refresh argument, so true replaces the rows and false appends
        // them.
        updateListView(itemInfoList, clear, list, adapter, listView, refreshView, loadingContainer, failContainer, noDataContainer, loadingIv);
    }

    @Override
    public boolean isViewActive() {
        // Reports whether the fragment is attached, so the presenter can check before it pushes
        // results.
        return isAdded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("argument");
        }
        // The linear interpolator keeps the loading animation at a constant rate rather than
        // easing in and out.
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        loadingAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_common_list_layout, null);
        loadingContainer = view.findViewById(R.id.shop_loading_container);
        loadingIv = (ImageView) view.findViewById(R.id.shop_loading_iv);
        failContainer = view.findViewById(R.id.shop_fail_container);
        noDataContainer = view.findViewById(R.id.shop_no_data_container);
        ((TextView) view.findViewById(R.id.shop_tv_loadFailureRemark)).setText("请点击屏幕刷新");

        // Retries from the first page; presenter is used without a null check, so setPresenter
        // must be called before the view can be clicked.
        failContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadFirstPage();
            }
        });

        listView = (ShopRefreshListView) view.findViewById(R.id.shop_list_view);
        refreshView = (ShopRefreshView) view.findViewById(R.id.shop_refresh_view);
        refreshView.setOnRefreshListener(new ShopRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadFirstPage();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the list size are ignored; with 5 rows, position 5 does
                // nothing.
                if (list.size() > position) {
                    presenter.onOrderClick(list.get(position));
                }
            }
        });

        listView.setOnRefreshListener(new ShopRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Everything is reset and reloaded on each resume, including returning from another
        // screen, so the user always sees the loading state again first.
        setupAdapter();
        loadingContainer.setVisibility(View.VISIBLE);
        loadingIv.startAnimation(loadingAnimation);
        failContainer.setVisibility(View.GONE);
        noDataContainer.setVisibility(View.GONE);
        presenter.refresh();
    }


}
