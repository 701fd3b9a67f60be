/*
 * Hosts the robo-advisor home screen: a title bar with a help button, a row of tabs and a fragment
 * container. Tab 1 shows MyStrategyFragment and any other index shows IntellSAStrategyFragment.
 * Selecting tab 1 first goes through ZntgMiddleActivity and switches only when that screen returns
 * RESULT_OK. The starting tab and a one-shot refresh flag come from the launching intent, read in
 * onCreate and again in onNewIntent. Fragments are registered as observers so the activity can
 * push a MyStrategyFragment.RefreshEvent to them.
 */
package com.cylelor.app.xf.robo.advisor.pages.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabSelector;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.models.api.StrategyRepository;
import com.cylelor.app.xf.robo.advisor.pages.home.adapter.TabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.home.group.IntellSAStrategyFragment;
import com.cylelor.app.xf.robo.advisor.pages.home.group.MyStrategyFragment;
import com.cylelor.app.xf.robo.advisor.pages.homehelp.view.ZntgHelpActivity;
import com.cylelor.app.xf.robo.advisor.pages.middle.ZntgMiddleActivity;
import com.cylelor.app.xf.route.FragmentSwitcher;
import com.cylelor.utilities.base.Analytics;

import java.util.Arrays;

public class ZntgHomeActivity extends BaseActivity {

    private TabSelector tabSelector;

    /**
     * Index of the tab shown; showFragment reads it as the tag of the fragment being left, so it
     * must be updated only after each showFragment call.
     */
    private int currentIndex;


    /**
     * Set from the intent extra home_refresh_my and consumed by refreshIfNeeded, which clears it
     * after sending one refresh.
     */
    private boolean refreshMy = false;


    private void showFragment(final int index) {
        // Tags are the tab indexes as strings, e.g. leaving tab 0 for tab 1 passes "0" and "1";
        // the factory builds MyStrategyFragment for "1" and IntellSAStrategyFragment for any other
        // tag.
        FragmentSwitcher.switchFragment(getFragmentManager(), R.id.rl_fragment_container, String.valueOf(currentIndex),
                String.valueOf(index), new FragmentSwitcher.FragmentFactory() {

                    @Override
                    public Fragment createFragment(String tag) {
                        BaseFragment fragment = null;

                        if ("1".equals(tag)) {
                            fragment = new MyStrategyFragment();
                        } else {
                            fragment = new IntellSAStrategyFragment();
                        }

                        // Registering the fragment lets notifyObservers in refreshIfNeeded reach
                        // MyStrategyFragment.update.
                        addObserver(fragment);
                        return fragment;
                    }
                });
    }

    private void refreshIfNeeded(int index) {
        Fragment fragment = getFragmentManager().findFragmentByTag(String.valueOf(1));

        // All three must hold: the target is tab 1, a fragment tagged "1" already exists and the
        // flag is set. A fragment not yet created is skipped, since it loads through its own
        // presenter when its view is created.
        if (1 == index && null != fragment && this.refreshMy) {
            notifyObservers(new MyStrategyFragment.RefreshEvent());
            refreshMy = false;
        }
    }

    private void initViews() {

        // 设置标题
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        title.setText(getResources().getString(R.string.xiao_fang_niu));

        ImageView rightImg = (ImageView) findViewById(R.id.iv_right);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.drawable.zntg_help_btn);

        // 处理Tabs
        tabSelector = new TabSelector((LinearLayout) findViewById(R.id.ll_tabs));
        String[] tabArray = getResources().getStringArray(R.array.robo_advisor_home_tabs);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Converts 0.5 dp and 15 dp to pixels. At 480 dpi w is (int) 1.5 = 1 px and p is 45 px.
        // The cast truncates; below 320 dpi w is kept at 1 px so the dividers still show.
        int w = Math.max(1, (int) (displayMetrics.densityDpi * 0.5 / 160));
        int p = displayMetrics.densityDpi * 15 / 160;
        int dividerColor = android.support.v4.content.ContextCompat.getColor(this, R.color._3c4657);
        tabSelector.setAdapterWithDivider(new TabAdapter(Arrays.asList(tabArray)), w, p, dividerColor);
        tabSelector.setListener(new TabSelector.TabSelectListener() {
            @Override
            public boolean canSelect(int position) {
                boolean ret = true;

                // Returning false keeps the current tab; the switch to tab 1 happens in
                // onActivityResult if the middle screen ends with RESULT_OK, and any other result
                // leaves the current tab in place.
                if (1 == position) {
                    // 先打开中间页，由返回结果切换到该Tab
                    Intent intent = new Intent(ZntgHomeActivity.this, ZntgMiddleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 4361);
                    ret = false;
                }

                return ret;
            }

            @Override
            public void onSelected(int position) {
                if (1 == position) {
                    Analytics.onEvent("290037");
                } else {
                    Analytics.onEvent("290001");
                }

                showFragment(position);
                currentIndex = position;
            }
        });

        // The repository cache is cleared once per creation, before the first fragment loads;
        // onNewIntent does not clear it.
        StrategyRepository.getInstance().clearCache();

        handleIntent();
    }

    private void handleIntent() {
        Intent intent = getIntent();

        // Missing extras default to tab 0 and no refresh.
        int index = intent.getIntExtra("homePageIndex", 0);
        refreshMy = intent.getBooleanExtra("home_refresh_my", false);
        tabSelector.setSelected(index);
        // The refresh check runs before showFragment so an existing tab-1 fragment is told to
        // reload as it is shown.
        refreshIfNeeded(index);
        showFragment(index);
        currentIndex = index;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request started by canSelect for tab 1, with an OK result, switches tabs;
        // refreshIfNeeded reuses any refresh flag still pending from the last intent.
        if (4361 == requestCode &&
                Activity.RESULT_OK == resultCode) {
            refreshIfNeeded(1);
            showFragment(1);
            tabSelector.setSelected(1);
            currentIndex = 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_home);

        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleIntent read the new extras rather than those that first started
        // the activity.
        setIntent(intent);
        handleIntent();
    }

    public void onRightClick(View view) {
        startActivity(new Intent(this, ZntgHelpActivity.class));
    }
}
