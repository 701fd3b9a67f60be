/*
 * Hosts two panes in one frame, switched by a segment control: current subscriptions at index 0
 * and history at index 1. Each pane is created on first use and then kept, so switching back
 * reuses the same instance. The current pane gets refreshHandler, and a message with what 1 marks
 * it stale. onResume rebuilds it only when it is the selected pane.
 */
package com.cylelor.trade.newshare.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.view.HistorySubscribeView;
import com.cylelor.trade.newshare.view.NewShareCurrentSubscribeView;
import com.cylelor.trade.newshare.view.NewShareTitleView;
import com.cylelor.trade.newshare.view.SegmentControl;

public class NewShareMineIpoActivity extends BaseTradeActivity {
    private View currentSubscribeView;
    private View ipoListView;
    private int selectedIndex = 0;
    private FrameLayout contentLayout;
    /**
     * Set only by refreshHandler and cleared only after onResume rebuilds the current pane.
     */
    private boolean needsRefresh = false;


    /**
     * Only what == 1 has an effect, and it just sets the flag, so the rebuild waits until the
     * activity next resumes.
     */
    Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1) {
                needsRefresh = true;
            }
        }

    };


    private void onAmountChanged() {
        NewShareTitleView titleView = (NewShareTitleView) findViewById(R.id.new_share_title);
        titleView.setTitle("");
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        currentSubscribeView = new NewShareCurrentSubscribeView(this,refreshHandler);
        contentLayout.addView(currentSubscribeView);
        SegmentControl segmentControl = (SegmentControl) findViewById(R.id.sc_new_share);
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.SegmentClickListener() {
            @Override
            public void onSegmentSelected(int index) {
                // Clearing first keeps exactly one pane in the frame. Any index other than 0 or 1
                // leaves the frame empty.
                contentLayout.removeAllViews();
                selectedIndex = index;
                if (index == 0) {
                    if (currentSubscribeView == null) {
                        currentSubscribeView = new NewShareCurrentSubscribeView(
                                NewShareMineIpoActivity.this,refreshHandler);
                    }
                    contentLayout.addView(currentSubscribeView);
                } else if (index == 1) {
                    if (ipoListView == null) {
                        ipoListView = new HistorySubscribeView(NewShareMineIpoActivity.this);
                    }
                    contentLayout.addView(ipoListView);
                }
                Log.i("ddd", "onSegmentControlClick: index = " + index);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_share_calendar_activity);
        onAmountChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stale pane is replaced with a new instance rather than refreshed. While the history
        // pane is selected, the flag stays set until index 0 is chosen and the activity resumes
        // again.
        if(selectedIndex==0&&needsRefresh){
            contentLayout.removeView(currentSubscribeView);
            currentSubscribeView = new NewShareCurrentSubscribeView(this,refreshHandler);
            contentLayout.addView(currentSubscribeView);
            needsRefresh = false;
        }
    }
}
