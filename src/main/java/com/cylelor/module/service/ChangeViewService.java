/*
 * Module service that opens a page by id. _prepareServiceCall must run first: it copies the
 * required view id and an optional Bundle from the call into fields that _makeServiceCall then
 * reads. The "level2_order_page" id goes through a gate that either sends the user to mobile
 * registration or checks the certification state before opening the order detail screen. Any other
 * id is shown through the page manager. Outcomes go back through the call, and exceptions are
 * logged and turned into an error message.
 */
package com.cylelor.module.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.cylelor.trade.detail.settings.Level2OrderDetailActivity;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.ui.PageManager;

public class ChangeViewService extends ModuleService {

    private static final String TAG = ChangeViewService.class.getSimpleName();
    static final String SERVICE_NAME = "com.cylelor.module.service.ChangeViewService";
    static final String PARA_VIEWID = "viewId";
    static final String PARA_BUNDLE = "bundle";

    /**
     * Per-call state written by prepare and read by make; an instance holds only the most recently
     * prepared call.
     */
    private String viewId = null;
    private Bundle bundle = null;

    public ChangeViewService() {
        super(SERVICE_NAME);
    }

    private void jump(final String pageId) {

        // The application context is used here, so every activity started from it needs the
        // new-task flag.
        final Context context = WinnerApplication.getInstance();

        // When registration is required, the page id is passed to the registration screen as the
        // next_activity_id extra.
        if (WinnerApplication.getInstance().getFlowStore().needRegisterMobile()) {
            Intent intent = new Intent();
            intent.setClass(context, RegisterMobileActivity.class);
            intent.putExtra("next_activity_id", pageId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // 手机号码验证
            Intent intent = new Intent();
            // 如果已经填上手机号码并完成验证, 则进入界面时不再主动要求用户填写手机号码
            switch (Level2Certification.getOrCreate(context).getState()) {
                // The illegal, pending and unknown states show a toast and return without starting
                // anything; the unknown state also calls login on the certification.
                case ILLEGAL:
                    // 非法手机号码
                    Toast.makeText(context, R.string.illegal_mobile_phone,
                            Toast.LENGTH_SHORT).show();
                    return;
                case PENDING:
                    // 手机号码已绑定, 验证码校验中
                    Toast.makeText(context, R.string.illegal_certification_pending,
                            Toast.LENGTH_SHORT).show();
                    return;
                case UNKNOWN:
                    // 手机号码已绑定, 但未知错误
                    Toast.makeText(context, R.string.illegal_certification_error,
                            Toast.LENGTH_SHORT).show();
                    Level2Certification.getOrCreate(context).login();
                    return;
                // These five states open the order detail screen.
                case SUCCESS:
                case UNREGISTERED:
                case REGISTERED:
                case KICKOFF:
                case EXPIRED:
                    // 允许订阅
                    intent.setClass(context, Level2OrderDetailActivity.class);
                    break;
                default:
                    break;
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected final void _prepareServiceCall(ServiceCall call)
            throws MissingParameterException {
        // 跳转界面的id
        Object obj = call.getParam(PARA_VIEWID);
        // A missing id or one that is not a String fails the call before make runs.
        if (obj == null || !(obj instanceof String))
            throw new MissingParameterException(SERVICE_NAME, PARA_VIEWID);
        this.viewId = (String) obj;

        obj = call.getParam(PARA_BUNDLE);
        // The bundle is optional and an absent one gives null, but a value of any other type fails
        // like a missing parameter.
        if (obj == null) {
            this.bundle = null;
        } else if (!(obj instanceof Bundle)) {
            throw new MissingParameterException(SERVICE_NAME, PARA_BUNDLE);
        } else {
            this.bundle = (Bundle) obj;
        }
    }

    @Override
    protected final void _makeServiceCall(ServiceCall call) {
        try {
            if ("level2_order_page".equals(viewId)) {
                jump(viewId);
                // Success is reported once jump returns, including when a toast ended it early.
                call.onResult("SUCCESS");
            } else {
                PageManager.getInstance().showPage(this.viewId, bundle);
                call.onResult("SUCCESS");
            }

        } catch (Exception e) {
            // A null exception message is logged as empty text and replied as "ERROR".
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
            call.onError(e.getMessage() == null ? "ERROR" : e.getMessage());
        }
    }
}
