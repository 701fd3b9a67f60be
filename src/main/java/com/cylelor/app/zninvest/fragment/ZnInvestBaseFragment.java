/*
 * Base for these screens. When attached, it reports a non-empty title to the listener as event 1
 * with the title under "title". onCreateView inflates the subclass's layout and passes the root to
 * initChildView. startFragment replaces fl_container with a new fragment and adds that step to the
 * back stack.
 */
package com.cylelor.app.zninvest.fragment;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.zninvest.fragment.model.FragmentEvent;

public abstract class ZnInvestBaseFragment extends BaseFragment {

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        String title = getTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }

        if (null == getListener()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        getListener().onFragmentInteraction(this, new FragmentEvent(1, bundle));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        View view = null;
        // A layout id of 0 or less returns a null view and skips initChildView.
        if (layoutId > 0) {
            view = inflater.inflate(layoutId, container, false);
            initChildView(view);
        }
        return view;
    }

    protected abstract String getTitle();

    protected abstract int getLayoutId();

    protected abstract void initChildView(View view);

    protected void startFragment(final Class<? extends Fragment> clazz, final Bundle bundle) {
        Fragment fragment = FragmentUtils.newInstance(clazz, bundle);
        getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack(null).commit();
    }
}
