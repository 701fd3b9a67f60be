/*
 * Feeds a ListView-style widget from one list, giving each item the layout and binding of the
 * first registered delegate whose matches returns true. A delegate's index in registration order
 * is also its view type, so getViewTypeCount and getItemViewType agree and a recycled row reaches
 * getView only for the same delegate. Delegates must be added before any row is requested, and
 * each row's ViewHolder travels with its view through the view tag.
 */
package com.cylelor.app.uikit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter<T> extends BaseAdapter {

  private Context context;
  private List<ItemDelegate<T>> delegates = new ArrayList<ItemDelegate<T>>();
  private List<T> items;

  public MultiTypeAdapter(Context context,List<T> items){
    this.context = context;
    this.items = items;
  }
  public void addItemDelegate(ItemDelegate<T> itemDelegate){
    this.delegates.add(itemDelegate);
  }
  public void setItems(List<T> items){
    this.items = items;
  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public T getItem(int position) {
    return position >= 0 && position < items.size() ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // Returns the index of the first matching delegate; when none matches, BaseAdapter's default
    // of 0 sends the item to the first delegate.
    for(int i=0;i<delegates.size();i++){
      if(this.delegates.get(i).matches(this.getItem(position),position)){
        return i;
      }
    }
    return super.getItemViewType(position);
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if(delegates.size() ==0) {
      throw new IllegalStateException("call addViewType first");
    }
    int viewType = getItemViewType(position);
    ItemDelegate<T> item = delegates.get(viewType);

    ViewHolder holder = null;

    // A recycled view already carries the holder that the ViewHolder constructor stored in its
    // tag, so only new rows are inflated; the position is refreshed because the holder was built
    // for another row.
    if (convertView == null) {
      int layoutId = item.getLayoutId();
      View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
      holder = new ViewHolder(context, itemView, layoutId, position);
    } else {
      holder = (ViewHolder) convertView.getTag();
      holder.setPosition(position);
    }
    item.bind(holder, getItem(position), position);
    return holder.getItemView();
  }
  @Override
  public int getViewTypeCount() {
    int delegateSize = delegates.size();
    return delegateSize <= 0 ? super.getViewTypeCount():delegateSize;
  }
  public interface ItemDelegate<T>{
    // 绑定数据
    void bind(ViewHolder holder, T item, int position);

    // 每一项调用的layout资源id
    int getLayoutId();

    // 返回true将被当作这种viewType
    boolean matches(T item, int position);
  }
}
