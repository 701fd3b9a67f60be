/*
 * Loads one product's details into the detail screen and runs the sign flow that follows a sign
 * tap. requestData fetches the details, keeps them in productDetailInfo, and fills the view with a
 * description, web sections, an optional fee block and labelled rows that have text. onSignRequest
 * chooses between the login screen, the account-opening screen and a risk check request. A risk
 * check result either prompts for a risk survey or opens the protocol web screen with product and
 * risk data. openRiskProtocol reads productDetailInfo, so it needs an earlier successful
 * requestData, and every network callback acts only while the view is attached.
 */
package com.cylelor.app.xf.shop.product.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.bean.product.ShopIDDescribeInfo;
import com.cylelor.app.xf.shop.bean.product.ShopProductDetailInfo;
import com.cylelor.app.xf.shop.bean.product.ShopRiskCheckInfo;
import com.cylelor.app.xf.shop.request.trade.ProductInfoRequest;
import com.cylelor.app.xf.shop.request.trade.RiskCheckRequest;
import com.cylelor.app.xf.shop.session.ActivityStack;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;
import com.cylelor.app.xf.shop.sign.protocol.ShopProtocolWebViewActivity;
import com.cylelor.app.xf.shop.widget.PromptDialog;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;

public class ShopProductDetailPresenter extends BasePresenter<ShopProductDetailContract.ShopProductDetailView>
        implements ShopProductDetailContract.ShopProductDetailPresenter {

    /**
     * Runs both the detail request (execute) and the risk check request (checkRisk).
     */
    private ShopProductDetailContract.ShopProductDetailModel model;
    /**
     * Set only in requestData's success callback; openRiskProtocol reads the product name from it.
     */
    private ShopProductDetailInfo productDetailInfo;

    public ShopProductDetailPresenter(ShopProductDetailContract.ShopProductDetailModel model) {
        this.model = model;
    }

    /**
     * Sends one detail response to the view in a fixed order: description, two web sections, fee
     * block, then label/value rows. Each text section is added only when TextUtils.isEmpty is
     * false for it, which rejects both null and "", so a product without tips gets no tips row.
     */
    private void showProductDetail(ShopProductDetailInfo o) {
        ShopIDDescribeInfo desc = o.getProductDetail();
        view.showDescribe(desc);

        String productIntroduction = desc.getProductIntroduction();
        if (!TextUtils.isEmpty(productIntroduction)) {
            view.addWebDetailItem("产品介绍", productIntroduction);
        }

        String productInfo = desc.getProductInfo();
        if (!TextUtils.isEmpty(productInfo)) {
            view.addWebDetailItem("服务实例", productInfo);
        }

        // The fee block shows when either the fixed or the proportional fee flag is set; both
        // false hides it.
        if (o.isHasFixedFee() || o.isHasProportionFee()) {
            view.showFeeInfo(o);
        }

        String infoPushChannel = desc.getInfoPushChannel();
        if (!TextUtils.isEmpty(infoPushChannel)) {
            view.addDetailItem("接收方式", infoPushChannel);
        }

        String updateFrequency = desc.getUpdateFrequency();
        if (!TextUtils.isEmpty(updateFrequency)) {
            view.addDetailItem("更新频率", updateFrequency);
        }

        String customerGroup = desc.getCustomerGroup();
        if (!TextUtils.isEmpty(customerGroup)) {
            view.addDetailItem("适用客户", customerGroup);
        }

        String effectiveTime = desc.getEffectiveTime();
        if (!TextUtils.isEmpty(effectiveTime)) {
            view.addDetailItem("生效时间", effectiveTime);
        }

        String tips = desc.getTips();
        if (!TextUtils.isEmpty(tips)) {
            view.addDetailItem("温馨提示", tips);
        }
    }

    @Override
    public void requestData() {
        // The task is built from the product id the view holds now; the model runs it and reports
        // back through the DataView below.
        RequestTask task = RequestManager.getInstance(context).createTask(new ProductInfoRequest(view.getProductId()));
        model.execute(new DataView<ShopProductDetailInfo>() {
            @Override
            public void onSuccess(ShopProductDetailInfo shopProductDetailInfo) {
                // Responses can arrive after the screen has gone; the attached check keeps them
                // away from a detached view.
                if (isViewAttached()) {
                    // The field is set before rendering so that a later sign tap can read the
                    // product name in openRiskProtocol.
                    productDetailInfo = shopProductDetailInfo;
                    showProductDetail(shopProductDetailInfo);
                    postContentMessage();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                if (isViewAttached()) {
                    // On failure nothing is stored and productDetailInfo keeps its earlier value,
                    // null if no load has succeeded.
                    postRetryMessage();
                }
            }
        }, task);
    }

    /**
     * Three branches on login state: needsAuthentication goes to startRiskCheckDirect, not logged
     * in goes to startRiskCheckWithLogin, and logged in goes to queryRiskCheck. For example, a
     * logged-in user who needs no authentication goes straight to the risk check request for
     * productId.
     */
    @Override
    public void onSignRequest(String productId) {
        if (ShopLoginHelper.needsAuthentication()) {
            startRiskCheckDirect();
        } else {
            if (!ShopLoginHelper.isLoggedIn()) {
                startRiskCheckWithLogin();
            } else {
                queryRiskCheck(productId);
            }
        }
    }

    /**
     * Sends the user into account opening with extras that mark a direct risk check and name this
     * detail page as the next page.
     */
    private void startRiskCheckWithLogin() {
        Intent intent = new Intent();
        intent.putExtra("shop_to_check_risk_direct", true);
        intent.putExtra("next_activity_id", "shop_product_detail_page_id");
        // CLEAR_TOP with SINGLE_TOP makes Android reuse an existing instance of the target
        // activity in the task and drop the activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("wait_http_response", true);
        ShopLoginHelper.startAccountOpening(intent, context);
    }

    /**
     * Same extras and flags as startRiskCheckWithLogin, but handed to startLogin instead of
     * account opening.
     */
    private void startRiskCheckDirect() {
        Intent intent = new Intent();
        intent.putExtra("shop_to_check_risk_direct", true);
        intent.putExtra("next_activity_id", "shop_product_detail_page_id");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("wait_http_response", true);
        ShopLoginHelper.startLogin(intent, context);
    }

    /**
     * Asks the server for the user's risk match on productId; success goes to handleRiskCheck.
     */
    private void queryRiskCheck(String productId) {
        RequestTask task = RequestManager.getInstance(context).createTask(new RiskCheckRequest(productId));
        model.checkRisk(new DataView<ShopRiskCheckInfo>() {
            @Override
            public void onSuccess(ShopRiskCheckInfo shopRiskCheckInfo) {
                if (isViewAttached()) {
                    handleRiskCheck(shopRiskCheckInfo);
                }
            }

            @Override
            public void onError(String s, int i) {
                if (isViewAttached()) {
                    // The server message s is shown in a one-button prompt whose confirm only
                    // dismisses it.
                    view.showDialog("提示", s, true, "确定", false, new PromptDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }, task);
    }

    /**
     * A match (compareTag true) opens the protocol at once. Otherwise the survey state decides: no
     * survey or an expired survey each show a prompt and stop, and any other value still opens the
     * protocol, passing compareTag false along.
     */
    private void handleRiskCheck(ShopRiskCheckInfo o) {
        if (o.isCompareTag()) {
            openRiskProtocol(o);
        } else {
            switch (o.getHaveRiskSurvey()) {
                case "NO_RISK_SURVEY":
                    view.showDialog("请先评测您的个人风险等级", "您还未完成风险等级评测，请前往“交易—适当性管理”中评测后尝试继续购买", true, "确定", false, new PromptDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    break;
                case "EXPIRED_RISK_SURVEY":
                    // The product's required risk level is joined into the message text.
                    view.showDialog("请先重新评测个人风险等级", "本产品需符合“" + o.getProdRiskLevel() + "”风险承受能力，但您的风险测评等级已过期，请前往“交易—适当性管理”中重新测评后继续购买。", true, "确定", false, new PromptDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    break;
                default:
                    openRiskProtocol(o);
                    break;
            }
        }
    }

    /**
     * Starts the protocol web screen with the product id and name, the client and product risk
     * levels, the match flag and the receipt id.
     */
    private void openRiskProtocol(ShopRiskCheckInfo o) {
        boolean needLogin = false;

        Intent intent = new Intent(context, ShopProtocolWebViewActivity.class);

        intent.putExtra("shop_product_id", view.getProductId());
        // Needs productDetailInfo from a successful requestData.
        intent.putExtra("shop_product_name", productDetailInfo.getProductDetail().getProductName());
        intent.putExtra("shop_client_risk_level", o.getClientRiskLevel());
        intent.putExtra("shop_product_risk_level", o.getProdRiskLevel());
        intent.putExtra("shop_client_product_risk_match", o.isCompareTag());
        intent.putExtra("shop_receipt_id", o.getReceiptId());

        // needLogin is set only when the view reports a non-empty next activity id, which is
        // passed on under its own key.
        if (!TextUtils.isEmpty(view.getNextActivityId())) {
            intent.putExtra("SHOP_NEXT_ACTIVITY_ID", view.getNextActivityId());
            needLogin = true;
        }
        context.startActivity(intent);
        // After the protocol screen starts, this Activity is added to ActivityStack; the
        // instanceof check skips any context that is not an Activity.
        if (needLogin && context instanceof Activity) {
            Activity activity = (Activity) context;
            ActivityStack.getInstance().addActivity(activity);
        }
    }
}
