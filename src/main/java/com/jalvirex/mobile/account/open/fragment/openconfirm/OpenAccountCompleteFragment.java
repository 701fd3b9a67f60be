/*
 * Shows the last screen of the account-opening flow. It fills in the user's name and mobile from
 * encrypted preferences and the activity's shared cache, then chains two HTTP requests. The broker
 * lookup sets staffName and staffMobile, and only its success starts the QR-code request. That
 * result sets the caption, downloads the image through ImageTask and adds a floating banner to the
 * window. The banner view, decoded bitmap and temporary image path are kept in fields so onDestroy
 * can remove, recycle and delete them. The complete button either restarts the flow or closes the
 * activity, depending on KhConfig.
 */
package com.jalvirex.mobile.account.open.fragment.openconfirm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.config.KhConfig;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.LoginShowBrokerPath;
import com.cylelor.app.kh.http.kh.QrCodeUserBindPath;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.ImageTask;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.response.model.Broker;
import com.jalvirex.mobile.account.open.api.response.model.TempQRInfo;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;

import java.io.File;
import java.lang.reflect.Type;

public class OpenAccountCompleteFragment extends OpenAccountContentFragment {

    private static final String TAG = OpenAccountCompleteFragment.class.getSimpleName();

    private TextView tvName;
    private TextView tvMobile;
    private TextView tvQrCodeText;
    private TextView tvPromptAttention;
    private TextView tvComplete;
    private TextView tvOpenAccountCompleted;

    private LinearLayout llOpenAccountCompleted;

    private String userName;
    private String userMobile = null;
    private String staffMobile = null;
    private String staffName = null;
    private ImageView ivQrCode;
    private View vQrCodeFc;
    private String qrcodeUrl;
    private String qrcodeText;
    private String qrcodeTempPath;

    private Bitmap bitmap;
    private WindowManager manager;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once here because showOpenAccountCompleted adds the banner through this manager
        // and onDestroy removes it through the same one.
        manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_open_complete, container, false);
        initView(view);
        return view;
    }

    void initView(View view){
        ivQrCode = (ImageView)view.findViewById(R.id.iv_complete_qrcode);
        vQrCodeFc = view.findViewById(R.id.iv_complete_qrcode_fc);
        tvName = (TextView)view.findViewById(R.id.tv_name);
        tvMobile = (TextView)view.findViewById(R.id.tv_mobile);
        tvQrCodeText = (TextView)view.findViewById(R.id.tv_qrcode_text);
        tvPromptAttention = (TextView)view.findViewById(R.id.tv_prompt_attention);
        tvComplete = (TextView)view.findViewById(R.id.tv_complete);
        llOpenAccountCompleted = (LinearLayout) view.findViewById(R.id.ll_open_account_completed);
        tvOpenAccountCompleted = (TextView) view.findViewById(R.id.tv_open_account_apply_completed);

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When either KhConfig check holds for this activity, the whole flow starts again
                // through OpenAccountActivity.restart; otherwise the host activity just closes.
                if (KhConfig.isCaDt(getActivity()) || KhConfig.isCaKt(getActivity())) {
                    OpenAccountActivity.restart(getActivity());
                } else {
                    getActivity().finish();
                }
            }
        });

        // The name comes from encrypted preferences while both mobiles come from the activity's
        // static cache; any missing entry leaves its field null.
        Object obName = EncryptedSharedPreferences.getInstance(getContext(), "com.cylelor.openaccount")
                .getString("user_name", null);
        if (obName != null) {
            userName = obName.toString();
        }
        Object obMobile = OpenAccountActivity.openAccountCache.get("user_mobile");
        if (obMobile != null) {
            userMobile = obMobile.toString();
        }
        // The cached staff mobile is only a fallback: getBroker's success overwrites it when the
        // server returns broker info, and otherwise this value goes out with the QR request.
        Object objMobile = OpenAccountActivity.openAccountCache.get("staff_mobile");
        if (objMobile != null) {
            staffMobile = objMobile.toString();
        }
        tvName.setText(userName);
        tvMobile.setText(userMobile);
        tvPromptAttention.setText(getString(R.string.prompt_attention,userName));

        // Starts the request chain; the QR-code request runs only from the broker lookup's success
        // callback.
        getBroker(userMobile);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics event is sent on every resume, not just the first display.
        AnalyticsUtil.onEvent("160093");
        updateTitle(R.string.openaccount_complete);
        updateBackAndSet();
        updateFooter(3);
    }

    public void showOpenAccountCompleted(){
        // The field named view, not the local in onCreateView, guards this, so the banner is added
        // at most once per fragment instance.
        if(view == null){
            //获取屏幕大小
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            //设置窗口显示类型
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.dimAmount =  0;//背景变暗幅度： 0.0 ~ 1.0
            params.gravity = Gravity.TOP | Gravity.CENTER;//窗口显示位置
            params.x  = 0;
            // Converts dp to pixels as dp * densityDpi / 160, multiplying first so integer
            // division loses less. For example, at 480 dpi the banner sits 50*480/160 = 150 px
            // from the top and is 45*480/160 = 135 px tall.
            params.y = 50 * metrics.densityDpi/160;
            params.width = metrics.widthPixels;//宽度(像素)
            params.height = 45 * metrics.densityDpi/160;//高度(像素)
            // FLAG_NOT_FOCUSABLE keeps the banner from taking key focus, so the screen beneath
            // keeps handling input.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.windowAnimations = R.style.AnimationFloatWindow;

            view = View.inflate(getActivity(),R.layout.fragment_account_open_complete_dialog, null);
            TextView tv = (TextView)view.findViewById(R.id.tv_open_account_apply_completed);
            // The referee suffix is appended only when the broker lookup returned a non-empty
            // name; otherwise just the base text is shown.
            if (staffName != null && !staffName.equals("")){
                tv.setText(getString(R.string.open_account_apply_completed) + getString(R.string.referee_name,staffName));
            }else{
                tv.setText(getString(R.string.open_account_apply_completed));
            }

            // Added straight to the window rather than to the fragment's layout, so it stays on
            // screen until onDestroy removes it.
            manager.addView(view,params);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup pairs with the setup paths: the banner added in showOpenAccountCompleted, and
        // the bitmap and file path set after the image download.
        if(view!= null){
            manager.removeView(view);
        }
        if(bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
        // Deletes the downloaded QR image so the temporary file does not outlive the screen.
        if(!TextUtils.isEmpty(qrcodeTempPath)){
            File file = new File(qrcodeTempPath);
            file.delete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getBroker(String mobile){
        HttpParameter parameter = ParameterBuilder.build(new LoginShowBrokerPath(getContext(), mobile));
        new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new KhHttpHandler<Broker>(getContext()) {
            @Override
            public void onFailure(Exception e) {
                // Logs a fixed fallback text when the exception carries no message.
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(login show broker) failure" : e.getMessage());
                // A null context means the fragment has detached before the reply arrived, so no
                // UI is touched.
                if (getContext() != null) {
                    dismissProgressDialog();
                }
            }

            @Override
            public Type getTypeClass() {
                // The TypeToken keeps the full generic type so the response body can be parsed
                // into KhHttpResponse of Broker.
                return (new TypeToken<KhHttpResponse<Broker>>() {
                }).getType();
            }

            @Override
            protected void onSuccess(KhHttpResponse<Broker> result) {
                super.onSuccess(result);
                if (getContext() != null) {
                    dismissProgressDialog();
                    // Without broker info, staffName stays null and the cached staffMobile is
                    // kept, yet the QR request below still runs.
                    if (result != null && result.getInfo() != null) {
                        staffName = result.getInfo().getBrokerName();
                        staffMobile = result.getInfo().getBrokerMobile();
                    }
                    getTempQrCode(userMobile, staffMobile);
                }
            }

            @Override
            public void preExecute() {
                super.preExecute();
                // Each request shows the progress dialog here, and both its success and failure
                // paths dismiss it.
                showProgressDialog();
            }

        }).Build(parameter).execute();
    }

    /* 获取二维码 */
    private void getTempQrCode(String userMobile, String staffMobile){
        HttpParameter parameter = ParameterBuilder.build(new QrCodeUserBindPath(getContext(), userMobile, staffMobile));
        new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new KhHttpHandler<TempQRInfo>(getContext()) {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(qrcode user bind) failure" : e.getMessage());
                if (getContext() != null) {
                    dismissProgressDialog();
                }
            }

            @Override
            public Type getTypeClass() {
                return (new TypeToken<KhHttpResponse<TempQRInfo>>() {
                }).getType();
            }

            @Override
            protected void onSuccess(KhHttpResponse<TempQRInfo> result) {
                super.onSuccess(result);
                if (getContext() != null) {
                    dismissProgressDialog();
                    // A reply with no info shows nothing, so neither the QR image nor the banner
                    // appears.
                    if (result != null && result.getInfo() != null) {
                        handleQrCodeResponse(result);
                    }
                }
            }

            @Override
            public void preExecute() {
                super.preExecute();
                showProgressDialog();
            }

        }).Build(parameter).execute();
    }
    /**
     * Sets the caption at once, starts the image download for qrcodeUrl in the background, and
     * adds the banner without waiting for that download.
     */
    private void handleQrCodeResponse(KhHttpResponse<TempQRInfo> result){
        TempQRInfo tempQRInfo = result.getInfo();
        qrcodeUrl = tempQRInfo.getQrUrl();
        qrcodeText = tempQRInfo.getQrCodeText();
        tvQrCodeText.setText(qrcodeText);

        new ImageTask() {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // An empty result means no file was saved, so nothing is decoded.
                if(!TextUtils.isEmpty(s)){
                    // A null context means the fragment is already gone, so only the file is removed.
                    if (getContext() == null) {
                        new File(s).delete();
                        return;
                    }
                    try {
                        // Stored before decoding so onDestroy can delete the file even if decoding
                        // fails.
                        qrcodeTempPath = s;
                        bitmap = BitmapFactory.decodeFile(qrcodeTempPath);
                        ivQrCode.setImageBitmap(bitmap);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)vQrCodeFc.getLayoutParams();
                        // Sizes the overlay vQrCodeFc to the bitmap's pixel size so it covers the
                        // QR image exactly. If decodeFile returns null, getWidth throws and the
                        // catch only logs it, leaving the overlay hidden.
                        layoutParams.width = bitmap.getWidth();
                        layoutParams.height = bitmap.getHeight();
                        vQrCodeFc.setVisibility(View.VISIBLE);
                        vQrCodeFc.setLayoutParams(layoutParams);
                    }catch (Exception e){
                        Log.e(TAG,e.getMessage(),e);
                    }
                }
            }
        }.execute(qrcodeUrl);

        // Runs right after the download starts, so the banner usually appears before the QR image
        // is shown.
        showOpenAccountCompleted();


    }


}
