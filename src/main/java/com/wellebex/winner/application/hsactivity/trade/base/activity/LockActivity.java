/*
 * Lock screen for the current trade session. It shows the session's account with a type tag and a
 * password field bound to a custom soft keyboard. A correct password sends a business request,
 * marks the session logged in, restarts and unlocks the LockTimer, and goes to the page named in
 * the launching intent if there is one. Logging out, or opening with no current session, clears
 * the cached login and all sessions, finishes the stacked activities and closes this screen.
 * Button taps and unlock results are reported as analytics events.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.pages.home.ZntgHomeActivity;
import com.cylelor.app.xf.shop.session.ShopActivityStack;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * Shown while the trade account is locked. It is closed either by
 * re-entering the account password or by logging out.
 */
public class LockActivity extends WinnerBaseActivity {
    /**
     * Property key shared by every analytics event this screen sends. Values "1", "2" and "3"
     * stand for logout, unlock success and unlock failure.
     */
    private final String functionIdKey = "functionId";
    EditText pwdEdit;
    TextView clientIdText;
    private TextView accountRemarkText;
    Button unlockButton;
    Button logoutButton;
    private ImageView clearIcon;
    /**
     * Read once, when the activity object is constructed. If it is null, initContent sets no
     * layout and schedules the close.
     */
    ClientSession account = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();

    /**
     * Set when there is no current session. onPostResume then runs onClose, so the close waits
     * until the activity has resumed.
     */
    boolean pendingFinish = false;

    /**
     * Unlocking continues to the page given in the intent and closes this
     * activity. Logging out closes it and dismisses the stacked pages.
     */
    View.OnClickListener buttonListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            switch(v.getId()){
                case R.id.logout_btn:
                    reportButtonClick(R.id.logout_btn);
                    // loadPreviousPage runs before onClose clears the sessions and finishes the
                    // stacks.
                    loadPreviousPage();
                    onClose();
                    break;
                // The clear icon uses this id and empties the password field.
                case R.id.clear_account:
                    pwdEdit.setText("");
                    break;

                case R.id.unlock_btn:
                    // Compares the typed text with the password held in the session.
                    if(account.getPassword().equals(pwdEdit.getText().toString())){

                        Handler handler=new Handler();
                        TradeRequestSender.sendBizRequestD(new ArmoPacket(104,233),handler);
                        account.setLoggedIn(true);
                        // The timer is restarted before the locked flag is cleared.
                        LockTimer.getInstance().start();
                        LockTimer.getInstance().setLocked(false);
                        Intent intent=LockActivity.this.getIntent();
                        // The optional "id" extra names the page to continue to. It is passed to
                        // navigateAfterLogin together with the whole intent.
                        if(intent!=null){
                            String id=intent.getStringExtra("id");
                            if(id!=null){
                                ActivityNavigator.navigateAfterLogin(LockActivity.this,id,intent);
                            }
                        }

                        LockActivity.this.finish();
                        reportUnlockResult(true);
                    }else{
                        Toast.makeText(getApplicationContext(), "密码错误，请重新输入", Toast.LENGTH_SHORT).show();
                        pwdEdit.setText("");
                        reportUnlockResult(false);
                    }
                    break;
            }
        }
    };

    private void reportUnlockResult(boolean result){
        Map<String, String> props = new HashMap<String, String>();
        if(result){
            props.put(functionIdKey, "2");
        }else{
            props.put(functionIdKey, "3");
        }
        Analytics.trackEventWithParams("180009", props);
    }

    /**
     * Only the logout button produces an event; any other id is ignored.
     */
    private void reportButtonClick(int buttonId){
        Map<String, String> props = new HashMap<String, String>();
        if (R.id.logout_btn == buttonId){
            props.put(functionIdKey, "1");
            Analytics.trackEventWithParams("180009", props);
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        if (account != null) {
            setContentView(R.layout.lock_activity);

            // initialize the components
            pwdEdit = ((EditText) findViewById(R.id.pwdEt));
            clientIdText = ((TextView) findViewById(R.id.client_id));
            accountRemarkText = ((TextView) findViewById(R.id.account_remark));
            clientIdText.setText(account.getAccountContent());
            // secondarySoftKeyBoard is inherited from the base activity and is bound here to the
            // password field.
            secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
            secondarySoftKeyBoard.bindEditText(pwdEdit);
            clearIcon = (ImageView) findViewById(R.id.clear_account);
            unlockButton = ((Button) findViewById(R.id.unlock_btn));
            logoutButton = (Button) findViewById(R.id.logout_btn);
            // set the buttons' listeners
            unlockButton.setOnClickListener(buttonListener);
            logoutButton.setOnClickListener(buttonListener);
            clearIcon.setOnClickListener(buttonListener);

            // Only trade types 3 and 4 set the tag. For other types the remark view keeps whatever
            // the layout defines.
            switch (account.getClientRight().getTradeType()) {
                case 3:
                    accountRemarkText.setBackground(getResources().getDrawable(R.drawable.switch_account_list_view_textview));
                    accountRemarkText.setTextColor(getResources().getColor(R.color._2297E6));
                    accountRemarkText.setText("信用");
                    accountRemarkText.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    accountRemarkText.setBackground(getResources().getDrawable(R.drawable.switch_account_list_view_textview_orange));
                    accountRemarkText.setTextColor(getResources().getColor(R.color._FF703A));
                    accountRemarkText.setText("期权");
                    accountRemarkText.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            pendingFinish = true;
        }

    }
    @Override
    public void onBeforeCreate() {
        // full screen and no title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window flag and the transparent theme are set in onBeforeCreate, before any content
        // exists.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(R.style.Transparent);
    }

    @Override
    public void onBackPressed() {
        // back is disabled while the account is locked
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (pendingFinish)
            onClose();
    }

    @Override
    protected void onStart() {
        // hide the title bar buttons of the base activity
        if (homeButton != null) {
        	homeButton.setVisibility(View.GONE);
        }
		if(searchButton != null){
			searchButton.setVisibility(View.GONE);
		}
		if(setButton != null){
			setButton.setVisibility(View.GONE);
		}
        super.onStart();
    }

    /**
     * Runs in a fixed order: clear the cached login and broadcast a refresh, clear all trade
     * sessions, finish every ActivityStack entry and every shop activity except home, show the
     * trade page through PageManager if no shop activities remain, then finish this screen.
     */
    private void onClose() {
	
        // clear the cached login and refresh the financial home page
        LoginHistoryManager.getInstance().clearSession();
        Intent intent = new Intent("com.cylelor.app.xf.FinancialRecommendView.Refresh");
        sendBroadcast(intent);

        WinnerApplication.getInstance().getTradeConfigManager().clearSessions();
        ActivityStack.getInstance().finishAll();
        ShopActivityStack.getInstance().finishAllExceptHome();
        if (ShopActivityStack.getInstance().getActivities().size() <= 0) {
            if (PageManager.getInstance() != null)
                PageManager.getInstance().showPage("trade", null);
        }
        finish();
    }

    /**
     * Acts only when the activity recorded by LockTimer has a robo-advisor package class-name
     * prefix. It then opens ZntgHomeActivity on index 0 with a refresh extra; CLEAR_TOP with
     * SINGLE_TOP reuses an existing instance instead of stacking a new one.
     */
    private void loadPreviousPage(){
        Activity preActivity=LockTimer.getInstance().getActivity();
        if(preActivity!=null){
            if(preActivity.getClass().getName().startsWith("com.cylelor.app.xf.robo.advisor")){
                Intent intent=new Intent();
                intent.setClass(this,ZntgHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("homePageIndex",0);
                intent.putExtra("home_refresh_my",true);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // LockTimer's pending flag is cleared whenever this screen stops.
        LockTimer.getInstance().setPending(false);
    }
}
