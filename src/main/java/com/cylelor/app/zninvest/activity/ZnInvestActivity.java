/*
 * Hosts the smart-invest screens. A static action bar fragment comes from the layout, and a
 * content container receives ZntgIndexFragment on first creation. Child fragments report events
 * through onFragmentInteraction, where event 1 carries a new action bar title in its bundle. The
 * back key is routed to the action bar, so its back-stack and title handling runs instead of the
 * default.
 */
package com.cylelor.app.zninvest.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cylelor.app.im.R;
import com.cylelor.app.zninvest.fragment.ActionBarFragment;
import com.cylelor.app.zninvest.fragment.BaseFragment;
import com.cylelor.app.zninvest.fragment.FragmentUtils;
import com.cylelor.app.zninvest.fragment.ZntgIndexFragment;
import com.cylelor.app.zninvest.fragment.model.FragmentEvent;

public class ZnInvestActivity extends FragmentActivity implements BaseFragment.OnFragmentInteractionListener{

    private ActionBarFragment actionBarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zn_invest);

        actionBarFragment = (ActionBarFragment)getSupportFragmentManager().findFragmentById(R.id.zn_invest_action_bar_fg);

        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the content fragment itself and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle bundle = null;
            ZntgIndexFragment fragment = FragmentUtils.newInstance(ZntgIndexFragment.class, bundle);
            // Adding the first page to the back stack makes the entry count 1, which
            // ActionBarFragment.onBack treats as the last page, finishing the activity.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onFragmentInteraction(Fragment fragment, FragmentEvent event) {
        // Event 0 is what ActionBarFragment.onBack sends before it pops, and it is ignored here.
        if (event == null || event.getEvent() == 0) return;
        switch (event.getEvent()) {
            case 1:
                Bundle bundle = event.getData();
                if (bundle != null) {
                    String title = bundle.getString("title");
                    if (actionBarFragment != null) {
                        actionBarFragment.setTitle(title);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        actionBarFragment = (ActionBarFragment)getSupportFragmentManager().findFragmentById(R.id.zn_invest_action_bar_fg);
        if(null != actionBarFragment) {
            actionBarFragment.onBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
