/*
 * Shows the buy and sell signal lists of a stock pool for one date, with day-by-day navigation, a
 * date picker, two tabs and load-more paging. onCreate sets the layout, binds views and wires
 * listeners, then creates the presenter with a repository and this activity as its view, so user
 * actions go to the presenter and results return through the StockPoolView methods. The date text
 * in calendarText is the shared state that navigation, the picker and activity results read; the
 * presenter gets it with dashes removed. currentTab, buyEmpty and sellEmpty together decide which
 * of the buy, sell and fail layouts is visible.
 */
package com.cylelor.app.stockpool;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolItemInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolProductInfo;
import com.cylelor.app.xf.shop.base.LoadingActivity;
import com.cylelor.app.xf.shop.session.DateUtils;
import com.cylelor.app.uikit.util.DensityUtil;
import com.cylelor.app.xf.shop.view.FooterControl;
import com.cylelor.app.xf.shop.view.PullToRefreshLayout;
import com.cylelor.app.xf.shop.widget.StockPoolDialog;
import com.cylelor.app.xf.shop.widget.StockPoolPopupWindow;

import java.util.List;

public class StockPoolActivity extends LoadingActivity implements StockPoolContract.StockPoolView {

    /**
     * Formatting and then parsing drops the time of day, leaving the start of today. It is
     * computed again before each use, so it follows the current day.
     */
    private static long todayMillis = DateUtils.parseDate(DateUtils.formatDate(System.currentTimeMillis()));

    /**
     * Created at the end of onCreate, after the listeners are set, so those listeners can reach it
     * only once the user acts.
     */
    private StockPoolContract.StockPoolPresenter presenter;
    private PullToRefreshLayout refreshLayout;
    private LinearLayout rightBtn;
    private LinearLayout leftBtn;
    private LinearLayout calendarLayout;
    private ImageView rightIcon;
    private ImageView leftIcon;
    private TextView calendarText;
    private ImageView questionIcon;
    private Button okBtn;
    private RadioGroup tabGroup;
    private LinearLayout buyLayout;
    private LinearLayout sellLayout;
    private LinearLayout failLayout;
    private LinearLayout okBtnLayout;
    private StockPoolPopupWindow tipPopup;
    private StockPoolDialog productDialog;

    /**
     * 0 selects the buy tab and 1 the sell tab; it picks which list a load-more request fetches
     * and whether a list update may switch the visible layout.
     */
    private int currentTab = 0;

    /**
     * Set by setBuyItems and setSellItems; when the selected tab's flag is true, that tab shows
     * the fail layout.
     */
    private boolean buyEmpty = false;
    private boolean sellEmpty = false;

    /**
     * The popup is built once and reused, anchored at the question icon's position in the window,
     * shifted 16 dp on each axis after conversion to pixels for this screen's density.
     */
    private void showTipPopup() {
        if (null == tipPopup) {
            tipPopup = new StockPoolPopupWindow(StockPoolActivity.this);
        }
        int[] location = new int[2];
        questionIcon.getLocationInWindow(location);
        tipPopup.showAtLocation(questionIcon, Gravity.TOP | Gravity.RIGHT,
                location[0] + DensityUtil.dp2px(this, 16.0F), location[1] + DensityUtil.dp2px(this, 16.0F));
    }

    /**
     * When the buy list is empty, the fail layout is shown instead.
     */
    private void showBuyTab() {
        if (!buyEmpty) {
            buyLayout.setVisibility(View.VISIBLE);
            sellLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
        } else {
            showFailTab();
        }
    }

    /**
     * Same as showBuyTab for the sell list, falling back to the fail layout when sellEmpty is set.
     */
    private void showSellTab() {
        if (!sellEmpty) {
            buyLayout.setVisibility(View.GONE);
            sellLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
        } else {
            showFailTab();
        }
    }

    /**
     * Serves as the fallback of both tabs, so it hides both lists.
     */
    private void showFailTab() {
        failLayout.setVisibility(View.VISIBLE);
        buyLayout.setVisibility(View.GONE);
        sellLayout.setVisibility(View.GONE);
    }

    /**
     * Inflates one row. A negative success ratio marks missing data and shows -- for both ratios;
     * otherwise both print with two decimals and a percent sign, so 3.456 becomes 3.46%. With
     * signed set, the row shows name and code and opens the item through the presenter; without
     * it, only the name shows and any tap goes to onOkClick.
     */
    private View createItemView(StockPoolItemInfo info, boolean signed) {
        View stockItemView = LayoutInflater.from(StockPoolActivity.this).inflate(R.layout.stock_pool_item_layout, null);

        TextView nameCodeText = (TextView) stockItemView.findViewById(R.id.stock_pool_name_tv);
        TextView signText = (TextView) stockItemView.findViewById(R.id.stock_pool_success_tv);
        TextView gainText = (TextView) stockItemView.findViewById(R.id.stock_pool_gain_tv);
        TextView signPriceText = (TextView) stockItemView.findViewById(R.id.stock_pool_reference_tv);
        TextView priceText = (TextView) stockItemView.findViewById(R.id.stock_pool_current_tv);

        nameCodeText.setText(info.getStockName() + " " + info.getStockCode());

        double success = info.getSuccessRatio();
        if (success < 0) {
            signText.setText("--");
            gainText.setText("--");
        } else {
            signText.setText(String.format("%.2f", success) + "%");
            double p = info.getProfitRatio();
            // Positive, zero and negative profit each get their own text color; a NaN ratio
            // matches none of the tests and keeps the layout's default color.
            if (p > 0) {
                gainText.setTextColor(0xffeb1f10);
            } else if (p == 0) {
                gainText.setTextColor(0xff2c3338);
            } else if (p < 0) {
                gainText.setTextColor(0xff10a615);
            }
            gainText.setText(String.format("%.2f", p) + "%");
        }

        signPriceText.setText(info.getReferencePrice());
        priceText.setText(info.getCurrentPrice());

        if (signed) {
            nameCodeText.setText(info.getStockName() + " " + info.getStockCode());
            // The listener reads the item back from the clicked view's tag, not from the method
            // parameter.
            stockItemView.setTag(info);
            stockItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockPoolItemInfo info = (StockPoolItemInfo) v.getTag();
                    presenter.onItemClick(info);
                }
            });
        } else {
            nameCodeText.setText(info.getStockName());
            stockItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onOkClick();
                }
            });
        }

        return stockItemView;
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        setShopTitle("小方决策");
        hideTopLine();
        showLoadingText("正在扫描股票...");
    }

    /**
     * Runs after setContentLayout so the lookups find the views of the stock pool layout, and
     * before setListeners, which uses every field set here.
     */
    private void bindViews() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_stock_pool);
        rightBtn = (LinearLayout) findViewById(R.id.stock_pool_right_btn);
        leftBtn = (LinearLayout) findViewById(R.id.stock_pool_left_btn);
        rightIcon = (ImageView) findViewById(R.id.stock_pool_right_iv);
        leftIcon = (ImageView) findViewById(R.id.stock_pool_left_iv);
        calendarLayout = (LinearLayout) findViewById(R.id.stock_pool_calendar_ll);
        calendarText = (TextView) findViewById(R.id.stock_pool_calendar_tv);
        questionIcon = (ImageView) findViewById(R.id.stock_pool_question_btn);
        okBtn = (Button) findViewById(R.id.stock_pool_ok_btn);
        okBtnLayout = (LinearLayout) findViewById(R.id.stock_pool_ok_btn_ll);
        tabGroup = (RadioGroup) findViewById(R.id.stock_pool_rg);
        buyLayout = (LinearLayout) findViewById(R.id.stock_pool_buy_ll);
        sellLayout = (LinearLayout) findViewById(R.id.stock_pool_sell_ll);
        failLayout = (LinearLayout) findViewById(R.id.stock_pool_fail_ll);
    }

    /**
     * Sets the starting state before wiring handlers: buy tab visible (buyEmpty is still false),
     * ok button row hidden, pull-down refresh off and next-day button disabled until
     * updateNavButtons sees a date before today. Only the load-more footer of the refresh layout
     * is used.
     */
    private void setListeners() {
        showBuyTab();
        okBtnLayout.setVisibility(View.GONE);
        refreshLayout.setCanRefresh(false);
        refreshLayout.setRefreshListener(new FooterControl() {
            @Override
            public void showFooter() {
                // Load-more fetches the next data for the selected tab; any other tab value loads
                // nothing. The load is closed by appendBuyItems, appendSellItems or stopLoadMore.
                switch (currentTab) {
                    case 0:
                        presenter.loadBuyData();
                        break;
                    case 1:
                        presenter.loadSellData();
                        break;
                }
            }

            @Override
            public void hideFooter() {
                //nothing
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextDay();
            }
        });
        disableRightNav();

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousDay();
            }
        });

        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipPopup();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onOkClick();
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // currentTab is set before the tab is shown so later load-more requests and list
                // updates target the newly chosen tab.
                switch (checkedId) {
                    case R.id.stock_pool_left_rb:
                        currentTab = 0;
                        showBuyTab();
                        break;
                    case R.id.stock_pool_right_rb:
                        currentTab = 1;
                        showSellTab();
                        break;
                }
            }
        });
    }

    private void disableRightNav() {
        rightBtn.setClickable(false);
        rightBtn.setBackgroundResource(R.drawable.stock_pool_calendar_right_u_bg);
        rightIcon.setImageResource(R.drawable.stock_pool_right_disable);
    }

    private void enableRightNav() {
        rightBtn.setClickable(true);
        rightBtn.setBackgroundResource(R.drawable.stock_pool_calendar_right_n_bg);
        rightIcon.setImageResource(R.drawable.stock_pool_right_normal);
    }

    private void disableLeftNav() {
        leftBtn.setClickable(false);
        leftBtn.setBackgroundResource(R.drawable.stock_pool_calendar_left_u_bg);
        leftIcon.setImageResource(R.drawable.stock_pool_left_disable);
    }

    private void enableLeftNav() {
        leftBtn.setClickable(true);
        leftBtn.setBackgroundResource(R.drawable.stock_pool_calendar_left_n_bg);
        leftIcon.setImageResource(R.drawable.stock_pool_left_normal);
    }

    private void completeLoad() {
        refreshLayout.finishLoadMore();
    }

    /**
     * Steps the shown date forward by 86400000 ms, one day: the text is parsed to millis, the day
     * added, the buttons updated, and the formatted date written back and sent to the presenter as
     * digits only. Relies on calendarText holding text DateUtils can parse.
     */
    private void nextDay() {
        long m = DateUtils.parseDate(calendarText.getText().toString().trim()) + 86400000L;
        updateNavButtons(m);
        String d = DateUtils.formatDate(m);
        calendarText.setText(d);
        presenter.loadByDate(d.replace("-", ""));
    }

    /**
     * Mirror of nextDay, stepping one day back.
     */
    private void previousDay() {
        long m = DateUtils.parseDate(calendarText.getText().toString().trim()) - 86400000L;
        updateNavButtons(m);
        String d = DateUtils.formatDate(m);
        calendarText.setText(d);
        presenter.loadByDate(d.replace("-", ""));
    }

    /**
     * Opens a picker preset to the shown date, which must be three dash-separated numbers; the
     * month is lowered by one because the picker counts months from zero.
     */
    private void showDatePicker() {
        String current = calendarText.getText().toString();
        String[] currentDate = current.split("-");
        DatePickerDialog datePickerDialog = new DatePickerDialog(StockPoolActivity.this,
                AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Turns the picker's zero-based month into a two-digit month, so 0 gives
                        // 01 and 9 gives 10; days below 10 also get a leading zero. The dashed
                        // form is shown and the undashed form is loaded.
                        String m = month > 8 ? String.valueOf(month + 1) : "0" + (month + 1);
                        String d = dayOfMonth > 9 ? String.valueOf(dayOfMonth) : "0" + dayOfMonth;
                        String date = String.valueOf(year) + "-" + m + "-" + d;
                        calendarText.setText(date);
                        String time = String.valueOf(year) + m + d;
                        presenter.loadByDate(time);
                        updateNavButtons(DateUtils.parseDate(date));
                    }
                },
                Integer.parseInt(currentDate[0]),
                Integer.parseInt(currentDate[1]) - 1,
                Integer.parseInt(currentDate[2])
        );
        datePickerDialog.setTitle("请选择查看日期");
        todayMillis = DateUtils.parseDate(DateUtils.formatDate(System.currentTimeMillis()));
        // The upper limit is 6 seconds before the start of tomorrow, so today stays selectable and
        // later days do not; the lower limit is the same fixed bound that disables the
        // previous-day button.
        datePickerDialog.getDatePicker().setMaxDate(todayMillis + 86400000L - 6000L);
        datePickerDialog.getDatePicker().setMinDate(1356969600000L);
        datePickerDialog.show();
    }

    /**
     * Disables next-day for any date at or after the start of today, and previous-day for any date
     * at or before the fixed lower bound; every other date enables the button. Both checks run on
     * each call, so a date back in range turns a disabled button on again.
     */
    private void updateNavButtons(long date) {
        todayMillis = DateUtils.parseDate(DateUtils.formatDate(System.currentTimeMillis()));
        if (date >= todayMillis) {
            disableRightNav();
        } else {
            enableRightNav();
        }

        if (date <= 1356969600000L) {
            disableLeftNav();
        } else {
            enableLeftNav();
        }
    }

    //-----------view------------//
    @Override
    public void showLoading() {
        // The presenter's loading callbacks only toggle the row holding the ok button; this view
        // shows no progress indicator of its own.
        okBtnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void startActivityForIntent(Intent intent) {
        // The request code 5051 must match the check in onActivityResult, which reloads the shown
        // date when that activity returns.
        startActivityForResult(intent, 5051);
    }

    @Override
    public void showPoolInfo(StockPoolInfo info) {
        // The response's date replaces the shown date before the lists are filled, so the
        // navigation buttons and later reloads use it; both lists share the response's signed
        // flag.
        calendarText.setText(info.getDate());
        updateNavButtons(DateUtils.parseDate(info.getDate()));
        setBuyItems(info.getBuySignals(), info.isHasSigned());
        setSellItems(info.getSellSignals(), info.isHasSigned());
    }

    @Override
    public void showProductDialog(StockPoolProductInfo productInfo) {
        // The dialog and its order listener are built on the first call only, with that call's
        // product info; later calls show the same dialog again.
        if (null == productDialog) {
            productDialog = new StockPoolDialog(StockPoolActivity.this, productInfo);
            productDialog.setCancelable(false);
            productDialog.setCanceledOnTouchOutside(false);
            productDialog.setListener(new StockPoolDialog.OnProductClickListener() {
                @Override
                public void onProductClick(String productId) {
                    presenter.placeOrder(productId);
                }
            });
        }
        productDialog.show();
    }

    @Override
    public void showMessage(String message) {
        showTransparentLoading(message);
    }

    @Override
    public void setBuyItems(List<StockPoolItemInfo> buyList, boolean signed) {
        // A null or empty list marks the buy tab empty and shows the fail layout at once.
        // Otherwise the layout is cleared before refilling, so repeated calls replace rows instead
        // of adding to them, and the buy tab is shown only when it is selected.
        if (null == buyList || 0 == buyList.size()) {
            buyEmpty = true;
            showFailTab();
        } else {
            buyEmpty = false;
            if (currentTab == 0) {
                showBuyTab();
            }
            buyLayout.removeAllViews();
            for (StockPoolItemInfo buy : buyList) {
                View v = createItemView(buy, signed);
                buyLayout.addView(v);
            }
        }
    }

    @Override
    public void hideLoading() {
        okBtnLayout.setVisibility(View.GONE);
    }

    @Override
    public void setSellItems(List<StockPoolItemInfo> sellList, boolean signed) {
        // An empty sell list shows the fail layout only when the sell tab is selected; on the buy
        // tab it just sets sellEmpty for the next switch.
        if (null == sellList || 0 == sellList.size()) {
            sellEmpty = true;
            if (currentTab == 1) {
                showFailTab();
            }
        } else {
            sellEmpty = false;
            if (currentTab == 1) {
                showSellTab();
            }
            sellLayout.removeAllViews();
            for (StockPoolItemInfo sell : sellList) {
                View v = createItemView(sell, signed);
                sellLayout.addView(v);
            }
        }
    }

    @Override
    public void stopRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void appendBuyItems(List<StockPoolItemInfo> buyList, boolean signed) {
        // Adds the next page of rows after the existing ones without clearing, then ends the
        // load-more state started by the footer.
        for (StockPoolItemInfo buy : buyList) {
            View v = createItemView(buy, signed);
            buyLayout.addView(v);
        }
        completeLoad();
    }

    @Override
    public void stopLoadMore() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void appendSellItems(List<StockPoolItemInfo> sellList, boolean signed) {
        for (StockPoolItemInfo sell : sellList) {
            View v = createItemView(sell, signed);
            sellLayout.addView(v);
        }
        completeLoad();
    }

    @Override
    public void showBusyError() {
        showFailureWithTitle("当前系统繁忙，请您稍后再试", "");
    }

    @Override
    public void showEmptyState() {
        showContentOpaque();
    }

    @Override
    protected void onRetry() {
        super.onRetry();

        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from the activity started with 5051 reloads the date currently shown,
        // whatever the result code.
        if (requestCode == 5051) {
            String date = calendarText.getText().toString().trim();
            presenter.loadByDate(date.replace("-", ""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built only after the layout is set and every view field is bound and
        // wired.
        initViews();
        setContentLayout(R.layout.activity_stock_pool);
        initTitleBar();
        bindViews();
        setListeners();

        presenter = new StockPoolPresenter(new StockPoolRepository(StockPoolActivity.this), StockPoolActivity.this, StockPoolActivity.this);
        presenter.start();

    }
}
