package com.cylelor.app.zninvest.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cylelor.app.zninvest.fragment.model.FragmentEvent;

/**
 * A page of the smart-invest screen; it reports events to the hosting activity when that activity
 * listens for them.
 */
public class BaseFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragment, FragmentEvent event);
    }

    private OnFragmentInteractionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = context instanceof OnFragmentInteractionListener ? (OnFragmentInteractionListener) context : null;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /**
     * The hosting activity, when it listens; null otherwise.
     */
    protected OnFragmentInteractionListener getListener() {
        return listener;
    }
}
