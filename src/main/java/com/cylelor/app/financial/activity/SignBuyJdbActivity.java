/*
 * Runs a purchase screen for one financial product. It loads sign info for the product id passed
 * in the intent, then fills in the title, logo, available balance and a default amount, and lets
 * the user step the amount up or down. Pressing buy runs a chain of gates: TA account, then
 * electronic contract, then a risk check for product type 5. Each gate may open a dialog or
 * activity and resume the chain from its callback or from onActivityResult. The final confirm
 * sends an eligibility mark request, then the buy request, then broadcasts and a success screen;
 * signInfo, filled once by loadSignInfo, feeds nearly every step.
 */
package com.cylelor.app.financial.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.CashSignInfoRequest;
import com.cylelor.app.financial.request.CashSignRequest;
import com.cylelor.app.financial.request.EligibleMarkRequest;
import com.cylelor.app.financial.request.ProductOpenTaRequest;
import com.cylelor.app.financial.util.BitmapUtil;
import com.cylelor.app.financial.util.ServerConfigLoader;
import com.cylelor.app.financial.util.TextUtil;
import com.cylelor.app.financial.model.SignInfo;
import com.cylelor.app.financial.model.SignResult;
import com.cylelor.app.financial.view.dialog.ConfirmListener;
import com.cylelor.app.financial.view.RiskEvaluateDialog;
import com.cylelor.app.financial.view.RiskPromptDialog;
import com.cylelor.app.financial.view.SignBuyJdbDialog;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.handler.RawStreamHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class SignBuyJdbActivity extends BaseFinancialActivity {
    /**
     * Read from the intent extra "productId"; sent with every request and forwarded to each
     * activity this screen starts.
     */
    private String productId;
    /**
     * Read from the intent with default 0; the value 5 adds the risk evaluation gate and changes
     * the TA-account dialog and the error handling of the buy request.
     */
    private int productType;
    /**
     * Sent only by submitOrder in the eligibility mark request; submitBuy has a parameter of the
     * same name that hides this field.
     */
    private String outsideBatchNo;
    private ImageView productLogoView;
    private TextView nameView;
    private TextView remarkView, remark2View;
    private Button buyButton;
    private EditText amountInput;
    private ImageView addButton;
    private ImageView reduceButton;
    private TextView totalDepositView;
    private TextView warningView;
    /**
     * Null until loadSignInfo succeeds; the buy chain, the minus button and every dialog read it.
     */
    private SignInfo signInfo;
    /**
     * Becomes true only when the contract activity returns RESULT_OK, so checkEContract lets the
     * chain pass without opening the contract again.
     */
    private boolean eContractSigned = false;
    /**
     * Parsed from signInfo by refreshProductInfo and compared with each typed amount by
     * showAmountWarning; stays 0 when the server value is missing or cannot be parsed.
     */
    private double availableAmount = 0;
    /**
     * The downloaded logo file path and its decoded bitmap are kept so releaseLogo can delete and
     * recycle both in onDestroy.
     */
    private Bitmap logoBitmap;
    private String logoPath;
    /**
     * Pattern "#0.##" has no grouping and at most two decimals, so text it writes into amountInput
     * can be read back with Double.parseDouble; 1000 gives "1000", 12.5 gives "12.5".
     */
    private DecimalFormat amountFormat;
    /**
     * Each of the three dialogs is created on first use and reused afterwards.
     */
    private RiskPromptDialog reevaluateDialog;
    private RiskEvaluateDialog riskDialog;
    private SignBuyJdbDialog confirmDialog3;
    private double firstStartAmount = 0;// 首次购买起购金额
    /**
     * The step used by the plus and minus buttons, and the default and minimum amount for buyers
     * who are not buying for the first time.
     */
    private double addStartAmount = 0;
    /**
     * Set by submitBuy so the success and failure paths can report the milliseconds the request
     * took.
     */
    private long startTime;

    /**
     * An amount strictly above totalDeposit turns the warning red; an equal amount is not over.
     * Otherwise the product comment returns in light gray, but only once signInfo has loaded;
     * before that the warning text is left as it is.
     */
    private void showAmountWarning(double amount, double totalDeposit) {
        if (warningView != null) {
            if (amount > totalDeposit) {
                warningView.setText(AppResources.StringRes.hasGreaterThanTotalDeposit);
                warningView
                        .setTextColor(getResources().getColor(AppResources.ColorRes.red));
            } else if (signInfo != null) {
                warningView.setText(signInfo.getProductComment());
                warningView
                        .setTextColor(getResources().getColor(AppResources.ColorRes.gray_light));
            }
        }
    }

    /**
     * Sends broadcasts that close the product detail and refresh the list screens, then opens
     * OperateSuccessActivity with operate 9, the steps from the result and the elapsed time.
     */
    private void onSignSuccess(SignResult result) {
        Intent finishActivity = new Intent(
                "com.cylelor.app.xf.FinancialDetail.Finish");
        sendBroadcast(finishActivity);
        Intent finishActivityOtherFinancial = new Intent(
                "com.cylelor.app.xf.FinancialRecommendView.Refresh");
        sendBroadcast(finishActivityOtherFinancial);
        Intent finishMyFinancial = new Intent(
                "com.cylelor.app.xf.MyFinancialView.Refresh");
        sendBroadcast(finishMyFinancial);
        sendFinishBroadcasts();
        Intent intent = new Intent();
        intent.putExtra("productId", productId);
        intent.putExtra("productName", result.getProductName());
        intent.putExtra("operate", 9);
        intent.putExtra("steps", result.getSteps());
        // Elapsed time runs from the start of submitBuy and is cast to int, which holds
        // milliseconds up to about 24.8 days.
        long duration = System.currentTimeMillis() - startTime;
        int costTime = (int) duration;
        intent.putExtra("costTime", costTime);
        intent.setClass(this, OperateSuccessActivity.class);
        startActivity(intent);
        // Closes this screen so going back from the success screen does not return to the purchase
        // form.
        this.finish();
    }

    /**
     * The argument is the code the user picked in the confirm dialog, not the field of the same
     * name; the amount is taken as trimmed text from amountInput.
     */
    private void submitBuy(String outsideBatchNo) {
        // Recorded before sending, so both the success and failure durations include network time.
        startTime = System.currentTimeMillis();

        // Every request here is built the same way: RequestManager sends the request object and
        // returns a task, and the builder then attaches the typed handler to that task and
        // executes it.
        RequestTask task = RequestManager.getInstance(this).send(
                new CashSignRequest(productId, amountInput.getText().toString()
                        .trim(), outsideBatchNo));
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(
                        new BaseFinancialHandler<SignResult>(this, this,
                                ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG,
                                getString(AppResources.StringRes.submiting)) {
                            @Override
                            public void onSuccess2(SignResult result) {
                                onSignSuccess(result);
                            }

                            // Logs a "finance_buy_fail" analytics event with the product id, the
                            // message and the duration, then picks which dialog to show.
                            @Override
                            public void onError(String msg) {
                                // 埋点
                                long endTime = System.currentTimeMillis();
                                Map<String, String> val = new HashMap<>();
                                val.put("prodcode", productId);
                                val.put("errorMsg", msg);
                                long duration = endTime - startTime;
                                int costTime = (int) duration;
                                Analytics.trackEventWithValue("finance_buy_fail", val,
                                        costTime);
                                // Only for product type 5, a message containing the
                                // risk-assessment-expired phrase offers re-evaluation; the answer
                                // comes back through onActivityResult with request code 2.
                                if (5 == productType && !TextUtils.isEmpty(msg)
                                        && msg.contains("客户风险评估已过有效期")) {
                                    showMessageDialog("客户风险评估已过有效期，请重新评估", "重新评测",
                                            true, new ConfirmListener() {
                                                @Override
                                                public void onConfirm(
                                                        Dialog dialog) {
                                                    startRiskEvaluate();
                                                }
                                            });
                                } else if ("根据最新《证券期货投资者适当性管理办法》，请在“业务办理”中选择“风险测评”，测评完成后再继续购买。".equals(msg)) {
                                    showReevaluateDialog(msg);
                                } else {
                                    showMessageDialog(msg, null, true, null);
                                }
                            }

                            // The anonymous TypeToken subclass keeps the generic argument, so the
                            // response body is parsed as StandardHttpResponse of SignResult.
                            @Override
                            public Type getTypeClass() {
                                return new TypeToken<StandardHttpResponse<SignResult>>() {
                                }.getType();
                            }
                        }).setTask(task).execute();
    }

    /**
     * The warning text is set only when the dialog is first created; later calls reuse the first
     * text even if warn differs.
     */
    private void showReevaluateDialog(String warn) {
        if (reevaluateDialog == null) {
            reevaluateDialog = new RiskPromptDialog(this);
            reevaluateDialog.setWarn(warn);
            reevaluateDialog.setButtonText("去测评");
            // On confirm, opens FinanceWebViewActivity with a URL made from the manifest meta-data
            // value BUSINESS_HANDLE_SERVER_ADDRESS followed by a fixed page path, with
            // FLAG_ACTIVITY_CLEAR_TOP set.
            reevaluateDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.setClass(SignBuyJdbActivity.this,
                            FinanceWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(
                            "url",
                            DeviceInfo.getMetaData(SignBuyJdbActivity.this,
                                    "BUSINESS_HANDLE_SERVER_ADDRESS") + "handheld/m/project/views/index.html");
                    startActivity(intent);
                }
            });
        }
        // The isShowing check keeps a second call from showing the same dialog twice.
        if (!reevaluateDialog.isShowing())
            reevaluateDialog.show();
    }

    /**
     * Uses the activity-load progress mode; on success it stores signInfo, makes the buy button
     * visible and fills the screen. onRetry calls it again.
     */
    private void loadSignInfo() {
        RequestTask task = RequestManager.getInstance(this).send(
                new CashSignInfoRequest(productId));
        new HttpRequest.RequestBuilder().setType(RequestType.HTTP).setHandler(
                new BaseFinancialHandler<SignInfo>(this, this,
                        ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD, null) {
                    @Override
                    public void onSuccess2(SignInfo result) {
                        signInfo = result;
                        buyButton.setVisibility(View.VISIBLE);
                        refreshProductInfo();
                    }

                    @Override
                    public void onError(String msg) {
                        showMessageDialog(msg, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<SignInfo>>() {
                        }.getType();
                    }

                }).setTask(task).execute();
    }

    /**
     * Request code 1; onActivityResult sets eContractSigned and continues the buy chain only when
     * the result is RESULT_OK.
     */
    private void startEContract() {
        Intent intent = new Intent();
        intent.putExtra("productId", productId);
        intent.putExtra("url", signInfo.getEleContractUrl());
        intent.setClass(this, EleSignAgreementActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2; passes the current TA and risk flags so the evaluation activity can hand
     * back updated values along with a "flag" that picks the next step.
     */
    private void startRiskEvaluate() {
        Intent intent = new Intent();
        intent.putExtra("productId", productId);
        intent.putExtra("openTaSuccess", signInfo.isHasTaAccount());
        intent.putExtra("eligibleRisk", signInfo.isEligibleRisk());
        intent.setClass(this, RiskEvaluateActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * The remark and agreements come from signInfo as it was when the dialog was first created,
     * but the style is refreshed from riskBuyWay on every call. On confirm, riskBuyWay 2 opens the
     * evaluation activity; any other value goes straight to the confirm dialog.
     */
    private void showRiskDialog() {
        if (riskDialog == null) {
            riskDialog = new RiskEvaluateDialog(this);
            riskDialog.setRemark(signInfo.getRiskText());
            riskDialog.getAgreements().setAgreements(signInfo.getRiskReadAccordList(), signInfo.getRiskSignAccordList(), null);
            riskDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    if (2 == signInfo.getRiskBuyWay()) {
                        startRiskEvaluate();
                    } else {// 下单
                        showConfirmDialog();
                    }
                }
            });
        }
        riskDialog.setStyleByLevel(signInfo.getRiskBuyWay());
        if (!riskDialog.isShowing())
            riskDialog.show();
    }

    /**
     * Blank or unparsable text counts as 0 and only shows the toast. Each check returns true only
     * when its gate is already passed; when it returns false it has opened a dialog or activity
     * that resumes the chain later. The order is TA account, then contract, then risk.
     */
    private void onBuyClick() {
        String amountStr = amountInput.getText().toString().trim();
        double buyAmount = 0;
        if (!TextUtils.isEmpty(amountStr)) {
            try {
                buyAmount = Double.parseDouble(amountStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (buyAmount <= 0) {
            Toast.makeText(this, AppResources.StringRes.applyBuyAmountMustBeGreaterThanZero,
                    Toast.LENGTH_SHORT).show();
        } else {
            if (5 == productType) {
                if (checkTaAccount()) {
                    if (checkEContract()) {
                        if (checkRiskEvaluation()) {
                            showConfirmDialog();
                        }
                    }
                }
            } else {
                if (checkTaAccount()) {
                    if (checkEContract()) {
                        showConfirmDialog();
                    }
                }
            }
        }
    }

    /**
     * Downloads the logo in the background while the text fields are filled at once;
     * RawStreamHandler delivers the path of the saved file.
     */
    private void refreshProductInfo() {
        RequestTask task = new RequestTask.DnsRequestBuilder()
                .setUrl(signInfo.getProductLogo())
                .setMethod(RequestMethods.HttpMethod.GET).build();
        new HttpRequest.RequestBuilder().setType(RequestType.HTTP).setHandler(
                new RawStreamHandler() {

                    @Override
                    protected void onSuccess(Object result) {
                        showLogo((String) result);
                    }

                    protected void showLogo(String path) {
                        logoPath = path;
                        Resources r = getResources();
                        DisplayMetrics dm = r.getDisplayMetrics();
                        // Converts 50 dp to pixels with integer math, for example 480 dpi gives
                        // 480 * 50 / 160 = 150 px.
                        int wh = dm.densityDpi * 50 / 160;
                        logoBitmap = BitmapUtil.decodeScaledBitmap(
                                logoPath, wh, wh);
                        productLogoView.setImageBitmap(logoBitmap);
                    }

                    // A failed download is ignored, so the logo view keeps whatever the layout
                    // gives it.
                    @Override
                    public void onFailure(Exception e) {

                    }
                }).setTask(task).execute();

        setTitleText(signInfo.getProductName());
        nameView.setText(signInfo.getProductName());
        remarkView.setText(signInfo.getProductDesc());

        // The grouping pattern lets parse accept values such as "12,345.67", giving 12345.67.
        // DecimalFormat.parse reads the longest number at the start of the text, so trailing text
        // does not throw. An empty or unparsable value is rewritten as "0.00" and the numeric
        // field keeps its earlier value.
        DecimalFormat numberFormat = new DecimalFormat("#,##0.00");
        if (!TextUtils.isEmpty(signInfo.getAvailableAmount())) {
            try {
                availableAmount = numberFormat.parse(
                        signInfo.getAvailableAmount()).doubleValue();
            } catch (Exception e) {
                signInfo.setAvailableAmount("0.00");
            }
        } else {
            signInfo.setAvailableAmount("0.00");
        }

        if (!TextUtils.isEmpty(signInfo.getFirstStartAmount())) {
            try {
                firstStartAmount = numberFormat.parse(
                        signInfo.getFirstStartAmount()).doubleValue();
            } catch (Exception e) {
                signInfo.setFirstStartAmount("0.00");
            }
        } else {
            signInfo.setFirstStartAmount("0.00");
        }

        if (!TextUtils.isEmpty(signInfo.getAddStartAmount())) {
            try {
                addStartAmount = numberFormat.parse(
                        signInfo.getAddStartAmount()).doubleValue();
            } catch (Exception e) {
                signInfo.setAddStartAmount("0.00");
            }
        } else {
            signInfo.setAddStartAmount("0.00");
        }

        // Shows the server text, which has been replaced with "0.00" when it was missing or could
        // not be parsed.
        totalDepositView.setText(getString(AppResources.StringRes.myTotalDeposit,
                signInfo.getAvailableAmount()));
        // First-time buyers start at firstStartAmount and others at addStartAmount. Setting the
        // text fires the TextWatcher, which refreshes the warning.
        if (signInfo.isFirstBuy()) {
            amountInput.setText(amountFormat.format(firstStartAmount));
        } else {
            amountInput.setText(amountFormat.format(addStartAmount));
        }
    }

    /**
     * The product, remark, items and masked account are set only when the dialog is first built;
     * the amount is refreshed on every call.
     */
    private void showConfirmDialog() {
        if (confirmDialog3 == null) {
            confirmDialog3 = new SignBuyJdbDialog(this);
            confirmDialog3.setProduct(signInfo.getProductName() + "("
                    + productId + ")");
            confirmDialog3.setRemark(signInfo.getConfirmRemark());
            confirmDialog3.setItems(signInfo.getItems());
            // Falls back to a null account when no user is logged in; TextUtil.maskText gets that
            // account with the argument 2.
            UserInfo2 user = LoginHistoryManager.getInstance().getCurrentUser();
            String account = null;
            if (user != null) {
                account = user.getAccount();
            }
            TextUtil textUtil = new TextUtil();
            confirmDialog3.setAccount(textUtil.maskText(account, 2));
            confirmDialog3.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    // Confirm is allowed when there are no items or when a code has been selected;
                    // otherwise a toast asks the user to make a choice, and the dialog stays open.
                    if (signInfo.getItems() == null
                            || signInfo.getItems().size() < 1
                            || !TextUtils.isEmpty(confirmDialog3
                            .getSelectedCode())) {
                        dialog.dismiss();
                        SignBuyJdbActivity.this.submitOrder();
                    } else {
                        Toast.makeText(
                                SignBuyJdbActivity.this,
                                AppResources.StringRes.pleaseSelectOperateAfterExpirationOfProduct,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        String amountStr = amountInput.getText().toString().trim();
        double buyAmount = 0;
        if (!TextUtils.isEmpty(amountStr)) {
            try {
                buyAmount = Double.parseDouble(amountStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Grouped two-decimal display, so 1234.5 shows as "1,234.50"; text that cannot be parsed
        // shows as 0.00.
        DecimalFormat moneyFormat = new DecimalFormat("##,##0.00");
        confirmDialog3.setAmount(getString(AppResources.StringRes.rmb) + " "
                + moneyFormat.format(buyAmount));
        confirmDialog3.show();
    }

    /**
     * Two requests run in sequence, each with its own progress dialog: the eligibility mark for
     * outsideBatchNo first, and only on its success the buy with the code selected in the dialog.
     */
    private void submitOrder() {
        RequestTask task = RequestManager.getInstance(this).send(
                new EligibleMarkRequest(outsideBatchNo));
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(
                        new BaseFinancialHandler<Object>(this, this,
                                ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG,
                                null) {
                            @Override
                            public void onSuccess2(Object result) {
                                submitBuy(confirmDialog3.getSelectedCode());
                            }

                            @Override
                            public void onError(String msg) {
                                showMessageDialog(msg, null, true, null);
                            }

                            @Override
                            public Type getTypeClass() {
                                return new TypeToken<StandardHttpResponse<Object>>() {
                                }.getType();
                            }

                        }).setTask(task).execute();
    }

    /**
     * Returns true only when the user already has a TA account; otherwise it always returns false
     * after showing a dialog, and the chain continues from that dialog instead of from the caller.
     */
    private boolean checkTaAccount() {
        if (signInfo.isHasTaAccount()) {
            return true;
        } else {
            if (5 == productType) {
                // For type 5, the boolean "callMode" from the home page server config picks
                // between two guidance texts; confirm sends the closing broadcasts and leaves this
                // screen.
                showMessageDialog(
                        getString(
                                ServerConfigLoader.load(this).getHomePageConfig()
                                        .get("callMode").getAsBoolean()
                                        ? AppResources.StringRes.guideOpenTaOffline
                                        : AppResources.StringRes.guideOpenTaOffline2,
                                signInfo.getProductName(),
                                signInfo.getTaAccountName()),
                        getString(AppResources.StringRes.lookOtherFinancial), true,
                        new ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                Intent finishActivity = new Intent(
                                        "com.cylelor.app.xf.FinancialDetail.Finish");
                                sendBroadcast(finishActivity);
                                Intent finishActivityOtherFinancial = new Intent(
                                        "com.cylelor.app.xf.FinancialRecommendView.Refresh");
                                sendBroadcast(finishActivityOtherFinancial);
                                sendFinishBroadcasts();
                                finish();
                            }
                        });
            } else {
                showMessageDialog(signInfo.getOpenTaText(),
                        getString(AppResources.StringRes.openTaAccountContinueBuy), true,
                        new ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // An openTaWay of 2 sends the user to the evaluation activity,
                                // whose result returns through request code 2; any other value
                                // opens the account directly with ProductOpenTaRequest.
                                if (2 == signInfo
                                        .getOpenTaWay()) {
                                    startRiskEvaluate();
                                } else {
                                    // 开TA账户
                                    RequestTask task = RequestManager
                                            .getInstance(dialog.getContext())
                                            .send(new ProductOpenTaRequest(
                                                    productId));
                                    // The handler is used without a type argument, so onSuccess2
                                    // receives an Object that the String TypeToken below has
                                    // shaped.
                                    new HttpRequest.RequestBuilder()
                                            .setType(RequestType.HTTP)
                                            .setHandler(
                                                    new BaseFinancialHandler(
                                                            SignBuyJdbActivity.this,
                                                            dialog.getContext(),
                                                            ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG,
                                                            null) {
                                                        @Override
                                                        public void onSuccess2(
                                                                Object result) {
                                                            onTaAccountOpened((String) result);
                                                        }

                                                        @Override
                                                        public void onError(
                                                                String msg) {
                                                            showMessageDialog(msg,
                                                                    null, true,
                                                                    null);
                                                        }

                                                        // The returned string is not used; only the local
                                                        // flag changes. The chain then continues with the
                                                        // contract and risk gates without rechecking the
                                                        // amount as onBuyClick does.
                                                        public void onTaAccountOpened(
                                                                String result) {
                                                            signInfo.setHasTaAccount(true);
                                                            if (5 == productType) {
                                                                if (checkEContract()) {
                                                                    if (checkRiskEvaluation()) {
                                                                        showConfirmDialog();
                                                                    }
                                                                }
                                                            } else {
                                                                if (checkEContract()) {
                                                                    showConfirmDialog();
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public Type getTypeClass() {
                                                            return new TypeToken<StandardHttpResponse<String>>() {
                                                            }.getType();
                                                        }
                                                    }).setTask(task)
                                            .execute();
                                }
                            }
                        });
            }
            return false;
        }
    }

    /**
     * Opens the contract activity and stops the chain when the product needs a contract this
     * screen has not yet seen signed.
     */
    private boolean checkEContract() {
        if (signInfo.isNeedEContract() && !eContractSigned) {
            startEContract();
            return false;
        }
        return true;
    }

    /**
     * Shows the risk dialog and stops the chain when the user is not yet eligible; the dialog's
     * confirm moves the flow forward.
     */
    private boolean checkRiskEvaluation() {
        if (signInfo.isEligibleRisk()) {
            return true;
        } else {
            showRiskDialog();
            return false;
        }
    }

    /**
     * Deletes the downloaded logo file, then recycles the bitmap and clears the field, so a second
     * call has nothing left to do.
     */
    private void releaseLogo() {
        if (!TextUtils.isEmpty(logoPath)) {
            File file = new File(logoPath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadSignInfo();
    }

    /**
     * Broadcasts three fixed actions; they are sent on every exit path here: success, back
     * navigation, the type-5 TA redirect and evaluation flag 3.
     */
    public void sendFinishBroadcasts() {
        Intent contractFinish = new Intent(
                "com.cylelor.app.financial.contract_finish");
        sendBroadcast(contractFinish);
        Intent revelationFinish = new Intent(
                "com.cylelor.app.financial.revelation_finish");
        sendBroadcast(revelationFinish);
        Intent outsideFinish = new Intent(
                "com.cylelor.app.financial.outside_finish");
        sendBroadcast(outsideFinish);
    }

    /**
     * Code 1 is the contract: RESULT_OK marks it signed and goes on to the risk gate or the
     * confirm dialog, while a cancel leaves the flag false so the next buy opens the contract
     * again. Code 2 is evaluation: it updates the TA and risk flags, keeping the current values
     * when extras are absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                eContractSigned = true;
                if (5 == productType) {
                    if (checkRiskEvaluation()) {
                        showConfirmDialog();
                    }
                } else {
                    showConfirmDialog();
                }
            }
        } else if (2 == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                // A missing flag defaults to 2, which takes no further action; 1 reruns the whole
                // buy chain from the amount check, and 3 closes the product detail and this
                // screen.
                int flag = data
                        .getIntExtra("flag", 2);
                signInfo.setHasTaAccount(data.getBooleanExtra("openTaSuccess",
                        signInfo.isHasTaAccount()));
                signInfo.setEligibleRisk(data.getBooleanExtra("eligibleRisk",
                        signInfo.isEligibleRisk()));
                if (1 == flag) {
                    onBuyClick();
                } else if (3 == flag) {
                    sendBroadcast(new Intent(
                            "com.cylelor.app.xf.FinancialDetail.Finish"));
                    sendFinishBroadcasts();
                    finish();
                }
            }
        }
    }

    /**
     * Both back paths send the finish broadcasts before closing, so the other screens in the flow
     * close together with this one.
     */
    @Override
    public void onBack(View v) {
        super.onBack(v);
        sendFinishBroadcasts();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendFinishBroadcasts();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentLayout(AppResources.Layout.sub_sign_buy_jdb);

        productLogoView = (ImageView) findViewById(AppResources.Id.iv_productLogo);
        nameView = (TextView) findViewById(AppResources.Id.tv_name);
        remarkView = (TextView) findViewById(AppResources.Id.tv_remark1);
        remark2View = (TextView) findViewById(AppResources.Id.tv_remark2);
        totalDepositView = (TextView) findViewById(AppResources.Id.tv_myTotalDeposit);
        addButton = (ImageView) findViewById(AppResources.Id.iv_add);
        reduceButton = (ImageView) findViewById(AppResources.Id.iv_reduce);
        amountInput = (EditText) findViewById(AppResources.Id.et_amount);
        warningView = (TextView) findViewById(AppResources.Id.tv_remark3);
        buyButton = (Button) findViewById(AppResources.Id.btn_bottom);

        Intent i = getIntent();
        productId = i.getStringExtra("productId");
        outsideBatchNo = i.getStringExtra("outsideBatchNo");
        // A missing extra gives 0, which takes the branches for products other than type 5.
        productType = i.getIntExtra("productType", 0);
        buyButton.setText(AppResources.StringRes.nowBuy);
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBuyClick();
            }
        });

        // Must be set before loadSignInfo at the end of onCreate, because refreshProductInfo
        // formats the default amount with it.
        amountFormat = new DecimalFormat("#0.##");
        // Plus button: amounts above 1E09 are set to 1E09, negative amounts become addStartAmount,
        // and others move to the next multiple of addStartAmount. With a step of 1000, 3000
        // becomes 4000 and 3500 becomes (int) 3.5 + 1 = 4 steps, which is 4000.
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String amountStr = amountInput.getText().toString().trim();
                double buyAmount = 0;
                if (!TextUtils.isEmpty(amountStr)) {
                    try {
                        buyAmount = Double.parseDouble(amountStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (buyAmount > 1E09) {
                    String amountStr1 = amountFormat.format(1E09);
                    amountInput.setText(amountStr1);
                    return;
                }
                if (buyAmount < 0) {
                    buyAmount = addStartAmount;
                } else {
                    // round up to the next multiple of the additional start amount
                    double nextAmount;
                    if (buyAmount % addStartAmount == 0) {
                        nextAmount = addStartAmount + buyAmount;
                    } else {
                        nextAmount = addStartAmount
                                * ((int) (buyAmount / addStartAmount) + 1);
                    }
                    // Keeps the current amount when the computed value comes out negative.
                    if (!(nextAmount < 0)) {
                        buyAmount = nextAmount;
                    }
                }
                String amountStr1 = amountFormat.format(buyAmount);
                amountInput.setText(amountStr1);
            }
        });
        // Minus button: amounts at or below the start amount for this buyer are set to that start
        // amount. Higher amounts drop to the previous multiple of addStartAmount; with a step of
        // 1000, 7000 becomes 6000 and 6500 becomes 6000.
        reduceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String amountStr = amountInput.getText().toString().trim();
                double buyAmount = 0;
                if (!TextUtils.isEmpty(amountStr)) {
                    try {
                        buyAmount = Double.parseDouble(amountStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (signInfo.isFirstBuy()) {
                    if (buyAmount <= firstStartAmount) {
                        amountInput.setText(amountFormat
                                .format(firstStartAmount));
                        return;
                    }
                } else {
                    if (buyAmount <= addStartAmount) {
                        amountInput.setText(amountFormat
                                .format(addStartAmount));
                        return;
                    }
                }
                if (buyAmount <= 0) {
                    buyAmount = addStartAmount;
                } else {
                    // round down to the previous multiple of the additional start amount
                    double previousAmount;
                    if (buyAmount % addStartAmount == 0) {
                        previousAmount = buyAmount - addStartAmount;
                    } else {
                        previousAmount = addStartAmount
                                * (int) (buyAmount / addStartAmount);
                    }
                    // Keeps the current amount when the step down would reach zero or below.
                    if (!(previousAmount <= 0)) {
                        buyAmount = previousAmount;
                    }
                }
                String amountStr1 = amountFormat.format(buyAmount);
                amountInput.setText(amountStr1);
            }
        });
        // Parses the text again after every edit, including edits made by the buttons and
        // refreshProductInfo, and updates the warning against availableAmount; input that cannot
        // be parsed counts as 0.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String amountStr = amountInput.getText().toString().trim();
                double buyAmount = 0;
                if (!TextUtils.isEmpty(amountStr)) {
                    try {
                        buyAmount = Double.parseDouble(amountStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showAmountWarning(buyAmount, availableAmount);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });
        loadSignInfo();
    }

    /**
     * Frees the logo file and bitmap before the base class tears down the activity.
     */
    @Override
    protected void onDestroy() {
        releaseLogo();
        super.onDestroy();
    }

}
