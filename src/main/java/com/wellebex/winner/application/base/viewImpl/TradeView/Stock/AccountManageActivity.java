/*
 * Account management screen. onCreate inflates the layout, and initViews gives one shared
 * AccountClickListener to the switch-account row, the default-trade-type row, the logout button
 * and the back button, then builds a bottom popup that lists the trade type names. Picking a popup
 * entry stores its index under the runtime config key "hs_setting_default_trade_type" and shows
 * the matching name; initViews reads the same key on startup. Logout clears both the login history
 * session and the trade manager sessions, broadcasts a refresh action, shows the "trade" page and
 * finishes the activity stack. clickListener must exist before initPopupWindow runs, because each
 * popup row is given it.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView.Stock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.financial.LoginHistoryManager;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.SwitchSessionActivity;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.util.StringUtils2;

/*
 * 账户管理
 */
public class AccountManageActivity extends Activity {

    /**
     * Built once in initPopupWindow; the setting row shows or hides it, and the row handler
     * dismisses it.
     */
    private PopupWindow popupWindow;
    private TextView defTradeTypeText;
    private TextView changeText;
    /**
     * Shared by the layout buttons and the popup rows, and assigned in initViews before
     * initPopupWindow so the rows receive a non-null listener.
     */
    private View.OnClickListener clickListener;
    /**
     * The stored default trade type indexes this array: 0 is the first label, 1 the second, and
     * each popup row id is the index plus 100.
     */
    private String[] tradeTypeNames = {"普通交易", "融资融券"};

    /**
     * Builds a full-screen transparent RelativeLayout whose bottom gravity holds a vertical gray
     * column with one bold, centered text row per trade type name. Each row is 46dp high with a
     * 1px bottom margin, so the gray background shows between rows as a divider.
     */
    private void initPopupWindow() {
        RelativeLayout parent = new RelativeLayout(this);
        parent.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        parent.setGravity(Gravity.BOTTOM);
        int backgroundId = R.color.transparent;
        parent.setBackgroundResource(backgroundId);//透明色
        LinearLayout child = new LinearLayout(this);
        child.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        child.setOrientation(LinearLayout.VERTICAL);
        backgroundId = R.color.gray;
        child.setBackgroundResource(backgroundId);
        LinearLayout.LayoutParams childParams = null;
        TextView item = null;
        for (int i = 0; i < tradeTypeNames.length; i++) {
            String content = tradeTypeNames[i];
            item = new TextView(this);
            childParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, StringUtils2.dpToPx(46.0F));
            childParams.bottomMargin = 1;
            item.setLayoutParams(childParams);
            item.setText(content);
            item.setTextSize(16);
            item.setTextColor(Color.rgb(0, 0, 0));
            item.setTypeface(Typeface.DEFAULT_BOLD);
            item.setGravity(Gravity.CENTER);
            // onClick handles ids 100 and 101 as popup rows, and subtracting 100 gives back the
            // array index.
            item.setId(i + 100);
            item.setOnClickListener(clickListener);
            child.addView(item);
        }
        parent.addView(child);

        popupWindow = new PopupWindow(AccountManageActivity.this);
        popupWindow.setContentView(parent);
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置半透明背景
        ColorDrawable dw = new ColorDrawable(-1342177280);
        popupWindow.setBackgroundDrawable(dw);
        // 点击PopupWindow之外的地方, PopupWindow会消失
        popupWindow.setFocusable(true);
    }

    /**
     * One listener dispatches on the view id, covering both the buttons from the layout and the
     * popup rows created in code.
     */
    class AccountClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Opens the session switch screen with an empty activity_id and finishes this
                // screen so it is not returned to.
                case R.id.account_change_layout: {
                    Intent intent = new Intent(AccountManageActivity.this,
                            SwitchSessionActivity.class);
                    intent.putExtra("activity_id", "");
                    startActivity(intent);
                    finish();
                    break;
                }
                // Toggles the popup, anchored at the bottom center of the view with id R.id.main.
                case R.id.setting_def_trade: {
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation((View) findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        popupWindow.dismiss();
                    }
                    break;
                }
                // Sessions are cleared and the broadcast is sent before the trade page is shown
                // and every stacked activity is finished; this activity also finishes itself
                // explicitly.
                case R.id.logout_btn: {
                    LoginHistoryManager.getInstance().clearSession();
                    //发送广播
                    Intent refreshIntent = new Intent("com.cylelor.app.xf.FinancialRecommendView.Refresh");
                    sendBroadcast(refreshIntent);
                    WinnerApplication.getInstance().getTradeManager().clearSessions();
                    PageManager.getInstance().showPage("trade", null);
                    ActivityStack.getInstance().finishAll();
                    AccountManageActivity.this.finish();
                    break;
                }
                case R.id.back:
                    finish();
                    break;
                // Popup rows dismiss the popup first, because the click came from inside it.
                // Example: id 101 gives changeType 1, id 100 gives 0, and any other result is
                // forced to 0 so the array index stays in range.
                case 101:
                case 100: {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    int changeType = view.getId() - 100;
                    if (changeType != 1) {
                        changeType = 0;
                    }
                    defTradeTypeText.setText(tradeTypeNames[changeType]);
                    // Stored as the string "0" or "1", while initViews reads it back with getInt.
                    WinnerApplication.getInstance().getRuntimeConfig().putString("hs_setting_default_trade_type", changeType + "");
                    break;
                }
            }
        }

    }

    /**
     * Must run after setContentView, because every findViewById here searches the inflated
     * account_manage_layout.
     */
    protected void initViews() {
        clickListener = new AccountClickListener();
        findViewById(R.id.account_change_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_def_trade).setOnClickListener(clickListener);
        changeText = (TextView) findViewById(R.id.changeTextView);
        defTradeTypeText = (TextView) findViewById(R.id.def_acount_type);
        // The stored value indexes tradeTypeNames directly, so only 0 and 1 are in range.
        int type = WinnerApplication.getInstance().getRuntimeConfig().getInt("hs_setting_default_trade_type");
        defTradeTypeText.setText(tradeTypeNames[type]);
        // Shows the current session's client name, or blank text when there is no session.
        ClientSession c = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
        if (c != null) {
            changeText.setText(c.getClientName());
        } else {
            changeText.setText("");
        }
        findViewById(R.id.logout_btn).setOnClickListener(clickListener);
        findViewById(R.id.back).setOnClickListener(clickListener);

        // Runs last so the popup rows pick up the listener created at the top of this method.
        initPopupWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_manage_layout);
        initViews();
    }

    /**
     * Runs each time the screen comes back to the front and hides the logout button once the trade
     * manager holds no sessions.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (WinnerApplication.getInstance().getTradeManager().getSessions().size() == 0 || WinnerApplication.getInstance().getTradeManager().getSessions() == null) {
            findViewById(R.id.logout_btn).setVisibility(View.GONE);
        }
    }

}
