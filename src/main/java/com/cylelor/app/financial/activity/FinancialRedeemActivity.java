/*
 * Runs the redeem screen for one financial product. onCreate binds the views, reads productId and
 * balance from the launching Intent and loads the redeem info; onResume loads the fast-redeem
 * info, which decides whether the fast/normal choice is shown and which option is preselected. The
 * amount typed into amountInput is checked live against availableAmountValue. onRedeemSubmit
 * validates it, and dispatchRedeem sends it to the fast path (agreement page, or confirm dialog
 * then submitFastRedeem) or to the normal confirm dialog. redeemInfo, fastRedeemInfo and
 * isFastRedeem are written by network callbacks and radio listeners and read later by the dialogs,
 * so those dialogs rely on the loads having succeeded first.
 */
package com.cylelor.app.financial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.CashCancelSignRequest;
import com.cylelor.app.financial.request.CashFastRedeemInfoRequest;
import com.cylelor.app.financial.request.CashFastRedeemRequest;
import com.cylelor.app.financial.request.CashRedeemInfoRequest;
import com.cylelor.app.financial.request.CashRedeemRequest;
import com.cylelor.app.financial.util.BitmapUtil;
import com.cylelor.app.financial.util.TextUtil;
import com.cylelor.app.financial.model.FastRedeemInfo;
import com.cylelor.app.financial.model.RedeemInfo;
import com.cylelor.app.financial.view.ContractDialog;
import com.cylelor.app.financial.view.PromptOkDialog;
import com.cylelor.app.financial.view.RedeemDetailDialog;
import com.cylelor.app.financial.view.RedeemDialog;
import com.cylelor.app.financial.view.SoftKeyboardWatcher;
import com.cylelor.app.financial.view.dialog.ConfirmListener;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.log.Logger;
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

/**
 * 赎回
 */
public class FinancialRedeemActivity extends BaseFinancialActivity implements View.OnClickListener {

    /**
     * Set only in loadRedeemInfo's success callback and null until then; supplies the product
     * name, cancel text, available amount and least amount read by the dialogs and checks.
     */
    private RedeemInfo redeemInfo;

    private TextView productName;
    private TextView productDesc;
    private ImageView productLogo;

    /**
     * The text may hold thousands separators, because onKeyboardHidden reformats it with
     * amountFormat, so every reader strips commas before parsing.
     */
    private EditText amountInput;
    /**
     * A click copies availableBalance into amountInput (see onClick).
     */
    private TextView allRedeemButton;

    // 系统限制文言（限额已到）
    private TextView fastExceedView;
    // 快取模式布局
    private LinearLayout redeemModeLayout;
    /**
     * Filled from fastRedeemInfo in applyFastRedeemInfo on each fast-info load.
     */
    private TextView fastRedeemTipView;
    private TextView normalRedeemTipView;

    private RelativeLayout mainLayout;
    private LinearLayout fastLayout;
    /**
     * Holds the fast/normal choice; hidden when fast redeem is unsupported or its info fails to
     * load.
     */
    private LinearLayout fastNormalLayout;
    /**
     * Kept mutually exclusive by the listeners in bindListeners rather than by a RadioGroup; each
     * checked=true event also sets isFastRedeem.
     */
    private RadioButton fastRadio;
    private RadioButton normalRadio;

    private Button redeemButton;

    /**
     * Both confirm dialogs are created lazily; product and masked account are fixed at first
     * creation, while the amount is refreshed on every show.
     */
    private RedeemDialog normalConfirmDialog;
    private RedeemDialog fastConfirmDialog;
    private RedeemDetailDialog fastRedeemTipDialog;
    private ContractDialog cancelContractDialog;
    private TextView cancelContractView;
    private PromptOkDialog redeemAllDialog;
    /**
     * Shown while the entered amount is greater than availableAmountValue.
     */
    private TextView exceedBondTip;

    /**
     * First taken from the Intent's "balance" extra, then replaced by the server value in
     * showRedeemInfo; used as the input hint and by the full-redeem button.
     */
    private String availableBalance;
    /**
     * Numeric form of availableBalance, parsed with amountFormat; it stays 0 until redeem info
     * arrives, so before then any positive amount counts as exceeding it.
     */
    private double availableAmountValue;

    private String productId;
    /**
     * Deleted in clearTempFiles when the activity is destroyed.
     */
    private String imagePath; // 产品logo的文件位置
    private Bitmap qrBitmap;// 产品logo
    /**
     * Created in onCreate; it both formats display amounts (1234.5 -> "1,234.50") and parses
     * server amounts that carry commas.
     */
    private DecimalFormat amountFormat = null;// 用于格式化金额，#,##0.00
    /**
     * Up to four decimals with no grouping, e.g. 1234.5 -> "1234.5"; used when filling the whole
     * balance into the input.
     */
    private DecimalFormat shareFormat = null;
    /** 是否选择快取赎回 **/
    private boolean isFastRedeem = false;
    /** 快取参数 **/
    private FastRedeemInfo fastRedeemInfo;
    /**
     * One map shared by both success handlers; each put overwrites the previous prodcode and type.
     */
    private Map<String,String> eventParams = new HashMap<>();

    /**
     * 快取赎回提交
     * */
    private void submitFastRedeem(){
        // The amount is read again at submit time and stripped of commas; an empty input sends no
        // request.
        String amount = amountInput.getText().toString();
        amount = amount.replace(",", "").trim();
        if(!TextUtils.isEmpty(amount)){
            double balance = 0;
            try {
                // If parsing fails, balance stays 0 and the request is still built with 0.
                balance = Double.parseDouble(amount);
            } catch (Exception e){
                e.printStackTrace();
            }
            // The fast request takes the amount as a double, while the normal CashRedeemRequest
            // takes the stripped string.
            CashFastRedeemRequest request = new CashFastRedeemRequest(productId,balance);
            RequestTask task = RequestManager.getInstance(this).createTask(request);
            new HttpRequest.RequestBuilder()
                    .setRequestType(RequestType.HTTP)
                    .setHandler(new BaseFinancialHandler<Object>(this,this, ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG,null){
                        @Override
                        public void onSuccess2(Object data) {
                            Logger.log("TAG","--------success: 快取赎回成功");
                            //埋點
                            eventParams.put("prodcode",productId);
                            eventParams.put("type","fastRedeem");
                            Analytics.trackEventWithParams("900043", eventParams);

                            //埋點-交易額
                            String amount = amountInput.getText().toString();
                            amount = amount.replace(",","").trim();
                            double tempAmount = 0.0;
                            try{
                                tempAmount = Double.parseDouble(amount);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            Map<String,String> valueParams = new HashMap<>();
                            valueParams.put("prodcode",productId);
                            Analytics.trackEventWithValue("900044",valueParams,tempAmount);

                            // Leaves this screen for the success page; see openRedeemSuccess.
                            openRedeemSuccess();
                        }

                        @Override
                        public void onError(String code) {
                            // The error code is passed to showMessageDialog, and the activity
                            // stays open so the user can retry.
                            showMessageDialog(code, null, true, null);
                        }
                        @Override
                        public Type getTypeClass() {
                            return new TypeToken<StandardHttpResponse<Object>>(){}.getType();
                        }
                    })
                    .setTask(task)
                    .execute();

        }
    }

    /**
     * 加載快取贖回信息
     */
    private void loadFastRedeemInfo(){
        // Called from onResume and onRetry, so the fast info, including the signed-agreement flag,
        // is fetched again each time the screen comes back, e.g. after returning from
        // RedeemAgreeActivity.
        CashFastRedeemInfoRequest request = new CashFastRedeemInfoRequest(productId);
        RequestTask task = RequestManager.getInstance(this).createTask(request);
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<FastRedeemInfo>(this,this,
                        ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD,getString(AppResources.StringRes.submiting)){
                    @Override
                    public void onSuccess2(FastRedeemInfo data) {
                        Logger.log("TAG","--------------success:快取参数 "+data.toString());
                        // Stored before it is applied because dispatchRedeem, openRedeemAgreement
                        // and showRedeemModeTip read this field later.
                        fastRedeemInfo = data;
                        applyFastRedeemInfo();
                    }

                    @Override
                    public void onError(String code) {
                        // On failure the choice is hidden and the normal path is forced, so
                        // dispatchRedeem goes to showNormalRedeemConfirm.
                        fastNormalLayout.setVisibility(View.GONE);
                        isFastRedeem = false;
                        showMessageDialog(code, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<FastRedeemInfo>>(){}.getType();
                    }
                })
                .setTask(task)
                .execute();
    }

    /**
     * 显示快取参数
     * */
    private void applyFastRedeemInfo(){
        //顯示快取提示文言
        fastRedeemTipView.setText(fastRedeemInfo.getFastRedeemTip());
        normalRedeemTipView.setText(fastRedeemInfo.getNormalRedeemTip());

        //判断是否支持快取
        if(fastRedeemInfo.isSupported() && fastRedeemInfo.isBankAccept()){
            Logger.log("TAG","----------isSupportedFast: 支持快取");
            fastNormalLayout.setVisibility(View.VISIBLE);
            // While the total limit is not reached, fast is enabled and preselected. Because this
            // runs on every resume, an earlier user choice of normal is reset to fast.
            if(!fastRedeemInfo.isTotalAmountLimit()){
                //快取可点
                fastLayout.setBackgroundColor(getResources().getColor(
                        AppResources.ColorRes.financial_product_name_text_1));
                // setChecked(true) fires fastRadio's listener, which unchecks normalRadio; the
                // assignments below repeat that state explicitly.
                fastRadio.setChecked(true);
                fastRadio.setEnabled(true);

                normalRadio.setChecked(false);
                isFastRedeem = true;
                fastExceedView.setVisibility(View.INVISIBLE);

            }else{//限額已超不可点
                // At the limit, fast is greyed out and disabled and normal is preselected, with
                // the limit text shown in fastExceedView.
                fastLayout.setBackgroundColor(getResources().getColor(
                        AppResources.ColorRes.gray_1));
                fastRadio.setChecked(false);
                fastRadio.setEnabled(false);

                // Checking normalRadio fires its listener, which also unchecks fastRadio and
                // clears isFastRedeem.
                normalRadio.setChecked(true);
                isFastRedeem = false;
                fastExceedView.setText("快取限额已超");
                fastExceedView.setVisibility(View.VISIBLE);
            }
        }else {//不支持快取
            Logger.log("TAG","----------isSupportedFast: 不支持快取");
            // Unsupported: the choice is hidden and isFastRedeem is cleared so the normal path is
            // used.
            fastNormalLayout.setVisibility(View.GONE);
            isFastRedeem = false;
        }
    }

    /**
     * 显示取消合同弹框
     */
    private void showCancelContractDialog() {
        // Built once; the title and content come from redeemInfo at the first show, so redeemInfo
        // must already be loaded.
        if (cancelContractDialog == null) {
            cancelContractDialog = new ContractDialog(this);
            String cancelContractTitle = getString(AppResources.StringRes.youConfirmCancelContract,
                    redeemInfo.getProductName());
            cancelContractDialog.setTitleText(cancelContractTitle);
            cancelContractDialog.setContentText(redeemInfo.getCancelText());
            cancelContractDialog.setConfirmListener(new ConfirmListener() {

                @Override
                public void onConfirm(Dialog dialog) {
                    // 调用取消合同接口
                    CashCancelSignRequest request = new CashCancelSignRequest(productId);
                    // Confirming posts CashCancelSignRequest for productId with a progress dialog;
                    // success goes to onCancelContractSuccess, and errors are shown while the
                    // screen stays open.
                    RequestTask requestTask = RequestManager.getInstance(FinancialRedeemActivity.this).createTask(request);
                    new HttpRequest.RequestBuilder()
                            .setRequestType(RequestType.HTTP)
                            .setHandler(new BaseFinancialHandler<String>(FinancialRedeemActivity.this,
                                    FinancialRedeemActivity.this,
                                    ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG,
                                    getString(AppResources.StringRes.submiting)) {
                                @Override
                                public void onSuccess2(String data) {
                                    onCancelContractSuccess();
                                }

                                @Override
                                public void onError(String code) {
                                    showMessageDialog(code, null, true, null);
                                }

                                @Override
                                public Type getTypeClass() {
                                    return new TypeToken<StandardHttpResponse<String>>() {
                                    }.getType();
                                }
                            })
                            .setTask(requestTask)
                            .execute();
                }

            });
        }
        // The isShowing check stops repeated clicks from showing the dialog twice.
        if (!cancelContractDialog.isShowing()) {
            cancelContractDialog.show();
        }
    }

    /**
     *
     *打开快取赎回协议
     * */
    private void openRedeemAgreement(){
        // Opens the agreement page with the product name and the agreement URL taken from
        // fastRedeemInfo.
        Intent intent = new Intent();
        intent.putExtra("productName",redeemInfo.getProductName());
        intent.putExtra("url",fastRedeemInfo.getAgreementUrl());
        intent.setClass(this,RedeemAgreeActivity.class);
        startActivity(intent);
    }

    /**
     * 展示快取赎回确认框;
     */
    private void showFastRedeemConfirm(){
        // The first call builds the dialog: the product label is "name(productId)", and the
        // current user's account is masked with maskText(account, 2); a null account is passed
        // through when no user is logged in.
        if (fastConfirmDialog == null) {
            fastConfirmDialog = new RedeemDialog(this);
            fastConfirmDialog.setProduct(redeemInfo.getProductName() + "(" + productId + ")");
            UserInfo2 user = LoginHistoryManager.getInstance().getCurrentUser();
            String account = null;
            if (user != null) {
                account = user.getAccount();
            }
            TextUtil textUtil = new TextUtil();
            fastConfirmDialog.setAccount(textUtil.maskText(account, 2));
            // Confirming calls submitFastRedeem, which reads the amount from the input again.
            fastConfirmDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    //调用快取赎回接口
                    submitFastRedeem();
                }
            });
        }

        // The amount is recomputed on every show, e.g. "12,345.6" -> 12345.6 -> rmb text +
        // "12,345.60"; empty or unparseable text shows 0.00.
        String amount = amountInput.getText().toString();
        amount = amount.replace(",", "").trim();
        double doubleAmount = 0;
        if (!TextUtils.isEmpty(amount)) {
            try {
                doubleAmount = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        fastConfirmDialog.setAmount(getString(AppResources.StringRes.rmb) + amountFormat.format(doubleAmount));
        if (!fastConfirmDialog.isShowing()) {
            fastConfirmDialog.show();
        }

    }

    /**
     * 展示确认框
     */
    private void showNormalRedeemConfirm() {
        // Built once like the fast dialog; the confirm listener here sends the normal redeem
        // request directly.
        if (normalConfirmDialog == null) {
            normalConfirmDialog = new RedeemDialog(this);
            normalConfirmDialog.setProduct(redeemInfo.getProductName() + "(" + productId + ")");
            UserInfo2 user = LoginHistoryManager.getInstance().getCurrentUser();
            String account = null;
            if (user != null) {
                account = user.getAccount();
            }
            TextUtil textUtil = new TextUtil();
            normalConfirmDialog.setAccount(textUtil.maskText(account, 2));
            normalConfirmDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    // 调用赎回接口
                    CashRedeemRequest request = new CashRedeemRequest(productId, amountInput.getText().toString().replace(",", "").trim());
                    // The request sends the input text without commas, e.g. "1,000.00" ->
                    // "1000.00".
                    RequestTask requestTask = RequestManager.getInstance(FinancialRedeemActivity.this).createTask(request);
                    new HttpRequest.RequestBuilder()
                            .setRequestType(RequestType.HTTP)
                            .setHandler(new BaseFinancialHandler<String>(FinancialRedeemActivity.this,
                                    FinancialRedeemActivity.this,
                                    ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG,
                                    null) {
                                @Override
                                public void onSuccess2(String data) {
                                    //埋点
                                    eventParams.put("prodcode",productId);
                                    eventParams.put("type","redeem");
                                    Analytics.trackEventWithParams("900043", eventParams);
                                    // Leaves this screen for the success page; see
                                    // openRedeemSuccess.
                                    openRedeemSuccess();
                                }

                                @Override
                                public void onError(String code) {
                                    showMessageDialog(code, null, true, null);
                                }

                                @Override
                                public Type getTypeClass() {
                                    return new TypeToken<StandardHttpResponse<String>>() {
                                    }.getType();
                                }
                            })
                            .setTask(requestTask)
                            .execute();
                }
            });
        }
        String amount = amountInput.getText().toString();
        amount = amount.replace(",", "").trim();
        double doubleAmount = 0;
        if (!TextUtils.isEmpty(amount)) {
            try {
                doubleAmount = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        normalConfirmDialog.setAmount(getString(AppResources.StringRes.rmb) + amountFormat.format(doubleAmount));
        if (!normalConfirmDialog.isShowing()) {
            normalConfirmDialog.show();
        }
    }

    /**
     * 赎回成功
     */
    private void openRedeemSuccess() {
        // Passes operate 6 (a cancelled contract uses 7), whether the fast path was used, and the
        // redeemed amount as a comma-free string; finish() closes this screen so Back does not
        // return to the form.
        Intent intent = new Intent();
        intent.putExtra("productId", productId);
        intent.putExtra("productName", redeemInfo.getProductName());
        intent.putExtra("operate", 6);
        intent.putExtra("isFast",isFastRedeem);
        intent.putExtra("redeem_balance", amountInput.getText().toString().replace(",", "").trim());
        intent.setClass(this, OperateSuccessActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 取消合同成功
     */
    private void onCancelContractSuccess() {
        // Three broadcast actions are sent before the success page opens, so receivers registered
        // for them hear of the cancellation.
        sendBroadcast(new Intent("com.cylelor.app.xf.FinancialDetail.Finish"));
        sendBroadcast(new Intent("com.cylelor.app.xf.MyFinancialView.Refresh"));
        sendBroadcast(new Intent("com.cylelor.app.xf.FinancialRecommendView.Refresh"));
        Intent intent = new Intent();
        intent.putExtra("productId", productId);
        intent.putExtra("productName", redeemInfo.getProductName());
        // operate 7 marks a contract cancel, unlike the 6 sent by openRedeemSuccess.
        intent.putExtra("operate", 7);
        intent.setClass(this, OperateSuccessActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 加载赎回信息
     */
    private void loadRedeemInfo() {
        // Uses the activity-load progress mode; the main layout is made visible only in the
        // success callback.
        CashRedeemInfoRequest request = new CashRedeemInfoRequest(productId);
        RequestTask requestTask = RequestManager.getInstance(this).createTask(request);
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<RedeemInfo>(this, this, ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD,
                        getString(AppResources.StringRes.submiting)) {
                    @Override
                    public void onSuccess2(RedeemInfo data) {
                        // The field is set before showRedeemInfo, which reads it.
                        redeemInfo = data;
                        mainLayout.setVisibility(View.VISIBLE);
                        showRedeemInfo();
                    }

                    @Override
                    public void onError(String code) {
                        showMessageDialog(code, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<RedeemInfo>>() {
                        }.getType();
                    }
                })
                .setTask(requestTask)
                .execute();
    }

    /**
     * 显示赎回信息
     */
    private void showRedeemInfo() {
        // Starts the logo download asynchronously, then fills the text fields at once, without
        // waiting for the image.
        setTitle(getString(AppResources.StringRes.redeem) + redeemInfo.getProductName());
        // 下载图片
        RequestTask day = new RequestTask.DnsRequestBuilder()
                .setUrl(redeemInfo.getProductLogo())
                .setMethod(RequestMethods.HttpMethod.GET)
                .build();
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new RawStreamHandler() {
                    protected void showLogo(String path) {
                        imagePath = path;
                        // 对图片进行压缩
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        // Converts 50 dp to pixels using the 160-dpi baseline, e.g. densityDpi 480
                        // -> 150 px; the downloaded file is decoded down to roughly that square
                        // size.
                        int size = metrics.densityDpi * 50 / 160;
                        qrBitmap = BitmapUtil.decodeScaledBitmap(imagePath, size, size);
                        productLogo.setImageBitmap(qrBitmap);
                    }

                    // A failed logo download is ignored and the image view is left unchanged.
                    @Override
                    public void onFailure(Exception e) {
                    }

                    @Override
                    protected void onSuccess(Object obj) {
                        showLogo((String) obj);
                    }
                })
                .setTask(day)
                .execute();
        productName.setText(redeemInfo.getProductName());
        productDesc.setText(redeemInfo.getProductDesc());
        // The server value overrides the Intent balance; an empty value becomes "0.00".
        availableBalance = redeemInfo.getAvailableAmount();
        if (TextUtils.isEmpty(availableBalance)) {
            availableBalance = "0.00";
        }
        try {
            // Parsing with amountFormat accepts separators, e.g. "1,234.56" -> 1234.56; on failure
            // both forms are reset to zero so later comparisons still work.
            availableAmountValue = amountFormat.parse(availableBalance).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            availableAmountValue = 0;
            availableBalance = "0.00";
        }
        // The available amount is shown as the input hint.
        amountInput.setHint(availableBalance);
    }

    /**
     * 清理临时文件
     */
    private void clearTempFiles() {
        // Deletes the downloaded logo file and recycles the decoded bitmap; nulling the field
        // keeps recycle from running twice.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    private void initViews5() {
        // These lookups need the layout that setContentLayout installs, so onCreate calls this
        // after it.
        mainLayout = (RelativeLayout) findViewById(AppResources.Id.activity_main_layout);
        productLogo = (ImageView) findViewById(AppResources.Id.iv_productLogo);
        productName = (TextView) findViewById(AppResources.Id.tv_name);
        productDesc = (TextView) findViewById(AppResources.Id.tv_remark1);
        cancelContractView = (TextView) findViewById(AppResources.Id.tv_remark2);
        exceedBondTip = (TextView) findViewById(AppResources.Id.exceed_bond);
        amountInput = (EditText) findViewById(AppResources.Id.et_redeemAmount);
        redeemButton = (Button) findViewById(AppResources.Id.btn_redeem);
        normalRadio = (RadioButton) findViewById(AppResources.Id.ch_selected_normal);
        fastRadio = (RadioButton) findViewById(AppResources.Id.ch_selected_fast);
        allRedeemButton = (TextView) findViewById(AppResources.Id.tv_allRedeem);
        fastLayout = (LinearLayout) findViewById(AppResources.Id.layout_fast);
        fastNormalLayout = (LinearLayout) findViewById(AppResources.Id.layout_fast_normal);
        normalRedeemTipView = (TextView) findViewById(AppResources.Id.tv_normalRedeemTip);
        fastRedeemTipView = (TextView) findViewById(AppResources.Id.tv_fastRedeemTip);
        fastExceedView = (TextView) findViewById(AppResources.Id.day_fast_exceed);
        redeemModeLayout = (LinearLayout) findViewById(AppResources.Id.layout_redeem_mode);

    }

    //绑定交互监听
    private void bindListeners(){
        allRedeemButton.setOnClickListener(this);
        redeemModeLayout.setOnClickListener(this);
        // Each listener acts only on checked=true. Unchecking the other radio fires that radio's
        // listener with false, which is ignored, so the two listeners do not loop.
        fastRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    normalRadio.setChecked(false);
                    isFastRedeem = true;
                }
            }
        });
        normalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    fastRadio.setChecked(false);
                    isFastRedeem = false;
                }
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on typing and also on programmatic setText calls. With 500 available, "600"
                // shows the exceed tip and "400" hides it; unparseable text counts as 0 and hides
                // it.
                if (!TextUtils.isEmpty(s.toString())) {
                    String origin = s.toString().replace(",", "").trim();
                    Double temp = 0d;
                    try {
                        temp = Double.parseDouble(origin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (temp > availableAmountValue) {
                        exceedBondTip.setVisibility(View.VISIBLE);
                    } else {
                        exceedBondTip.setVisibility(View.INVISIBLE);
                    }
                } else {
                    exceedBondTip.setVisibility(View.INVISIBLE);
                }
            }
        });
        // This root is the same view as mainLayout; the watcher reports keyboard show/hide events
        // for it.
        View root = findViewById(AppResources.Id.activity_main_layout);
        SoftKeyboardWatcher keyboardWatcher = new SoftKeyboardWatcher(root);
        keyboardWatcher.addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // While the keyboard is shown, commas and a ".00" ending are removed for easier
                // editing, e.g. "1,200.00" -> "1200", and the cursor is moved to the end.
                String origin = amountInput.getText().toString();
                origin = origin.replace(",", "");
                if (!TextUtils.isEmpty(origin)) {
                    if (origin.contains(".00")) {
                        origin = origin.substring(0, origin.length() - 3);
                    }
                    amountInput.setText(origin);
                    Editable etable = amountInput.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }

            @Override
            public void onKeyboardHidden() {
                // When the keyboard hides, the text is reformatted with amountFormat, e.g.
                // "1200.5" -> "1,200.50"; unparseable text becomes "0.00".
                String origin = amountInput.getText().toString();
                origin = origin.replace(",", "");
                if (!TextUtils.isEmpty(origin)) {
                    Double temp = 0d;
                    try {
                        temp = Double.parseDouble(origin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    amountInput.setText(amountFormat.format(temp));
                    Editable etable = amountInput.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });
    }

    /**
     * 判断赎回份额是否会导致账户剩余份额低于产品起购金额
     */
    private boolean isRemainderBelowMinimum() {
        // With no least amount configured, or before redeem info loads, nothing is blocked.
        if (redeemInfo == null || TextUtils.isEmpty(redeemInfo.getProductLeastAmount())) {
            // 无起购金额限制
            return false;
        }
        String redeemAmountInput = amountInput.getText().toString().replace(",", "").trim();
        double redeemAmountValue;
        double leastAmountValue;
        try {
            redeemAmountValue = Double.parseDouble(redeemAmountInput);
            leastAmountValue = amountFormat.parse(redeemInfo.getProductLeastAmount()).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Zero or negative values on either side skip the check.
        if (leastAmountValue <= 0 || redeemAmountValue <= 0) {
            return false;
        }
        // True only when the remainder lies strictly between 0 and the least amount. With 1000
        // available and a least amount of 100, redeeming 950 leaves 50 and returns true, while
        // redeeming 1000 leaves 0 and returns false.
        double remainderValue = availableAmountValue - redeemAmountValue;
        return remainderValue > 0 && remainderValue < leastAmountValue;
    }

    /**
     * 弹出剩余份额将低于起购金额框
     */
    private void showRedeemAllDialog() {
        // Built once; confirming replaces the input with the whole available amount, so the user
        // redeems everything instead of leaving less than the least amount.
        if (redeemAllDialog == null) {
            redeemAllDialog = new PromptOkDialog(this);
            redeemAllDialog.setWarn(getString(AppResources.StringRes.redeemAllWarning));
            redeemAllDialog.setButtonText(getString(AppResources.StringRes.redeemAllBtnText));
            redeemAllDialog.setListener(new ConfirmListener() {

                @Override
                public void onConfirm(Dialog dialog) {
                    // shareFormat writes the value without separators, e.g. 1234.5 -> "1234.5", so
                    // it parses back directly; this setText also triggers afterTextChanged.
                    amountInput.setText(shareFormat.format(availableAmountValue));
                    Double temp = 0d;
                    try {
                        temp = Double.parseDouble(amountInput.getText().toString().replace(",", "").trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The full amount goes straight to dispatchRedeem without rerunning the other
                    // submit checks.
                    dispatchRedeem(temp);
                }
            });
        }
        if (!redeemAllDialog.isShowing()) {
            redeemAllDialog.show();
        }
    }

    /**
     * 赎回交易的分发：快取赎回和非快取赎回
     */
    private void dispatchRedeem(Double amount){
        //快取赎回
        if(isFastRedeem){
            //判断当前输入金额是否超过最大赎回额度
            if(amount>1000000){
                // The fast path rejects amounts greater than 1000000 before the agreement or
                // confirm step; exactly 1000000 passes. It then shows the confirm dialog if
                // fastRedeemInfo reports a signed agreement, or opens the agreement page
                // otherwise.
                Toast.makeText(this,"单日快取不能超过100万",Toast.LENGTH_LONG).show();
                return;
            }

            //先判断是否签署过快取协议
            if(fastRedeemInfo != null && fastRedeemInfo.isHasSignAgreement()){
                //直接弹框提示用户确认
                showFastRedeemConfirm();
            }else {
                //未签署快取协议，打开协议页面
                openRedeemAgreement();
            }

        }else {
            //展示非快取提示框
            showNormalRedeemConfirm();
        }
    }

    /**
     * 展示快取赎回详情提示
     * */
    private void showRedeemModeTip(){
        // The dialog is filled from fastRedeemInfo's lists only when first created, so later
        // fast-info reloads do not change its items.
        if(fastRedeemTipDialog == null) {
            fastRedeemTipDialog = new RedeemDetailDialog(this);
            fastRedeemTipDialog.addFastItems(fastRedeemInfo.getFastRedeemTipList());
            fastRedeemTipDialog.addNormalItems(fastRedeemInfo.getNormalRedeemTipList());
        }
        fastRedeemTipDialog.show();

    }

    @Override
    protected void onRetry() {
        // After the base retry, both loads run again.
        super.onRetry();
        loadFastRedeemInfo();
        loadRedeemInfo();
    }

    /**
     * 赎回交易
     */
    public void onRedeemSubmit() {
        // Checks run in order: empty input shows a toast; an amount above the available balance
        // shows the exceed tip; a remainder below the least amount opens the redeem-all dialog;
        // otherwise the amount is dispatched.
        String redeemAmount = amountInput.getText().toString().replace(",", "").trim();
        Double temp = 0d;
        try {
            temp = Double.parseDouble(redeemAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(redeemAmount)) {
            Toast.makeText(this, AppResources.StringRes.pleaseInputRedeeAmount,
                    Toast.LENGTH_SHORT).show();
        } else if (temp > availableAmountValue) {
            exceedBondTip.setVisibility(View.VISIBLE);
        } else if (isRemainderBelowMinimum()) {
            showRedeemAllDialog();
        } else {
            dispatchRedeem(temp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            // availableBalance may contain commas, which afterTextChanged strips before comparing.
            if (id == AppResources.Id.tv_allRedeem) {
                amountInput.setText(availableBalance);

            } else if(id == AppResources.Id.layout_redeem_mode){
                //展示赎回方式说明
                //埋点
                Map<String,String> params = new HashMap<>();
                // Tracks the tap on the mode area, then shows the tip dialog, which reads
                // fastRedeemInfo.
                params.put("prodcode",productId);
                Analytics.trackEventWithParams("900047", params);
                showRedeemModeTip();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the base views come first, then the content layout, and only then can
        // initViews5 find this screen's views.
        initViews();
        setContentLayout(AppResources.Layout2.sub_redeem);
        initViews5();

        cancelContractView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCancelContractDialog();
            }
        });

        redeemButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRedeemSubmit();
            }
        });

        Intent intent = getIntent();
        // productId is used by every request; the balance from the Intent is only a placeholder
        // until showRedeemInfo replaces it.
        productId = intent.getStringExtra("productId");
        availableBalance = intent.getStringExtra("balance");
        // The cancel-contract entry is shown only for these two product ids.
        if ("000797".equals(productId) || "D10003".equals(productId)) {
            cancelContractView.setVisibility(View.VISIBLE);
        } else {
            cancelContractView.setVisibility(View.GONE);
        }
        // Both formats must exist before loadRedeemInfo, because its callback and the keyboard
        // listeners use them.
        amountFormat = new DecimalFormat("#,##0.00");
        shareFormat = new DecimalFormat("##.####");
        loadRedeemInfo();

        // Listeners are attached after the views are found.
        bindListeners();

        //埋点
        if("000797".equals(productId)){
            // This event is tracked only for that one product id.
            Map<String,String> params = new HashMap<>();
            params.put("prodcode",productId);
            Analytics.trackEventWithParams("900042", params);
        }
    }

    @Override
    protected void onDestroy() {
        // Temp files and the bitmap are released before the base class tears down.
        clearTempFiles();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so the fast/normal choice reflects
        // the latest server state.
        loadFastRedeemInfo();
    }
}
