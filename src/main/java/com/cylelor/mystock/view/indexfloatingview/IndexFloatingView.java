/*
 * Shows a floating panel with three tabs, each of which switches the embedded
 * IndexFloatingFenshiMainView chart to a fixed Stock. Tab changes can come from a tab click or
 * from forwardRightPage and forwardLeftPage, which step the index with wrap-around. The tab
 * listener animates an underline from the old slot to the new one, loads the stock and saves the
 * index in the runtime config. getIndex reads that saved index back while the view is being built.
 * Dismiss requests from the bottom area and from the chart both go to one OnDismissClickListener,
 * and changeResult reapplies theme colours and drawables.
 */
package com.cylelor.mystock.view.indexfloatingview;

import com.cylelor.app.xf.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.widget.JtTabsView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Stock;

public class IndexFloatingView extends LinearLayout {
    private JtTabsView mJtTabsView;
    private TextView mTvShangZheng;
    private TextView mTvShenZheng;
    private TextView mTvChuanYe;
    private View indexFloatingViewJtTabBottomView;
    private ImageView mIvTabLine;
    private IndexFloatingFenshiMainView indexFloatingFenshiMainView;
    private RelativeLayout mLlIndexBottom;
    private Context mContext;
    private OnDismissClickListener onDismissClickListener;
    /**
     * currentIndex is the tab now shown; currentIndex2 is the tab before it, used as the underline
     * animation's start and to ignore a repeat onSelected for the same index.
     */
    private int currentIndex, currentIndex2;
    /**
     * Width in pixels of one tab slot; the underline for tab i sits at x = i * width.
     */
    private int width;
    private DisplayMetrics metrics;
    private Stock stock;
    /**
     * Supplies the colour state lists used in changeResult.
     */
    private Resources res = WinnerApplication.getInstance().getResources();
    private ImageView indexFloatingViewClose;
    private LinearLayout llIndexTitle;

    public IndexFloatingView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    //向右滑动翻页
    public boolean forwardRightPage() {
        // The old index is kept before stepping so the animation can start from it; stepping right
        // from 2 gives 3, and 3 % 3 wraps it to 0.
        currentIndex2 = currentIndex;
        currentIndex++;
        if (currentIndex < 0) {
            currentIndex = Math.abs((currentIndex + 3) % 3);
        }
        if (currentIndex > 2) {
            currentIndex = (currentIndex % 3);
        }
        // The chart, the underline and the saved index change only in the tab listener's
        // onSelected, not in this method.
        mJtTabsView.setSelected(currentIndex);
        return true;
    }

    //向左滑动翻页
    public boolean forwardLeftPage() {
        currentIndex2 = currentIndex;
        // Stepping left from 0 gives -1, and abs((-1 + 3) % 3) = 2, so the tabs wrap around to the
        // last one.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = Math.abs((currentIndex + 3) % 3);
        }
        if (currentIndex > 2) {
            currentIndex = (currentIndex % 3);
        }
        mJtTabsView.setSelected(currentIndex);
        return true;
    }

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(
                R.layout.view_index_floating, this);
        mJtTabsView = (JtTabsView) rootView.findViewById(R.id.index_floating_view_tab_view);
        mTvShangZheng = (TextView) rootView.findViewById(R.id.tv_shangzheng);
        mTvShenZheng = (TextView) rootView.findViewById(R.id.tv_shenzheng);
        mTvChuanYe = (TextView) rootView.findViewById(R.id.tv_chuanye);
        indexFloatingViewJtTabBottomView = (View) findViewById(R.id.index_floating_view_tab_bottom_view);
        mIvTabLine = (ImageView) rootView.findViewById(R.id.iv_tab_bottom_line);
        indexFloatingFenshiMainView = (IndexFloatingFenshiMainView) rootView
                .findViewById(R.id.index_floating_fenshi_view_main);
        // The chart starts on the stock for tab 0 until a saved tab is restored by getIndex below.
        indexFloatingFenshiMainView.setStock(new Stock(new CodeInfo("1A0001", 4352)));
        indexFloatingFenshiMainView.setParentView(this);
        mLlIndexBottom = (RelativeLayout) rootView
                .findViewById(R.id.ll_index_bottom);
        indexFloatingViewClose = (ImageView) rootView.findViewById(R.id.index_floating_view_close);
        llIndexTitle = (LinearLayout) rootView.findViewById(R.id.ll_index_title);

        metrics = getResources().getDisplayMetrics();

        // For example, 1080 px across 3 children gives 360 px per slot; with no children the
        // integer division throws ArithmeticException.
        int count = mJtTabsView.getChildCount();
        width = metrics.widthPixels / count;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvTabLine.getLayoutParams();
        params.width = width;
        mIvTabLine.setLayoutParams(params);
        // Converts 20 dp to pixels with integer arithmetic; at densityDpi 480 this is 20 * 480 /
        // 160 = 60 px.
        int padding = (int) (20 * metrics.densityDpi / 160);
        //设置横线左右内边距
        mIvTabLine.setPadding(padding, 0, padding, 0);

        mJtTabsView.setupTabClickListeners();
        mJtTabsView.setOnTabListener(new JtTabsView.OnTabListener() {
            @Override
            public boolean onSelectedBefore(int index) {
                return true;
            }

            @Override
            public void onSelected(int index) {
                // A selection equal to the recorded previous tab returns at once, with no
                // animation, reload or save.
                if (currentIndex2 == index) {
                    return;
                }
                // An out-of-range index is folded into 0..2 in the same way as in the paging
                // methods.
                if (index < 0) {
                    index = Math.abs((index + 3) % 3);
                }
                if (index > 2) {
                    index = (index % 3);
                }
                // This must run before currentIndex2 is overwritten, because the animation reads
                // currentIndex2 as its starting x; run afterwards, it would animate from the
                // target to itself.
                tebLineAnimator(index, 250);
                currentIndex = index;
                currentIndex2 = index;
                switchTab(index);
                reserveIndex(index);
            }
        });

        mLlIndexBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom area acts only when a dismiss listener is set. It then stops auto
                // push on the chart and reactivates the current PageManager page (its onPause, as
                // PageManager calls it on a page being shown).
                if (onDismissClickListener != null) {
                    onDismissClickListener.dismiss();
                    if (indexFloatingFenshiMainView != null)
                        indexFloatingFenshiMainView.closeAutoPush();
                    PageManager.getInstance().getCurrentPage().onPause();
                }
            }
        });
//        初始化定位到上次定位的指数
        getIndex();
        // A dismiss from inside the chart only forwards to this view's listener; unlike a click on
        // the bottom area, it does not call closeAutoPush or the current page's onPause here.
        indexFloatingFenshiMainView.setOnDismissClickListener(new IndexFloatingFenshiMainView.OnDismissClickListener() {
            @Override
            public void dismiss() {
                if (onDismissClickListener != null)
                    onDismissClickListener.dismiss();
            }
        });
    }


    //    记录选择索引，重新打开时定位
    private void reserveIndex(int index) {
        // Saved as a decimal string under a fixed runtime-config key, which getIndex reads back
        // when the view is built again.
        String configIndex = String.valueOf(index);
        WinnerApplication.getInstance().getRuntimeConfig()
                .setConfig("zixuan_page_index_tab_tab_record", configIndex);
    }

    public void getIndex() {
        // With no saved value nothing changes and the chart keeps the tab-0 stock; a saved value
        // that is not an integer makes parseInt throw NumberFormatException. This method sets
        // neither currentIndex nor currentIndex2, so its animation starts from currentIndex2 *
        // width, which is 0 during construction.
        String index = WinnerApplication.getInstance().getRuntimeConfig()
                .getConfig("zixuan_page_index_tab_tab_record");
        if (index != null) {
            int temp = Integer.parseInt(index);
            mJtTabsView.setSelected(temp);
            switchTab(temp);
            tebLineAnimator(temp, 250);
        }
    }


    //    tab位置切换动画
    private void tebLineAnimator(int index, int duration) {
        // Animates the underline's x property between slots; with a width of 360, moving from tab
        // 0 to tab 2 animates x from 0 to 720 over duration milliseconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvTabLine, "x",
                currentIndex2 * width,
                width * index);
        animator.setDuration(duration);
        animator.start();
    }

    //    设置tab切换改变走势图信息
    private void switchTab(int index) {
        // Each tab index maps to one fixed CodeInfo; an index outside 0..2 leaves both stock and
        // chart unchanged.
        if (index == 0) {
            stock = new Stock(new CodeInfo("1A0001", 4352));
            indexFloatingFenshiMainView.setStock(stock);
        } else if (index == 1) {
            stock = new Stock(new CodeInfo("2A01", 4608));
            indexFloatingFenshiMainView.setStock(stock);
        } else if (index == 2) {
            stock = new Stock(new CodeInfo("399006", 4608));
            indexFloatingFenshiMainView.setStock(stock);
        }
    }

    public void setOnDismissClickListener(
            OnDismissClickListener onDismissClickListener) {
        this.onDismissClickListener = onDismissClickListener;
    }

    public interface OnDismissClickListener {
        void dismiss();
    }

    /**
     * Reapplies the theme by looking up colours and drawables by name through ResourceManager; the
     * three tab labels get colour state lists, so their colour can follow view state such as
     * selection.
     */
    public void changeResult() {
        llIndexTitle.setBackgroundColor(ResourceManager.getColorValue("indexFloatingViewTitleBg"));
        indexFloatingViewJtTabBottomView.setBackgroundColor(ResourceManager.getColorValue("indexFloatingViewJtTabBottomViewBg"));
        indexFloatingViewClose.setImageResource(ResourceManager.getResourceId("indexFloatingViewClose"));
        mTvShangZheng.setTextColor(res.getColorStateList(ResourceManager.getResourceId("indexFloatingViewTvShangzheng")));
        mTvShenZheng.setTextColor(res.getColorStateList(ResourceManager.getResourceId("indexFloatingViewTvShenzheng")));
        mTvChuanYe.setTextColor(res.getColorStateList(ResourceManager.getResourceId("indexFloatingViewTvChuanYe")));
    }

}
