/*
 * Builds views for trade screens: a clickable button group, label and value rows wrapped in a
 * ViewGroupAdapter, and menu items for a market's security types. Both adapter builders create the
 * adapter over an empty list and then fill that list with rows from getLayoutView, one row per
 * shown field.
 */
package com.wellebex.winner.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.hsactivity.other.ProtectViewThread;
import com.wellebex.winner.application.hsactivity.other.ViewGroupAdapter;
import com.wellebex.winner.model.FuncObj;
import com.wellebex.winner.model.FuncParam;
import com.wellebex.winner.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ItemUtils {
    public static ViewGroup getTradeBtn(int backID, int txtID, Context fContext, View.OnClickListener listener) {
        ViewGroup viewGroup = (ViewGroup) View.inflate(fContext, 2130969252, null);
        // The image button is made unfocusable and unclickable so touches reach the enclosing
        // group, which carries the listener.
        ImageButton aImgBtn = (ImageButton) viewGroup.findViewById(2131691298);
        aImgBtn.setBackgroundResource(backID);
        aImgBtn.setFocusable(false);
        aImgBtn.setClickable(false);
        TextView aTextView = (TextView) viewGroup.findViewById(2131692207);
        aTextView.setText(txtID);
        // The group's id is set to the text resource id, so one shared listener can tell the
        // buttons apart by view id.
        viewGroup.setId(txtID);
        viewGroup.setOnClickListener(listener);
        return viewGroup;
    }

    public static ViewGroupAdapter packAdapter(Context context, FuncObj aFuncObj, TablePacket tablePacket) {
        List<ViewGroup> lvg = new ArrayList<ViewGroup>();
        ViewGroupAdapter adapter = new ViewGroupAdapter(context, lvg);
        List<FuncParam> pl = aFuncObj.getdParam();
        for (FuncParam param : pl) {
            String value = null;
            // Each pclick key is looked up in turn, and after the loop value holds the lookup of
            // the last key. If that is null or empty, the field's own value key is used instead.
            // For example, keys a and b with b mapping to an empty string fall back to getValue().
            if (param.getPclick() != null)
                for (String cp : param.getPclick()) {
                    value = tablePacket.getInfoByParam(cp);
                    if (value != null && value.length() == 0)
                        continue;
                }
            if (value == null || value.length() == 0)
                value = tablePacket.getInfoByParam(param.getValue());

            // Tag fields translate the raw value through the field's map; a value with no map
            // entry is shown as it is.
            if (param.isTag()) {
                String tvalue = param.getMap().get(value);
                if (tvalue != null)
                    value = tvalue;
            }

            // Fields whose final value is null or blank get no row.
            if (value != null && value.trim().length() != 0) {
                ViewGroup tlo = getLayoutView(context, param.getName(), value);
                lvg.add(tlo);
            }
        }
        return adapter;
    }

    public static ViewGroupAdapter packAdapterByTQ(Context context, TradeQuery tradeQuery) {
        List<ViewGroup> lvg = new ArrayList<ViewGroup>();
        ViewGroupAdapter adapter = new ViewGroupAdapter(context, lvg);
        // A null query gives a null adapter rather than an empty one, so callers must check it.
        // Otherwise each detail index adds a row, even with an empty value.
        if (tradeQuery == null) {
            adapter = null;
        } else {
            int[] titleIndex = tradeQuery.getDetailindexs();
            for (int i = 0; i < titleIndex.length; i++) {
                String name = tradeQuery.getTitle(titleIndex[i]);
                String value = tradeQuery.getTradeContent(titleIndex[i]);
                ViewGroup tlo;
                tlo = getLayoutView(context, name, value);
                lvg.add(tlo);
            }
        }
        return adapter;
    }

    private static ViewGroup getLayoutView(Context context, String left, String right) {
        LinearLayout ret = new LinearLayout(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row layout is attached to the new LinearLayout, so its text views are found inside
        // it.
        inflater.inflate(2130969381, ret, true);
        TextView lefttext = (TextView) ret.findViewById(2131692926);
        lefttext.setText(left);
        TextView righttext = (TextView) ret.findViewById(2131692927);
        righttext.setText(right);
        return ret;
    }

    public static ArrayList<MenuItem> generateMenuByMarketType(int marketType) {
        ArrayList<MenuItem> menuList = new ArrayList<MenuItem>();
        // The market type is narrowed to short, so values outside the short range wrap.
        List<SimpleSecuType> secuTypelist = QuoteSimpleInitPacket.getInstance().getSecuTypeListBySort((short) marketType);
        if (secuTypelist != null && secuTypelist.size() > 0) {
            for (SimpleSecuType secuType : secuTypelist) {
                // Types whose name Tool.isEmpty rejects are skipped. The rest become items with
                // the trimmed name and the type's stockType, and with no types the list is empty.
                if (!Tool.isEmpty(secuType.typeName)) {
                    MenuItem menuItem = new MenuItem(2131297184, secuType.typeName.trim(), 0, secuType.stockType);
                    menuList.add(menuItem);
                }
            }
        }
        return menuList;
    }

    /**
     * 在按钮上显示 保护信息
     */
    public static void protectView(View view, int second, boolean showCount) {
        // Each call starts a separate thread.
        new ProtectViewThread(view, second, showCount).start();
    }

}
