/*
 * Shows history entrust records as a swipeable pager of DealDetailView cards. onCreate reads a
 * serialized record list from the "list" extra and a start position from the "index" extra.
 * initViews then builds one page per record in list order and opens at that index. Neighbouring
 * pages overlap through a negative page margin and are scaled by ScalePageTransformer.
 */
package com.cylelor.trade.margin.fzmarginquery.fzhistoryentrust;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.react.R;
import com.cylelor.trade.margin.fzmarginquery.detail.DealDetailView;
import com.cylelor.trade.margin.fzmarginquery.detail.DetailPagerAdapter;
import com.cylelor.trade.margin.fzmarginquery.detail.ScalePageTransformer;

import java.util.ArrayList;

/**
 * 历史委托详情
 */
public class FzHisEntrustDetailsActivity extends Activity {
    private TextView titleView;
    private TextView rightButton;
    private ImageButton leftButton;
    private DetailPagerAdapter myPagerAdapter;
    private ArrayList<DealDetailView> pageItems;
    private ArrayList<FzHisEntrustRecord> instructionInfo;
    private ViewPager viewPage;
    private int index;

    public FzHisEntrustDetailsActivity() {
        super();
        // Both lists start empty; onCreate then replaces instructionInfo with the list taken from
        // the intent.
        pageItems = new ArrayList<DealDetailView>();
        instructionInfo = new ArrayList<FzHisEntrustRecord>();
    }
    /**
     * Rounds to the nearest pixel. For example, 80 dp at density 2.0 gives 80 × 2 + 0.5 = 160.5,
     * which the cast turns into 160 px.
     */
    private int dip2px(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private void initViews() {
        // The title id comes from the imported R class, while the other views use the fully
        // qualified R of the activitystack package.
        titleView = (TextView) findViewById(R.id.title);

        rightButton = (TextView) findViewById(com.cylelor.app.activitystack.R.id.right_btn);

        rightButton.setVisibility(View.GONE);

        leftButton = (ImageButton) findViewById(com.cylelor.app.activitystack.R.id.left_button);
        leftButton.setImageResource(com.cylelor.app.activitystack.R.drawable.back_btn_light);

        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FzHisEntrustDetailsActivity.this.finish();
            }
        });
        titleView.setText("历史委托");
        viewPage = (ViewPager) findViewById(com.cylelor.app.activitystack.R.id.viewPager);
        // Keeps up to 5 pages on each side of the current one attached, so nearby cards are not
        // rebuilt while swiping.
        viewPage.setOffscreenPageLimit(5);
        // A negative margin makes adjacent pages overlap the current one so their edges show. At
        // density 3.0 the margin is -240 px.
        int distance = -dip2px(80);
        viewPage.setPageMargin(distance);
        // Pages follow list order, so the index extra selects the same record that was tapped in
        // the list.
        for (FzHisEntrustRecord s : instructionInfo) {

            pageItems.add(new DealDetailView(this, s, 0));
        }
        // 让ViewPager装载页面数据
        myPagerAdapter = new DetailPagerAdapter(pageItems);
        viewPage.setAdapter(myPagerAdapter);
        viewPage.setPageTransformer(true, new ScalePageTransformer());

        // Called after the adapter is set; ViewPager clamps an index that falls outside the page
        // count.
        viewPage.setCurrentItem(index);
        // Page changes trigger no action.
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageSelected(int arg0) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cylelor.app.activitystack.R.layout.fztrade_hisentrust_details);
        // Must be set before initViews, which builds the pages from this list.
        instructionInfo = (ArrayList<FzHisEntrustRecord>) getIntent()
                .getSerializableExtra("list");
        // If the index extra is missing, unboxing the null Integer throws NullPointerException.
        index = (Integer) getIntent().getExtras().get("index");
        initViews();
    }
}
