/*
 * Hosts the grid on the home screen as a HomeFunctionButtons component and acts as the presenter's
 * view. initView inflates the layout, builds the pager adapter from the presenter's items, sizes
 * the pager to the adapter's page height, and keeps a page indicator in step with swipes.
 * release() reapplies theme colors and onPause() asks the presenter to refresh. release()
 * dereferences rootView and pagerAdapter, which are set only in initView, so initView must run
 * before it.
 */
package com.cylelor.homepage.widget.ninecase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.hsactivity.home.components.HomeFunctionButtons;
import com.wellebex.winner.application.hsactivity.quote.base.items.NoticeNum;

public class NineCaseWidget extends HomeFunctionButtons implements NineCaseContract.View2 {

    private Context context;
    private NoticeNum noticeNum;
    private View rootView;
    private NineCaseContract.Presenter presenter;
    private NineCasePagerAdapter pagerAdapter;

    public NineCaseWidget(Activity a, Handler handler) {
        super(a, handler);
        context = a;
        presenter = new NineCasePresenter(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void initView(ViewGroup group) {
        // With a non-null parent, inflate attaches the layout to group and returns group itself,
        // so rootView and the background color below belong to the passed container.
        rootView = LayoutInflater.from(context).inflate(R.layout.home_page_nine_case_widget_layout, group);
        rootView.setBackgroundColor(ResourceManager.getColorValue("logo_view_background"));

        ViewPager  mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        noticeNum = (NoticeNum)rootView.findViewById(R.id.logo_pager_num);
        noticeNum.setRadioOffBack(R.drawable.nine_case_radio_off);
        noticeNum.setRadioOnBack(R.drawable.nine_case_radio_on);
        pagerAdapter = new NineCasePagerAdapter(context, presenter);
        // One indicator dot per page; an empty item list gives 0 pages.
        noticeNum.setNum(pagerAdapter.getCount());

        // Fixed to the two-row page height; with no items this is 0 and the pager takes no space.
        mViewPager.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                pagerAdapter.getPageHeight()));
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int arg0) {
                // Moves the indicator's selected dot to the page now shown.
                noticeNum.selectIndex(arg0);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void setPresenter(NineCaseContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void release() {
        rootView.setBackgroundColor(ResourceManager.getColorValue("logo_view_background"));
        pagerAdapter.applyTheme();
        rootView.invalidate();
    }

    @Override
    public void onPause() {
        presenter.refresh();
    }
}
