/*
 * Shows a caller-supplied list of MyStrategy items as sortable rows, each with a name, a
 * dot-formatted creation date and a top icon. The adapter keeps the list reference it was given
 * instead of copying it, so every change made here also changes the caller's list. Tapping a top
 * icon moves that item to index 0 and then notifies the registered OnTopClickListener. moveItem
 * swaps two entries and removeAt deletes one. Each of these changes calls notifyDataSetChanged so
 * that all rows are redrawn.
 */
package com.cylelor.app.xf.robo.advisor.pages.homeedit.view.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;

import java.util.Collections;
import java.util.List;

public class GroupSortAdapter extends HolderAdapter {

  protected Context context;
  /**
   * Shared with the caller, so the caller sees every reorder made here; if it is null, getCount
   * reports zero rows.
   */
  protected List<MyStrategy> strategies;
  private OnTopClickListener listener;
  public class SortViewHolder extends ViewHolder<HolderAdapter<MyStrategy>, MyStrategy> {

    private ImageView topIcon;
    private ImageView sortIcon;
    private TextView nameView;
    private TextView timeView;

    public SortViewHolder(ViewGroup parent, HolderAdapter<MyStrategy> adapter, int viewType) {
      super(parent, adapter, viewType);
    }

    @Override
    public void bind(final int position, final MyStrategy data) {
      super.bind(position, data);
      nameView.setText(data.getName());
      long createDate = data.getCreateDate();
      String createDateString = FormatUtils.formatDateDots(createDate);
      timeView.setText(createDateString);

      // Moves the tapped strategy to the top of the list
      topIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Removing the item and then inserting it at 0 shifts the items that were before it down
          // by one; for example, tapping C in [A,B,C] gives [C,A,B].
          MyStrategy strategy = strategies.get(position);
          strategies.remove(position);
          strategies.add(0, strategy);
          notifyDataSetChanged();
          // The listener is called once the list has changed, so it saves the new order;
          // setListener must be called before any top icon can be tapped.
          listener.onTop();
        }
      });
    }

    @Override
    protected void onViewCreated(View v) {
      topIcon = (ImageView) v.findViewById(R.id.iv_top);
      sortIcon = (ImageView) v.findViewById(R.id.iv_sort);
      nameView = (TextView) v.findViewById(R.id.tv_group_name);
      timeView = (TextView) v.findViewById(R.id.tv_create_time);
    }

    @Override
    protected int getLayoutRes() {
      return R.layout.zntg_group_list_sort_item;
    }
  }

  @Override
  public ViewHolder<HolderAdapter<MyStrategy>, MyStrategy> createHolder(ViewGroup parent, int viewType) {
    return new SortViewHolder(parent, this, viewType);
  }


  public GroupSortAdapter(Context context, List<MyStrategy> strategies) {
    this.context = context;
    this.strategies = strategies;
  }

  public void moveItem(int fromPosition, int toPosition) {
    // This swaps the two entries instead of shifting the ones between them: moving from 0 to 2 in
    // [A,B,C] gives [C,B,A], not [B,C,A].
    Collections.swap(strategies, fromPosition, toPosition);
    notifyDataSetChanged();
  }

  public void setListener(OnTopClickListener listener) {
    this.listener = listener;
  }

  public interface OnTopClickListener {
    void onTop();
  }

  public MyStrategy getStrategy(int position) {
    return strategies.get(position);
  }

  public void removeAt(int position) {
    strategies.remove(position);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return strategies == null ? 0 : strategies.size();
  }

  @Override
  public Object getItem(int i) {
    return getStrategy(i);
  }

  @Override
  public long getItemId(int i) {
    // An id is only the row position, so an item's id changes each time the list is reordered or
    // shortened.
    return i;
  }
}
