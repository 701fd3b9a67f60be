/*
 * A dialog picker that shows a list of items on a wheel and reports the one chosen.
 * onEvent(ShowWheelViewEvent) stores the activity, the items and the starting index, then shows
 * the dialog; onCreateView and initView build the wheel from those fields. selectedOldValue is the
 * shared selection. It starts at the event's index and is moved by wheel changes made outside a
 * scroll, by the end of a scroll and by item clicks. OK reads it and posts a
 * WheelViewSelectedEvent. Cancel, or a touch outside the wheel panel, posts a
 * WheelViewDismissEvent.
 */
package com.jalvirex.mobile.account.open.fragment.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.kaihu.R;
import com.jalvirex.mobile.account.open.adapter.wheelview.BaseItem;
import com.jalvirex.mobile.account.open.adapter.wheelview.BaseWheelAdapter;
import com.jalvirex.mobile.account.open.event.ShowWheelViewEvent;
import com.jalvirex.mobile.account.open.event.WheelViewDismissEvent;
import com.jalvirex.mobile.account.open.event.WheelViewSelectedEvent;
import com.jalvirex.mobile.account.widget.OnWheelChangedListener;
import com.jalvirex.mobile.account.widget.OnWheelClickedListener;
import com.jalvirex.mobile.account.widget.OnWheelScrollListener;
import com.jalvirex.mobile.account.widget.WheelView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WheelView2Fragment extends DialogFragment {
    private static final String TAG = WheelView2Fragment.class.getSimpleName();

    WheelView wheelView;

    ViewGroup wheelViewContainer;

    /**
     * True between scroll start and scroll finish, so onChanged ignores the positions passed
     * through mid-scroll.
     */
    private boolean scrolling = false;
    /**
     * Index that OK reports; the wheel is also set to it when the view is built.
     */
    private int selectedOldValue = 0;

    private FragmentActivity fragmentActivity;
    private List<BaseItem> values;
    private LinearLayout llWheelViewParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Custom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made anew by the system (the device turned), it has lost what onEvent gave, so it closes.
        if (values == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_wheel_view, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                EventBus.getDefault().post(new WheelViewDismissEvent());
                getDialog().dismiss();
            }
        });

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定，返回数据
                getDialog().dismiss();
                // The index must lie in 0..size-1. For example, with 3 items an index of 3 posts
                // nothing, and an empty list never posts.
                if (values != null && values.size() >= 1 && selectedOldValue >= 0
                        && selectedOldValue <= values.size() - 1) {
                    EventBus.getDefault().post(new WheelViewSelectedEvent(values.get(selectedOldValue), selectedOldValue));
                }
            }
        });

        llWheelViewParent = (LinearLayout) view.findViewById(R.id.ll_wheel_view_parent);
        wheelView = (WheelView) view.findViewById(R.id.wheel_view);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN is acted on. Returning false leaves the touch unconsumed, so
                // the view still gets it.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        Rect rect = new Rect();
                        // The panel's hit rectangle is in its parent's coordinates and is tested
                        // against the touch position reported to this root view.
                        llWheelViewParent.getHitRect(rect);
                        float x = event.getX();
                        float y = event.getY();
                        Log.d(TAG, "onTouch ACTION_DOWN, x is " + x + "; y is " + y);
                        // A press outside the panel closes the picker the same way Cancel does,
                        // posting the dismiss event first.
                        if (!rect.contains((int) x, (int) y)) {
                            EventBus.getDefault().post(new WheelViewDismissEvent());
                            getDialog().dismiss();
                        }
                        break;
                }
                return false;
            }
        });

        // fragmentActivity and values come from onEvent, which sets them before show(), so they
        // exist when the view is built; a picker made anew without them closed in onCreateView.
        BaseWheelAdapter adapter = new BaseWheelAdapter(fragmentActivity, values);
        // Text size passed to the adapter is 24; eight rows are shown at once.
        adapter.setTextSize(24);
        wheelView.setViewAdapter(adapter);

        // number of visible items
        wheelView.setVisibleItems(8);

        // ChangingListener
        wheelView.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // While scrolling, the final index is taken in onScrollingFinished instead.
                if (!scrolling) {
                    selectedOldValue = newValue;
                }
            }
        });

        // Scrolling selectedOldValue Listener
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;

            }

            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;
                // The index is read from the wheel once it stops, covering changes skipped while
                // scrolling was true.
                if (wheel.getCurrentItem() != selectedOldValue) {
                    selectedOldValue = wheel.getCurrentItem();
                }
            }
        });

        //set the click listener
        wheelView.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Tapping a row selects it directly, even without a scroll.
                selectedOldValue = itemIndex;
            }
        });
        // Places the wheel on the index the event supplied.
        wheelView.setCurrentItem(selectedOldValue);

        // A cancel by the system closes the dialog without running the listeners above.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    /**
     * The fields must be set before show(), because onCreateView reads values and initView reads
     * fragmentActivity and values. The picker is shown with an empty tag.
     */
    public void onEvent(ShowWheelViewEvent event) {
        fragmentActivity = event.getFragmentActivity();
        values = event.getValues();
        selectedOldValue = event.getOldIndex();
        show(fragmentActivity.getSupportFragmentManager(), "");
    }
}
