/*
 * Sets up the account-opening module and then hands straight over to it. onCreate registers the
 * app id "xf", the "KH_ADDRESS" meta-data value and a set of flow preferences through KhConfig.
 * startOpenAccount then launches OpenAccountActivity and finishes this activity.
 */
package com.cylelor.app.xfkaihu;

import android.content.Intent;
import android.os.Bundle;

import com.cylelor.app.config.Config;
import com.cylelor.app.financial.activity.BaseActivity;
import com.cylelor.app.kh.config.KhConfig;
import com.cylelor.app.kh.config.KhPreferences;
import com.jalvirex.mobile.account.open.OpenAccountActivity;

public class XFKaihuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KhConfig.initAppId(this, "xf"); // app唯一标识appId
        KhConfig.setAddress(this,
                Config.getInstance().getMetaData("KH_ADDRESS"));
        KhPreferences preferences = new KhPreferences();
        preferences.setWelcomeBack(true);
        preferences.setUpgradeMyFinancialAccount(true);
        preferences.setShowBroker(true);
        preferences.setRequestBroker(true);
        preferences.setIdCardPrompt(false);
        preferences.setCanIDCartSelectPhoto(false);
        preferences.setCanFaceSelectPhoto(false);
        // The preferences are stored before the launch below, so they are already set when
        // OpenAccountActivity starts.
        KhConfig.setKhPreferences(this, preferences);

        startOpenAccount();

    }

    private void startOpenAccount(){


        Intent intent = new Intent();
        intent.setClass(this,OpenAccountActivity.class);
        startActivity(intent);
        // Finishing right after the launch leaves only OpenAccountActivity in place, so backing
        // out of it does not return to this empty screen.
        finish();

    }
}
