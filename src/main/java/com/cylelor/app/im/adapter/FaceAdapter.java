/*
 * Shows a fixed list of emoji as centred 24sp text cells, one cell per entry, using each entry's
 * toString as its text. The list is kept as given and must not be null, because getCount reads its
 * size.
 */
package com.cylelor.app.im.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.im.emoji.EmojiObject;

import java.util.List;

/**
 * One page of the emoji panel: each cell shows one emoji.
 */
public class FaceAdapter extends BaseAdapter {

    private final Context context;
    private final List<EmojiObject> emojis;

    public FaceAdapter(Context context, List<EmojiObject> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public EmojiObject getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps the gravity and text size it was given when created, so only its
        // text needs setting again.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
        cell.setText(getItem(position).toString());
        return cell;
    }
}
