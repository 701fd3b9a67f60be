/*
 * Shows a back button and a title, keeping a stack of titles alongside the fragment back stack.
 * Each setTitle pushes a title, and each successful pop in onBack removes the top one and shows
 * the one beneath. The stack is saved in onSaveInstanceState and restored in onViewCreated, so the
 * shown title survives recreation.
 */
package com.cylelor.app.zninvest.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.im.R;
import com.cylelor.app.zninvest.fragment.model.FragmentEvent;

import java.util.ArrayList;

public class ActionBarFragment extends BaseFragment{

    private static final String TAG = ActionBarFragment.class.getSimpleName();

    private ImageButton ibBack;
    private TextView tvTitle;
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot true, inflate adds the layout to the container and returns the
        // container, which is what the view lookups search.
        View view = inflater.inflate(R.layout.zn_invest_action_bar_ly1, container, true);
        ibBack = (ImageButton)view.findViewById(R.id.ib_back);
        tvTitle = (TextView)view.findViewById(R.id.tv_title);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            titles = savedInstanceState.getStringArrayList("titles");
            if (titles != null && !titles.isEmpty()) {
                tvTitle.setText(titles.get(titles.size() - 1));
            }
        }
    }

    public void setTitle(String title) {
        titles.add(title);
        tvTitle.setText(title);
    }

    public void onBack() {
        if (getListener() != null) {
            // The listener is told first, with event 0, which ZnInvestActivity ignores.
            getListener().onFragmentInteraction(this, new FragmentEvent(0,null));
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // With one entry or none left the activity finishes instead of popping, so the first page
        // is never popped off, leaving an empty container.
        if (count<=1) {
            getActivity().finish();
        } else {

            // The pop runs synchronously, so the title is updated only once the page has actually
            // left, and a false return, meaning nothing was popped, finishes the activity.
            boolean result = fm.popBackStackImmediate();
            if(!result) {
                getActivity().finish();
                return;
            }else {
                if (!titles.isEmpty()) {
                    titles.remove(titles.size() - 1);
                }

                if (!titles.isEmpty()) {
                    tvTitle.setText(titles.get(titles.size() - 1));
                }
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("titles", titles);
    }
}
