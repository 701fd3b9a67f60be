/*
 * Binds a list of TitleListViewItem rows to a ListView. Each row lays out up to eight text cells
 * as pairs on lines, adds a date header where the date flag changes, and has a hideable bar of
 * menu buttons. setTitle must come before the first getView, because the first inflation sizes the
 * line count from the title count. setItems must come before any bind, since it builds the per-row
 * expanded flags and the date header positions. One shared click listener serves both row areas
 * and menu buttons; it tells them apart by view id, decodes the view tag and reports through
 * OnItemMenuClickListener.
 */
package com.wellebex.winner.trade.views.listview;

import com.cylelor.app.xf.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.utilities.platform.PlatformUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可展开列表Adapter
 */
@SuppressLint("InlinedApi")
public class TitleListViewAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Only its title count is read, once, to size columnCount.
     */
    private TitleListViewTitle title;
    /**
     * Row indices that start a new date group; null when the first item has no date flag, so no
     * headers show.
     */
    private Map<Integer, Boolean> datePositionMap;
    private List<TitleListViewItem> items;
    /**
     * Expanded state of each row's menu bar, parallel to items and rebuilt by every setItems call.
     */
    private boolean[] showMenuBar;
    /**
     * While true, opening one row's bar closes every other.
     */
    private boolean singleMenuBar = true;
    /**
     * Number of two-cell lines to show; 0 means not yet computed, and once set it is not
     * recomputed, even if the title changes.
     */
    private int columnCount = 0;
    private LinearLayout.LayoutParams menuSplitParams;
    /**
     * Each TextView's size in pixels before this adapter first touched it, so a recycled view can
     * go back to it after being shrunk.
     */
    private Map<TextView, Float> defaultTextSizes = new HashMap<TextView, Float>();
    private OnItemMenuClickListener onItemMenuClickListener;

    public TitleListViewAdapter(Context context) {
        mContext = context;
        // A 1-pixel-wide, full-height divider inset by dp_6 at top and bottom, shared by every
        // separator between menu buttons.
        menuSplitParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        int dp_6 = mContext.getResources().getDimensionPixelSize(R.dimen.dp_6);
        menuSplitParams.setMargins(0, dp_6, 0, dp_6);
    }

    public void setTitle(TitleListViewTitle title) {
        this.title = title;
    }

    public TitleListViewTitle getTitle() {
        return this.title;
    }

    public void setItems(List<TitleListViewItem> items) {
        this.items = items;
        // Sized before the null check, so for a null list showMenuBar loops over an empty array.
        showMenuBar = new boolean[items == null ? 0 : items.size()];
        if (items != null && items.size() > 0) {
            // Starts empty, so the first item, whose flag is known to be non-empty here, opens the
            // first group.
            String itemDateFlag = "";
            String itemDate = items.get(0).getDateFlag();
            if (!TextUtils.isEmpty(itemDate)) {
                this.datePositionMap = new HashMap<Integer, Boolean>();
                // Marks each index whose flag differs from the previous row's; flags A, A, B, B, A
                // mark 0, 2 and 4, so a flag that returns later gets a new header.
                for (int i = 0; i < items.size(); i++) {
                    if (!itemDateFlag.equals(items.get(i).getDateFlag())) {
                        itemDateFlag = items.get(i).getDateFlag();
                        this.datePositionMap.put(i, true);
                    }
                }
            }
        }
    }

    /**
     * Toggles the menu bar at position and rebinds the list. In single mode the chosen row flips
     * and all others close, so an out-of-range position just closes them all; in the other mode an
     * out-of-range position throws.
     */
    public void showMenuBar(int position) {
        if (singleMenuBar) {
            for (int i = 0; i < showMenuBar.length; i++) {
                showMenuBar[i] = i == position ? !showMenuBar[i] : false;
            }
        } else {
            showMenuBar[position] = !showMenuBar[position];
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Binds row position, reusing convertView when the list hands one back; a recycled row keeps
     * what the previous binding set, so the date header, cells, stamp, menu and bar are set on
     * each call.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 第一次加载
        if (convertView == null) {
            // Computed on first inflation as one line per two titles, rounded up: 5 titles give 2
            // + 1 = 3 lines and 8 give 4, while no titles fall back to 4.
            if (columnCount == 0) {
                columnCount = (title.getTitleLength() / 2) + (title.getTitleLength() % 2);
                if ( columnCount == 0 ) {
                    columnCount = 4;
                }
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.fx_item_title_list_item, null);
            convertView = view;
        }

        final TitleListViewItem item = items.get(position);
        final TextView textViewDate = (TextView) convertView.findViewById(R.id.item_date);
        // The header shows only at positions setItems marked as a group start; elsewhere the map
        // returns null, hence the null check before unboxing.
        if (datePositionMap != null && datePositionMap.get(position) != null && datePositionMap.get(position)) {
            textViewDate.setVisibility(View.VISIBLE);
            final String itemDate = item.getDateFlag();
            textViewDate.setText(itemDate);
        } else {
            textViewDate.setVisibility(View.GONE);
        }

        if (columnCount > 0) {
            setTextView((TextView) convertView.findViewById(R.id.item_title1_value), item.getItem1());
            setTextView((TextView) convertView.findViewById(R.id.item_title2_value), item.getItem2());
        } else {
            convertView.findViewById(R.id.item_line_1).setVisibility(View.GONE);
        }

        if (columnCount > 1) {
            setTextView((TextView) convertView.findViewById(R.id.item_title3_value), item.getItem3());
            setTextView((TextView) convertView.findViewById(R.id.item_title4_value), item.getItem4());
        } else {
            convertView.findViewById(R.id.item_line_2).setVisibility(View.GONE);
        }

        if (columnCount > 2) {
            setTextView((TextView) convertView.findViewById(R.id.item_title5_value), item.getItem5());
            setTextView((TextView) convertView.findViewById(R.id.item_title6_value), item.getItem6());
        } else {
            convertView.findViewById(R.id.item_line_3).setVisibility(View.GONE);
        }

        if (columnCount > 3) {
            setTextView((TextView) convertView.findViewById(R.id.item_title7_value), item.getItem7());
            setTextView((TextView) convertView.findViewById(R.id.item_title8_value), item.getItem8());
        } else {
            convertView.findViewById(R.id.item_line_4).setVisibility(View.GONE);
        }

        // Set on every bind, so a recycled row drops the previous row's stamp when getStamp
        // returns null.
        ImageView stampView = (ImageView) convertView.findViewById(R.id.item_stamp);
        stampView.setImageDrawable(item.getStamp());

        final View itemsLayout = convertView.findViewById(R.id.title_items);
        // The row area's tag is the bare position, which the listener reads back when the area is
        // clicked.
        itemsLayout.setTag(position);
        itemsLayout.setOnClickListener(listener);

        LinearLayout menu = (LinearLayout) convertView.findViewById(R.id.item_menu);
        // Menu buttons are rebuilt on each bind, since a recycled row still holds the previous
        // row's buttons.
        menu.removeAllViews();
        final List<TitleListMenuItem> menuItems = item.getItemMenus();
        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                // A divider goes between buttons and never before the first, so n entries give n
                // buttons and n-1 dividers.
                if( i > 0 ) {
                    final View view = new View(mContext);
                    view.setLayoutParams(menuSplitParams);
                    view.setBackgroundResource(R.drawable.vline);
                    menu.addView(view);
                }
                menu.addView(createMenuView(position, menuItems.get(i), i));
            }
        }
        View menuView = convertView.findViewById(R.id.menu_bar);
        // Visibility comes from showMenuBar, so an expanded row stays expanded across recycling
        // and rebinding.
        menuView.setVisibility(showMenuBar[position] ? View.VISIBLE : View.GONE);
        // Assumes the adapter serves a ListView; any other parent fails this cast.
        final ListView listView = (ListView) parent;
        // When the expanded row is the last visible one and the parent reports zero vertical
        // scroll, setSelection moves the list to that row so its newly shown menu bar comes into
        // view.
        if (listView.getLastVisiblePosition() == position && showMenuBar[position] && (parent.getScrollY() == 0)) {
            listView.setSelection(position);
        }
        return convertView;
    }

    /**
     * Shows item's text in v, or hides v when item is null; a null v is skipped.
     */
    protected void setTextView(TextView v, TextViewItem item) {
        if (v != null) {
            if (item == null) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
                // Recorded only the first time this TextView is seen, before any shrink, so later
                // binds restore its real default.
                if (!defaultTextSizes.containsKey(v)) {
                    defaultTextSizes.put(v, v.getTextSize());
                }
                // Texts of 8 or more characters shrink to 12sp when isSDKJellyBean() is true;
                // other texts get the view's original size back. An item text size set below
                // overrides this.
                if (item.getText() != null && item.getText().length() >= 8
                        && PlatformUtils.isSDKJellyBean()) {
                    v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    // getTextSize gave pixels, so the stored size is reapplied in pixels.
                    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSizes.get(v));
                }
                v.setText(item.getText());
                if (item.getTextColor() != -1) {
                    v.setTextColor(item.getTextColor());
                }
                if (item.getTextSize() != -1) {
                    // The one-argument setTextSize reads this value as sp.
                    v.setTextSize(item.getTextSize());
                }
            }
        }
    }

    /**
     * Shared by every row area and menu button; the clicked view's id tells which kind it is, and
     * its tag carries the position.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            if (v.getId() == R.id.title_items) {
                // A row with a menu list, even an empty one, toggles its bar; a row whose list is
                // null reports a plain item click instead.
                if (items.get(tag).getItemMenus() != null) {
                    showMenuBar(tag);
                } else {
                	if (onItemMenuClickListener != null) {
                		onItemMenuClickListener.onItem(tag);
                	}
                }
            } else {
                // Menu buttons carry position * 10 + menu index, so tag 32 decodes to row 3, menu
                // 2; the scheme holds only for menu indexes 0 to 9.
                int position = tag / 10;
                int menu = tag % 10;
                TitleListViewItem item = items.get(position);
                if (onItemMenuClickListener != null) {
                    onItemMenuClickListener.onItemMenu(TitleListViewAdapter.this,
                            item.getItemMenus().get(menu), position, menu);
                }
            }
        }
    };
    
    /**
     * Wraps one menu entry in a button inside a zero-width, weight-1 layout, so all buttons in the
     * bar share its width equally.
     */
    private View createMenuView(final int position, final TitleListMenuItem menu, final int menuId) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        layout.setGravity(Gravity.CENTER);
        
        Button button = new Button(mContext);
        button.setText(menu.getText());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        button.setCompoundDrawablesWithIntrinsicBounds(null, menu.getDrawable(), null, null);
        button.setOnClickListener(listener);
        // Encodes row and menu index in the form the listener decodes.
        button.setTag(position * 10 + menuId);
        button.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        button.setPadding(0, 0, 0, 0);
        // The button takes the wrapper's own weighted parameters as its layout parameters.
        layout.addView(button, layout.getLayoutParams());
        return layout;
    }

    /**
     * With no listener, or a null one, item and menu clicks are ignored, though opening and
     * closing bars still works.
     */
    public void setOnItemMenuClickListener(
            OnItemMenuClickListener onItemMenuClickListener) {
        this.onItemMenuClickListener = onItemMenuClickListener;
    }

}
