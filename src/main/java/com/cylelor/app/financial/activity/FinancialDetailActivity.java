/*
 * Shows one financial product's detail page and drives its purchase flow. On create it registers a
 * finish receiver, sets up the layout and web view, then fetches product info. Each successful
 * fetch stores the FinancialDetail and its agreement lists in shared fields and loads the page URL
 * built from it. The bottom buttons are then laid out by product type, holding state and open
 * state. A buy tap triggers a second fetch whose success moves on to agreement screens or an
 * eligibility check instead of repainting. Methods that read detail run only after a successful
 * fetch.
 */
package com.cylelor.app.financial.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.EligibleCheckRequest;
import com.cylelor.app.financial.request.ProductInfoRequest;
import com.cylelor.app.financial.model.Agreement;
import com.cylelor.app.financial.model.FinancialDetail;
import com.cylelor.app.financial.model.MatchingInfo;
import com.cylelor.app.financial.view.RiskPromptDialog;
import com.cylelor.app.financial.view.dialog.ConfirmListener;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.WebViewBuilder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.utils.ActivityUtils;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FinancialDetailActivity extends BaseFinancialActivity
{
    private final static String TAG = FinancialDetailActivity.class.getSimpleName();
    /**
     * Read from the launching intent's "productId" extra, sent with both requests and passed on to
     * every screen opened from here.
     */
    private String                   productId;
    private LinearLayout             bottomLayout;
    private Button                   bottomButton;
    private Button                   leftButton;
    private Button                   rightButton;
    /**
     * Null until the first product info request succeeds, then replaced by each later success.
     */
    private FinancialDetail          detail;
    /**
     * Set from the response, then extended with query parameters by buildDetailUrl before the page
     * is loaded.
     */
    private String                   detailUrl;
    /**
     * Hold the most recent request built for each mode; requestDetail assigns one of them and
     * returns it.
     */
    private HttpRequest              loadRequest;
    private HttpRequest              refreshRequest;
    /**
     * "2" for one specific product id and "1" for all others; sent only with the eligibility
     * check.
     */
    private String                   productMode;
    /**
     * Both lists are copied from detail on each successful fetch; an empty or null signList sends
     * dispatchAgreement to the eligibility check.
     */
    private ArrayList<Agreement>     signList;
    private ArrayList<Agreement>     readList;
    /**
     * Built on first use and then reused, so its warning text and confirm listener are set only
     * once per activity.
     */
    private RiskPromptDialog         riskDialog;
    /**
     * Registered in initData and unregistered and cleared in onDestroy.
     */
    private FinishReceiver           receiver;
    protected FZWebView              webView;                                // WebView
    protected PresenterContract.Presenter webHelper;                         // WebView帮助类
    /**
     * Used to turn the 45-unit button height into pixels.
     */
    private DisplayMetrics displayMetrics;

    /**
     * 打开当面签署外部协议界面
     */
    private void openOutsideAgree(final MatchingInfo result) {
        // Called only from a successful eligibility check, when detail is already set. The screen
        // title comes from the first contract, so the contract list must hold at least one entry.
        Intent intent = new Intent(this, OutsideAgreeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("outsideBatchNo",
                result.getInstrBatchNo());
        bundle.putParcelableArrayList("outsideList",
                result.getContractList());
        bundle.putString("productName",
                detail.getProductName());
        bundle.putString("outsideTitle",
                result.getContractList().get(0).getTitle());
        // The match flag from the check is passed as is under the "outsideInappropriate" key.
        bundle.putBoolean("outsideInappropriate", result.isMatch());
        bundle.putParcelableArrayList("readList", detail.getReadAccordList());
        bundle.putInt("productType", detail.getProductType());
        bundle.putString("productId", productId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 显示风险测评提示框
     */
    private void showRiskDialog(String msg) {
        // Lazy creation: the message and listener apply only when the dialog is first built.
        if (riskDialog == null) {
            riskDialog = new RiskPromptDialog(this);
            riskDialog.setWarn(msg);
            riskDialog.setButtonText("去测评");
            riskDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.setClass(FinancialDetailActivity.this,
                            FinanceWebViewActivity.class);
                    // If a FinanceWebViewActivity is already in the task, the activities above it
                    // are cleared and it receives this intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The manifest meta-data value is joined directly to the path, so that value
                    // has to end with a separator.
                    intent.putExtra(
                            "url",
                            DeviceInfo
                                    .getMetaData(
                                            FinancialDetailActivity.this,
                                            "BUSINESS_HANDLE_SERVER_ADDRESS")
                                    + "handheld/m/project/views/index.html");
                    FinancialDetailActivity.this.startActivity(intent);
                }
            });
        }

        // Stops a second show when the same error arrives while the prompt is already open.
        if (!riskDialog.isShowing()) {
            riskDialog.show();
        }
    }

    /**
     * 初始化WebView需要的对象 初始化JavaScript上下文
     */
    private void initWebHelper()
    {
        // Wraps the webView field, so initViews4 must have run first.
        webHelper = new ExtendWebViewPresenter(this, webView);
    }

    private void initViews4() {
        // Base setup runs before the content layout is set; the lookups below need
        // sub_financial_detail to be in place.
        initViews();
        setContentLayout(R.layout.sub_financial_detail);

        // Neither request exists yet; requestDetail fills them.
        refreshRequest = null;
        loadRequest = null;

        webView = (FZWebView) findViewById(R.id.webView);
        bottomButton = (Button) findViewById(R.id.btn_bottom);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
    }

    private void initData() {
        productId = getIntent().getStringExtra("productId");
        // Chooses the mode sent with the eligibility check; any other id, including null, gets
        // "1".
        if ("D10003".equals(productId))
            productMode = "2";
        else
            productMode = "1";
        // Any broadcast of this action closes the screen. The registration is paired with the
        // unregister in onDestroy.
        receiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cylelor.app.xf.FinancialDetail.Finish");
        registerReceiver(receiver, filter);
        // Captured here so later button layout can scale heights by screen density.
        displayMetrics = getResources().getDisplayMetrics();
    }

    /**
     * Inner, not static, so it can call finish on the enclosing activity.
     */
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Repeats the filter's action check, so only this action closes the screen.
            if ("com.cylelor.app.xf.FinancialDetail.Finish".equals(action)) {
                finish();
            }
        }
    }

    /**
     * 有需要签署的协议时打开信息披露协议界面，否则查询购买当面签署外部协议接口
     */
    private void dispatchAgreement() {
        // For example, a signList with two entries opens the disclosure screen, while a null or
        // empty one starts the eligibility check request.
        if (this.signList == null || this.signList.size() == 0) {
            queryMatchingInfo();
        } else {
            openRevelationAgree();
        }
    }

    private void openRevelationAgree() {
        // Passes both the read and sign lists from the latest fetch, with the product's id, type
        // and name.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putInt("productType", detail.getProductType());
        bundle.putString("productName", detail.getProductName());
        bundle.putParcelableArrayList(
                "readList", this.readList);
        bundle.putParcelableArrayList(
                "signList", this.signList);
        intent.putExtras(bundle);
        intent.setClass(this, RevelationAgreeActivity.class);
        startActivity(intent);
    }

    // 查询购买当面签署外部协议接口
    private void queryMatchingInfo() {
        // Sends productMode and productId and shows a progress dialog while the check runs.
        RequestTask task = RequestManager.getInstance(this).createTask(
                new EligibleCheckRequest(productMode, productId));
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<MatchingInfo>(this, this,
                        ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {
                    @Override
                    public void onSuccess2(MatchingInfo result) {
                        // A null payload ends the flow with nothing shown.
                        if (result != null) {
                            openOutsideAgree(result);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // An empty message shows nothing. Exactly one server message, compared as
                        // a whole string, opens the risk assessment prompt with that text. Any
                        // other message goes to the generic message dialog.
                        if (!error.isEmpty()) {
                            if ("\u6839\u636e\u6700\u65b0\u300a\u8bc1\u5238\u671f\u8d27\u6295\u8d44\u8005\u9002\u5f53\u6027\u7ba1\u7406\u529e\u6cd5\u300b\uff0c\u8bf7\u5728\"\u4e1a\u52a1\u529e\u7406\"\u4e2d\u9009\u62e9\"\u98ce\u9669\u6d4b\u8bc4\"\uff0c\u6d4b\u8bc4\u5b8c\u6210\u540e\u518d\u7ee7\u7eed\u8d2d\u4e70\u3002"
                                    .equals(error)) {
                                showRiskDialog(error);
                            } else {
                                FinancialDetailActivity.this.showMessageDialog(error,
                                        null, true, null);
                            }
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The anonymous TypeToken subclass keeps the generic type, so Gson can
                        // read the response envelope with a MatchingInfo payload.
                        return new TypeToken<StandardHttpResponse<MatchingInfo>>() {
                        }.getType();
                    }
                }).build(task).execute();
    }

    /**
     * 为WebView设置JavaScript上下文
     */
    private void loadWebUrl()
    {
        // Uses webHelper, so it must run after initWebHelper; the page itself loads later in the
        // apply methods.
        new WebViewBuilder(this).setJavaScriptContext(webHelper.getJavaScriptContext()).build(webView);
    }

    private void requestDetailLoad() {
        // Load mode uses activity-level progress and, when the product is not yet held, repaints
        // the not-bought buttons.
        requestDetail(true).execute();
    }

    private void requestDetailRefresh() {
        // Refresh mode uses a progress dialog and, when the product is not yet held, goes on to
        // the agreement steps instead of repainting.
        requestDetail(false).execute();
    }

    private void buildDetailUrl() {
        // For example, a base URL "base", product "P1", user "u" and app version "v" give
        // "base?productCode=P1&token=u&versionName=v".
        detailUrl = detailUrl + "?"
                + "productCode" + "=" + productId;
        // 获取userName
        String userName = LoginHistoryManager.getInstance().getCurrentUserName();
        // With no current user name, the token parameter is left out and the version follows the
        // product code directly.
        if (!TextUtils.isEmpty(userName)) {
            detailUrl = detailUrl + "&" + "token" + "=" + userName;
        }
        detailUrl = detailUrl + "&" + "versionName" + "="
                + DeviceInfo.getAppVersion(this);
    }

    /**
     * Both containers are hidden first, then one is shown again by product type. The button texts,
     * colours and listeners are reset in every branch, so a repeated call after a refresh replaces
     * the earlier state.
     */
    private void applyBoughtUi() {
        setTitleText(detail.getProductName());
        webView.loadPage(detailUrl);
        bottomButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        // Type 1 always gets the two-button row with redeem and modify-reserved-amount, whatever
        // its open or holding state.
        if (1 == detail.getProductType()) {
            bottomLayout.setVisibility(View.VISIBLE);
            leftButton.setText(R.string.redeem);
            rightButton.setText(R.string.modifyReservedAmount);
            bottomLayout.setGravity(Gravity.BOTTOM);
            leftButton.setTextColor(getResources().getColor(R.color.redeem_text_color));
            leftButton.setBackground(getResources().getDrawable(R.drawable.redeem_btn_select_bg));
            // Converts 45 dp to pixels with integer division, for example densityDpi 480 gives 135
            // and densityDpi 420 gives 18900 / 160 = 118.
            int btnHeight = 45 * displayMetrics.densityDpi / 160;
            LinearLayout.LayoutParams leftButtonParams =
                    new LinearLayout.LayoutParams(0, btnHeight);
            // Margins are given in raw pixels, not scaled by density like the height.
            leftButtonParams.setMargins(15, 0, 15, 10);
            // With zero widths, weights 1 and 2 split the row's space so the left button gets one
            // third and the right gets two thirds.
            leftButtonParams.weight = 1.0f;
            leftButton.setLayoutParams(leftButtonParams);
            rightButton.setBackground(
                    getResources().getDrawable(R.drawable.modify_reserved_amount_btn_select_bg));
            LinearLayout.LayoutParams rightButtonParams =
                    new LinearLayout.LayoutParams(0, btnHeight);
            rightButtonParams.setMargins(0, 0, 15, 10);
            rightButtonParams.weight = 2.0f;
            rightButton.setLayoutParams(rightButtonParams);
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRedeem();
                }
            });
            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRemainInfo();
                }
            });
        } else if (5 == detail.getProductType()) {
            bottomButton.setVisibility(View.VISIBLE);
            // Type 5: open and held shows either a sold-out button or continue-buy; open and not
            // held shows continue-buy; anything else shows expired or interest-calculating.
            if (detail.isOpen() && detail.isHasShares()) {
                if (detail.isSoldOut()) {
                    bottomButton.setText(R.string.hasBeenSoldOut);
                    bottomButton
                            .setTextColor(getResources().getColor(android.R.color.white));
                    bottomButton.setBackgroundColor(getResources().getColor(
                            R.color.gray_light));
                    // Clears any handler left from an earlier pass, so the gray button does
                    // nothing when tapped.
                    bottomButton.setOnClickListener(null);
                } else {
                    bottomButton.setText(R.string.continueBuy);
                    bottomButton.setTextColor(getResources().getColor(
                            android.R.color.white));
                    bottomButton.setBackgroundColor(getResources().getColor(
                            R.color.gold));
                    bottomButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            continueBuy();
                        }
                    });
                }
            } else if (detail.isOpen() && !detail.isHasShares()) {
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(R.string.continueBuy);
                bottomButton
                        .setTextColor(getResources().getColor(android.R.color.white));
                bottomButton
                        .setBackgroundColor(getResources().getColor(R.color.gold));
                bottomButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        continueBuy();
                    }
                });
            } else {
                if (detail.isEnded()) {
                    bottomButton.setText(R.string.hasExpired);
                } else {
                    bottomButton.setText(R.string.calculatingInterest);
                }
                bottomButton
                        .setTextColor(getResources().getColor(android.R.color.white));
                bottomButton.setBackgroundColor(getResources().getColor(
                        R.color.gray_light));
                bottomButton.setOnClickListener(null);
            }
        } else if (7 == detail.getProductType() || 9 == detail.getProductType()) {
            if (detail.isOpen() && detail.isHasShares()) {
                bottomLayout.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                rightButton.setText(R.string.appendBuy);
                rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        continueBuy();
                    }
                });
            } else if (detail.isOpen() && !detail.isHasShares()) {
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(R.string.continueBuy);
                bottomButton
                        .setTextColor(getResources().getColor(android.R.color.white));
                bottomButton
                        .setBackgroundColor(getResources().getColor(R.color.gold));
                bottomButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        continueBuy();
                    }
                });
            } else {
                bottomButton.setVisibility(View.VISIBLE);
                if (detail.isEnded()) {
                    bottomButton.setText(R.string.hasExpired);
                } else {
                    bottomButton.setText(R.string.calculatingInterest);
                }
                bottomButton
                        .setTextColor(getResources().getColor(android.R.color.white));
                bottomButton.setBackgroundColor(getResources().getColor(
                        R.color.gray_light));
                bottomButton.setOnClickListener(null);
            }
        } else {
            // All other types: open and held with sold out shows a single redeem button, otherwise
            // redeem plus append-buy. Open and not held shows continue-buy, and closed shows
            // expired or interest-calculating.
            if (detail.isOpen() && detail.isHasShares()) {
                if (detail.isSoldOut()) {
                    bottomButton.setVisibility(View.VISIBLE);
                    bottomButton.setText(R.string.redeem);
                    bottomButton.setTextColor(getResources().getColor(android.R.color.white));
                    bottomButton.setBackgroundColor(getResources().getColor(R.color.gold));
                    bottomButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRedeem();
                        }
                    });
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    leftButton.setText(R.string.redeem);
                    rightButton.setText(R.string.appendBuy);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRedeem();
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            continueBuy();
                        }
                    });
                }
            } else if (detail.isOpen() && !detail.isHasShares()) {
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(R.string.continueBuy);
                bottomButton.setTextColor(getResources().getColor(android.R.color.white));
                bottomButton.setBackgroundColor(getResources().getColor(R.color.gold));
                bottomButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        continueBuy();
                    }
                });
            } else {
                bottomButton.setVisibility(View.VISIBLE);
                if (detail.isEnded()) {
                    bottomButton.setText(R.string.hasExpired);
                } else {
                    bottomButton.setText(R.string.calculatingInterest);
                }
                bottomButton.setTextColor(getResources().getColor(android.R.color.white));
                bottomButton.setBackgroundColor(getResources().getColor(R.color.gray_light));
                bottomButton.setOnClickListener(null);
            }
        }
    }

    /**
     * Used only by the initial load and retries, for products not yet held. Every path here shows
     * the single bottom button.
     */
    private void applyNotBoughtUi() {
        setTitleText(detail.getProductName()); // 设置标题
        webView.loadPage(detailUrl); // 设置WebView加载链接

        bottomButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        // Type 1 gets a full-width styled start button that leads to onBuyClick, whatever the open
        // state.
        if (1 == detail.getProductType()) {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(R.string.startCashFinance);
            bottomButton.setTextColor(getResources().getColor(android.R.color.white));
            bottomButton.setBackground(getResources().getDrawable(R.drawable.sign_buy_btn_bg));
            // Same density conversion as in applyBoughtUi, for example 135 px at densityDpi 480.
            int btnHeight = 45 * displayMetrics.densityDpi / 160;
            FrameLayout.LayoutParams bottomButtonParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, btnHeight);
            bottomButtonParams.setMargins(40, 0, 40, 50);
            bottomButton.setLayoutParams(bottomButtonParams);
            bottomButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBuyClick();
                }
            });
        } else {
            bottomButton.setVisibility(View.VISIBLE);
            if (detail.isOpen()) {
                // Open but sold out gives a gray button with no handler; open and available gives
                // a gold buy button.
                if (detail.isSoldOut()) {
                    bottomButton.setText(R.string.hasBeenSoldOut);
                    bottomButton.setTextColor(getResources().getColor(android.R.color.white));
                    bottomButton.setBackgroundColor(getResources().getColor(R.color.gray_light));
                    bottomButton.setOnClickListener(null);
                } else {
                    bottomButton.setText(R.string.nowBuy);
                    bottomButton.setTextColor(getResources().getColor(android.R.color.white));
                    bottomButton.setBackgroundColor(getResources().getColor(R.color.gold));
                    bottomButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBuyClick();
                        }
                    });
                }
            } else {
                // Closed products show the next open date followed by the open-buy label, with no
                // handler.
                bottomButton.setText(detail.getNextOpenDate()
                        + getString(R.string.openBuy));
                bottomButton.setTextColor(getResources().getColor(android.R.color.white));
                bottomButton.setBackgroundColor(getResources().getColor(R.color.gray_light));
                bottomButton.setOnClickListener(null);
            }
        }
    }

    /**
     * Builds but does not run the request. On success it stores the result and picks the next
     * step: a held product always repaints the bought layout, while a product not held repaints on
     * load and starts dispatchAgreement on refresh.
     */
    HttpRequest requestDetail(final boolean isLoad) {
        RequestTask task =
                RequestManager.getInstance(this).createTask(new ProductInfoRequest(productId));
        HttpRequest request =
                new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                        .setHandler(new BaseFinancialHandler<FinancialDetail>(this, this,
                                isLoad ? ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD
                                        : ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {
                            @Override
                            public void onSuccess2(FinancialDetail result) {
                                // Order matters: detailUrl must come from the response before
                                // buildDetailUrl adds the query, and the lists must be set before
                                // dispatchAgreement reads signList.
                                detail = result;
                                detailUrl = detail.getDetailUrl();
                                signList = detail.getSignAccordList();
                                readList = detail.getReadAccordList();
                                buildDetailUrl();
                                if (detail.isHasBuy()) {
                                    applyBoughtUi();
                                } else {
                                    if (isLoad) {
                                        applyNotBoughtUi();
                                    } else {
                                        dispatchAgreement();
                                    }
                                }
                            }

                            @Override
                            public void onError(String error) {
                                // Errors from either mode go to the generic message dialog, with
                                // none of the special handling used by the eligibility check.
                                FinancialDetailActivity.this.showMessageDialog(error, null, true, null);
                            }

                            @Override
                            public Type getTypeClass() {
                                return new TypeToken<StandardHttpResponse<FinancialDetail>>() {
                                }.getType();
                            }
                        }).build(task);
        // Stores the built request in the field for its mode, then returns that same object to the
        // caller.
        if (isLoad) {
            loadRequest = request;
        } else {
            refreshRequest = request;
        }
        return isLoad ? loadRequest : refreshRequest;
    }

    @Override
    protected void onRetry() {
        // A base-class retry repeats the initial load with activity-level progress.
        requestDetailLoad();
    }

    public void onBuyClick() {
        // Only when the gate reports a logged-in user is product info fetched again; a false
        // return skips the refresh, and any registration result is handled in onActivityResult.
        if (RegistrationGate.ensureLoggedIn(this, true)) {
            requestDetailRefresh();
        }
    }

    public void openRedeem() {
        Intent intent = new Intent();
        intent.putExtra("productId", productId);
        intent.setClass(this, FinancialRedeemActivity.class);
        startActivity(intent);
    }

    public void openRemainInfo() {
        Intent intent = new Intent();
        intent.putExtra("productId", productId);
        intent.setClass(this, RemainInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Uses signList from the most recent fetch directly, without fetching the product again.
     */
    public void continueBuy() {
        // 弹出风险测评确认协议界面之前，不做是否登录的判断
        dispatchAgreement();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to RegistrationGate first. Only the external request code with
        // RESULT_OK triggers a refresh, which leads to dispatchAgreement when the product is still
        // not held.
        RegistrationGate.handleRegisterResult(this, requestCode, resultCode, data);
        if (ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode && Activity.RESULT_OK == resultCode) {
            requestDetailRefresh();
        }
    }

    @Override
    public void onBack(View v) {
        // The toolbar back action and the system back key both just finish the screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is required: initData sets the receiver and displayMetrics, initViews4 finds
        // webView, initWebHelper needs webView, and loadWebUrl needs webHelper. The detail load
        // goes last because its success handler uses the views and displayMetrics.
        super.onCreate(savedInstanceState);
        initData();
        initViews4();
        initWebHelper();
        loadWebUrl();
        requestDetailLoad();
    }

    @Override
    protected void onDestroy() {
        // The null check and the reset keep unregisterReceiver from being called twice, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands this activity to the shared LockTimer instance each time the screen returns to the
        // foreground.
        LockTimer.getInstance().setActivity(this);
    }

}
