/*
 * Displays a product's detail page and lets the user ask to sign for the product. onCreate sets
 * the layout and title, reads the product id and next-activity id from the intent, then asks the
 * presenter to load data. The presenter fills the page through showDescribe, showFeeInfo,
 * addDetailItem and addWebDetailItem, each of which appends views to detailContainer in the order
 * it is called. The sign button, and a new intent carrying the risk flag, both send onSignRequest
 * with the stored product id, while showDialog reuses one prompt dialog for every message.
 */
package com.cylelor.app.xf.shop.product.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.product.ShopIDDescribeInfo;
import com.cylelor.app.xf.shop.bean.product.ShopIDFixPriceInfo;
import com.cylelor.app.xf.shop.bean.product.ShopIDRatioPriceInfo;
import com.cylelor.app.xf.shop.bean.product.ShopProductDetailInfo;
import com.cylelor.app.xf.shop.base.PresenterActivity;
import com.cylelor.app.xf.shop.session.ActivityStack;
import com.cylelor.app.xf.shop.widget.PromptDialog;
import com.cylelor.utilities.base.Analytics;

import java.util.List;

public class ShopProductDetailActivity extends PresenterActivity<ShopProductDetailContract.ShopProductDetailPresenter, ShopProductDetailContract.ShopProductDetailView>
        implements ShopProductDetailContract.ShopProductDetailView {

    /**
     * Taken from the "shop_product_id" extra and null when that extra is absent; used by sign
     * requests and getProductId.
     */
    private String productId;
    private String nextActivityId;
    /**
     * Created lazily on the first showDialog call and reused for every later prompt, whatever its
     * content.
     */
    private PromptDialog loadingDialog;

    private SimpleDraweeView logoView;
    private TextView titleView;
    private TextView numberView;
    private TextView riskLevelView;

    private Button signButton;
    private LinearLayout detailContainer;

    /**
     * Inflates one ratio-fee table row and appends it; each amount gets a per-mille suffix, so a
     * real amount of 3 shows as "3‰", and isFill switches to the alternate background.
     */
    private void addRatioPriceRow(LinearLayout rootLayout, ShopIDRatioPriceInfo info, boolean isFill) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.shop_invest_price_table, null);
        TextView proTv = (TextView) itemView.findViewById(R.id.shop_property_tv);
        TextView commonPriceTv = (TextView) itemView.findViewById(R.id.shop_common_price_tv);
        TextView commonCreditTv = (TextView) itemView.findViewById(R.id.shop_common_credit_tv);
        TextView creditPriceTv = (TextView) itemView.findViewById(R.id.shop_credit_price_tv);
        if (isFill) {
            itemView.setBackgroundResource(R.drawable.shop_table_frame_1_2);
        }
        proTv.setText(info.getAssetRange());
        commonPriceTv.setText(info.getRealAmount() + "‰");
        commonCreditTv.setText(info.getRzrqTradingAmount() + "‰");
        creditPriceTv.setText(info.getRzrqAmount() + "‰");
        rootLayout.addView(itemView);
    }

    private void setupProductTitle() {
        setTitle("产品详情");
    }

    /**
     * Must run after setContentLayout, because every view here is looked up in that layout.
     */
    private void initContentViews() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("shop_product_id");
        nextActivityId = intent.getStringExtra("SHOP_NEXT_ACTIVITY_ID");

        titleView = (TextView) findViewById(R.id.shop_title_tv);
        numberView = (TextView) findViewById(R.id.shop_number_tv);
        riskLevelView = (TextView) findViewById(R.id.shop_risk_lever_tv);
        logoView = (SimpleDraweeView) findViewById(R.id.shop_item_iv);

        detailContainer = (LinearLayout) findViewById(R.id.shop_detail_ll);

        signButton = (Button) findViewById(R.id.shop_ok_btn);

        signButton.setText(getResources().getString(R.string.shop_btn_sign_soon));
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击，2秒后恢复可点击
                if (v.isClickable()) {
                    v.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (signButton != null) {
                                signButton.setClickable(true);
                            }
                        }
                    },2000);
                }
                // Sends the product id read from the launching intent.
                presenter.onSignRequest(productId);
                Analytics.onEvent("320014");
            }
        });
    }

    @Override
    protected void showLoading() {
        // Builds the presenter with a model bound to this activity's context; within this class
        // this is the only place the presenter field is assigned.
        presenter = new ShopProductDetailPresenter(new ShopProductDetailModelImpl(this));
    }

    @Override
    public void showDescribe(ShopIDDescribeInfo info) {
        titleView.setText(info.getProductName());
        numberView.setText(info.getProductCode());
        riskLevelView.setText(info.getProductRiskLevel());
        // A null or empty logo URL falls back to the error drawable instead of loading an image.
        if (!TextUtils.isEmpty(info.getLogo())) {
            logoView.setImageURI(info.getLogo());
        } else {
            logoView.setImageResource(R.drawable.shop_product_logo_error);
        }
    }

    @Override
    public void showFeeInfo(ShopProductDetailInfo info) {
        // Builds a whole fee section on each call, so calling this twice appends two sections.
        View feeView = LayoutInflater.from(this).inflate(R.layout.shop_invest_detail_price, null);

        RelativeLayout fix = (RelativeLayout) feeView.findViewById(R.id.shop_fix_price_container_rl);
        RelativeLayout ratio = (RelativeLayout) feeView.findViewById(R.id.shop_ratio_price_container_rl);

        boolean hasFix = info.isHasFixedFee();
        boolean hasRatio = info.isHasProportionFee();


        // The numbered method labels are set only when both fee kinds are present; with one kind
        // the layout's own labels remain.
        if (hasFix && hasRatio) {
            TextView fixTV = (TextView) feeView.findViewById(R.id.fix_price);
            TextView ratioTV = (TextView) feeView.findViewById(R.id.ratio_price);
            fixTV.setText("方式1：保证金收费");
            ratioTV.setText("方式2：服务佣金收费");
        }

        if (hasFix) {
            fix.setVisibility(View.VISIBLE);
            TextView fixTv = (TextView) feeView.findViewById(R.id.shop_fix_price_tv);
            List<ShopIDFixPriceInfo> fixPriceInfoList = info.getFixFeeList();
            StringBuilder stringBuilder = new StringBuilder();
            // Each fixed fee becomes amount, unit, "/", time unit and two spaces; amount 100, unit
            // "USD" and time unit "month" give "100USD/month  ", and the trailing spaces are kept.
            for (ShopIDFixPriceInfo priceInfo : fixPriceInfoList) {
                stringBuilder.append(priceInfo.getRealAmount())
                        .append(priceInfo.getPriceUnit())
                        .append("/")
                        .append(priceInfo.getTimeUnit())
                        .append("  ");
            }
            fixTv.setText(stringBuilder.toString());
        } else {
            fix.setVisibility(View.GONE);
        }

        if (hasRatio) {
            ratio.setVisibility(View.VISIBLE);
            LinearLayout rootLayout = (LinearLayout) feeView.findViewById(R.id.shop_invest_detail_price_ll);
            List<ShopIDRatioPriceInfo> priceInfoList = info.getProportionFeeList();
            int size = priceInfoList.size();
            for (int i = 0; i < size; i++) {
                // Odd indices get the filled background, so the rows alternate: index 0 plain, 1
                // filled, 2 plain, and so on.
                if (i % 2 == 1) {
                    addRatioPriceRow(rootLayout, priceInfoList.get(i), true);
                } else {
                    addRatioPriceRow(rootLayout, priceInfoList.get(i), false);
                }
            }
        } else {
            ratio.setVisibility(View.GONE);
        }

        // Appended after any items already in the container, so the page order follows the order
        // of the presenter's calls.
        detailContainer.addView(feeView);
    }

    @Override
    public void addDetailItem(String title, String content) {
        // Adds a plain title and content row to the end of detailContainer.
        View item = LayoutInflater.from(this).inflate(R.layout.shop_invest_detail_item, null);
        TextView titleTv = (TextView) item.findViewById(R.id.shop_invest_detail_title);
        TextView contentTv = (TextView) item.findViewById(R.id.shop_invest_detail_content);

        titleTv.setText(title);
        contentTv.setText(content);

        detailContainer.addView(item);
    }

    @Override
    public synchronized void showDialog(String title, String desc, boolean isOneBtn, String confirmStr, boolean cancelable,
                                        PromptDialog.OnConfirmListener listener) {
        // No dialog is shown on a finishing activity.
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new PromptDialog(this);
        }

        // Every call overwrites the listener, texts and cancel behaviour of the shared dialog, so
        // an open prompt is replaced by the newest one.
        loadingDialog.setListener(listener);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.setConfirmStyle(isOneBtn);
        loadingDialog.setTitleText(title);
        loadingDialog.setDesc(desc);
        // A null or empty confirm label falls back to the default OK string.
        if (TextUtils.isEmpty(confirmStr)) {
            loadingDialog.setConfirmText(getString(R.string.shop_btn_ok));
        } else {
            loadingDialog.setConfirmText(confirmStr);
        }

        loadingDialog.show();
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public void addWebDetailItem(String title, String content) {
        View item = LayoutInflater.from(this).inflate(R.layout.shop_invest_detail_webview_item, null);
        TextView titleTv = (TextView) item.findViewById(R.id.shop_invest_detail_title);
        WebView webView = (WebView) item.findViewById(R.id.shop_invest_detail_content_wv);

        // Returning true stops the WebView from following links, so taps on links inside the
        // content do not navigate.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        titleTv.setText(title);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The content string is loaded as HTML text, with UTF-8 given as the charset in the MIME
        // type.
        webView.loadData(content, "text/html; charset=UTF-8", null);

        detailContainer.addView(item);
    }

    @Override
    public String getNextActivityId() {
        return nextActivityId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: base views first, then the content layout, then title and content
        // lookups, and loadData last so that the views and productId exist before any result
        // arrives.
        initViews();

        setContentLayout(R.layout.activity_shop_invest_detail);

        setupProductTitle();

        initContentViews();

        Analytics.onEvent("320015");

        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the whole shared ActivityStack singleton whenever this screen is destroyed.
        ActivityStack.getInstance().clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused with this flag set to true, signing is requested again using
        // the product id from the original intent, because productId is not read again from the
        // new intent.
        boolean fromRisk = intent.getBooleanExtra("shop_to_check_risk_direct", false);
        if (fromRisk) {
            presenter.onSignRequest(productId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
