/*
 * Shows the final account-opening screen. Its button runs an optional ActivityCallback, stored in
 * ObjectStore under CLICK_COMPLETE_OF_COMPLETE_PAGE, and then closes the host activity.
 */
package com.jalvirex.mobile.account.open.fragment.risk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cylelor.app.kh.callback.ActivityCallback;
import com.cylelor.app.kh.callback.ObjectStore;
import com.cylelor.app.res.R;
import com.cylelor.utilities.base.Analytics;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;

public class OpenCompleteFragment extends OpenAccountBaseFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_account_open_complete_simple, container, false);
        bindNextButton(v);
        return v;
    }

    void bindNextButton(View view)
    {
        Button next = (Button) view.findViewById(R.id.btn_next);
        next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ActivityCallback cb = (ActivityCallback)ObjectStore.getInstance().get("CLICK_COMPLETE_OF_COMPLETE_PAGE");
                // The callback is optional; when none is stored, the activity is still finished.
                // The callback runs before finish, so it receives the activity while it is still
                // open.
                if (cb != null)
                {
                    cb.handleActivity(getActivity());
                }
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.onEvent("160093");
        postTitleRes(R.string.openaccount_complete);
        postStep(0);
    }
}
