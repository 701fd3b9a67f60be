/*
 * Base list adapter that turns each row of a packet into a list item view of one fixed class.
 * getCount reads the packet's row count, and getView either reuses the recycled view or builds a
 * new one by reflection before handing it to the subclass's bind with the position as the row
 * index. getItem and bind both move the packet's shared row cursor, so any read of the packet
 * after them sees the row selected last.
 */
package com.wellebex.winner.application.hsactivity.base.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.armo.t2sdk.common.share.dataset.DefaultDataset;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class HsListAdapter<HsListItem extends BaseListItemView> extends BaseAdapter implements ItemBinder {

    protected Context context;
    private Class<HsListItem> itemClass;
    private ArmoPacket dataSet;

    public HsListAdapter(Context context, Class<HsListItem> clazz) {
        this.context = context;
        this.itemClass = clazz;
    }

    public ArmoPacket getDataSet() {
        return dataSet;
    }

    /**
     * Looks up a public constructor that takes a single Context and calls it. Any reflective
     * failure is printed and the method returns null, so the item class must declare such a
     * constructor.
     */
    @SuppressWarnings("unchecked")
    public HsListItem createItem(Context context) {
        HsListItem listItem = null;
        try {
            Constructor<HsListItem> constructor;
            constructor = itemClass.getConstructor(Context.class);
            listItem = constructor.newInstance(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            // 默认情况下HsListAdapter绑定的ILinstItem至少需要拥有含有一个Context参数的构造器
            e.printStackTrace();
        }
        return listItem;
    }

    /**
     * Only stores the packet; the list shows the new rows after notifyDataSetChanged is called.
     */
    public void setDataSet(ArmoPacket dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        // A null packet counts as zero rows.
        return dataSet == null ? 0 : dataSet.getRowCount();
    }

    @Override
    public Object getItem(int index) {
        DefaultDataset dataContent = null;
        if (dataSet != null && index >= 0 && index < dataSet.getRowCount()) {
            dataSet.setIndex(index);
            dataContent = dataSet.getDataset();
        }
        return dataContent;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseListItemView baseListItem;
        if (convertView == null) {
            baseListItem = createItem(context);
        } else {
            // Recycled views are cast without a check, so every view this list recycles must have
            // come from createItem.
            baseListItem = (BaseListItemView) convertView;
        }
        bind(baseListItem, getDataSet(), position);
        return baseListItem;
    }
}
