/*
 * Shop home screen: an advertisement banner, up to four product sections and shortcut tiles, with
 * every click handed to the HomePresenter. onCreate sets the layout, binds views and listeners,
 * logs an analytics event and asks the presenter to load data. The presenter then calls
 * showHomeInfo with the fetched ShopHomeInfo. Each section is inflated from a row layout and
 * appended to itemLayout, with its own adapter and a tab index that the presenter maps to a
 * product list. The title-bar search button opens a SearchPopupWindow whose buttons open
 * SearchActivity with a search type.
 */
package com.cylelor.app.xf.shop.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.adapter.ShopItemAdapter;
import com.cylelor.app.xf.shop.bean.home.ShopAdInfo;
import com.cylelor.app.xf.shop.bean.home.ShopHomeInfo;
import com.cylelor.app.xf.shop.bean.home.ShopItemInfo;
import com.cylelor.app.xf.shop.base.PresenterActivity;
import com.cylelor.app.xf.shop.search.SearchActivity;
import com.cylelor.app.xf.shop.widget.SearchPopupWindow;
import com.cylelor.app.xf.shop.widget.ShopListViewForScrollView;
import com.cylelor.utilities.base.Analytics;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.IconHintView;

import java.util.List;

public class ShopHomeActivity extends PresenterActivity<HomeContract.HomePresenter, HomeContract.HomeView> implements HomeContract.HomeView {

    private ScrollView scrollView;
    private RollPagerView rollPager;
    private RelativeLayout adLayout;
    private LinearLayout investLayout; // 投顾
    private LinearLayout informationLayout; // 资讯
    private LinearLayout toolsLayout; // 工具
    private LinearLayout orderLayout; // 订单
    private LinearLayout itemLayout;
    private SearchPopupWindow popupWindow;

    /**
     * Both popup buttons share this listener. It dismisses the popup, then opens SearchActivity
     * with search_type 0 for the server-product button or 1 for the invest-product button. Any
     * other id sends an empty bundle. popupWindow is assigned by the title-bar search button,
     * which creates the popup before it can deliver a click.
     */
    private OnClickListener menuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();

            int id = v.getId();
            Bundle bundle = new Bundle();
            Intent intent = new Intent(ShopHomeActivity.this, SearchActivity.class);

            if (id == R.id.btn_server_product) {
                bundle.putInt("search_type", 0);
            } else if (id == R.id.btn_invest_product) {
                bundle.putInt("search_type", 1);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    protected void showLoading() {
        // The presenter is assigned here, with a HomeModelImpl that uses this activity as its
        // Context; onCreate calls presenter.loadData and needs the presenter set by then.
        presenter = new HomePresenterImpl(new HomeModelImpl(this));
    }

    @Override
    public void showHomeInfo(ShopHomeInfo result) {
        //广告
        List<ShopAdInfo> advertisements = result.getAdvertisementURLList();
        // A null advertisement list hides the banner, the same as an empty one.
        showAdvertisements(advertisements);

        // 营业部精选
        List<ShopItemInfo> branchProductList = result.getBranchProductList();
        // Sections are appended in this order with tab indices 3, 0, 1 and 2, and a null or empty
        // list skips its section. Nothing here removes sections that an earlier call added to
        // itemLayout.
        if (branchProductList != null && branchProductList.size() > 0) {
            addDepartmentSection("营业部精选", branchProductList, 3);
        }

        // 投顾服务
        List<ShopItemInfo> adviserProductList = result.getAdviserProductList();
        if (adviserProductList != null && adviserProductList.size() > 0) {
            addDepartmentSection("投顾服务", adviserProductList, 0);
        }

        // 独家资讯
        List<ShopItemInfo> infoProductList = result.getInfoProductList();
        if (infoProductList != null && infoProductList.size() > 0) {
            addDepartmentSection("独家资讯", infoProductList, 1);
        }

        // 智能工具
        List<ShopItemInfo> toolsProductList = result.getToolsProductList();
        if (toolsProductList != null && toolsProductList.size() > 0) {
            addDepartmentSection("智能工具", toolsProductList, 2);
        }
        // Scrolls back to the top once every section has been added.
        scrollView.smoothScrollTo(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shop_home);
        initTitleBar();
        bindViews();
        bindClickListeners();
        Analytics.onEvent("320013");
        // Views and listeners are bound before loadData because the loaded result is rendered into
        // them.
        presenter.loadData();
    }

    private void showAdvertisements(List<ShopAdInfo> advertisements) {
        // A null or empty list hides the whole banner area.
        if (advertisements != null && advertisements.size() > 0) {
            // Each call sets a new adapter and a new click listener on the pager, both built over
            // this list.
            setupAdBanner(advertisements);
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        setTitle("示例商店");
        // Every tap creates a new SearchPopupWindow and stores it in popupWindow for
        // menuClickListener to dismiss. It is shown at the right-hand top with an x offset equal
        // to the screen width in pixels and a fixed y offset of 70, then analytics event 320011 is
        // logged.
        setRightButton(R.drawable.shop_search, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按屏幕宽度设置 PopupWindow 的位置偏移
                int xPos = getResources().getDisplayMetrics().widthPixels;

                // 创建搜索弹窗
                popupWindow = new SearchPopupWindow(ShopHomeActivity.this, menuClickListener);
                // 显示 PopupWindow
                popupWindow.showAtLocation((View) findViewById(R.id.ib_right), Gravity.TOP | Gravity.RIGHT, xPos, 70);
                Analytics.onEvent("320011");
            }
        });
    }

    private void bindViews() {
        // Each cast must match the view type declared in activity_shop_home, or it throws
        // ClassCastException at runtime.
        scrollView = (ScrollView) findViewById(R.id.activity_shop);
        rollPager = (RollPagerView) findViewById(R.id.shop_view_pager);
        adLayout = (RelativeLayout) findViewById(R.id.shop_adv_layout);
        investLayout = (LinearLayout) findViewById(R.id.shop_invest_ll);
        informationLayout = (LinearLayout) findViewById(R.id.shop_information_ll);
        toolsLayout = (LinearLayout) findViewById(R.id.shop_tools_ll);
        orderLayout = (LinearLayout) findViewById(R.id.shop_order_ll);
        itemLayout = (LinearLayout) findViewById(R.id.shop_item_ll);
    }

    /**
     * 添加一个商品栏目
     */
    private void addDepartmentSection(String title, List<ShopItemInfo> items, final int tabIndex) {

        // Inflated with no parent, so the root layout attributes of shop_home_item are not
        // applied. The local itemLayout is this row; this.itemLayout is the container it is added
        // to at the end.
        View itemLayout = LayoutInflater.from(this).inflate(R.layout.shop_home_item, null);

        TextView itemTitle = (TextView) itemLayout.findViewById(R.id.shop_item_depart_tv);
        ShopListViewForScrollView itemListView = (ShopListViewForScrollView) itemLayout.findViewById(R.id.shop_depart_lv);
        LinearLayout shopMoreDepartmentLL = (LinearLayout) itemLayout.findViewById(R.id.shop_more_department_ll);
        TextView shopDepartmentMoreTV = (TextView) itemLayout.findViewById(R.id.shop_depart_more_tv);

        itemTitle.setText(title);
        shopDepartmentMoreTV.setText("更多" + title);

        final ShopItemAdapter adapter = new ShopItemAdapter(this, items);
        itemListView.setAdapter(adapter);

        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter built from items, so the clicked row's product id
                // goes to the tracked detail launch.
                presenter.openProductDetailTracked(adapter.getItemAt(position).getProductId());
            }
        });

        // The tab index travels as the view tag and is read back on click. For example, the first
        // section added by showHomeInfo carries 3, so its more-row calls openSection(3), the
        // login-gated path.
        shopMoreDepartmentLL.setTag(tabIndex);
        shopMoreDepartmentLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int tabIndex = (Integer) v.getTag();
                presenter.openSection(tabIndex);
            }
        });

        this.itemLayout.addView(itemLayout);
    }

    private void bindClickListeners() {
        // Page-indicator dots for the banner: the first drawable marks the selected page, the
        // second the others.
        rollPager.setHintView(new IconHintView(this, R.drawable.shop_dot_ad_select, R.drawable.shop_dot_ad_default));
        // Each of the four tiles calls the presenter first, then logs its own analytics event.
        // Tiles 0 to 2 open the product list for that type; the order tile goes through the login
        // checks in openOrders.
        investLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSection(0);
                Analytics.onEvent("320007");
            }
        });

        informationLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.openSection(1);
                Analytics.onEvent("320008");
            }
        });

        toolsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.openSection(2);
                Analytics.onEvent("320009");
            }
        });

        orderLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.openOrders();
                Analytics.onEvent("320010");
            }
        });
    }

    /**
     * getRealCount reports the list size, so the looping pager cycles over exactly these
     * advertisements. The adapter and the click listener both read the same captured list by
     * position.
     */
    private void setupAdBanner(final List<ShopAdInfo> advertisements) {
        rollPager.setAdapter(new LoopPagerAdapter(rollPager) {
            @Override
            public int getRealCount() {
                return advertisements.size();
            }

            @Override
            public View getView(ViewGroup container, int position) {
                // Each page gets a new drawee that fills its slot. The placeholder, failure and
                // loaded images are all stretched with FIT_XY.
                SimpleDraweeView view = new SimpleDraweeView(container.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setPlaceholderImage(R.drawable.shop_ad_default, ScalingUtils.ScaleType.FIT_XY).setFailureImage(R.drawable.shop_ad_error, ScalingUtils.ScaleType.FIT_XY).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build());
                String imgUrl = advertisements.get(position).getImgUrl();
                // TextUtils.isEmpty also covers null, so a missing URL shows the error drawable
                // without starting a load.
                if (!TextUtils.isEmpty(imgUrl)) {
                    view.setImageURI(imgUrl);
                } else {
                    view.setImageResource(R.drawable.shop_ad_error);
                }
                return view;
            }
        });
        rollPager.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A banner tap opens the untracked product detail, then logs event 320006.
                presenter.openProductDetail(advertisements.get(position).getProductId());
                Analytics.onEvent("320006");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
