/*
 * Base pager screen that shows a list of detail records, one record per page. onCreate asks the
 * subclass for the records and reads the starting page only when the launching intent has extras.
 * It then gives the list to the subclass's pager adapter and jumps to that page.
 */
package com.cylelor.trade.query;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.trade.query.adapter.TradeQueryBaseDetailPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TradeQueryBaseDetailActivity extends FragmentActivity {

    private TradeQueryBaseDetailPagerAdapter pagerAdapter;
    private ViewPager mPager;
    private List<Object> detailDataList = new ArrayList<Object>();
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trade_query_base_detail);
        title = (TextView)findViewById(R.id.title);

        ImageButton homeBtn = (ImageButton)findViewById(R.id.home_btn);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without extras, the pager gets the empty list and starts on page 0. With extras but no
        // "position" key, getInt also yields 0.
        int position = 0;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            detailDataList = initDetailDataList();
            position = bundle.getInt("position");
        }

        pagerAdapter = createAdapter();
        pagerAdapter.setDetailValueList(detailDataList);

        mPager = (ViewPager) findViewById(R.id.view_pager);
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(position);
    }

    /**
     * Called only from onCreate and only when extras exist, so implementations may read
     * getIntent().getExtras() without a null check.
     */
    public abstract List<Object> initDetailDataList();

    public abstract TradeQueryBaseDetailPagerAdapter createAdapter();

    public void setTitle(String title) {
        this.title.setText(title);
    }
}
