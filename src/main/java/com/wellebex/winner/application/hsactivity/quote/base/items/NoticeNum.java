/*
 * A row of page-indicator dots with one dot highlighted. rebuildDots recreates the dots when
 * setNum changes the count, taking the starting selection from the view's tag. next, previous and
 * selectIndex then move the highlight among the existing dots. The row is hidden when there is at
 * most one page.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.StringUtils2;

public class NoticeNum extends LinearLayout {
  private Context context;
  private int pageCount = 3;
  private int selectedPos = 0;

  private int radioOnRes;
  private int radioOffRes;

  public NoticeNum(Context context) {
    super(context);
    this.context = context;
    rebuildDots();
  }

  public NoticeNum(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    radioOnRes = R.drawable.btn_radio_on;
    radioOffRes = R.drawable.btn_radio_off;
    rebuildDots();
  }

  /**
   * A tag that is not a numeric String resets the selection to 0. Dots are 6 dp squares with 8 px
   * margins on each side.
   */
  private void rebuildDots() {
    this.removeAllViews();
    this.setGravity(Gravity.CENTER);
    Object tag = this.getTag();
    if (tag != null) {
      try {
        selectedPos = Integer.parseInt((String) tag);
      } catch (ClassCastException | NumberFormatException e) {
        this.selectedPos = 0;
        e.printStackTrace();
      }
    }
    android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
        StringUtils2.dipToPx(6.0F), StringUtils2.dipToPx(6.0F));
    params.leftMargin = 8;
    params.rightMargin = 8;

    if (pageCount > 1) {
      this.setVisibility(View.VISIBLE);
      for (int i = 0; i < pageCount; i++) {
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(params);
        iv.setBackgroundResource(radioOffRes);
        this.addView(iv);
      }

      getChildAt(selectedPos).setBackgroundResource(radioOnRes);
    } else {
      this.setVisibility(View.GONE);
    }
  }

  /**
   * Wraps around: with 3 pages, index 2 goes to 0.
   */
  public void next() {
    selectIndex((selectedPos + 1) % pageCount);
  }

  /**
   * An out-of-range index lights no dot because getChildAt returns null, yet it still becomes the
   * stored selection.
   */
  public void selectIndex(int index) {
    View v = getChildAt(selectedPos);
    if (v != null) {
      v.setBackgroundResource(radioOffRes);
    }

    v = getChildAt(index);
    if (v != null) {
      v.setBackgroundResource(radioOnRes);
    }

    this.selectedPos = index;
  }

  /**
   * From index 0 it wraps to the last index, e.g. 2 with 3 pages.
   */
  public void previous() {
    selectIndex((selectedPos == 0 ? (pageCount - 1) : (selectedPos - 1)));
  }

  public int getSelectPos() {
    return selectedPos;
  }

  public void setNum(int num) {
    this.pageCount = num;
    rebuildDots();
  }

  /**
   * The new resource applies only to dots redrawn afterwards by selectIndex or setNum.
   */
  public void setRadioOffBack(int res) {
    this.radioOffRes = res;
  }

  public void setRadioOnBack(int res) {
    this.radioOnRes = res;
  }
}
