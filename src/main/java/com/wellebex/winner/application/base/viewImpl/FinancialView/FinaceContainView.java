/*
 * Hosts two tabs in one frame, a recommended-products tab and a personal financial tab, and swaps
 * their content views in and out. Tab label clicks and the broadcast action registered in the
 * constructor both end in setTab. The personal tab is gated by a profile-completion check and a
 * financial login check, and each check starts an activity instead of switching when it fails. The
 * field tab records the tab on screen so that repeat selections do nothing. show() adds each
 * content view to the frame once and only toggles visibility after that.
 */
package com.wellebex.winner.application.base.viewImpl.FinancialView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.financial.AccountManager;
import com.cylelor.app.financial.activity.LoginActivity;
import com.cylelor.app.financial.view.FinancialRecommendView;
import com.cylelor.app.financial.view.JtView;
import com.cylelor.app.financial.view.MyFinancialView;
import com.cylelor.app.xf.R;
import com.wellebex.winner.application.base.BaseView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.register.FzzqPhoneNumLoginActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 金交
 */
public class FinaceContainView extends BaseView {

    //tab内容区
    private FrameLayout frameLayout;

    //我的理财
    private TextView tvMyFinancial;
    /**
     * Broadcast senders pass these values in the "financialTab" extra, so 1 opens the personal tab
     * and 2 opens the recommend tab.
     */
    public static final int TAB_MY_FINANCIAL = 1;
    private MyFinancialView myFinancialView;

    //金交 理财推荐
    private TextView tvFinancialRecommend;
    public static final int TAB_FINANCIAL_RECOMMEND = 2;
    private FinancialRecommendView financialRecommendView;

    /**
     * Starts at 0, which matches neither tab constant, so the first setTab call always switches.
     * After that it holds the last tab actually shown.
     */
    private int tab = 0;

    private Receiver receiver;

    public FinaceContainView(Context context, String id, Bundle bundle) {
        super(context, id, bundle);
        container = (ViewGroup) View.inflate(context, R.layout.financial, null);
        tvMyFinancial = (TextView) container.findViewById(R.id.tv_myFinancial);
        tvFinancialRecommend = (TextView) container.findViewById(R.id.tv_financialRecommend);
        frameLayout = (FrameLayout) container.findViewById(R.id.fv_fl_content);

        tvMyFinancial.setOnClickListener(this);
        tvFinancialRecommend.setOnClickListener(this);

        // 默认打开 金交集中 理财推荐 tab
        setTab(TAB_FINANCIAL_RECOMMEND);

        // The receiver is created after the default tab is shown, so a broadcast can only ever
        // switch from an already populated state.
        receiver = new Receiver();

        IntentFilter filter = new IntentFilter();
        // Only this action is delivered, and Receiver checks it again before acting.
        filter.addAction("com.cylelor.app.xf.FinancialView.ChangeTab");
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The recommend tab needs no checks. The personal tab below is shown only when both checks
        // pass.
        if (v.getId() == R.id.tv_financialRecommend) {
            MobclickAgent.onEvent(context, "finance_recommend_click");
            setTab(TAB_FINANCIAL_RECOMMEND);
        } else if (v.getId() == R.id.tv_myFinancial) {
            MobclickAgent.onEvent(context, "finance_myfinance_click");
            // && short-circuits. If the profile is incomplete, checkPhone has already launched the
            // phone login screen and checkLogin is skipped, so only one activity opens.
            if (checkPhone() && checkLogin()) {
                setTab(TAB_MY_FINANCIAL);
            }
        }
    }

    /**
     * 检查客户信息是否完整
     */
    private boolean checkPhone() {
        boolean flag = true;
        // When the runtime config asks for profile completion, the financial account is cleared
        // and the phone login screen opens with the origin extra. Returning false keeps the
        // current tab.
        if (WinnerApplication.getInstance().getRuntimeConfig().isNeedPerfectUserInfo()) {
            AccountManager.getInstance().clearAccount();
            Intent intent = new Intent();
            intent.putExtra("origin", "originHomeFinancial");
            intent.setClass(context, FzzqPhoneNumLoginActivity.class);
            context.startActivity(intent);
            flag = false;
        }

        return flag;
    }

    private boolean checkLogin() {
        boolean flag;
        // A missing financial login opens LoginActivity, and returning false leaves the tab
        // unchanged.
        if (AccountManager.getInstance().checkLoginFinancial()) {
            flag = true;
        } else {
            flag = false;
            startLogin();
        }
        return flag;
    }

    private void startLogin() {
        Intent intent = new Intent();
        intent.putExtra("origin", "originHomeFinancial");
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 切换
     */
    public void setTab(int newTab) {
        // Selecting the tab already shown does nothing: no view is re-resumed and no analytics
        // event is sent again.
        if (newTab != tab) {
            if (TAB_MY_FINANCIAL == newTab) {
                tvMyFinancial.setTextColor(Color.WHITE);
                tvMyFinancial.setBackgroundResource(R.drawable.bg_tab_level_1_selected);
                tvFinancialRecommend.setTextColor(context.getResources().getColor(R.color.gold));
                tvFinancialRecommend.setBackgroundResource(R.drawable.bg_tab_level_1_default);

                // The personal view is built once and reused. Its operate callback with code 0
                // sends the user back to the recommend tab.
                if (myFinancialView == null) {
                    myFinancialView = new MyFinancialView(context);
                    myFinancialView.setOnOperateListener(new JtView.OnOperateListener() {
                        @Override
                        public void onOperate(int code, Bundle parameter) {
                            if (code == 0) {
                                setTab(TAB_FINANCIAL_RECOMMEND);
                            }
                        }
                    });
                }

                MobclickAgent.onEvent(context, "finance_myfinance_logged_show");
                show(frameLayout, myFinancialView);
                // tab changes only inside the two known branches. Any other value, such as -1 from
                // a broadcast without the extra, changes nothing.
                tab = newTab;
            } else if (TAB_FINANCIAL_RECOMMEND == newTab) {
                tvMyFinancial.setTextColor(context.getResources().getColor(R.color.gold));
                tvMyFinancial.setBackgroundResource(R.drawable.bg_tab_level_1_default);
                tvFinancialRecommend.setTextColor(Color.WHITE);
                tvFinancialRecommend.setBackgroundResource(R.drawable.bg_tab_level_1_selected);

                if (financialRecommendView == null) {
                    financialRecommendView = new FinancialRecommendView(context);
                }

                MobclickAgent.onEvent(context, "finance_recommend_show");
                show(frameLayout, financialRecommendView);
                tab = newTab;
            }
        }
    }

    /**
     * 显示
     */
    public void show(FrameLayout viewGroup, JtView jtView) {
        // len is read before any addView, so the loops below only walk children that already
        // existed. The lookup below finds the content view by its root id. Each content view
        // therefore needs an id no other child of the frame shares.
        int len = viewGroup.getChildCount();
        // 要显示的View是否被add到viewGroup进去
        View view = viewGroup.findViewById(jtView.getView().getId());
        // 未被add
        if (view == null) {
            // 原有正在显示的View全部隐藏
            for (int i = 0; i < len; i++) {
                // First display: every visible child is hidden, then the new view is added at full
                // size. onResume is not called on this path.
                View v = viewGroup.getChildAt(i);
                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.GONE);
                }
            }
            // 将要显示的View add 到 父View 中
            viewGroup.addView(jtView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // 已经被add
        else {
            // 隐藏原有正在显示的其他View
            for (int i = 0; i < len; i++) {
                View v = viewGroup.getChildAt(i);
                // Re-display: every child except the target is hidden. Then the target is made
                // visible and told to resume.
                if (v.getId() != jtView.getView().getId() && v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.GONE);
                }
            }
            // 显示将要显示的View
            view.setVisibility(View.VISIBLE);
            // 通知View显示
            jtView.onResume();
        }

    }

    /**
     * A non-static inner class, so it calls the enclosing instance's checks and setTab.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.cylelor.app.xf.FinancialView.ChangeTab".equals(intent.getAction())) {
                // -1 is the fallback when the extra is absent, and setTab ignores it.
                int newTab = intent.getIntExtra("financialTab", -1);
                // Applies the same phone and login gate as a click on the personal tab.
                if (newTab == TAB_MY_FINANCIAL && !(checkPhone() && checkLogin())) {
                    return;
                }
                setTab(newTab);
            }
        }
    }
}
