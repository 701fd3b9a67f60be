/*
 * Lists the chart indicators, one row per KlineSettingElement. Each row has a check box that shows
 * or hides the indicator and an icon that opens PersonStockSecondSettingActivity for that
 * indicator's code. The order and check states live in the caller's list, which is saved through
 * RuntimeConfig.saveKlineSettings on every row bind and every moveItem. Unchecking is refused when
 * it would leave no indicator checked. When the toggled indicator is the one KlineIndexSettings
 * currently holds, that setting is replaced from getCheckedKeyEnum.
 */
package com.cylelor.quote.kline.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.view.PersonStockSecondSettingActivity;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.fund.RuntimeConfig;

import java.util.ArrayList;

public class KlineSettingListAdapter extends BaseAdapter{
    private Context context= null;//运行上下文
    private LayoutInflater inflater = null;
    private LinearLayout itemLayout;
    private ArrayList<KlineSettingElement> items = new ArrayList<>();
    /**
     * -1 means no row is hidden; otherwise the row at this position is drawn invisible but keeps
     * its space.
     */
    private int hiddenPosition = -1;
    /**
     * Seeded with the indexes of unchecked items, but only its size is read later, so it works as
     * a count of unchecked items: five items with two checked start it at size 3.
     */
    private ArrayList<Integer> checkPosition = new ArrayList<>();

    public KlineSettingListAdapter(Context ctx, ArrayList<KlineSettingElement> list) {
        context = ctx;
        items = list;
        inflater = LayoutInflater.from(ctx);
        for (int i = 0; i < items.size(); ++i) {
            if (!items.get(i).isChecked()) {
                checkPosition.add(i);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores convertView, so colors, icon visibility and
        // listeners start from the layout each time.
        final SettingItemViewHolder holder = new SettingItemViewHolder();
        convertView = inflater.inflate(R.layout.person_stock_setting_item_list, null);

        itemLayout=(LinearLayout)convertView.findViewById(R.id.person_stock_setting_list_item);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkBox);
        holder.dragHandle = (ImageView) convertView.findViewById(R.id.setting_dragId);
        holder.settingIcon = (ImageView) convertView.findViewById(R.id.settingId);
        holder.nameText = (TextView) convertView.findViewById(R.id.settingName);
        holder.codeText = (TextView) convertView.findViewById(R.id.settingCode);
        convertView.setTag(holder);
        KlineSettingElement item = getItemAt(position);
        holder.codeText.setText(item.getSettingCode());
        holder.nameText.setText(item.getSettingName());

        applyItemTheme(holder);

        if (item.isChecked()) {
            holder.checkBox.setChecked(true);// 选中
        } else {
            holder.checkBox.setChecked(false);// 未选中
            holder.codeText.setTextColor(ResourceManager.getColorValue("klineSettingUncheckCode"));
            holder.nameText.setTextColor(ResourceManager.getColorValue("klineSettingUncheckName"));
        }
        // The icon is hidden for OBV but still takes its space; the code must be non-null here.
        if(item.getSettingCode().equals("OBV")){
            holder.settingIcon.setVisibility(View.INVISIBLE);
        }

        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                KlineSettingElement item = getItemAt(pos);
                if (!item.isChecked()){
                    // Removes one entry by index, so the size again equals the unchecked count.
                    checkPosition.remove(0);
                    item.setChecked(item.isChecked() ? false : true);
                } else {
//                    用户点击默认指标时，要把默认指标移除，这一操作交给KlineIndexSettings的keyEnum管理
                    if (checkPosition.size() == getCount()-1){
                        new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage("至少保留一个指标")
                                .setPositiveButton("我知道了", null)
                                .show();
                    }else {
                        checkPosition.add(pos);
                        item.setChecked(!item.isChecked());
                    }
                }

                notifyDataSetChanged();
                // The setting is replaced only when the toggled item's code equals the name of the
                // enum that KlineIndexSettings holds.
                if (item.getSettingCode().equals(KlineIndexSettings.getKeyEnum().name())){
                    KlineIndexSettings.setKeyEnum(getCheckedKeyEnum());
                }
            }
        });

        holder.settingIcon.setTag(position);
        holder.settingIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                KlineSettingElement item = getItemAt(position);
                Intent intent  = new Intent(context, PersonStockSecondSettingActivity.class);
                intent.putExtra("Kline_type", item.getSettingCode());
                context.startActivity(intent);
            }
        });

        if(position==hiddenPosition){
            convertView.setVisibility(View.INVISIBLE);
        }
        // Saves the whole list, with its order and check states, on every row bind.
        RuntimeConfig config = WinnerApplication.getInstance().getFlowStore();
        config.saveKlineSettings(items);
        return convertView;
    }

    private void applyItemTheme(SettingItemViewHolder holder){
        itemLayout.setBackgroundColor(ResourceManager.getColorValue("klineSettingContentBg"));
        holder.codeText.setTextColor(ResourceManager.getColorValue("klineSettingTitle"));
        holder.nameText.setTextColor(ResourceManager.getColorValue("klineSettingFutuName"));
    }

    public  KlineSettingElement getItemAt(int position) {
        return items.get(position);
    }


    /**
     * Positions are clamped rather than rejected: with four items, moveItem(5, -2) moves the last
     * item to the front. The new index is clamped after the removal, so it may equal the shorter
     * size and append. An empty list is left alone, and this method saves the order without
     * calling notifyDataSetChanged.
     */
    public  void moveItem(int oldPosition,int newPosition){
        if(items.size()==0)
            return;
        if(oldPosition<0){
            oldPosition=0;
        }else if (oldPosition>items.size()-1){
            oldPosition=items.size()-1;
        }
        KlineSettingElement tmp=items.remove(oldPosition);

        if(newPosition<0){
            newPosition=0;
        }else if (newPosition>items.size()){
            newPosition=items.size();
        }
        items.add(newPosition, tmp);
        RuntimeConfig config = WinnerApplication.getInstance().getFlowStore();
        config.saveKlineSettings(items);
    }

    public void setHiddenPosition(int mHiddenPosition) {
        hiddenPosition = mHiddenPosition;
    }

    public  static class SettingItemViewHolder{
        public TextView codeText; //拖动时的显示的指标属性对应的名称
        public TextView nameText; //指标属性对应的名称，显示在第一个位置
        public ImageView settingIcon;
        public ImageView dragHandle;
        public CheckBox checkBox; // 可选框
    }

    /**
     * 根据当前横竖屏来获取切换时的设置。
     */
    private KlineSetKeyEnum getCheckedKeyEnum() {
        // Returns VOL in landscape and when nothing is checked; in portrait the first checked item
        // in list order wins, and its code must match a KlineSetKeyEnum constant name or valueOf
        // throws IllegalArgumentException.
        KlineSetKeyEnum ret = KlineSetKeyEnum.VOL;
        if (!isLandscape()){
            for (int position = 0; position < items.size(); position++) {
                KlineSettingElement item = items.get(position);
                if (item.isChecked()) {
                    ret = KlineSetKeyEnum.valueOf(item.getSettingCode());
                    break;
                }
            }
        }
        return ret;
    }

    private boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
