/*
 * Lists the apps a scan flagged and lets the user stop, mark, and uninstall each one. Each row's
 * buttons carry their position as a tag, and the shared itemClickListener reads it back to find
 * the item, then kills its processes, uninstalls it, or toggles its mark. Marks are kept by
 * package name in markedNames, and getView reads them to choose between the stop controls and the
 * uninstall button, so recycled rows show the right state. items stays null until addItem or
 * setItems is called.
 */
package com.wellebex.winner.application.hsactivity.safe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ScanAppInfo;
import com.wellebex.winner.util.StringUtils2;
import com.trendmicro.tmmssuite.sdk.MalwareScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全扫描适配器
 */
public class ScanResultAdapter extends BaseAdapter {

    private List<ScanAppInfo>   items;

    /**
     * Holds package names rather than positions, so a mark stays with its app when rows shift
     * after a removal.
     */
    private List<String>        markedNames;
    private Context             context;
    
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getView sets the tags as positions, and -1 is passed as the fallback for a tag that
            // does not parse, in which case the click is ignored.
            int position = StringUtils2.parseInt(v.getTag().toString(), -1);
            if (position != -1) {
                ScanAppInfo item = items.get(position);
                if (v.getId() == R.id.safe_app_kill) {
                    // A running app is stopped before it is uninstalled. Each failure is only logged, and
                    // the row is removed whatever the outcome.
                    if (!item.isStopped()) {
                        try {
                            MalwareScanner.killBackgroundProcesses(context, item.getPackageName());
                        } catch (Exception e) {
                            StringUtils2.log("停止程序失败[" + item.getPackageName() + "]");
                        }
                    }
                    try {
                        MalwareScanner.deletePackage(context, item.getPackageName());
                    } catch (Exception e) {
                        StringUtils2.log("卸载程序失败[" + item.getPackageName() + "]");
                    }
                    // Removal shifts later positions down by one; notifyDataSetChanged rebinds the
                    // rows so their tags match again.
                    items.remove(position);
                    notifyDataSetChanged();
                } else if (v.getId() == R.id.safe_app_stop) {
                    // The item is flagged as stopped before the kill attempt, so its stop button
                    // is disabled on rebind even if the kill fails.
                    item.setStopped(true);
                    try {
                        MalwareScanner.killBackgroundProcesses(context, item.getPackageName());
                    } catch (Exception e) {
                        StringUtils2.log("停止程序失败[" + item.getPackageName() + "]");
                    }
                    notifyDataSetChanged();
                } else if (v.getId() == R.id.safe_app_delete) {
                    // Updates the sibling views of this row directly without notifyDataSetChanged;
                    // getView rebuilds the same state from markedNames when the row is rebound.
                    View parent = (View) v.getParent();
                    View stopLayout = parent.findViewById(R.id.safe_app_stop_layout);
                    View deleteBtn = parent.findViewById(R.id.safe_app_kill);

                    int markedIndex = markedNames.indexOf(item.getPackageName());
                    // The first tap marks the app, showing the uninstall button in place of the
                    // stop controls; a second tap unmarks it and restores the stop controls.
                    if (markedIndex == -1) {
                        markedNames.add(item.getPackageName());
                        ((ImageView) v).setImageResource(R.drawable.delbtn2);
                        stopLayout.setVisibility(View.GONE);
                        deleteBtn.setVisibility(View.VISIBLE);
                    } else {
                        markedNames.remove(item.getPackageName());
                        ((ImageView) v).setImageResource(R.drawable.delmystock);
                        stopLayout.setVisibility(View.VISIBLE);
                        deleteBtn.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    public ScanResultAdapter(Context context) {
        this.context = context;
        markedNames = new ArrayList<String>();
    }

    public void addItem(ScanAppInfo item) {
        if (null == items) {
            items = new ArrayList<ScanAppInfo>();
        }
        items.add(item);
    }

    /**
     * Keeps the caller's list object rather than copying it, so later addItem calls and removals
     * change that list.
     */
    public void setItems(List<ScanAppInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null == items ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Inflated without a parent, so the item root's layout parameters are not applied by
            // the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.safe_scanner_list_item, null);
        }
        ImageButton delBtn = (ImageButton) convertView.findViewById(R.id.safe_app_delete);
        TextView nameText = (TextView) convertView.findViewById(R.id.safe_app_name);
        TextView statusText = (TextView) convertView.findViewById(R.id.safe_app_status);
        Button stopBtn = (Button) convertView.findViewById(R.id.safe_app_stop);
        Button killBtn = (Button) convertView.findViewById(R.id.safe_app_kill);

        // items is used without a null check; getView is reached only when getCount is positive,
        // which requires items to be set.
        ScanAppInfo item = items.get(position);
        if (null != item) {
            if (markedNames.indexOf(item.getPackageName()) == -1) {
                delBtn.setImageResource(R.drawable.delmystock);
                convertView.findViewById(R.id.safe_app_stop_layout).setVisibility(View.VISIBLE);
                killBtn.setVisibility(View.GONE);
            } else {
                delBtn.setImageResource(R.drawable.delbtn2);
                convertView.findViewById(R.id.safe_app_stop_layout).setVisibility(View.GONE);
                killBtn.setVisibility(View.VISIBLE);
            }
            // Each clickable view gets the current position, because a recycled row would
            // otherwise keep the position of the row it showed before.
            delBtn.setTag(position);
            delBtn.setOnClickListener(itemClickListener);
            nameText.setText(item.getName());
            statusText.setText(item.getPackageName());
            stopBtn.setTag(position);

            // A stopped item disables its stop button and drops the listener, so it cannot be
            // stopped twice.
            if (item.isStopped()) {
                stopBtn.setEnabled(false);
                stopBtn.setOnClickListener(null);
            } else {
                stopBtn.setEnabled(true);
                stopBtn.setOnClickListener(itemClickListener);
            }
            killBtn.setTag(position);
            killBtn.setOnClickListener(itemClickListener);
        }
        return convertView;
    }
}
