/*
 * Shows a bottom-anchored dialog for choosing a bank department in three steps: site province,
 * then that site's cities, then that city's departments. A click in one column builds the adapter
 * for the next column from the chosen item and clears any deeper selection. Choosing a city, or
 * flinging left, animates the layout weights so that column 3 replaces column 1; the back button
 * or a right fling reverses this. The chosen department is posted as a BankSiteSelectedEvent on
 * the default EventBus, either by Confirm or by onDismiss. The isClickCancel flag keeps Cancel
 * from posting and keeps Confirm from posting twice.
 */
package com.jalvirex.mobile.account.open.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.jalvirex.mobile.account.open.api.response.model.BankCity;
import com.jalvirex.mobile.account.open.api.response.model.BankSite;
import com.jalvirex.mobile.account.open.api.response.model.BankSiteDepart;
import com.jalvirex.mobile.account.open.api.response.model.ThirdPartBankDetail;
import com.jalvirex.mobile.account.open.event.BankSiteSelectedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectBankPopupMenu extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Target weights for the animated columns. Opening column 3 moves column 1 from 12 to 0 and
     * column 3 from 0 to 25; showColumn1 does the reverse.
     */
    private static final int COLUMN_1_WEIGHT = 12;
    private static final int COLUMN_2_WEIGHT = 15;
    private static final int COLUMN_3_WEIGHT = 25;

    private List<BankSite> mBankSites;
    private List<BankCity> mBankCities;
    private List<BankSiteDepart> mBankSiteDeparts ;
    private TextView mTextView;

    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    private TextView back;
    private GestureDetector gesture;

    /**
     * The department posted on Confirm or dismissal; it is reset to null whenever a site or city
     * is picked again.
     */
    private BankSiteDepart mSelectedBankSiteDepart ;
    /**
     * Read only by the left-fling handler, to decide whether to auto-pick the first city.
     */
    private BankCity mSelectedBankCity ;
    /**
     * Set just before a dismiss by Cancel or Confirm, so that onDismiss does not post an event.
     */
    private boolean isClickCancel = false;
    /**
     * True while column 3 is shown in place of column 1; the back button acts only then.
     */
    private boolean isneedBack = false;

    /**
     * Only the sites are read here. Cities and departments are looked up later from what the user
     * picks, so the detail object must be non-null.
     */
    public SelectBankPopupMenu(Context context , ThirdPartBankDetail thirdPartBankDetail) {
        super(context, R.style.SelectBankPopupMenu);
        mBankSites = thirdPartBankDetail.getBankSites();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_select_bank);
        setOnDismissListener(this);

        // One detector is shared by the container and all three lists, so a horizontal fling over
        // any of them switches columns.
        gesture = new GestureDetector(getContext(),new SelectBankPopupMenu.MyOnGestureListener());

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        listView1 = (ListView) findViewById(R.id.level1);
        listView2 = (ListView) findViewById(R.id.level2);
        listView3 = (ListView) findViewById(R.id.level3);

        findViewById(R.id.ll_site).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The detector's result is returned; when it is true, the view's own touch
                // handling is skipped for that event.
                return gesture.onTouchEvent(event);
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss because dismiss triggers onDismiss, which checks
                // it.
                isClickCancel = true;
                dismiss();
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until a department is chosen. It sets the flag so that
                // onDismiss does not post the same event a second time.
                if (mSelectedBankSiteDepart != null) {
                    EventBus.getDefault().post(new BankSiteSelectedEvent(mSelectedBankSiteDepart));
                    isClickCancel = true;
                    dismiss();
                }
            }
        });

        back = (TextView) findViewById(R.id.tv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isneedBack) {
                    showColumn1();
                    back.setVisibility(View.GONE);
                    isneedBack = false;
                }
            }
        });

        listView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        });

        listView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        });

        listView3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        });

        // Only the site column is filled at start; columns 2 and 3 get adapters on the first
        // clicks.
        SelectBankListAdapter initialSiteAdapter = new SelectBankListAdapter(getContext(), mBankSites , SelectBankListAdapter.Type.Site );
        listView1.setAdapter(initialSiteAdapter);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SelectBankListAdapter adapter = (SelectBankListAdapter) adapterView.getAdapter();
                adapter.setSelectedIndex(position);

                // Looks up the clicked site by id in mBankSites and takes its cities. mBankCities
                // stays null if no id matches.
                int selectSiteId = ((BankSite)adapter.getItem(position)).getId() ;

                Iterator<BankSite> iterator = mBankSites.iterator() ;
                mBankCities = null ;
                while(iterator.hasNext() ){
                    BankSite temp = iterator.next() ;
                    if( temp.getId() == selectSiteId ){
                        mBankCities = temp.getCity() ;
                        break ;
                    }
                }

                // A fresh city adapter starts without selection or focus.
                SelectBankListAdapter cityAdapter = new SelectBankListAdapter(getContext(), mBankCities , SelectBankListAdapter.Type.City );
                listView2.setAdapter(cityAdapter) ;
                cityAdapter.loseFocus();

                // Column 3 gets an empty adapter, so departments from an earlier city disappear
                // until a new city is chosen.
                listView3.setAdapter(new SelectBankListAdapter(getContext(), new ArrayList<BankCity>(), SelectBankListAdapter.Type.City));
                SelectBankListAdapter departAdapter = (SelectBankListAdapter) listView3.getAdapter();
                if (departAdapter != null) {
                    departAdapter.loseFocus();
                }

                // Clearing both selections disables Confirm, and it lets a left fling auto-pick
                // the first city again.
                mSelectedBankSiteDepart = null ;
                mSelectedBankCity = null ;
            }
        });

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SelectBankListAdapter adapter = (SelectBankListAdapter) adapterView.getAdapter();
                adapter.setSelectedIndex(position);

                // mBankCities backs the city adapter, so indexing it by position yields the same
                // city as getItem.
                mSelectedBankCity = mBankCities.get(position) ;


                int selectCityId = ((BankCity)adapter.getItem(position)).getId() ;

                Iterator<BankCity> iterator = mBankCities.iterator() ;
                mBankSiteDeparts = null ;
                while(iterator.hasNext() ){
                    BankCity temp = iterator.next() ;
                    if( temp.getId() == selectCityId ){
                        mBankSiteDeparts = temp.getDeparts() ;
                    }
                }
                // Column 1 and any old column 3 lose focus, so only the city column shows a check
                // mark.
                SelectBankListAdapter siteAdapter = (SelectBankListAdapter) listView1.getAdapter();
                siteAdapter.loseFocus();
                SelectBankListAdapter shownDepartAdapter= (SelectBankListAdapter) listView3.getAdapter();
                if (shownDepartAdapter != null) {
                    shownDepartAdapter.loseFocus();
                }

                SelectBankListAdapter departAdapter = new SelectBankListAdapter(getContext(), mBankSiteDeparts, SelectBankListAdapter.Type.Depart);
                listView3.setAdapter(departAdapter);
                departAdapter.loseFocus() ;

                // A new city invalidates the previous department. Column 3 is then slid in and the
                // back button enabled.
                mSelectedBankSiteDepart = null ;
                showColumn3();
                back.setVisibility(View.VISIBLE);
                isneedBack = true;
            }
        });

        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SelectBankListAdapter adapter = (SelectBankListAdapter) adapterView.getAdapter();
                adapter.setSelectedIndex(position);

                // A department is now set, so Confirm will post it and close.
                mSelectedBankSiteDepart = mBankSiteDeparts.get(position) ;

                // Only column 3 keeps its check mark; the highlighted site and city rows stay
                // visible.
                SelectBankListAdapter siteAdapter = (SelectBankListAdapter) listView1.getAdapter();
                siteAdapter.loseFocus();
                SelectBankListAdapter cityAdapter= (SelectBankListAdapter) listView2.getAdapter();
                cityAdapter.loseFocus();

            }
        });

    }

    /**
     * Acts only when column 3's weight is 0, that is, while it is hidden. Over 250 ms, column 1
     * shrinks from 12 to 0 and column 3 grows from 0 to 25.
     */
    public void showColumn3(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView3.getLayoutParams();
        if(layoutParams.weight ==0.0f){
            listView3.setLayoutParams(layoutParams);
            final WeightAnimation listView1Animation = new WeightAnimation(COLUMN_1_WEIGHT, 0f, listView1);
            final WeightAnimation listView3Animation = new WeightAnimation(0f, COLUMN_3_WEIGHT, listView3);
            listView1.setAnimation(listView1Animation);
            listView3.setAnimation(listView3Animation);
            listView3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of showColumn3: runs only while column 1 has weight 0. Column 1 grows from 0 to 12
     * while column 3 shrinks from 25 to 0.
     */
    public void showColumn1(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView1.getLayoutParams();
        if(layoutParams.weight == 0.0f){
            listView1.setLayoutParams(layoutParams);
            final WeightAnimation listView1Animation = new WeightAnimation(0f, COLUMN_1_WEIGHT, listView1);
            final WeightAnimation listView3Animation = new WeightAnimation(COLUMN_3_WEIGHT, 0f, listView3);
            listView1.setAnimation(listView1Animation);
            listView3.setAnimation(listView3Animation);
            listView1.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal except Cancel or Confirm (which has already posted) posts the chosen
        // department, if one exists.
        if (null != mSelectedBankSiteDepart && !isClickCancel) {
            EventBus.getDefault().post(new BankSiteSelectedEvent(mSelectedBankSiteDepart));
        }
    }

    private class MyOnGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true reports the down event as handled, so the touch listeners return true
            // for it.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean isHandled = false;
            // Left fling: the start X minus the end X must exceed 120 px and the speed must exceed
            // 200 px/s. For example, a fling from x=400 to x=250 gives 150 and qualifies. A site
            // must already be chosen, so mBankCities is non-null.
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200 && mBankCities != null) {
                showColumn3();
                back.setVisibility(View.VISIBLE);
                isneedBack = true;
                isHandled = true;
                // With no city or department picked yet, clicking the first city fills column 3 so
                // that it does not open empty. That click runs the city handler, which also
                // repeats the column switch.
                if (mSelectedBankSiteDepart == null && mSelectedBankCity == null && !mBankCities.isEmpty()) {
                    listView2.performItemClick(listView2, 0, 0);
                }
            } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                showColumn1();
                back.setVisibility(View.GONE);
                isneedBack = false;
                isHandled = true;
            }
            return isHandled;
        }
    }


    /**
     * Interpolates a LinearLayout child's weight linearly from start to end. For example, from 12
     * to 0 the delta is -12, so at interpolatedTime 0.5 the weight is 12 + (-12 × 0.5) = 6.
     */
    private static class WeightAnimation extends Animation {
        private static final int ANIMATION_DURING = 250;
        private final float mStartWeight;
        private final float mDeltaWeight;
        private final View mView;

        public WeightAnimation(float startWeight, float endWeight, View view) {
            mStartWeight = startWeight;
            mDeltaWeight = endWeight - startWeight;
            mView = view;
            setDuration(ANIMATION_DURING);
        }

        @Override protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView.getLayoutParams();
            params.weight = mStartWeight + (mDeltaWeight * interpolatedTime);
            // Setting the params again makes the layout re-measure with the new weight on each
            // frame.
            mView.setLayoutParams(params);
        }

        @Override public boolean willChangeBounds() {
            return true;
        }
    }
}
