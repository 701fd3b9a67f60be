/*
 * Wraps a content root, either inflated from a layout or given directly, and caches id lookups
 * under it in weak references so repeated finds skip the tree search.
 */
package com.cylelor.trade.state.bond.view.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 管理视图，缓存findViewById的结果
 */
public class ViewHolder {

    private Context context;
    private View root;
    // 以弱引用持有视图，避免内存泄露
    private SparseArray<WeakReference<View>> views;

    public ViewHolder(Context context, int layoutId){
        this.context = context;
        // Inflated without a parent, so the XML root's layout_ attributes have no parent to apply
        // to.
        root = LayoutInflater.from(context).inflate(layoutId, null);
        views = new SparseArray<WeakReference<View>>();
    }

    public ViewHolder(View root){
        this.root = root;
        views = new SparseArray<WeakReference<View>>();
    }

    public View getRoot(){
        return root;
    }

    /**
     * root相当于Activity，findViewById相当于Activity的findViewById
     * @param id
     * @param <T>
     * @return
     */
    public <T extends View> T findView(int id){
        View view = null;
        WeakReference<View> viewRef = views.get(id);
        // Only successful lookups are cached, so an id absent from the tree is searched again on
        // every call.
        if(viewRef == null){
            view = root.findViewById(id);
            if(view != null)
                views.put(id, new WeakReference<View>(view));
        }else{
            view = viewRef.get();
        }
        // Unchecked cast: the caller's target type must match the view's real class, or a
        // ClassCastException follows at the call site.
        return (T)view;
    }

    /**
     * 设置view的点击监听器
     * @param id
     * @param listener
     */
    public void setOnClickListener2(int id, View.OnClickListener listener){
        View view = findView(id);
        view.setOnClickListener(listener);
    }

    /**
     * 设置textview的文本
     * @param id
     * @param text
     */
    public void setText(int id, CharSequence text){
        TextView tv = findView(id);
        // A missing id is ignored here instead of throwing.
        if(tv != null){
            tv.setText(text);
        }
    }
}
