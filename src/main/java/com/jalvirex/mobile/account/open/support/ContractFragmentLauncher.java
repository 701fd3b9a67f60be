package com.jalvirex.mobile.account.open.support;

import android.os.Bundle;

import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountWebFragment;

import de.greenrobot.event.EventBus;

/**
 * Opens an agreement's text (OpenAccountWebFragment, loading contract/content) on top of the
 * current step, under the given title. Without an id the applicant's own agreement is shown.
 */
public class ContractFragmentLauncher {

    public static void openContract(String title, Integer id, String version) {
        OpenAccountWebFragment fragment = new OpenAccountWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("id", id == null ? null : String.valueOf(id));
        bundle.putString("version", version);
        fragment.setArguments(bundle);
        EventBus.getDefault().post(new StepNavigation(fragment));
    }
}
