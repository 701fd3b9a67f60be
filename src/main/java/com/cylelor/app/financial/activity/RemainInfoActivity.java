/*
 * Lets the user view and change the reserved amount kept for one product, identified by the
 * productId extra. onCreate binds views, wires the complete button, a text watcher and a focus
 * listener, then calls loadRemainInfo. On success, loadRemainInfo stores remainInfo, reveals the
 * complete button and fills the screen, which also starts a download of the product logo. The
 * amount field drives a red-highlighted remark as the user types. The complete button sends the
 * entered amount, or the hint when the field is empty, in a CashSetRemainRequest that closes the
 * screen on success. onDestroy deletes the downloaded logo file and recycles its bitmap.
 */
package com.cylelor.app.financial.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.model.RemainInfo;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.CashRemainInfoRequest;
import com.cylelor.app.financial.request.CashSetRemainRequest;
import com.cylelor.app.financial.util.BitmapUtil;
import com.cylelor.utilities.repo.handler.RawStreamHandler;
import com.cylelor.utilities.repo.request.HttpRequest.RequestBuilder;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;

public class RemainInfoActivity extends BaseFinancialActivity {
    // 活动控件
    private EditText        amountEdit;
    private Button          completeButton;
    private ImageView       productLogoView;
    private TextView        nameView;
    private TextView        remark1View;
    private TextView        remark2View;
    private TextView        remark3View;
    /**
     * Both are set by the logo download in showRemainInfo and released in cleanupLogo.
     */
    private Bitmap          logoBitmap;
    private String          logoFilePath;
    // 活动数据
    private DecimalFormat   amountFormat;
    private String          productId;
    private RemainInfo      remainInfo;

    private void cleanupLogo() {
        // 清理下载的Logo文件，释放图片资源
        if (!TextUtils.isEmpty(logoFilePath)) {
            File logoFile = new File(logoFilePath);
            if (logoFile.exists()) {
                logoFile.delete();
            }
        }
        // Nulling after recycle keeps a later call from recycling the same bitmap again.
        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    /**
     * Runs when the field gains focus. Text that fails to parse leaves amount at 0, so it is
     * cleared too: "abc", "-5" and "0.00" all empty the field, while "12.5" is kept and an empty
     * field is left alone.
     */
    private void normalizeAmountInput() {
        // 预留金额不大于零时清空输入
        String amountText = amountEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(amountText)) {
            double amount = 0d;
            try {
                amount = Double.parseDouble(amountText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (amount <= 0) {
                amountEdit.setText("");
            }
        }
    }

    /**
     * Uses the activity-load progress mode; onRetry calls this again to reload.
     */
    private void loadRemainInfo() {
        RequestTask task = RequestManager.getInstance(this).createTask(new CashRemainInfoRequest(this.productId));
        new RequestBuilder().setRequestType(RequestType.HTTP).setHandler(new BaseFinancialHandler<RemainInfo>(this,this,ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD,null){

            @Override
            public void onSuccess2(RemainInfo data) {
                remainInfo = data;
                // The complete button is made visible only on a successful load.
                completeButton.setVisibility(View.VISIBLE);
                showRemainInfo();
            }

            @Override
            public void onError(String code) {
                RemainInfoActivity.this.showMessageDialog(code, null, true, null);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<RemainInfo>>() {
                }.getType();
            }
        }).setTask(task).execute();

    }

    /**
     * 载入并显示预留金信息
     *
     */
    private void showRemainInfo() {
        // The title is built from two string resources placed around the product name.
        setTitleText(getString(R.string.modify) + remainInfo.getProductName() + getString(R.string.reservedAmount));
        RequestTask task = new RequestTask.DnsRequestBuilder().setUrl(remainInfo.getProductLogo())
                .setMethod(RequestMethods.HttpMethod.GET).build();
        new RequestBuilder().setRequestType(RequestType.HTTP).setHandler(new RawStreamHandler() {

            // A failed download leaves the logo view unchanged.
            @Override
            public void onFailure(Exception ex) {
            }

            // The handler's result is taken as a file path and kept, so cleanupLogo can delete the
            // file later.
            protected void showLogo(String uri) {
                logoFilePath = uri;
                // 读取Logo，并缩放到50
                final int logoSize = 50 * getResources().getDisplayMetrics().densityDpi / 160;
                logoBitmap = BitmapUtil.decodeScaledBitmap(uri, logoSize, logoSize);
                productLogoView.setImageBitmap(logoBitmap);
            }

            @Override
            protected void onSuccess(Object result) {
                showLogo((String) result);
            }
        }).setTask(task).execute();
        nameView.setText(remainInfo.getProductName());
        remark1View.setText(remainInfo.getProductDesc());
        String remainAmount = remainInfo.getRemainAmount();
        // An empty amount is shown as 0.00, and text that fails to parse leaves amount at 0.
        if (TextUtils.isEmpty(remainAmount)) {
            remainAmount = "0.00";
        }
        double amount = 0d;
        try {
            amount = Double.parseDouble(remainAmount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Ungrouped two-decimal format, so "1234.5" becomes "1234.50". Setting the text fires the
        // text watcher, which fills the remark. The hint keeps the loaded amount as the fallback
        // used when the field is submitted empty.
        String amountText = new DecimalFormat("#0.00").format(amount);
        amountEdit.setText(amountText);
        amountEdit.setHint(amountText);
    }

    /**
     * 显示预留金额备注
     *
     * @param remainAmount 需要显示的预留金额
     */
    private void showRemarkAmount(String remainAmount) {
        // The text watcher can fire before remainInfo has loaded, as when the user types first;
        // nothing is drawn then.
        if (remark3View == null || remainInfo == null)
            return;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.setReservedAmountRemark1));
        int start = builder.length();
        builder.append(remainAmount);
        int end = builder.length();
        // Only the inserted amount, from start up to end, is coloured red; text appended after it
        // keeps the default colour.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(getString(R.string.setReservedAmountRemark2, remainInfo.getProductName()));
        remark3View.setText(builder);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Reloads the info after the base class handles the retry.
        loadRemainInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentLayout(R.layout.sub_remaininfo);
        // 初始化控件
        productLogoView = (ImageView) findViewById(R.id.iv_productLogo);
        nameView = (TextView) findViewById(R.id.tv_name);
        remark1View = (TextView) findViewById(R.id.tv_remark1);
        remark2View = (TextView) findViewById(R.id.tv_remark2);
        remark3View = (TextView) findViewById(R.id.tv_remark3);
        completeButton = (Button) findViewById(R.id.btn_bottom);
        amountEdit = (EditText) findViewById(R.id.et_reservedAmount);
        // 初始化数据
        amountFormat = new DecimalFormat("#,##0.00");
        productId = getIntent().getStringExtra("productId");
        completeButton.setText(R.string.complete);
        completeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 设置预留金额
                String remainText = amountEdit.getText().toString().trim();
                // An emptied field falls back to the hint, which holds the loaded amount: clearing
                // a field hinted 100.00 submits "100.00". Typed text is sent as entered, not
                // reformatted.
                if (TextUtils.isEmpty(remainText) && amountEdit.getHint() != null) {
                    remainText = amountEdit.getHint().toString().trim();
                }
                final String remainAmount = remainText;
                RequestTask task = RequestManager.getInstance(RemainInfoActivity.this)
                        .createTask(new CashSetRemainRequest(productId, remainAmount));
                new RequestBuilder().setRequestType(RequestType.HTTP).setHandler(new BaseFinancialHandler<String>(
                        RemainInfoActivity.this, RemainInfoActivity.this,
                        ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {

                    @Override
                    public void onSuccess2(String data) {
                        // Success closes the screen; an error shows the returned code in a dialog.
                        RemainInfoActivity.this.finish();
                    }

                    @Override
                    public void onError(String code) {
                        RemainInfoActivity.this.showMessageDialog(code, null, true, null);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<String>>() {
                        }.getType();
                    }
                }).setTask(task).execute();
            }
        });
        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                String amountString = s.toString().trim();
                // An empty field shows 0.00 in the remark. Unparseable text also falls to 0 and
                // shows 0.00, while "1234.5" shows 1,234.50.
                if (amountString.equals("")) {
                    showRemarkAmount("0.00");
                    return;
                }
                double amount = 0d;
                try {
                    amount = Double.parseDouble(amountString);
                } catch (Exception e) {
                }
                amountString = amountFormat.format(amount);
                showRemarkAmount(amountString);
            }
        });
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus triggers normalisation, so a zero amount prefilled from the
                // server is cleared as editing starts, leaving the hint visible.
                if (hasFocus) {
                    normalizeAmountInput();
                }
            }
        });

        loadRemainInfo();
    }

    @Override
    protected void onDestroy() {
        // Releases the downloaded logo file and its bitmap when the screen goes away.
        cleanupLogo();
        super.onDestroy();
    }

}
