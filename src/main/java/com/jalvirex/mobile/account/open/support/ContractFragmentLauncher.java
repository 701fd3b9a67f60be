package com.jalvirex.mobile.account.open.support;

import android.os.Bundle;

import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.ContractFragment;

import de.greenrobot.event.EventBus;

/**
 * Opens an agreement's text on top of the current step. Without an id the applicant's own
 * agreement is shown.
 */
public class ContractFragmentLauncher {

    /**
     * The title is the one ContractFragment sets itself (openaccount_contract).
     */
    public static void openContract(String title, Integer id, String version) {
        ContractFragment fragment = new ContractFragment();
        if (id != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(ContractFragment.ID_KEY, id);
            bundle.putString(ContractFragment.VERSION_KEY, version);
            fragment.setArguments(bundle);
        }
        EventBus.getDefault().post(new StepNavigation(fragment));
    }
}
