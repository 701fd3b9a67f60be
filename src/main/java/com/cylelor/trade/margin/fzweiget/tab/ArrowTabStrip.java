/*
 * A vertical tab strip: a row of labels separated by thin divider lines, with an arrow view
 * beneath that sits under the selected label and slides while the linked FzTabViewPager pages.
 * setTabItems rebuilds the row, seeds tabOffsets with half the first and last title widths, and
 * re-arms a pre-draw listener. Once the arrow has a real width, that listener turns measured child
 * widths into per-tab step distances and marks the strip laid out. Only after that do
 * setArrowIndex (snap and recolour) and setArrowOffset (interpolate while swiping) move anything;
 * before it, only the selected index is stored. Subclasses supply the arrow and label views.
 */
package com.cylelor.trade.margin.fzweiget.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.views.tab.TabPagerAdapter;

import java.util.List;

public abstract class ArrowTabStrip extends LinearLayout {

  private LinearLayout tabContainer;
  private View arrowView;

  private List<String> tabTitles;
  private int arrowHalfWidth;
  /**
   * After layout, entry 0 is the distance from the row's left edge to tab 0's centre, and entry k
   * is the distance from tab k-1's centre to tab k's centre.
   */
  private int[] tabOffsets;
  private FzTabViewPager pager;
  private int selectIndex = 0;
  private boolean laidOut = false;
  private int arrowBasePadding;
  private ViewTreeObserver.OnPreDrawListener preDrawListener;

  public ArrowTabStrip(Context context) {
    super(context);
    initLayout();
  }

  public ArrowTabStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
    initLayout();
  }

  private OnClickListener tabClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      TextView textView = (TextView) v;
      // The tag is the tab index set in setTabItems. With no pager linked, a click changes
      // nothing.
      int index = (Integer) textView.getTag();
      if (pager != null) {
        pager.setCurrentItem(index, false);
        setArrowIndex(index);
      }
    }
  };

  private void setArrowIndex(int index) {
    selectIndex = index;
    if (laidOut) {
      if (tabOffsets != null) {
        // Starting at minus half the arrow width centres the arrow under the tab. With offsets
        // [20,150,150] and a 20px arrow, index 1 gives -10+20+150 = 160px before the base padding.
        int offset = -arrowHalfWidth;

        for (int i = 0; i <= index; i++) {
          offset += tabOffsets[i];
        }

        arrowView.setPadding(offset + arrowBasePadding, 0, 0, 0);
        arrowView.postInvalidate();
      }
      int childCount = tabContainer.getChildCount();
      int pos = -1;
      for (int i = 0; i < childCount; ++i) {
        View v = tabContainer.getChildAt(i);
        // Only TextViews count, so the divider frames are skipped and pos matches the tab index.
        if (v instanceof TextView) {
          pos++;
          if (pos == index)
            ((TextView) v).setTextColor(getResources().getColor(R.color.bg_f21612));
          else
            ((TextView) v).setTextColor(getResources().getColor(R.color.bg_2b2e33));
        }
      }
    }
  }

  public int dpToPx(Context context, float dpVal) {
    // Adding 0.5 before truncating rounds to nearest, so 15dp at density 1.5 gives 22.5+0.5 =
    // 23px.
    return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  protected void initLayout() {

    setOrientation(VERTICAL);

    LayoutParams params;

    tabContainer = new LinearLayout(getContext());

    params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);

    // The strip's horizontal padding moves onto the label row as margins and is then zeroed, so
    // the arrow's left padding is measured from the strip's edge plus arrowBasePadding.
    params.leftMargin = getPaddingLeft();
    params.rightMargin = getPaddingRight();

    tabContainer.setLayoutParams(params);

    arrowView = getFocusView();

    // The arrow stays hidden until setTabItems has built labels to point at.
    arrowView.setVisibility(INVISIBLE);

    addView(tabContainer);
    addView(arrowView);

    arrowBasePadding = getPaddingLeft();
    setPadding(0, 0, 0, 0);

    preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {

        int width;
        if (arrowView != null) {
          width = arrowView.getWidth();

          // A zero width means not laid out yet; keep the listener and let this draw go ahead.
          // After the first real width, offsets are computed once per set of tabs.
          if (width == 0)
            return true;
          else
            ArrowTabStrip.this.getViewTreeObserver().removeOnPreDrawListener(this);

          arrowHalfWidth = width / 2;
        }

        // children alternate tab text / divider; turn measured widths into the
        // arrow's step distance from one tab center to the next
        int widthSum = 0;

        int childCount = tabContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
          View v = tabContainer.getChildAt(i);
          if (i == 0) {
            // Children alternate label, divider, label. widthSum holds the span from the previous
            // tab's centre, and each later label adds half its width. Labels 40,60,40 wide with
            // 100px dividers and seeds [20,_,20] give [20,150,150].
            widthSum = v.getWidth() - tabOffsets[i];
          } else if (i % 2 == 1) {
            widthSum += v.getWidth();
          } else {
            if (i == childCount - 1) {
              // The last label is right-aligned, so its centre sits half its text width in from
              // its right edge, which is the seeded value subtracted here.
              tabOffsets[i / 2] = widthSum + v.getWidth() - tabOffsets[i / 2];
            } else {
              int halfWidth = v.getWidth() / 2;
              tabOffsets[i / 2] = widthSum + halfWidth;
              widthSum = halfWidth;
            }
          }
        }
        laidOut = true;
        setArrowIndex(selectIndex);
        // Returning false cancels this draw pass, and the arrow padding just set shows on a later
        // pass.
        return false;
      }
    };
    getViewTreeObserver().addOnPreDrawListener(preDrawListener);
  }

  protected abstract View getFocusView();

  protected abstract TextView getTabItemView();

  protected void onTabItemsMeasured(int maxTextWidth) {
  }

  public int getSelectIndex() {
    return selectIndex;
  }

  public void setArrowOffset(float offset) {

    if (laidOut) {
      int sum = -arrowHalfWidth;
      // This sums the steps up to the tab at the integer part of offset. The partial step is then
      // taken toward the selected tab's neighbour: with selectIndex 1, offset 1.4 adds 0.4 of step
      // 2, and offset 0.7 adds 0.7 of step 1, which puts the arrow 70% of the way from tab 0 to
      // tab 1.
      for (int i = 0; i <= offset; i++) {
        sum += tabOffsets[i];
      }

      // interpolate toward the neighbouring tab relative to the selected one
      float residual = offset - selectIndex;
      int nextIndex = selectIndex + (residual > 0 ? 1 : 0);
      if (nextIndex > tabTitles.size() - 1) {
        nextIndex = tabTitles.size() - 1;
      }
      residual = residual >= 0 ? residual : 1 - Math.abs(residual);
      int residualSum = (int) (sum + residual * tabOffsets[nextIndex]);

      arrowView.setPadding(residualSum + arrowBasePadding, 0, 0, 0);
      arrowView.postInvalidate();
    }
  }

  public void setSelectIndex(int index) {
    setArrowIndex(index);
    ((TabPagerAdapter) pager.getAdapter()).selectItem(index);
  }

  public void setTabItems(List<String> items) {

    if (items == null)
      return;

    tabTitles = items;

    tabContainer.removeAllViews();
    // Starting at the WRAP_CONTENT constant means any real text width replaces it; with no titles
    // the hook receives that constant.
    int maxTextWidth = LayoutParams.WRAP_CONTENT;
    tabOffsets = new int[tabTitles.size()];
    laidOut = false;
    // Remove-then-add keeps exactly one registration, and the offsets are recomputed on the next
    // draw for the new titles.
    getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    getViewTreeObserver().addOnPreDrawListener(preDrawListener);

    for (int i = 0; i < tabTitles.size(); ++i) {

      if (i > 0) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        // The zero-width, weight-1 frames share the spare width evenly, pushing the first and last
        // labels to the row's ends.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
            0, LayoutParams.MATCH_PARENT, 1));
        tabContainer.addView(frameLayout);

        View line = new View(getContext());

        FrameLayout.LayoutParams lineParams =
            new FrameLayout.LayoutParams(1, dpToPx(getContext(), 15));
        lineParams.gravity = Gravity.CENTER;

        line.setBackgroundColor(Color.parseColor("#D5D8DC"));
        frameLayout.addView(line, lineParams);
      }

      TextView tabItemView = getTabItemView();
      tabItemView.setText(items.get(i));
      int textWidth = (int) tabItemView.getPaint().measureText(items.get(i));
      maxTextWidth = Math.max(textWidth, maxTextWidth);

      if (i == 0) {
        tabItemView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Middle tabs keep 0 here; their entries are filled in entirely by the pre-draw pass.
        tabOffsets[i] = textWidth / 2;
      } else if (i == tabTitles.size() - 1) {
        tabItemView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tabOffsets[i] = textWidth / 2;
      } else {
        tabItemView.setGravity(Gravity.CENTER);
      }

      tabItemView.setTag(i);
      tabItemView.setOnClickListener(tabClickListener);

      tabContainer.addView(tabItemView);
    }

    int childCount = tabContainer.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      View v = tabContainer.getChildAt(i);
      if (v instanceof TextView) {
        // The labels are re-laid as wrap-content, replacing any layout params from getTabItemView,
        // so their measured widths track their text.
        v.setLayoutParams(new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT));
      }
    }
    onTabItemsMeasured(maxTextWidth);

    arrowView.setVisibility(VISIBLE);
    // A single tab hides the whole strip.
    if (tabTitles.size() == 1) {
      setVisibility(GONE);
    }
  }

  public void setTabPager(FzTabViewPager pager) {
    this.pager = pager;
  }
}
