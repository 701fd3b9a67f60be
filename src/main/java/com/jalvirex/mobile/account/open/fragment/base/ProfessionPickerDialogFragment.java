/*
 * Bottom-sheet picker with two columns. The left list holds top-level items, and when a tapped
 * item has children a right column half the screen wide lists them. A PagerArgs event configures
 * and shows it, supplying the activity, the items, the current choice and the title resource;
 * bindViews then rebuilds the columns to match that choice. Taps update selectedItem and
 * selectedIndex, and the finish button posts both as an ItemPosition before closing.
 */
package com.jalvirex.mobile.account.open.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.cylelor.app.res.R;
import com.cylelor.utilities.device.DeviceInfo;
import com.jalvirex.mobile.account.open.adapter.wheel.BankItem;
import com.jalvirex.mobile.account.open.adapter.wheel.WheelAdapter;
import com.jalvirex.mobile.account.open.event.ItemPosition;
import com.jalvirex.mobile.account.open.event.PagerArgs;

import java.util.List;

/**
 * 相应事件: PagerArgs
 *
 */
public class ProfessionPickerDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener
{
    private static final String TAG = ProfessionPickerDialogFragment.class.getSimpleName();

    private FragmentActivity activity;

    private List<BankItem> professions;

    private TextView finishButton;

    private TextView cancelButton;

    /**
     * Child list of the left item currently open in the right column, or null when that item has
     * none.
     */
    private List<BankItem> children;

    /**
     * The item that will be reported: a top-level item, or a child once the right column is shown.
     */
    private BankItem selectedItem = null;

    /**
     * Position in the left list; it does not change when a child is picked.
     */
    private int selectedIndex = -1;

    private ListView listView;

    private LinearLayout menuLayout;

    private TextView titleView;

    private int titleRes;

    private int getScreenWidth()
    {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 380 dp at density 2.625 is 997.5,
     * which becomes 998.
     */
    private int dpToPx(Context context, float dp)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    
    private void bindViews(View view)
    {
        listView = (ListView) view.findViewById(R.id.lv_profession);
        cancelButton = (TextView) view.findViewById(R.id.tv_profession_cancel);
        finishButton = (TextView) view.findViewById(R.id.tv_profession_finish);
        menuLayout = (LinearLayout) view.findViewById(R.id.ll_profession_menu);
        titleView = (TextView) view.findViewById(R.id.tv_select_dialog_title);
        titleView.setText(getResources().getString(titleRes));
        if (DeviceInfo.isApi16()) {
            view.findViewById(R.id.ll_wheel).setBackgroundColor(getResources().getColor(R.color.white));
        }

        listView.setOnItemClickListener(this);
        // Searches every parent's children for an id equal to the current item's id, and the last
        // match wins. If none matches, the item is treated as a top-level entry and highlighted
        // directly.
        BankItem parent = null, child = null;
        if (this.selectedItem != null) {
            for (BankItem p : professions) {
                if (p.getChildren() != null) {
                    this.children = p.getChildren();
                    for (BankItem c : this.children) {
                        if (c.getId() == this.selectedItem.getId()) {
                            parent = p;
                            child = c;
                        }
                    }
                }
            }
        } else {
            // With no current item the list scrolls to the top and nothing is highlighted (id -1).
            this.selectedIndex = 0;
        }
        // Posted to the list's queue, so it runs after the adapter set below has been applied.
        scrollToSelection();
        WheelAdapter adapter = new WheelAdapter(this.activity, this.professions, false);
        if (parent != null) {
            adapter.setSelectedId(parent.getId());
        } else if (this.selectedItem == null) {
            adapter.setSelectedId(-1);
        } else {
            adapter.setSelectedId(this.selectedItem.getId());
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetInvalidated();
        // Reopens the right column with the current child highlighted; showChildColumn also resets
        // selectedItem to that child.
        if (child != null) {
            this.children = parent.getChildren();
            showChildColumn(child);
        }

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDialog().dismiss();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault().post(new ItemPosition(selectedItem, selectedIndex));
                getDialog().dismiss();
            }
        });
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    /**
     * The parameter is the child to highlight, not a parent. Any earlier view at index 1 of
     * menuLayout is removed before the new column is added, so repeated taps do not stack columns.
     */
    private void showChildColumn(BankItem parent)
    {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_wheelview_right, null);
        layout.setBackgroundResource(R.color._f5f5f5);
        ListView list = (ListView) layout.findViewById(R.id.lv_profession_right);        
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams)list.getLayoutParams();
        // The list's own layout params, with width set to half the screen, are reused for the
        // column layout.
        parms.width = getScreenWidth() / 2;
        layout.setLayoutParams(parms);

        WheelAdapter adapter = new WheelAdapter(activity, this.children, true);
        adapter.setSelectedId(parent.getId());
        selectedItem = parent;
        list.setAdapter(adapter);
        View oldColumn = menuLayout.getChildAt(1);
        if (oldColumn != null) {
            menuLayout.removeView(oldColumn);
        }
        menuLayout.addView(layout);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Picking a child changes only selectedItem; selectedIndex keeps the parent's
                // position.
                WheelAdapter adapter = (WheelAdapter) parent.getAdapter();
                selectedItem = (BankItem) adapter.getItem(position);
                adapter.setSelectedId(selectedItem.getId());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void scrollToSelection()
    {
        listView.post(new Runnable()
        {
            @Override
            public void run()
            {
                listView.requestFocusFromTouch();
                // Header views are added to the index so it refers to data rows.
                listView.setSelection(listView.getHeaderViewsCount() + selectedIndex);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.Dialog_Custom);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Fixed at 380 dp high and full width, anchored to the bottom of the screen.
        Dialog dialog = new Dialog(getActivity(), getTheme());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = dpToPx(getActivity(), 380);
        window.setAttributes(lp);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Made anew by the system (the device turned), it has lost what onEvent gave, so it closes.
        if (professions == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_wheelview, container, false);
        bindViews(view);
        return view;
    }

    @SuppressWarnings("unused")
    public void onEvent(PagerArgs pagerArgs)
    {
        // All state arrives here rather than in arguments, so it must be delivered before show()
        // leads to onCreateView. getTotal supplies the string resource used for the title.
        this.activity = pagerArgs.getActivity();
        this.professions = pagerArgs.getItems();
        BankItem currentItem = pagerArgs.getCurrentItem();
        this.selectedItem = currentItem;
        this.selectedIndex = pagerArgs.getCurrentIndex();
        this.titleRes = pagerArgs.getTotal();
        show(activity.getSupportFragmentManager(), "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        WheelAdapter adapter = (WheelAdapter) parent.getAdapter();
        BankItem item = (BankItem) adapter.getItem(position);
        this.selectedItem = item;
        this.children = item.getChildren();
        this.selectedIndex = position;
        adapter.setSelectedId(item.getId());
        adapter.notifyDataSetChanged();
        // A parent with children opens the right column with its first child preselected, so
        // finishing at once reports that child. An item without children closes any open right
        // column and stays selected itself.
        if (this.children != null) {
            showChildColumn(this.children.get(0));
        } else {
            View child = menuLayout.getChildAt(1);
            if (child != null) {
                menuLayout.removeView(child);
            }
        }
    }
}
