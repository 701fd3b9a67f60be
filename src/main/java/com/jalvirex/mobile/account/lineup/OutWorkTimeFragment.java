/*
 * Shows a notice screen whose text comes from the tips argument, which PreEnterLineUpFragment
 * fills with the server's time text when it posts its outWorkTime navigation event. The views are
 * looked up when the view is created, and the title and step index 0 are posted on every resume.
 */
package com.jalvirex.mobile.account.lineup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.account.R;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;

/**
 * 非工作时间提示界面
 */

public class OutWorkTimeFragment extends OpenAccountBaseFragment {

    private ImageView imageView;

    private TextView holdDownText;

    private TextView tipsText;

    private TextView workTimeText;

    private void bindViews(View view) {
        holdDownText = (TextView) view.findViewById(R.id.fxc_kh_two_way_hold_down);
        tipsText = (TextView) view.findViewById(R.id.fxc_kh_two_way_video_notice);
        workTimeText = (TextView) view.findViewById(R.id.tv_work_time);
        imageView = (ImageView) view.findViewById(R.id.img_show);

        // The arguments are required here because getArguments is used directly; if the key is
        // missing, getString returns null.
        String tips = getArguments().getString("tips");

        tipsText.setText(tips);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outworktime, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        postTitleRes(R.string.lineupcheck);
        postStep(0);
    }
}
