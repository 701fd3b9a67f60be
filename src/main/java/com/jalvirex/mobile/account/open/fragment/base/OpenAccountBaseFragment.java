/*
 * Shared base for the account-opening step fragments. It posts step numbers and page titles over
 * the default EventBus, shows toasts, manages one progress dialog and checks the network. The
 * progress dialog is found by the fragment tag "progressDialog", so show and dismiss calls from
 * any subclass act on the same instance, and onDetach dismisses it. In this class the toast field
 * is set only by the TextPayload handler; onPause cancels that toast and then posts an Ack.
 */
package com.jalvirex.mobile.account.open.fragment.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.cylelor.app.kh.dialog.ProgressDialogFragment;
import com.cylelor.app.res.R;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.network.NetworkUtils;
import com.jalvirex.mobile.account.open.event.Ack;
import com.jalvirex.mobile.account.open.event.CodePayload;
import com.jalvirex.mobile.account.open.event.TextPayload;
import com.jalvirex.mobile.account.open.event.TokenPayload;
import com.jalvirex.mobile.account.open.ui.BaseFragment;

/**
 * 开户基本fragment
 *
 */
public class OpenAccountBaseFragment extends BaseFragment
{
    private static final String TAG = OpenAccountBaseFragment.class.getSimpleName();

    protected String stepKey;

    protected String statusCode = "0";

    // 最近一次显示的toast，在onPause中取消
    Toast toast = null;

    /**
     * Posts a CodePayload with the step number; the footer hides itself for 0 and otherwise
     * highlights that step.
     */
    protected void postStep(int activeStep)
    {
        EventBus.getDefault().post(new CodePayload(activeStep));
    }

    /**
     * The title travels as a TokenPayload; the navigation bar hides itself when the title is
     * empty.
     */
    protected void postTitle(String title)
    {
        EventBus.getDefault().post(new TokenPayload(title));
    }

    /**
     * Uses the errorRes string when text is null or empty. It returns without a toast when the
     * fragment has no context.
     */
    protected void showToastOrRes(String text, int errorRes)
    {
        if (getContext() == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            text = getString(errorRes);
        }
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected void postTitleRes(int titleRes) {
        String title = getString(titleRes);
        postTitle(title);
    }

    protected void showToastText(String text) {
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only when the "reject" argument is present and equals the String "1"; a non-string
     * value such as the integer 1 does not match.
     */
    protected boolean isRejected() {
        return getArguments() != null && getArguments().get("reject") != null
                && getArguments().get("reject").equals("1");
    }

    protected void showInProgress() {
        showProgressDialogRes(R.string.openaccount_inprogress);
    }

    protected void showToastRes(int textRes) {
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), textRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * If a dialog with the tag already exists it is only made visible again and keeps its earlier
     * message, so text is applied only when a new dialog is created. Exceptions from the
     * transaction are logged, not thrown.
     */
    protected void showProgressDialog(String text){
        if (getContext() == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            try {
                ProgressDialogFragment progressDialog = (ProgressDialogFragment) fragmentManager.findFragmentByTag("progressDialog");
                if (progressDialog == null) {
                    progressDialog = new ProgressDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", text);
                    progressDialog.setArguments(bundle);
                    progressDialog.show(getFragmentManager(), "progressDialog");
                } else {
                    getFragmentManager().beginTransaction().show(progressDialog).commit();
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        }
    }
    protected void dismissProgressDialog() {
        if (getContext() == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            try {
                ProgressDialogFragment progressDialog = (ProgressDialogFragment) fragmentManager.findFragmentByTag("progressDialog");
                if (progressDialog != null) {
                    // Allowing state loss keeps the dismissal from throwing when it runs after the
                    // activity has saved its state, as can happen from onDetach.
                    progressDialog.dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        }
    }

    protected void showProgressDialogRes(int textRes) {
        if (getContext() == null) {
            return;
        }
        showProgressDialog(getContext().getString(textRes));
    }

    /**
     * Returns false and shows the network toast when no connection is available, so callers can
     * return early.
     */
    protected boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showToastRes(R.string.please_check_your_network);
            return false;
        }
        return true;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        dismissProgressDialog();
    }

    @SuppressWarnings("unused")
    public void onEvent(TextPayload event)
    {
        // Kept in the field so onPause can cancel it; toasts from the showToast methods are not
        // stored.
        toast = Toast.makeText(getActivity(), event.getText(), Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (toast != null)
        {
            toast.cancel();
            toast = null;
        }
        EventBus.getDefault().post(new Ack());
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

}
