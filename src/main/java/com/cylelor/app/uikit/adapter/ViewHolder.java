/*
 * Wraps one row view for MultiTypeAdapter and stores itself as the view's tag, so a recycled row
 * gives back the same holder. Child lookups are cached by id, so findViewById runs once per id as
 * long as it finds a view.
 */
package com.cylelor.app.uikit.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder {

  private Context context;
  private View itemView;
  private SparseArray<View> views = new SparseArray<View>();
  private int layoutId;
  private int position;

  public ViewHolder(Context context, View itemView, int layoutId,int position) {
    this.context = context;
    this.itemView = itemView;
    this.layoutId = layoutId;
    this.position = position;
    itemView.setTag(this);
  }

  public View getItemView() {
    return itemView;
  }

  public ViewHolder setText2(int viewId, String text) {
    TextView tv = findView(viewId);
    tv.setText(text);
    return this;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  /**
   * The result is cast unchecked to whatever type the caller assigns it to, so a wrong target type
   * fails at that assignment with ClassCastException.
   */
  public <T extends View> T findView(int viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }
}
