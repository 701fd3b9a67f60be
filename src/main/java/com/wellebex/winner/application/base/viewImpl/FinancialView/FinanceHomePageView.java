/*
 * Builds and runs a financial home page that loads one `FinancialHome` payload over HTTP and
 * renders it as a notice ticker, a looping banner, several image-ad strips and three product
 * sections. The constructor wires pull-to-refresh and the retry view, then `findViews` binds every
 * widget and starts the first load. `buildHomeRequest` creates the request whose handler stores
 * the response in `financialHome` and calls `updateViews`, which rebuilds each section from that
 * one object. Click handlers read `financialHome` when clicked, so they always act on the last
 * successful response. Notice dismissal is kept in encrypted preferences as an on/off switch plus
 * the newest publish time the user has seen. A login-gated entry records `pendingRequestCode` so
 * `onActivityResult` can finish opening its page after an external activity returns.
 */
package com.wellebex.winner.application.base.viewImpl.FinancialView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.financial.activity.EmptyProductActivity;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.FinancialRecommendActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.financial.activity.OpenFundActivity;
import com.cylelor.app.financial.activity.OpenFundDetailActivity;
import com.cylelor.app.financial.model.FinancialHome;
import com.cylelor.app.financial.model.ProdRiskLevelInfo;
import com.cylelor.app.financial.request.ProductsIndexRequest;
import com.cylelor.app.financial.risk.RiskMapManager;
import com.cylelor.app.financial.util.TextUtil;
import com.cylelor.trade.state.bond.view.AutoScaleTextView;
import com.cylelor.app.financial.view.NoticeDetailDialog;
import com.cylelor.app.financial.view.VpSwipeRefreshLayout;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.route.FinanceLinkRouter;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.utils.ActivityUtils;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;
import com.jude.rollviewpager.RollPagerView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page that is also the pull-to-refresh listener; it overrides the inherited `onClick` to handle
 * the fixed entry views registered with `this` in `findViews`.
 */
public class FinanceHomePageView extends BasePage implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Context passed to the constructor, used to build views, dialogs and preferences; some
     * navigation paths use the inherited `context` field instead.
     */
    private Context pageContext;
    private View loadingView;
    private View failureView;
    private VpSwipeRefreshLayout refreshLayout;
    private RelativeLayout noticeLayout;
    private ViewFlipper noticeFlipper;
    private ImageView noticeClose;
    /**
     * Set to 1281 when the `rl_reason` entry is clicked; `onActivityResult` opens the personal
     * holdings page only while it holds that value.
     */
    private int pendingRequestCode;
    /**
     * Created on the first notice tap and reused for every later one, so only its title and body
     * change between taps.
     */
    private NoticeDetailDialog noticeDialog;
    /**
     * The last successfully loaded payload; null until the first response arrives, and replaced
     * whole on every later success. Every render method and most click handlers read it.
     */
    private FinancialHome financialHome;
    private RollPagerView bannerPager;
    /**
     * Screen metrics read once in the constructor; used for width-proportional image heights and
     * for `dpToPx`.
     */
    private DisplayMetrics metrics;

    private RelativeLayout bannerLayout;
    private RelativeLayout currentEntry;
    private RelativeLayout regularEntry;
    private RelativeLayout fundEntry;
    private RelativeLayout reasonLayout;

    private LinearLayout currentLayout;
    private LinearLayout currentHead;
    private RelativeLayout currentItem;
    private TextView currentDesc;
    private TextView cashTitle;
    private TextView cashTag;
    private TextView cashDesc;

    private LinearLayout regularLayout;
    private View regularHead;
    private TextView regularTitle;
    private TextView regularDesc;
    private LinearLayout regularList;

    private LinearLayout fundLayout;
    private View fundHead;
    private TextView fundTitle;
    private TextView fundDesc;
    private LinearLayout fundList;

    private LinearLayout topAdLayout;
    private LinearLayout huoqiAdLayout;
    private LinearLayout dingqiAdLayout;
    private LinearLayout jijinAdLayout;
    private LinearLayout bottomAdLayout;
    /**
     * Title and URL of the ad or banner image clicked last; each click overwrites both before
     * calling `openLink`.
     */
    private String adUrl;
    private String adTitle;

    private static final String TAG = FinanceHomePageView.class.getSimpleName();

    /**
     * Inflates the page layout into `rootView` and sets up the refresh and retry behaviour before
     * `findViews`, because `findViews` starts the first request at its end.
     */
    public FinanceHomePageView(Context context, String viewId, Bundle bundle) {
        super(context, viewId, bundle);
        pageContext = context;
        metrics = context.getResources().getDisplayMetrics();
        rootView = (ViewGroup) View.inflate(context, R.layout.finance_home, null);
        loadingView = rootView.findViewById(R.id.loading);
        failureView = rootView.findViewById(R.id.loadFailure);
        refreshLayout = (VpSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.gold);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pulls the refresh spinner's start and end positions down so it does not sit on the top
        // edge of the content.
        refreshLayout.setProgressViewOffset(false, 40, 80);
        // The failure view doubles as a retry button: with a network it reruns the initial load,
        // which shows the loading view again; without one it only shows a toast and stays on the
        // failure screen.
        failureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(v.getContext())) {
                    loadHome();
                } else {
                    Toast.makeText(v.getContext(), R.string.networkFailurePleaseTryAgainLater, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Has to run last, since it binds the views that the request handler touches and then
        // fires `loadHome`.
        findViews();
    }

    /**
     * Left empty; all listeners are attached in the constructor and `findViews`.
     */
    @Override
    protected void bindListeners() {

    }

    /**
     * Left empty; views are bound in `findViews`, which also triggers the first load.
     */
    @Override
    protected void initViews() {

    }

    /**
     * The router and the registration gate get each result first, then the page checks whether it
     * was waiting to open the personal holdings page itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FinanceLinkRouter.onActivityResult((Activity) context, requestCode, resultCode, data);
        RegistrationGate.handleRegisterResult((Activity) context, requestCode, resultCode, data);
        // All three must match: the external request code, an OK result, and the 1281 marker
        // stored by the `rl_reason` click. A result from any other flow leaves the page alone.
        if (ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode
                && Activity.RESULT_OK == resultCode
                && 1281 == pendingRequestCode) {
            openMyFinancial();
        }
    }

    private void findViews() {
        noticeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_notice);
        noticeFlipper = (ViewFlipper) rootView.findViewById(R.id.scroll_flipper);
        // Flipping starts while the flipper is still empty; `showNotices` fills it after data
        // arrives, and the running flipper then cycles through those children.
        noticeFlipper.startFlipping();
        noticeClose = (ImageView) rootView.findViewById(R.id.iv_notice_close);
        // The close icon and the entry views below all send their clicks to this class's
        // `onClick`, which picks the action by view id.
        noticeClose.setOnClickListener(this);

        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_banner);
        // Looked up through the inherited `findChildView` rather than `rootView.findViewById`.
        bannerPager = (RollPagerView) findChildView(R.id.view_pager);
        // Dot indicator for the banner, drawn in the two given colours, one per page.
        bannerPager.setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(pageContext, -2303266, -5790802));

        currentEntry = (RelativeLayout) rootView.findViewById(R.id.rl_current);
        currentEntry.setOnClickListener(this);
        regularEntry = (RelativeLayout) rootView.findViewById(R.id.rl_regular);
        regularEntry.setOnClickListener(this);
        fundEntry = (RelativeLayout) rootView.findViewById(R.id.rl_fund);
        fundEntry.setOnClickListener(this);
        // Entry that opens the personal holdings page, behind a login check; see the `rl_reason`
        // case in `onClick`.
        reasonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_reason);
        reasonLayout.setOnClickListener(this);

        currentLayout = (LinearLayout) rootView.findViewById(R.id.ll_current);
        currentHead = (LinearLayout) rootView.findViewById(R.id.ll_current_head);
        currentItem = (RelativeLayout) rootView.findViewById(R.id.rl_current_item);
        currentDesc = (TextView) rootView.findViewById(R.id.tv_current_desc);
        cashTitle = (TextView) rootView.findViewById(R.id.tv_xianjin_title);
        cashTag = (TextView) rootView.findViewById(R.id.tv_xianjin_tag);
        cashDesc = (TextView) rootView.findViewById(R.id.tv_xianjin_desc);

        topAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_top_ad);
        huoqiAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_huoqi_ad);
        dingqiAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_regular_ad);
        jijinAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_fund_ad);
        bottomAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_ad);

        regularLayout = (LinearLayout) rootView.findViewById(R.id.ll_regular);
        regularHead = rootView.findViewById(R.id.regular_head);
        // The regular and fund headers are included layouts that use the same child ids, so their
        // title and description are looked up inside each header rather than from `rootView`.
        regularTitle = (TextView) regularHead.findViewById(R.id.tv_head_title);
        regularDesc = (TextView) regularHead.findViewById(R.id.tv_head_desc);
        regularList = (LinearLayout) rootView.findViewById(R.id.ll_regular_list);

        fundLayout = (LinearLayout) rootView.findViewById(R.id.ll_fund);
        fundHead = rootView.findViewById(R.id.fund_head);
        fundTitle = (TextView) fundHead.findViewById(R.id.tv_head_title);
        fundDesc = (TextView) fundHead.findViewById(R.id.tv_head_desc);
        fundList = (LinearLayout) rootView.findViewById(R.id.ll_fund_list);

        // First load in INIT mode: the loading view is shown until the request succeeds or fails.
        loadHome();
    }

    /**
     * Initial or retry load: shows the loading view first and switches to the failure view if the
     * request fails.
     */
    private void loadHome() {
        loadByMode(LoadMode.INIT).execute();
    }

    /**
     * Pull-to-refresh load: no loading view; on success or failure it stops the spinner, and a
     * failure leaves the current content on screen.
     */
    private void reloadHome() {
        loadByMode(LoadMode.RELOAD).execute();
    }

    /**
     * Does nothing until a payload exists, then decides notice visibility and redraws every
     * section from `financialHome`.
     */
    private void updateViews() {
        if (financialHome != null) {
            if (financialHome.getNoticeList().size() > 0) {
                // While the stored switch is on (its default), every non-empty notice list is
                // shown. After the user closes the bar, the notices return only when some notice
                // is newer than the saved time. Example: saved time 1000, publish dates 800 and
                // 1200, so the maximum is 1200 > 1000 and the bar shows again.
                if (isNoticeEnabled()) {
                    this.noticeLayout.setVisibility(View.VISIBLE);
                    showNotices();
                } else {
                    int length = financialHome.getNoticeList().size();
                    // Running maximum of publish dates, seeded with the first notice; the outer
                    // size check guarantees that element exists.
                    long maxPublishTime = financialHome.getNoticeList().get(0).getPublishDate();
                    for (int i = 1; i < length; i++) {
                        maxPublishTime = (financialHome.getNoticeList().get(i).getPublishDate() < maxPublishTime) ? maxPublishTime : financialHome.getNoticeList().get(i).getPublishDate();
                    }
                    // The saved time defaults to 0, so any positive publish date counts as new
                    // when nothing has been saved.
                    if (getNoticeTime() < maxPublishTime) {
                        this.noticeLayout.setVisibility(View.VISIBLE);
                        showNotices();
                    } else {
                        this.noticeLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                this.noticeLayout.setVisibility(View.GONE);
            }
            // The banner is rebuilt only when there are banner ads; otherwise its container is
            // hidden and the old adapter stays on the hidden pager.
            if (financialHome.getLunboAdList().size() > 0) {
                showBanner(financialHome.getLunboAdList());
                bannerLayout.setVisibility(View.VISIBLE);
            } else {
                bannerLayout.setVisibility(View.GONE);
            }
            // Each of these methods sets the visibility of its own container and refills it. Where
            // things appear on screen comes from the layout file, not from the order of these
            // calls.
            showNavigatorAds();
            showCurrentSection();
            showHuoqiAds();
            showRegularSection();
            showFundSection();
            showDingqiAds();
            showJijinAds();
            showBottomAds();
        }
    }

    /**
     * Failure state: only the retry view is visible.
     */
    private void showLoadFailure() {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        failureView.setVisibility(View.VISIBLE);
    }

    /**
     * Loading state: only the loading view is visible; the refreshable content is hidden until a
     * response arrives.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }

    /**
     * Content state: shown after every successful response, which also replaces the loading view
     * after the first load.
     */
    private void showContent() {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        failureView.setVisibility(View.GONE);
    }

    /**
     * Opens the regular-product recommendation list; used by both the regular entry and the
     * regular section header.
     */
    private void openRecommend() {
        Intent intent = new Intent();
        intent.setClass(context, FinancialRecommendActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the fund list page; used by both the fund entry and the fund section header.
     */
    private void openFundPage() {
        Intent intent = new Intent();
        intent.setClass(context, OpenFundActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reached directly when the login gate passes at click time, or later from `onActivityResult`.
     */
    private void openMyFinancial() {
        Intent intent = new Intent();
        intent.setClass(context, MyFinancialActivity.class);
        context.startActivity(intent);
    }

    /**
     * Logs the detail-open event tagged with this page as its source, then opens the product
     * detail page keyed by product code and name.
     */
    private void openProductDetail(String pCode, String pName) {
        Map<String, String> mapValue = new HashMap<>();
        mapValue.put("PageSource", "FinancePage");
        Analytics.trackEventWithParams("900003", mapValue);

        Intent intent = new Intent();
        intent.putExtra("productId", pCode);
        intent.putExtra("productName", pName);
        intent.setClass(pageContext, FinancialDetailActivity.class);
        pageContext.startActivity(intent);
    }

    /**
     * Same analytics event as `openProductDetail`, but opens the fund detail page with fund code
     * and fund name extras.
     */
    private void openFundDetail(String fundCode, String fundName) {
        Map<String, String> mapValue = new HashMap<>();
        mapValue.put("PageSource", "FinancePage");
        Analytics.trackEventWithParams("900003", mapValue);

        Intent intent = new Intent();
        intent.putExtra("fundCode", fundCode);
        intent.putExtra("fundName", fundName);
        intent.setClass(pageContext, OpenFundDetailActivity.class);
        pageContext.startActivity(intent);
    }

    /**
     * Rebuilds the ticker from scratch: one single-line, end-ellipsized title view per notice,
     * each filling the flipper so only one shows at a time.
     */
    protected void showNotices() {
        noticeFlipper.removeAllViews();
        for (int i = 0; i < financialHome.getNoticeList().size(); i++) {
            TextView textView = new TextView(pageContext);
            textView.setTextSize(14);
            textView.setGravity(Gravity.LEFT);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(0xFF333333);
            textView.setText(financialHome.getNoticeList().get(i).getTitle());
            // Captured index, so a tap opens the notice at that position in whatever
            // `financialHome` holds at tap time.
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard covers a null payload and an empty list; it does not compare the
                    // list's size to `position`.
                    if (financialHome != null && financialHome.getNoticeList().size() > 0) {
                        FinancialHome.NoticeListBean notice = financialHome.getNoticeList().get(position);
                        showNoticeDialog(notice.getTitle(), notice.getContent());
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            noticeFlipper.addView(textView, layoutParams);
        }
    }

    /**
     * Notice bodies are treated as HTML, and the dialog can be dismissed by back or by touching
     * outside it.
     */
    private void showNoticeDialog(String title, String content) {
        if (noticeDialog == null) {
            noticeDialog = new NoticeDetailDialog(pageContext);
        }
        noticeDialog.setCancelable(true);
        noticeDialog.setCanceledOnTouchOutside(true);
        noticeDialog.setTitle(title);
        noticeDialog.setDesc(Html.fromHtml(content));
        noticeDialog.show();
    }

    /**
     * Each time the page pauses it stores the string flag under a fixed key in the application's
     * flow store and sends a page analytics event.
     */
    @Override
    public void onPause() {
        WinnerApplication.getInstance().getFlowStore().put("mystock_change_jug_tab", "true");
        Analytics.onEvent("900051");
    }

    /**
     * Top ad strip, redrawn on each render, with image size chosen by ad count. Example: 1080 px
     * wide at 480 dpi, so 10dp = 30 px. One ad: full width, height 80*1080/375 = 230. Two: width
     * (1080-90)/2 = 495, height 110*495/172 = 316. Three: width (1080-120)/3 = 320, height
     * 90*320/112 = 257. Counts above three get no explicit size.
     */
    private void showNavigatorAds() {
        if (financialHome != null && financialHome.getNavigatorAdList().size() > 0) {
            topAdLayout.setVisibility(View.VISIBLE);
            topAdLayout.removeAllViews();
            final int adCount = financialHome.getNavigatorAdList().size();
            for (int i = 0; i < adCount; i++) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(pageContext);
                if (adCount == 1) {
                    int height = 80 * metrics.widthPixels / 375;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    layoutParams.setMargins(0, dpToPx(10), 0, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                } else if (adCount == 2) {
                    // The subtracted 30dp equals the three 10dp gaps: a left margin on each of the
                    // two images plus the container's 10dp right padding. For three images the
                    // gaps add to 40dp.
                    int width = (metrics.widthPixels - dpToPx(30)) / 2;
                    int height = 110 * width / 172;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    layoutParams.setMargins(dpToPx(10), dpToPx(10), 0, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                    topAdLayout.setPadding(0, 0, dpToPx(10), 0);
                } else if (adCount == 3) {
                    int width = (metrics.widthPixels - dpToPx(40)) / 3;
                    int height = 90 * width / 112;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    layoutParams.setMargins(dpToPx(10), dpToPx(10), 0, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                    topAdLayout.setPadding(0, 0, dpToPx(10), 0);
                }
                // Placeholder and failure colours fill the slot while the image loads or if it
                // fails; the image is centre-cropped to the computed box.
                simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(pageContext.getResources())
                        .setPlaceholderImage(R.color.default_img_color)
                        .setFailureImage(R.color.default_img_color)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
                String imageUrl = financialHome.getNavigatorAdList().get(i).getImgUrl();
                // With an empty image URL no request is made and the placeholder colour stays.
                if (!TextUtils.isEmpty(imageUrl)) {
                    simpleDraweeView.setImageURI(Uri.parse(imageUrl));
                }
                topAdLayout.addView(simpleDraweeView);
                final int position = i;
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Title and URL are trimmed when clicked, logged with the image URL, then
                        // passed to `openLink`, which ignores an empty URL.
                        adTitle = financialHome.getNavigatorAdList().get(position).getTitle().trim();
                        adUrl = financialHome.getNavigatorAdList().get(position).getUrl().trim();
                        Map<String, String> mapValue = new HashMap<>();
                        mapValue.put("title", adTitle);
                        mapValue.put("imageUrl", financialHome.getNavigatorAdList().get(position).getImgUrl());
                        Analytics.trackEventWithParams("900048", mapValue);
                        openLink(adTitle, adUrl);
                    }
                });
            }

        } else {
            topAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same count-based sizing and click behaviour as `showNavigatorAds`, applied to the huoqi ad
     * list and its own container.
     */
    private void showHuoqiAds() {
        if (financialHome != null && financialHome.getHuoqiAdList().size() > 0) {
            huoqiAdLayout.setVisibility(View.VISIBLE);
            huoqiAdLayout.removeAllViews();
            final int adCount = financialHome.getHuoqiAdList().size();
            for (int i = 0; i < adCount; i++) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(pageContext);
                if (adCount == 1) {
                    int height = 80 * metrics.widthPixels / 375;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    layoutParams.setMargins(0, dpToPx(10), 0, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                } else if (adCount == 2) {
                    int width = (metrics.widthPixels - dpToPx(30)) / 2;
                    int height = 110 * width / 172;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    layoutParams.setMargins(dpToPx(10), dpToPx(10), 0, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                    // Right padding on the container supplies the last 10dp gap, matching the
                    // width formula above.
                    huoqiAdLayout.setPadding(0, 0, dpToPx(10), 0);
                } else if (adCount == 3) {
                    int width = (metrics.widthPixels - dpToPx(40)) / 3;
                    int height = 90 * width / 112;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    layoutParams.setMargins(dpToPx(10), dpToPx(10), 0, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                    huoqiAdLayout.setPadding(0, 0, dpToPx(10), 0);
                }
                simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(pageContext.getResources())
                        .setPlaceholderImage(R.color.default_img_color)
                        .setFailureImage(R.color.default_img_color)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
                String imageUrl = financialHome.getHuoqiAdList().get(i).getImgUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    simpleDraweeView.setImageURI(Uri.parse(imageUrl));
                }
                huoqiAdLayout.addView(simpleDraweeView);
                final int position = i;
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adTitle = financialHome.getHuoqiAdList().get(position).getTitle().trim();
                        adUrl = financialHome.getHuoqiAdList().get(position).getUrl().trim();
                        Map<String, String> mapValue = new HashMap<>();
                        mapValue.put("title", adTitle);
                        mapValue.put("imageUrl", financialHome.getHuoqiAdList().get(position).getImgUrl());
                        Analytics.trackEventWithParams("900048", mapValue);
                        openLink(adTitle, adUrl);
                    }
                });
            }

        } else {
            huoqiAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same count-based sizing and click behaviour as `showNavigatorAds`, applied to the dingqi ad
     * list and its own container.
     */
    private void showDingqiAds() {
        if (financialHome != null && financialHome.getDingqiAdList().size() > 0) {
            dingqiAdLayout.setVisibility(View.VISIBLE);
            dingqiAdLayout.removeAllViews();
            final int adCount = financialHome.getDingqiAdList().size();
            for (int i = 0; i < adCount; i++) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(pageContext);
                if (adCount == 1) {
                    int height = 80 * metrics.widthPixels / 375;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    layoutParams.setMargins(0, dpToPx(10), 0, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                } else if (adCount == 2) {
                    int width = (metrics.widthPixels - dpToPx(30)) / 2;
                    int height = 110 * width / 172;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    layoutParams.setMargins(dpToPx(10), dpToPx(10), 0, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                    // Right padding on the container supplies the last 10dp gap, matching the
                    // width formula above.
                    dingqiAdLayout.setPadding(0, 0, dpToPx(10), 0);
                } else if (adCount == 3) {
                    int width = (metrics.widthPixels - dpToPx(40)) / 3;
                    int height = 90 * width / 112;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    layoutParams.setMargins(dpToPx(10), dpToPx(10), 0, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                    dingqiAdLayout.setPadding(0, 0, dpToPx(10), 0);
                }
                simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(pageContext.getResources())
                        .setPlaceholderImage(R.color.default_img_color)
                        .setFailureImage(R.color.default_img_color)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
                String imageUrl = financialHome.getDingqiAdList().get(i).getImgUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    simpleDraweeView.setImageURI(Uri.parse(imageUrl));
                }
                dingqiAdLayout.addView(simpleDraweeView);
                final int position = i;
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adTitle = financialHome.getDingqiAdList().get(position).getTitle().trim();
                        adUrl = financialHome.getDingqiAdList().get(position).getUrl().trim();
                        Map<String, String> mapValue = new HashMap<>();
                        mapValue.put("title", adTitle);
                        mapValue.put("imageUrl", financialHome.getDingqiAdList().get(position).getImgUrl());
                        Analytics.trackEventWithParams("900048", mapValue);
                        openLink(adTitle, adUrl);
                    }
                });
            }

        } else {
            dingqiAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same count-based sizing and click behaviour as `showNavigatorAds`, applied to the jijin ad
     * list and its own container.
     */
    private void showJijinAds() {
        if (financialHome != null && financialHome.getJijinAdList().size() > 0) {
            jijinAdLayout.setVisibility(View.VISIBLE);
            jijinAdLayout.removeAllViews();
            final int adCount = financialHome.getJijinAdList().size();
            for (int i = 0; i < adCount; i++) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(pageContext);
                if (adCount == 1) {
                    int height = 80 * metrics.widthPixels / 375;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    layoutParams.setMargins(0, dpToPx(10), 0, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                } else if (adCount == 2) {
                    int width = (metrics.widthPixels - dpToPx(30)) / 2;
                    int height = 110 * width / 172;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    layoutParams.setMargins(dpToPx(10), dpToPx(10), 0, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                    // Right padding on the container supplies the last 10dp gap, matching the
                    // width formula above.
                    jijinAdLayout.setPadding(0, 0, dpToPx(10), 0);
                } else if (adCount == 3) {
                    int width = (metrics.widthPixels - dpToPx(40)) / 3;
                    int height = 90 * width / 112;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    layoutParams.setMargins(dpToPx(10), dpToPx(10), 0, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                    jijinAdLayout.setPadding(0, 0, dpToPx(10), 0);
                }
                simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(pageContext.getResources())
                        .setPlaceholderImage(R.color.default_img_color)
                        .setFailureImage(R.color.default_img_color)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
                String imageUrl = financialHome.getJijinAdList().get(i).getImgUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    simpleDraweeView.setImageURI(Uri.parse(imageUrl));
                }
                jijinAdLayout.addView(simpleDraweeView);
                final int position = i;
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adTitle = financialHome.getJijinAdList().get(position).getTitle().trim();
                        adUrl = financialHome.getJijinAdList().get(position).getUrl().trim();
                        Map<String, String> mapValue = new HashMap<>();
                        mapValue.put("title", adTitle);
                        mapValue.put("imageUrl", financialHome.getJijinAdList().get(position).getImgUrl());
                        Analytics.trackEventWithParams("900048", mapValue);
                        openLink(adTitle, adUrl);
                    }
                });
            }

        } else {
            jijinAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other ad strips, every bottom ad is a full-width image of the one-ad height
     * (80/375 of screen width) with a 10dp top margin, whatever the count.
     */
    private void showBottomAds() {
        if (financialHome != null && financialHome.getBottomAdList().size() > 0) {
            bottomAdLayout.setVisibility(View.VISIBLE);
            bottomAdLayout.removeAllViews();
            final int adCount = financialHome.getBottomAdList().size();
            for (int i = 0; i < adCount; i++) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(pageContext);
                int height = 80 * metrics.widthPixels / 375;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                layoutParams.setMargins(0, dpToPx(10), 0, 0);
                simpleDraweeView.setLayoutParams(layoutParams);
                simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(pageContext.getResources())
                        .setPlaceholderImage(R.color.default_img_color)
                        .setFailureImage(R.color.default_img_color)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
                String imageUrl = financialHome.getBottomAdList().get(i).getImgUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    simpleDraweeView.setImageURI(Uri.parse(imageUrl));
                }
                bottomAdLayout.addView(simpleDraweeView);
                final int position = i;
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adTitle = financialHome.getBottomAdList().get(position).getTitle().trim();
                        adUrl = financialHome.getBottomAdList().get(position).getUrl().trim();
                        Map<String, String> mapValue = new HashMap<>();
                        mapValue.put("title", adTitle);
                        mapValue.put("imageUrl", financialHome.getBottomAdList().get(position).getImgUrl());
                        Analytics.trackEventWithParams("900048", mapValue);
                        openLink(adTitle, adUrl);
                    }
                });
            }

        } else {
            bottomAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the first huoqi product, with the section description, product name and tag from
     * the payload.
     */
    private void showCurrentSection() {
        if (financialHome != null && financialHome.getHuoqiList().size() > 0) {
            currentLayout.setVisibility(View.VISIBLE);
            currentDesc.setText(financialHome.getHuoqiDesc());
            cashTitle.setText(financialHome.getHuoqiList().get(0).getProductName());
            cashTag.setText(financialHome.getHuoqiList().get(0).getTag());

            // Risk level descriptions come from a shared manager; while that table is null the
            // description line is written without a risk suffix.
            List<ProdRiskLevelInfo> riskLevelInfos = RiskMapManager.getInstance().getProdRiskLevels();
            int riskLevel = financialHome.getHuoqiList().get(0).getProdRiskLevel();

            if (riskLevelInfos != null) {
                // Linear search for the first table entry whose level equals the product's; its
                // description is converted to half-width and appended after a separator.
                for (int i = 0; i < riskLevelInfos.size(); i++) {
                    if (riskLevel == riskLevelInfos.get(i).getLevel()) {
                        cashDesc.setText("保证金自动赚收益，白天炒股\n晚上增值 · " + TextUtil.toHalfWidth(riskLevelInfos.get(i).getDesc()));
                        break;
                    }
                }
            } else {
                cashDesc.setText("保证金自动赚收益，白天炒股\n晚上增值");
            }

            // The header and the item both open the first product's detail page; they differ only
            // in the source value sent with the analytics event.
            currentHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> mapValue = new HashMap<>();
                    mapValue.put("source", "currentHead");
                    Analytics.trackEventWithParams("900060", mapValue);
                    FinancialHome.HuoqiListBean huoqiListBean = financialHome.getHuoqiList().get(0);
                    openProductDetail(huoqiListBean.getProductCode(), huoqiListBean.getProductName());
                }
            });
            currentItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> mapValue = new HashMap<>();
                    mapValue.put("source", "currentItem");
                    Analytics.trackEventWithParams("900060", mapValue);
                    FinancialHome.HuoqiListBean huoqiListBean = financialHome.getHuoqiList().get(0);
                    openProductDetail(huoqiListBean.getProductCode(), huoqiListBean.getProductName());
                }
            });

        } else {
            currentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Regular product section: a fixed title, the description from the payload, a header that
     * opens the recommendation list, and one inflated row per product.
     */
    private void showRegularSection() {
        if (financialHome != null && financialHome.getDingqiList().size() > 0) {
            regularLayout.setVisibility(View.VISIBLE);
            regularTitle.setText("定期理财");
            regularDesc.setText(financialHome.getDingqiDesc());
            regularHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecommend();
                }
            });

            // Earlier rows are removed first, so a refresh replaces the list instead of appending
            // to it.
            regularList.removeAllViews();
            final int length = financialHome.getDingqiList().size();
            for (int i = 0; i < length; i++) {
                View view = LayoutInflater.from(pageContext).inflate(R.layout.item_type_regular_list, null);
                AutoScaleTextView rateValue = (AutoScaleTextView) view.findViewById(R.id.aastv_rate);
                TextView rateDesc = (TextView) view.findViewById(R.id.tv_rate_desc);
                TextView productTitle = (TextView) view.findViewById(R.id.tv_product_name);
                TextView productDesc = (TextView) view.findViewById(R.id.tv_product_desc);
                TextView time = (TextView) view.findViewById(R.id.tv_period);
                TextView startAmount = (TextView) view.findViewById(R.id.tv_start_amount);
                TextView regularRisk = (TextView) view.findViewById(R.id.tv_risk_level_regular);
                View divide = view.findViewById(R.id.risk_level_regular_divide);

                rateValue.setText(financialHome.getDingqiList().get(i).getExpectRate());
                rateDesc.setText(financialHome.getDingqiList().get(i).getExpectRateDesc());
                productTitle.setText(financialHome.getDingqiList().get(i).getProductName());
                productDesc.setText(financialHome.getDingqiList().get(i).getDesc());
                // The period is shown as a day count with a fixed suffix; the start amount is
                // formatted by `StringUtils2.formatAmount` with 0 as its second argument, then
                // given a currency suffix.
                time.setText(financialHome.getDingqiList().get(i).getPeriod() + "天");
                startAmount.setText(StringUtils2.formatAmount(String.valueOf(financialHome.getDingqiList().get(i).getStartAmount()), 0) + "元起");

                // Each row looks up its own risk level in the shared table.
                int riskLevel = financialHome.getDingqiList().get(i).getProdRiskLevel();
                List<ProdRiskLevelInfo> riskLevelInfos = RiskMapManager.getInstance().getProdRiskLevels();
                if (riskLevelInfos != null) {
                    for (int j = 0; j < riskLevelInfos.size(); j++) {
                        if (riskLevel == riskLevelInfos.get(j).getLevel()) {
                            regularRisk.setText(TextUtil.toHalfWidth(riskLevelInfos.get(j).getDesc()));
                            break;
                        }
                    }
                    // Whether the risk label and its divider show depends only on whether the risk
                    // table is loaded.
                    regularRisk.setVisibility(View.VISIBLE);
                    divide.setVisibility(View.VISIBLE);
                } else {
                    regularRisk.setVisibility(View.GONE);
                    divide.setVisibility(View.GONE);
                }

                regularList.addView(view);
                // Captured index, so a row tap opens the product at that position in the current
                // `financialHome`.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProductDetail(financialHome.getDingqiList().get(position).getProductCode(), financialHome.getDingqiList().get(position).getProductName());
                    }
                });
            }

        } else {
            regularLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fund section built from three lists: off-exchange funds, on-exchange funds and a third list
     * shown with net values. Each list is null-checked on its own, and the section shows if any
     * one is non-empty. The formatter is used only for net values: 1.23456 becomes "1.2346" and
     * 12345.6 becomes "12,345.6000".
     */
    private void showFundSection() {
        DecimalFormat df = new DecimalFormat("#,##0.0000");
        if ((financialHome.getJijinList() != null && financialHome.getJijinList().size() > 0) || (financialHome.getCnJijinList() != null && financialHome.getCnJijinList().size() > 0) || (financialHome.getCyJijinList() != null && financialHome.getCyJijinList().size() > 0)) {
            fundLayout.setVisibility(View.VISIBLE);
            fundTitle.setText("精选基金");
            fundDesc.setText(financialHome.getJijinDesc());
            fundHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFundPage();
                }
            });
            // All three groups share one container, cleared once here and then filled in the order
            // off-exchange, on-exchange, net-value.
            fundList.removeAllViews();

            //场外基金
            if (financialHome.getJijinList() != null && financialHome.getJijinList().size() > 0) {
                for (int i = 0; i < financialHome.getJijinList().size(); i++) {
                    View view = LayoutInflater.from(pageContext).inflate(R.layout.item_type_fund_list, null);
                    ImageView fundIcon = (ImageView) view.findViewById(R.id.iv_open_fund);
                    LinearLayout fundLeft = (LinearLayout) view.findViewById(R.id.rl_fund_left);
                    TextView fundNum = (TextView) view.findViewById(R.id.tv_fund_num);
                    TextView fundNav = (TextView) view.findViewById(R.id.tv_fund_nav);
                    TextView fundName = (TextView) view.findViewById(R.id.tv_fund_name);
                    TextView fundType = (TextView) view.findViewById(R.id.tv_fund_type);
                    TextView fundDesc = (TextView) view.findViewById(R.id.tv_fund_desc);
                    TextView cnTypeDesc = (TextView) view.findViewById(R.id.tv_fund_second_type);
                    TextView cnSecondDesc = (TextView) view.findViewById(R.id.tv_fund_second_risk);

                    // Off-exchange rows show the icon image and hide the left net-value block.
                    fundIcon.setImageResource(R.drawable.changwai_fund_img);
                    fundIcon.setVisibility(View.VISIBLE);
                    fundLeft.setVisibility(View.GONE);

                    // The subscription end time, taken as epoch milliseconds, is formatted as
                    // month and day in the device's default time zone; if formatting throws, the
                    // "--" placeholder stays.
                    Date endTime = new Date(financialHome.getJijinList().get(i).getSubEndDate());
                    SimpleDateFormat formater = null;
                    String finalTime = "--";
                    try {
                        formater = new SimpleDateFormat("MM月dd日");
                        finalTime = formater.format(endTime);
                    } catch (Exception e) {

                    }
                    fundDesc.setText("认购截止时间 " + finalTime);
                    fundName.setText(financialHome.getJijinList().get(i).getFundName());
                    fundType.setText(financialHome.getJijinList().get(i).getFundType());
                    // Fixed type label placed after a bar separator.
                    cnTypeDesc.setText("| " + "场外基金");

                    int riskLevel = financialHome.getJijinList().get(i).getProdRiskLevel();
                    List<ProdRiskLevelInfo> riskLevelInfos = RiskMapManager.getInstance().getProdRiskLevels();
                    if (riskLevelInfos != null) {
                        for (int j = 0; j < riskLevelInfos.size(); j++) {
                            if (riskLevel == riskLevelInfos.get(j).getLevel()) {
                                cnSecondDesc.setText("| " + TextUtil.toHalfWidth(riskLevelInfos.get(j).getDesc()));
                                break;
                            }
                        }
                        cnSecondDesc.setVisibility(View.VISIBLE);
                    } else {
                        cnSecondDesc.setVisibility(View.GONE);
                    }

                    fundList.addView(view);
                    final int position = i;
                    // Off-exchange rows open the fund detail page for the fund at this position.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFundDetail(financialHome.getJijinList().get(position).getFundCode(), financialHome.getJijinList().get(position).getFundName());
                        }
                    });
                }
            }

            //场内基金
            if (financialHome.getCnJijinList() != null && financialHome.getCnJijinList().size() > 0) {
                for (int i = 0; i < financialHome.getCnJijinList().size(); i++) {
                    View view = LayoutInflater.from(pageContext).inflate(R.layout.item_type_fund_list, null);
                    ImageView fundIcon = (ImageView) view.findViewById(R.id.iv_open_fund);
                    LinearLayout fundLeft = (LinearLayout) view.findViewById(R.id.rl_fund_left);
                    TextView fundName = (TextView) view.findViewById(R.id.tv_fund_name);
                    TextView fundType = (TextView) view.findViewById(R.id.tv_fund_type);
                    TextView fundDesc = (TextView) view.findViewById(R.id.tv_fund_desc);
                    TextView cnTypeDesc = (TextView) view.findViewById(R.id.tv_fund_second_type);
                    ImageView explainIcon = (ImageView) view.findViewById(R.id.iv_fund_type_explain);
                    TextView cnSecondDesc = (TextView) view.findViewById(R.id.tv_fund_second_risk);

                    // On-exchange rows use their own icon and, like off-exchange rows, hide the
                    // net-value block.
                    fundIcon.setImageResource(R.drawable.changnei_fund_img);
                    fundIcon.setVisibility(View.VISIBLE);
                    fundLeft.setVisibility(View.GONE);

                    Date endTime = new Date(financialHome.getCnJijinList().get(i).getSubEnd());
                    SimpleDateFormat formater = null;
                    String finalTime = "--";
                    try {
                        formater = new SimpleDateFormat("MM月dd日");
                        finalTime = formater.format(endTime);
                    } catch (Exception e) {

                    }
                    fundDesc.setText("认购截止时间 " + finalTime);
                    fundName.setText(financialHome.getCnJijinList().get(i).getFundName());
                    // The numeric fund type maps to four exchange and fund kind labels; any other
                    // value leaves the label as inflated.
                    int fundTypeValue = financialHome.getCnJijinList().get(i).getFundType();
                    if (fundTypeValue == 1) {
                        fundType.setText("上证ETF");
                    } else if (fundTypeValue == 2) {
                        fundType.setText("上证LOF");
                    } else if (fundTypeValue == 3) {
                        fundType.setText("深证ETF");
                    } else if (fundTypeValue == 4) {
                        fundType.setText("深证LOF");
                    }
                    cnTypeDesc.setText("| " + "场内基金");

                    int riskLevel = financialHome.getCnJijinList().get(i).getRiskLevel();
                    List<ProdRiskLevelInfo> riskLevelInfos = RiskMapManager.getInstance().getProdRiskLevels();
                    if (riskLevelInfos != null) {
                        for (int j = 0; j < riskLevelInfos.size(); j++) {
                            if (riskLevel == riskLevelInfos.get(j).getLevel()) {
                                cnSecondDesc.setText("| " + TextUtil.toHalfWidth(riskLevelInfos.get(j).getDesc()));
                                break;
                            }
                        }
                        cnSecondDesc.setVisibility(View.VISIBLE);
                    } else {
                        cnSecondDesc.setVisibility(View.GONE);
                    }

                    // The explanation icon is hidden; its listener would open a web page under the
                    // app's base URL with a fixed title, bringing an existing instance to the
                    // front.
                    explainIcon.setVisibility(View.GONE);
                    explainIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String htmlPath = AppSettings.getInstance().getBaseUrl() + "api/financial/h5/view/floor_fund/floor_fund.html";
                            Intent ojIntent = new Intent();
                            ojIntent.setClass(context, FZExtendWebViewActivity.class);
                            ojIntent.putExtra("title", "什么是场内基金");
                            ojIntent.putExtra("url", htmlPath);
                            ojIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            context.startActivity(ojIntent);
                        }
                    });

                    fundList.addView(view);
                    final int position = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FinancialHome.CnJijinListBean cnJijinListBean = financialHome.getCnJijinList().get(position);
                            if (cnJijinListBean != null) {
                                // Type 2 opens a trade flow by a fixed page id, carrying only the
                                // fund code. All other types wrap the fund code in a `Stock` and
                                // open the buy screen after login, with the trade type, index and
                                // next-page id extras set as below.
                                if (cnJijinListBean.getFundType() == 2) {
                                    //LOF基金
                                    Intent intent = new Intent();
                                    intent.putExtra("fund_code", cnJijinListBean.getFundCode());
                                    ActivityNavigator.navigateTradeFlow(context, "1-21-51-1", intent, true, true);
                                } else {
                                    Stock stock = new Stock();
                                    SecurityCode securityCode = new SecurityCode();
                                    securityCode.setCode(cnJijinListBean.getFundCode());
                                    stock.setSecurity(securityCode);

                                    Intent intent = new Intent();
                                    intent.putExtra("tradeType", 1);
                                    intent.putExtra("index", 0);
                                    intent.putExtra("stock_key", stock);
                                    intent.putExtra("trade_is_buy_key", true);
                                    intent.putExtra("next_activity_id", "1-21-4");
                                    ActivityNavigator.navigateAfterLogin(context, "1-21-4", intent);
                                }
                            }
                        }
                    });
                }
            }

            if (financialHome.getCyJijinList() != null && financialHome.getCyJijinList().size() > 0) {
                for (int i = 0; i < financialHome.getCyJijinList().size(); i++) {
                    View view = LayoutInflater.from(pageContext).inflate(R.layout.item_type_fund_list, null);
                    ImageView fundIcon = (ImageView) view.findViewById(R.id.iv_open_fund);
                    LinearLayout fundLeft = (LinearLayout) view.findViewById(R.id.rl_fund_left);
                    TextView fundNum = (TextView) view.findViewById(R.id.tv_fund_num);
                    TextView fundNav = (TextView) view.findViewById(R.id.tv_fund_nav);
                    TextView fundName = (TextView) view.findViewById(R.id.tv_fund_name);
                    TextView fundType = (TextView) view.findViewById(R.id.tv_fund_type);
                    TextView fundDesc = (TextView) view.findViewById(R.id.tv_fund_desc);
                    TextView cnSecondDesc = (TextView) view.findViewById(R.id.tv_fund_second_risk);

                    // Net-value rows hide the icon and show the left block holding the formatted
                    // net value and its fixed label.
                    fundIcon.setVisibility(View.GONE);
                    fundLeft.setVisibility(View.VISIBLE);
                    fundNum.setText(df.format(financialHome.getCyJijinList().get(i).getNav()));
                    fundNav.setText("基金净值");
                    fundDesc.setText(financialHome.getCyJijinList().get(i).getFundShortDesc());
                    fundName.setText(financialHome.getCyJijinList().get(i).getFundName());
                    fundType.setText(financialHome.getCyJijinList().get(i).getFundType());

                    int riskLevel = financialHome.getCyJijinList().get(i).getProdRiskLevel();
                    List<ProdRiskLevelInfo> riskLevelInfos = RiskMapManager.getInstance().getProdRiskLevels();
                    if (riskLevelInfos != null) {
                        for (int j = 0; j < riskLevelInfos.size(); j++) {
                            if (riskLevel == riskLevelInfos.get(j).getLevel()) {
                                cnSecondDesc.setText("| " + TextUtil.toHalfWidth(riskLevelInfos.get(j).getDesc()));
                                break;
                            }
                        }
                        cnSecondDesc.setVisibility(View.VISIBLE);
                    } else {
                        cnSecondDesc.setVisibility(View.GONE);
                    }

                    fundList.addView(view);
                    final int position = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFundDetail(financialHome.getCyJijinList().get(position).getFundCode(), financialHome.getCyJijinList().get(position).getFundName());
                        }
                    });
                }
            }

        } else {
            fundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The superclass handles the click first, then the view id chooses a page-specific action; ids
     * not listed do nothing extra here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Closing hides the bar right away. If the newest publish time is non-zero, the switch
            // is turned off and that time saved, so `updateViews` hides these notices until a
            // newer one arrives. If all dates are 0 nothing is saved, and the bar returns on the
            // next render.
            case R.id.iv_notice_close:
                noticeLayout.setVisibility(View.GONE);
                if (financialHome != null && financialHome.getNoticeList().size() > 0) {
                    int length = financialHome.getNoticeList().size();
                    long maxPublishTime = financialHome.getNoticeList().get(0).getPublishDate();
                    for (int i = 1; i < length; i++) {
                        maxPublishTime = (financialHome.getNoticeList().get(i).getPublishDate() < maxPublishTime) ? maxPublishTime : financialHome.getNoticeList().get(i).getPublishDate();
                    }
                    if (maxPublishTime != 0) {
                        saveNoticeSwitch(false);
                        saveNoticeTime(maxPublishTime);
                    }
                }
                break;

            // With at least one huoqi product this opens the first one's detail page; otherwise it
            // opens the empty-product page with a fixed title.
            case R.id.rl_current:
                Analytics.onEvent("900059");
                if (financialHome != null && financialHome.getHuoqiList().size() > 0) {
                    FinancialHome.HuoqiListBean huoqiListBean = financialHome.getHuoqiList().get(0);
                    openProductDetail(huoqiListBean.getProductCode(), huoqiListBean.getProductName());
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", "活期理财");
                    intent.setClass(pageContext, EmptyProductActivity.class);
                    pageContext.startActivity(intent);
                }
                break;

            case R.id.rl_regular:
                openRecommend();
                break;

            case R.id.rl_fund:
                openFundPage();
                break;

            // The marker is set before the login check. If the gate returns true the page opens
            // now; otherwise opening waits for `onActivityResult` to see an OK external result
            // while the marker is still set.
            case R.id.rl_reason:
                Analytics.onEvent("900057");
                pendingRequestCode = 1281;
                if (RegistrationGate.ensureLoggedIn((Activity) context, true)) {
                    openMyFinancial();
                }
                break;
        }
    }

    /**
     * Without a network the spinner is stopped at once, since no request will end it.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            reloadHome();
        } else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(context, R.string.networkFailurePleaseTryAgainLater, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a mode to the two handler flags. INIT shows the loading and failure views. LOGIN shows
     * neither and does not touch the spinner. RELOAD, and any other value, stops the spinner on
     * completion.
     */
    private HttpRequest loadByMode(LoadMode mode) {
        switch (mode) {
            case INIT:
                return buildHomeRequest(true, false);
            case LOGIN:
                return buildHomeRequest(false, false);
            case RELOAD:
            default:
                return buildHomeRequest(false, true);
        }
    }

    /**
     * Each call builds a new request and task; the flags are captured by the handler and decide
     * which views it touches on start, success and failure.
     */
    private HttpRequest buildHomeRequest(final boolean showLoading, final boolean isRefresh) {
        ProductsIndexRequest request = new ProductsIndexRequest();
        RequestTask task = RequestManager.getInstance(context).newTask(request);

        return new HttpRequest.RequestBuilder()
                .type(RequestType.HTTP)
                .handler(new StandardInfoHandler() {
                    @Override
                    protected void successWithStandardResponse(Object response) {
                        handleHome((FinancialHome) response);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<FinancialHome>>() {
                        }.getType();
                    }

                    // On success the spinner stops only for a refresh; the payload then replaces
                    // `financialHome`, every section is redrawn, and the content state is shown in
                    // every mode.
                    protected void handleHome(FinancialHome home) {
                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                        }
                        financialHome = home;
                        updateViews();
                        showContent();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        Log.e(TAG, exception.getMessage(), exception);
                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (showLoading) {
                            showLoadFailure();
                        }
                    }

                    @Override
                    public void preExecute() {
                        if (showLoading) {
                            showLoading();
                        }
                    }

                })
                .build(task);
    }

    /**
     * Banner height is 140/375 of screen width (1080 px gives 403). The looping adapter and the
     * click listener both read the list passed in, so a banner click uses the ads from that
     * render, not the current `financialHome`.
     */
    private void showBanner(final List<FinancialHome.LunboAdListBean> ads) {
        int height = 140 * metrics.widthPixels / 375;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        bannerPager.setLayoutParams(params);
        bannerPager.setAdapter(new com.jude.rollviewpager.adapter.LoopPagerAdapter(bannerPager) {
            @Override
            public int getRealCount() {
                // The adapter reports the real ad count; looping past the last ad is left to
                // `LoopPagerAdapter`.
                return ads.size();
            }

            @Override
            public View getView(ViewGroup parent, int position) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(parent.getContext());
                simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(pageContext.getResources())
                        .setPlaceholderImage(R.color.default_img_color)
                        .setFailureImage(R.color.default_img_color)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
                String imageUrl = ads.get(position).getImgUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    simpleDraweeView.setImageURI(Uri.parse(imageUrl));
                }
                return simpleDraweeView;
            }
        });

        bannerPager.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adTitle = ads.get(position).getTitle().trim();
                adUrl = ads.get(position).getUrl().trim();

                Map<String, String> mapValue = new HashMap<>();
                mapValue.put("title", adTitle);
                mapValue.put("imageUrl", ads.get(position).getImgUrl());
                Analytics.trackEventWithParams("900048", mapValue);

                openLink(adTitle, adUrl);
            }
        });
    }

    /**
     * Blank URLs are dropped here; any other URL, with its title, goes to `FinanceLinkRouter`.
     */
    private void openLink(String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            FinanceLinkRouter.openLink(context, title, url);
        }
    }

    /**
     * Converts dp to pixels using the integer dpi over the 160 dpi baseline; integer division
     * rounds down, so 10dp is 30 px at 480 dpi and 26 px at 420 dpi.
     */
    private int dpToPx(int dp) {
        return (int) (dp * metrics.densityDpi / 160);
    }

    /**
     * Writes the notice switch; only the close handler calls it, and always with false.
     */
    private void saveNoticeSwitch(boolean switchStatus) {
        SharedPreferences sp = getNoticePreferences();
        sp.edit().putBoolean(PUR_REFRESH_TIME_KEY_SWITH, switchStatus).apply();
    }

    /**
     * Defaults to true, so notices show until the user closes the bar once.
     */
    private boolean isNoticeEnabled() {
        SharedPreferences sp = getNoticePreferences();
        return sp.getBoolean(PUR_REFRESH_TIME_KEY_SWITH, true);
    }

    /**
     * Stores the newest notice publish time seen when the bar was closed; `updateViews` compares
     * new notices against it.
     */
    private void saveNoticeTime(long time) {
        SharedPreferences sp = getNoticePreferences();
        sp.edit().putLong(PUR_REFRESH_TIME_KEY, time).apply();
    }

    /**
     * Defaults to 0 when nothing has been saved.
     */
    private long getNoticeTime() {
        SharedPreferences sp = getNoticePreferences();
        return sp.getLong(PUR_REFRESH_TIME_KEY, 0);
    }

    /**
     * Both notice values live in one encrypted preferences file under the name below.
     */
    private SharedPreferences getNoticePreferences() {
        return EncryptedSharedPreferences.getInstance(pageContext, PUR_REFRESH_TIME_PREFERENCE);
    }

    /**
     * Name of the encrypted preferences file and the keys for the saved notice time and the notice
     * switch.
     */
    private static final String PUR_REFRESH_TIME_PREFERENCE = "preference_financial_home_notice";
    private static final String PUR_REFRESH_TIME_KEY = "preference_financial_home_notice_time";
    private static final String PUR_REFRESH_TIME_KEY_SWITH = "preference_financial_home_notice_switch";

    /**
     * Load modes mapped to handler flags by `loadByMode`: INIT for first load and retry, RELOAD
     * for pull-to-refresh, LOGIN for a load with no loading view and no spinner change.
     */
    private enum LoadMode {
        INIT, RELOAD, LOGIN
    }
}
