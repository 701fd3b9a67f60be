/*
 * Base class for the account-opening screens, which talk to their host mainly by posting EventBus
 * events for the footer, the navigation-bar title, the back and set buttons, going back, and
 * closing the keyboard. It receives BackEvent and ToastShowEvent through its onEvent methods. One
 * long toast is kept in a field so onPause can cancel it. A single progress dialog is found by the
 * tag "progressDialog", so repeated show calls reuse it and onDetach can close it. The network
 * check shows a toast when the device is offline.
 */
package com.jalvirex.mobile.account.open.fragment.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.dialog.ProgressDialogFragment;
import com.cylelor.utilities.network.NetworkUtils;
import com.jalvirex.mobile.account.open.ui.BaseFragment;
import com.jalvirex.mobile.account.open.event.BackEvent;
import com.jalvirex.mobile.account.open.event.BackToBeginEvent;
import com.jalvirex.mobile.account.open.event.BackToPreviousEvent;
import com.jalvirex.mobile.account.open.event.CloseKeyBoardEvent;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;
import com.jalvirex.mobile.account.open.event.UpdateFooterEvent;
import com.jalvirex.mobile.account.open.event.UpdateNavigationBarBackEvent;
import com.jalvirex.mobile.account.open.event.UpdateNavigationBarSetEvent;
import com.jalvirex.mobile.account.open.event.UpdateNavigationBarTitleEvent;

import de.greenrobot.event.EventBus;

/**
 * 开户业务 Fragment 基类
 * 
 */
public class OpenAccountContentFragment extends BaseFragment {

    protected String isNextRejected = "0";
    protected String info;
    // 下一步操作
    protected String nextStep;

    @Override
    public void onPause() {
        super.onPause();
        // Only the toast from ToastShowEvent is tracked and cancelled here, so it does not linger
        // over the next screen; the short toasts from the toast() helpers are not tracked.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        // Posted on every pause, so a keyboard opened by this screen is closed when it leaves the
        // foreground.
        EventBus.getDefault().post(new CloseKeyBoardEvent());
    }

    /**
     * 更新底部标签栏
     * 
     */
    protected void updateFooter(int footerIndex) {
        EventBus.getDefault().post(new UpdateFooterEvent(footerIndex));
    }

    /**
     * 更新Navigation Bar Title
     * 
     */
    protected void updateTitle(int titleStringResourceId) {
        // The string is resolved before posting, so this needs the fragment to be attached.
        EventBus.getDefault().post(
                new UpdateNavigationBarTitleEvent(getString(titleStringResourceId)));
    }

    /**
     * 更新Navigation Bar Title
     * 
     */
    protected void updateTitle(String title) {
        EventBus.getDefault().post(
                new UpdateNavigationBarTitleEvent(title));
    }

    public void onEvent(BackEvent event) {
        // A title containing "完成" sends the flow back to its start; any other title goes back one
        // step.
        if (event.getTitle().contains("完成")) {
            EventBus.getDefault().post(new BackToBeginEvent());
        } else {
            EventBus.getDefault().post(new BackToPreviousEvent());
        }
    }

    protected boolean isRejected() {
        // Returns true only when the arguments hold "reject" equal to the String "1". Missing
        // arguments, a missing key, or a non-String value such as Integer 1 all give false.
        return getArguments() != null && getArguments().get("reject") != null
                && getArguments().get("reject").equals("1");
    }

    /**
     * This field is shared by onEvent(ToastShowEvent) and onPause. Each new event replaces the
     * reference without cancelling the earlier toast.
     */
    Toast toast = null;

    /**
     * 显示Toast
     * 
     * @param event
     */
    public void onEvent(ToastShowEvent event) {
        toast = Toast.makeText(getActivity(), event.getContent(), Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both events carry this fragment, so the receiver can set up the back and set buttons for it.
     */
    public void updateBackAndSet() {
        EventBus.getDefault().post(new UpdateNavigationBarBackEvent(this));
        EventBus.getDefault().post(new UpdateNavigationBarSetEvent(this));
    }

    protected void toast(String msg, int msgResId) {
        if (getContext() == null) {
            return;
        }

        // A null or empty msg falls back to the resource; for example, toast(null, id) shows the
        // text of id.
        String text = TextUtils.isEmpty(msg) ? getString(msgResId) : msg;
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected void toast(int msgResId) {
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), msgResId, Toast.LENGTH_SHORT).show();
    }

    protected void showProgressDialog() {
        showProgressDialog(R.string.openaccount_inprogress);
    }

    protected void showProgressDialog(int msgResId) {
        FragmentManager fm = getFragmentManager();
        if (fm == null || getContext() == null) return;
        String msg = getContext().getString(msgResId);
        showProgressDialog(msg);
    }

    protected void showProgressDialog(String msg) {
        if (getContext() == null) return;
        FragmentManager fm = getFragmentManager();
        if (fm == null) return;
        // If a dialog tagged "progressDialog" already exists, it is shown again and keeps its
        // first message; msg is used only when a new dialog is created.
        ProgressDialogFragment dialog = (ProgressDialogFragment) fm.findFragmentByTag("progressDialog");
        if (dialog == null) {
            dialog = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putString("message", msg);
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "progressDialog");
        } else {
            getFragmentManager().beginTransaction().show(dialog).commit();
        }
    }

    protected void dismissProgressDialog() {
        if (getContext() == null) return;
        FragmentManager fm = getFragmentManager();
        if (fm == null) return;
        ProgressDialogFragment dialog = (ProgressDialogFragment) fm.findFragmentByTag("progressDialog");
        if (dialog != null) {
            // dismissAllowingStateLoss lets this run even after the host's state has been saved.
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes a progress dialog left open under the shared tag so it does not outlive this
        // screen.
        dismissProgressDialog();
    }

    protected boolean checkNetworkConnected() {
        boolean isConnected;
        // When offline, this returns false and also tells the user to check the network, so
        // callers only need to stop.
        if (NetworkUtils.isConnected(getContext())) {
            isConnected = true;
        } else {
            isConnected = false;
            toast(R.string.please_check_your_network);
        }
        return isConnected;
    }

}
