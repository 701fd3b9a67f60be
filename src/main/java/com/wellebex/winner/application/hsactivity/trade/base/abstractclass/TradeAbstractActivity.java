package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.TradeMainInterface;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * Base trade activity that builds the custom title bar and, for classes that directly implement
 * TradeMainInterface, wraps each layout in a header. The header shows the half-masked account, the
 * login date and a change-account button. A bottom-menu item for page "1-21-3" asks for
 * confirmation and then calls logoutTrade. logoutTrade forwards to a page chosen by the current
 * session type. getMainType gives subclasses a type string for the current session.
 */
public class TradeAbstractActivity extends AbstractActivity {

    protected Button moreButton;
    protected ImageButton popButton;
    protected Button stockButton;

    private TextView account;

    /**
     * Left empty, so no setup runs here.
     */
    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean onCreateTitleView() {
        boolean containTab = true;
        // Page "1-21-1" gets no custom title and returns false; all other pages load and wire the
        // title bar.
        if (getActivityId().equals("1-21-1")) {
            containTab = false;
        } else {
            // 加载标题菜单
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    2130969389);
            titleWidget = (RelativeLayout) findViewById(R.id.screen);
            titleTv = (TextView) findViewById(com.cylelor.app.kaihu.R.id.title_text);
            titleChild = (TextView) findViewById(com.cylelor.app.kaihu.R.id.title_child);

            homeBtn = (ImageButton) findViewById(2131689603);
            if (homeBtn != null) {
                homeBtn.setOnClickListener(getHomeBtnListener());
            }
            stockButton = (Button) findViewById(2131692887);
            if (stockButton != null) {
                stockButton.setOnClickListener(mTradeTitleClickListener);
            }
            moreButton = (Button) findViewById(2131692888);
            if (moreButton != null) {
                moreButton.setOnClickListener(mTradeTitleClickListener);
            }
            popButton = (ImageButton) findViewById(2131692960);
            if (popButton != null) {
                popButton.setOnClickListener(mTradeTitleClickListener);
                // Unlike the other trade base page, the pop button is hidden here, and the
                // listener below has no case for its id.
                popButton.setVisibility(View.GONE);
            }
            if (titleTv != null) {
                String title = getIntent().getStringExtra("title");
                if (title != null) {
                    titleTv.setText(title);
                } else {
                    // Without a "title" extra, getCustomeTitle's result is trimmed with no null
                    // check.
                    titleTv.setText(getCustomeTitle().toString().trim());
                }
            }

            Tool.setTradeTitle(stockButton);
        }
        return containTab;
    }

    private View.OnClickListener mTradeTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the stock button's id is handled, so a tap on the "more" button does nothing.
            // Stock, margin and option sessions all finish trade activities except the home page,
            // other session types do nothing, and a current session is assumed.
            switch (v.getId()) {
                case 2131692887: {
                    Session currentSession = WinnerApplication.getInstance()
                            .getTradeConfig().getCurrentSession();
                    if (currentSession.isStockType()) {
                        HsActivityManager.getInstance()
                                .finishTradeActivityWithoutTradeHomePage();
                    } else if (currentSession.isMarginType()) {
                        HsActivityManager.getInstance()
                                .finishTradeActivityWithoutTradeHomePage();
                    } else if (currentSession.isOptionType()) {
                        HsActivityManager.getInstance()
                                .finishTradeActivityWithoutTradeHomePage();
                    }

                }
                break;
            }
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        // getInterfaces lists only interfaces declared directly on the runtime class, not those of
        // its superclasses. isAssignableFrom also matches sub-interfaces of TradeMainInterface.
        boolean isAssignableFromMain = false;
        Class<?>[] interfaces = getClass().getInterfaces();
        for (Class<?> c : interfaces) {
            if (TradeMainInterface.class.isAssignableFrom(c)) {
                isAssignableFromMain = true;
                break;
            }
        }
        if (isAssignableFromMain) {
            LayoutInflater inflater = getLayoutInflater();
            ViewGroup viewGroupsub = (ViewGroup) inflater.inflate(
                    2130969349, null);
            viewGroupsub.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Inflating with viewGroupsub as the root attaches the page layout inside the header
            // wrapper.
            getLayoutInflater().inflate(layoutResID, viewGroupsub);
            // This calls the View overload, not this int override, so the method does not recurse.
            this.setContentView(viewGroupsub);

            initMultiAccountTitle(viewGroupsub);

        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The masked account is refreshed on each resume, since the current session may have
        // changed while the page was paused.
        setHideAccount();
        if (searchBtn != null) {
            boolean buySupport = WinnerApplication.getInstance()
                    .getRequirmentConfig().isSupportOnlyTrade();
            if (buySupport) {
                searchBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化多账户标题信息
     */
    protected void initMultiAccountTitle(ViewGroup viewGroupsub) {

        // account is kept as a field so setHideAccount can refresh it later; the date and change
        // views are only needed here.
        account = (TextView) viewGroupsub.findViewById(2131692884);
        TextView date = (TextView) viewGroupsub.findViewById(2131692885);
        Button change = (Button) viewGroupsub.findViewById(2131692886);

        Set<String> allFunAddSet = WinnerApplication.getInstance()
                .getRequirmentConfig().getAllFunAddSet();

        HashMap<String, String> funAddHashMap = WinnerApplication.getInstance()
                .getRequirmentConfig().getFunAddHashMap();

        // The change button is hidden when page "1-21-10" is in the function set but has no entry
        // in the map. Its click listener is still attached either way.
        if (allFunAddSet.contains("1-21-10")
                && funAddHashMap.get("1-21-10") == null) {
            change.setVisibility(View.GONE);
        }
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardUtils.forward(TradeAbstractActivity.this, "1-21-10");
            }
        });

        setHideAccount();
        // The date view is filled only when a session exists. A null or blank login date hides it.
        if (date != null && TradeAccountUtils.hasCurrentSession()) {
            String loginDate = getWinnerApplication().getTradeConfig()
                    .getCurrentSession().getLoginDate();
            if (loginDate != null && loginDate.trim().length() > 0) {
                date.setText(loginDate);
            } else {
                date.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The text is left unchanged when there is no header, no session or an empty account.
     */
    private void setHideAccount() {
        if (account != null) {
            Session currentSession = getWinnerApplication().getTradeConfig()
                    .getCurrentSession();
            if (currentSession != null) {
                String accountContent = currentSession.getAccountContent();
                if (!TextUtils.isEmpty(accountContent)) {
                    account.setText(hideAccount(accountContent));
                }
            }
        }

    }

    /**
     * Masks the first length/2 characters (integer division): "12345678" becomes "****5678" and
     * "12345" becomes "**345". Blank input is returned as is.
     */
    private String hideAccount(String accountStr) {
        if (!Tool.isTrimEmpty(accountStr)) {
            char[] tmp = accountStr.toCharArray();
            for (int i = 0; i < tmp.length / 2; i++) {
                tmp[i] = '*';
            }
            accountStr = new String(tmp);
        }
        return accountStr;
    }

    @Override
    public DialogInterface.OnClickListener getPositiveButtonOnClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logoutTrade();
            }
        };
    }

    @Override
    public DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }

    @Override
    protected boolean onMyButtomMenuItemClicked(View view, MenuItem menu) {
        // Only the menu item that jumps to "1-21-3" is consumed. It opens a logout confirmation
        // that cannot be cancelled by back or outside touch, because the later
        // setCancelable(false) overrides the earlier true. OK shows a toast and logs out. Any
        // other item returns false so the caller handles it.
        String pageId = menu.getmJumpPageId();
        boolean isResponseMenu = false;
        if (pageId != null && pageId.equals("1-21-3")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true)
                    .setTitle("温馨提示").setMessage("是否注销当前账号");
            builder.setCancelable(false);
            DialogInterface.OnClickListener mLogoutListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Tool.showToast("注销成功");
                    logoutTrade();
                }
            };
            builder.setPositiveButton(android.R.string.ok, mLogoutListener);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
            isResponseMenu = true;
        }
        return isResponseMenu;
    }

    /**
     * After the current trade is switched off, the remaining session picks the page. Stock goes to
     * "1-21-4", margin to "1-21-9", futures to "2-6", and anything else to "1-21-1", checked in
     * that order. With no session left, trade activities are finished and "1-21-1" is opened.
     */
    protected void logoutTrade() {
        WinnerApplication.getInstance().getTradeConfig().offCurStockTrade();
        Session session = WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession();
        if (session != null) {
            if (session.isStockType()) {
                ForwardUtils.forward(this,
                        "1-21-4");
            } else if (session.isMarginType()) {
                ForwardUtils.forward(this,
                        "1-21-9");
            } else if (session.isFuturesType()) {
                ForwardUtils.forward(this,
                        "2-6");
            } else {
                ForwardUtils.forward(this,
                        "1-21-1");
            }
        } else {
            HsActivityManager.getInstance().finishTradeActivity();
            ForwardUtils.forward(this, "1-21-1");
        }
    }

    /**
     * Returns "general" when there is no trade config or session. Futures is checked before margin
     * and margin before option, so a session reporting more than one type gets the first match.
     */
    protected final String getMainType() {
        String type = "general";
        if ((getWinnerApplication().getTradeConfig() != null && getWinnerApplication()
                .getTradeConfig().getCurrentSession() != null)) {
            boolean isFutures = getWinnerApplication().getTradeConfig()
                    .getCurrentSession().isFuturesType();
            boolean isMargin = getWinnerApplication().getTradeConfig()
                    .getCurrentSession().isMarginType();
            boolean isOption = getWinnerApplication().getTradeConfig()
                    .getCurrentSession().isOptionType();
            if (isFutures) {
                type = "futures";
            } else if (isMargin) {
                type = "margin";
            } else if (isOption) {
                type = "option";
            } else {
                type = "general";
            }
        }
        return type;
    }
}
