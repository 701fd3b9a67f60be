/*
 * Screen listing products of one type, with pull-to-refresh and load-more. onCreate reads the
 * type, adviser, team and branch from the intent, inflates the list layout into the container,
 * sets the title from the type and asks the presenter to load. The presenter answers through
 * showProducts, appendProducts and the finish methods, and each of them posts its UI work 100 ms
 * later on a new Handler. Type 3 behaves differently: its refresh indicator closes after 100 ms,
 * and load-more never requests another page.
 */
package com.cylelor.app.xf.shop.product.list;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.adapter.ShopItemAdapter;
import com.cylelor.app.xf.shop.base.PresenterActivity;
import com.cylelor.app.xf.shop.bean.home.ShopItemInfo;
import com.cylelor.app.xf.shop.widget.ShopRefreshListView;
import com.cylelor.app.xf.shop.widget.ShopRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ShopProductActivity extends PresenterActivity<ShopProductContract.ProductListPresenterContract, ShopProductContract.ProductListView> implements ShopProductContract.ProductListView {

    private RelativeLayout containerLayout;

    private ShopRefreshListView listView;
    private ShopRefreshView refreshView;
    private ShopItemAdapter adapter;

    /**
     * 0 to 4 each pick a title; 4 also makes the presenter use the search request.
     */
    private int productType;
    /**
     * 0 when the intent has no adviser id.
     */
    private long adviserId;
    private String teamId;
    private String branchCode;

    /**
     * Backing list shared with the adapter; it is changed in place, so the adapter sees changes
     * after notifyDataSetChanged.
     */
    private List<ShopItemInfo> productList = new ArrayList<>();


    /**
     * Types outside 0 to 4 leave the title unchanged.
     */
    private void selectTitle() {
        switch (productType) {
            case 0:
                setTitle("投顾服务");
                break;
            case 1:
                setTitle("独家资讯");
                break;
            case 2:
                setTitle("智能工具");
                break;
            case 3:
                setTitle("营业部精选");
                break;
            case 4:
                setTitle("搜索结果");
                break;
        }
    }

    private void initContentViews() {
        // The extras are read once; the type defaults to 0 when absent.
        productType = getIntent().getIntExtra("shop_product_type", 0);
        adviserId = getIntent().getLongExtra("shop_product_adviserid", 0L);
        teamId = getIntent().getStringExtra("shop_product_teamId");
        branchCode = getIntent().getStringExtra("shop_product_branchCode");
        containerLayout = (RelativeLayout) findViewById(R.id.activity_invest);
        View contentView = LayoutInflater.from(this).inflate(R.layout.shop_common_list_layout, null);
        listView = (ShopRefreshListView) contentView.findViewById(R.id.shop_list_view);
        refreshView = (ShopRefreshView) contentView.findViewById(R.id.shop_refresh_view);
        adapter = new ShopItemAdapter(this, productList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at or past the end of productList are ignored.
                if (productList.size() > position) {
                    presenter.openDetail(productList.get(position).getProductId());
                }
            }
        });
        refreshView.setOnRefreshListener(new ShopRefreshView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // For type 3 the refresh indicator closes after 100 ms whatever the response, and
                // the first page is still loaded.
                if (productType == 3) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            refreshView.onRefreshComplete();
                        }
                    }, 100);
                }
                presenter.loadFirstPage();
            }
        });
        listView.setOnRefreshListener(new ShopRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Type 3 loads only one page: load-more shows the no-more-data state without a
                // request.
                if (productType == 3) {
                    finishRefreshing();
                } else {
                    presenter.loadNextPage();
                }
            }
        });

        containerLayout.addView(contentView);
    }

    @Override
    protected void showLoading() {
        // Builds the presenter with a repository that uses this activity as its context.
        presenter = new ProductListPresenter(new ProductRepository(this));
    }

    @Override
    public void showProducts(final List<ShopItemInfo> products) {
        // new Handler() binds to the calling thread's looper; the list is then replaced as a whole
        // before pull-to-refresh ends.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                productList.clear();
                productList.addAll(products);
                adapter.notifyDataSetChanged();
                refreshView.onRefreshComplete();
            }
        }, 100);
    }

    @Override
    public void finishRefreshing() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.showNoMoreData();
            }
        }, 100);
    }

    @Override
    public void appendProducts(final List<ShopItemInfo> products) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Adds the page to the end without clearing, then ends the load-more footer.
                productList.addAll(products);
                adapter.notifyDataSetChanged();
                listView.onLoadComplete();
            }
        }, 100);
    }

    @Override
    public void finishLoadingMore() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.onLoadComplete();
            }
        }, 100);
    }

    @Override
    public void stopRefreshView() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshView.onRefreshComplete();
            }
        }, 100);
    }


    @Override
    public int getProductType() {
        return productType;
    }

    @Override
    public long getAdviserId() {
        return adviserId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content views are set up before selectTitle because they set productType, and
        // loading starts last, after the adapter and listeners exist.
        super.onCreate(savedInstanceState);
        initViews();
        setContentLayout(R.layout.activity_product);
        initContentViews();
        selectTitle();
        presenter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public String getTeamId() {
        return teamId;
    }

    @Override
    public String getBranchCode() {
        return branchCode;
    }
}
