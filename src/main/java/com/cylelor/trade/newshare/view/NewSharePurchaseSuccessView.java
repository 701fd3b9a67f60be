/*
 * Builds the screen shown after a new-share purchase: one row per submitted stock, a notice saying
 * whether all or only some submissions succeeded, and a help popup that dials customer service.
 * Every constructor runs initView, which inflates the layout into this view and reads the config's
 * wxSwitch flag to show or hide the WeChat section. initView also prepares the help popup and
 * wires a gift button whose full-screen popup offers to open WeChat. Rows added by
 * setSubmitStockList share one help listener that drops the help popup below the clicked row's
 * target.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.model.PurchaseStock;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.List;

public class NewSharePurchaseSuccessView extends FrameLayout {
    private LinearLayout submitResultsLayout;
    private TextView submitNoticeText;
    private Button myPurchaseButton;
    private PopupWindow helpPopup;
    private View helpPopupView;

    private Context context;

    public NewSharePurchaseSuccessView(Context context) {
        super(context);

        this.context = context;
        initView();
    }

    public NewSharePurchaseSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    public NewSharePurchaseSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    /**
     * Field initializers run before initView, but helpPopup is only read when a click happens, and
     * initView has created it by then.
     */
    private SubmitResultItemView.OnHelpClickListener helpClickListener = new SubmitResultItemView.OnHelpClickListener() {
        @Override
        public void onHelpClick(View target) {
            helpPopup.showAsDropDown(target, 0, 0);
        }
    };

    /**
     * The button is enabled, bold and clickable only when the WeChat app is installed; otherwise
     * it shows the not-installed text and gets no click handler. The app id comes from manifest
     * metadata under WX_APP_ID.
     */
    private void bindWxButton(Button button) {
        String appId = DeviceInfo.getMetaData(button.getContext(), "WX_APP_ID");
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId, false);
        boolean wxInstalled = wxApi.isWXAppInstalled();
        button.setEnabled(wxInstalled);
        button.setText(getResources().getString(wxInstalled ? R.string.new_share_wx_binding : R.string.new_share_wx_not_installed));
        button.getPaint().setFakeBoldText(wxInstalled);
        if(wxInstalled) {
            button.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    wxApi.openWXApp();
                }
            });
        }
    }

    private void setupGiftButton(boolean isWxAttentionSwitchOn) {
        final LinearLayout giftButton = (LinearLayout) findViewById(R.id.gift_btn);
        final View giftPopupView = inflate(context, R.layout.new_share_gift_popup_view, null);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // The display size is measured once here and reused for every popup the button opens.
        windowManager.getDefaultDisplay().getSize(size);
        final int width = size.x;
        final int height = size.y;

        giftButton.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                int[] location = new int[2];
                giftButton.getLocationOnScreen(location);
                // Each click wraps the same giftPopupView in a new PopupWindow, so the close
                // button's listener is reattached to dismiss the current window.
                final PopupWindow window = new PopupWindow(giftPopupView, width, height, true);
                window.setOutsideTouchable(false);
                giftPopupView.findViewById(R.id.gift_close_btn).setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                Button miBtn = (Button) giftPopupView.findViewById(R.id.gift_confirm_btn);
                bindWxButton(miBtn);
                // A translucent black backdrop dims the screen behind the gift content.
                window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                window.showAtLocation(v, Gravity.LEFT|Gravity.TOP, 0, 0);
            }
        });

        // The gift button appears only when the WeChat switch is on and isGiftPeriod also holds.
        if(isWxAttentionSwitchOn && isGiftPeriod()) {
            giftButton.setVisibility(View.VISIBLE);
        } else {
            giftButton.setVisibility(View.GONE);
        }
    }

    private boolean isGiftPeriod() {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // Calendar months are zero-based, so the literal 5 is the month before Calendar.JULY; the
        // check below includes the start and excludes the end.
        start.set(2016, 5, 27, 0, 0, 0);
        end.set(2016, Calendar.JULY, 9, 0, 0, 0);
        Calendar now = Calendar.getInstance();
        return !now.before(start) && now.before(end);
    }

    protected void initView() {
        inflate(context, R.layout.new_share_purchase_success_view, this);
        helpPopupView = inflate(getContext(), R.layout.new_share_help_popup_view, null);
        View wxAttention = findViewById(R.id.wx_attention);
        boolean wxAttentionSwitchOn = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("wxSwitch").getAsBoolean();
        wxAttention.setVisibility(wxAttentionSwitchOn? View.VISIBLE : View.GONE);

        // set the help popup view
        helpPopupView.setClickable(true);
        helpPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(context, "trade_ipo_purchase_result_page_call_customer_service_count");
                // The number is read from config on each click rather than cached when the view is
                // built.
                String tel = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("servicePhone").getAsString();
                Intent dial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                context.startActivity(dial);
                helpPopup.dismiss();
            }
        });
        submitNoticeText = (TextView) findViewById(R.id.text_submit_notice);
        submitResultsLayout = (LinearLayout) findViewById(R.id.layout_submit_results);
        myPurchaseButton = (Button) findViewById(R.id.button_my_purchase);
        // Created non-focusable, then made focusable and outside-touchable; the background
        // drawable is what lets an outside touch dismiss it on older platform versions.
        helpPopup = new PopupWindow(helpPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        helpPopup.setOutsideTouchable(true);
        helpPopup.setFocusable(true);
        helpPopup.setBackgroundDrawable(new BitmapDrawable());
        helpPopup.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        setupGiftButton(wxAttentionSwitchOn);
        // This image is hidden whatever the switch says.
        findViewById(R.id.weixin_attention_img).setVisibility(View.GONE);

        if(DeviceInfo.isApi16()) {
            View successView = findViewById(R.id.purchase_success);
            successView.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        }
    }

    /**
     * Exposed so the host can attach its own click handling; this class sets none on it.
     */
    public Button getButton_my_purchase() {
        return this.myPurchaseButton;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Null leaves the view untouched, and rows are appended without clearing earlier ones. An
     * empty list keeps allSuccess true, so the all-success message shows. For example, three
     * stocks with one failure end with allSuccess false and the partial message.
     */
    public void setSubmitStockList(List<PurchaseStock> purchaseStockList) {
        if(purchaseStockList != null) {
            boolean allSuccess = true;
            for (PurchaseStock purchaseStock : purchaseStockList) {
                SubmitResultItemView itemView = new SubmitResultItemView(context, purchaseStock);
                itemView.setHelpOnClickListener(helpClickListener);
                submitResultsLayout.addView(itemView);
                allSuccess = allSuccess && purchaseStock.isSubmitSuccess();
            }

            if(allSuccess) {
                submitNoticeText.setText(getResources().getString(R.string.new_share_all_submit_success_message));
            } else {
                submitNoticeText.setText(getResources().getString(R.string.new_share_part_submit_success_message));
            }
        }
    }
}
