/*
 * Extends the text field with a dropdown of past entries, opened from an arrow added as a trailing
 * view. Clicking the arrow copies the current history and appends a clear row when allowed. It
 * loads the list into a bordered popup sized to this widget and anchored under it, and turns the
 * arrow over. Two item delegates choose the row layout by position: history rows come before the
 * history size and the clear row sits at exactly that size. The item click handler uses the same
 * rule to call the history listener. Dismissing the popup turns the arrow back.
 */
package com.cylelor.app.uikit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.uikit.UikitResources.Colors;
import com.cylelor.app.uikit.UikitResources.Drawables;
import com.cylelor.app.uikit.UikitResources.IdRes;
import com.cylelor.app.uikit.UikitResources.LayoutRes;
import com.cylelor.app.uikit.adapter.MultiTypeAdapter;
import com.cylelor.app.uikit.adapter.ViewHolder;
import com.cylelor.app.uikit.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FZHistoryEditText extends FZEditText {

    /**
     * Replaced by setHistoryData and read afresh on every arrow click, so data set after the popup
     * opens shows at the next opening.
     */
    private List<String> history = new ArrayList<String>();
    private ListView listView;
    private MultiTypeAdapter<String> adapter;
    private PopupWindow popupWindow;
    private TextView emptyView;
    private OnHistoryClickListener clickListener;
    /**
     * Checked both when building the list and when handling a click on the row after the last
     * history entry.
     */
    private boolean showClearButton = true;
    private String clearInfo;

    public FZHistoryEditText(Context context) {
        this(context, null);
    }

    public FZHistoryEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FZHistoryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ImageView arrowView = new ImageView(context);
        arrowView.setImageResource(Drawables.uk_arrow_down);
        // The arrow is added after the other children, and addTrailingView also gives the whole
        // field its 14dp right padding.
        addTrailingView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        listView.setBackgroundColor(getResources().getColor(Colors.ukWhite));
        LayoutParams listLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Half-dp margins leave room for the panel's half-dp border around the list.
        int margin = DensityUtil.dp2px(context, 0.5f);
        listLayoutParams.setMargins(margin, margin, margin, margin);
        listView.setLayoutParams(listLayoutParams);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closing the popup first also starts the arrow's return rotation. With three
                // history entries, positions 0 to 2 report that entry and position 3 reports a
                // clear only while the clear row is enabled.
                popupWindow.dismiss();
                if (clickListener != null) {
                    if (position < history.size()) {
                        clickListener.onHistoryItemClick(position, history.get(position));
                    } else if (position == history.size() && showClearButton) {
                        clickListener.onClearHistory();
                    }
                }
            }
        });
        emptyView = new TextView(context);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 80.0f)));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(getResources().getColor(Colors.ukGreyDark3));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // ListView shows this view in place of itself whenever its adapter reports no rows.
        listView.setEmptyView(emptyView);
        LinearLayout panelView = new LinearLayout(context);
        panelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        panelView.addView(listView);
        panelView.addView(emptyView);
        RoundRectDrawable successBackgroundDrawable = new RoundRectDrawable(0, true);
        successBackgroundDrawable.setStrokeColor(getResources().getColor(Colors.ukGreyLight3));
        successBackgroundDrawable.setStrokeWidth(DensityUtil.dp2px(context, 0.5f));
        successBackgroundDrawable.setFillColor(getResources().getColor(Colors.ukWhite));
        panelView.setBackground(successBackgroundDrawable);
        // Focusable popup with matching width and wrapping height; the width is reset to this
        // widget's width before each showing.
        popupWindow = new PopupWindow(panelView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background, even a transparent one, lets outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns from 180 to 360 degrees, which looks the same as the starting pose, so the
                // next opening's 0 to 180 turn starts from a matching look.
                rotateView(arrowView, 180, 360);
            }
        });
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new adapter with both delegates is built on every opening, so the list follows
                // the current history and showClearButton.
                adapter = new MultiTypeAdapter<String>(getContext(), history);
                adapter.addItemDelegate(new HistoryItemDelegate());
                adapter.addItemDelegate(new ClearItemDelegate());
                listView.setAdapter(adapter);
                List<String> items = new ArrayList<String>(history);
                // The clear row is appended only for non-empty history, and its text is clearInfo.
                if (items.size() > 0 && showClearButton) {
                    items.add(clearInfo);
                }
                adapter.setItems(items);
                rotateView(arrowView, 0, 180);
                popupWindow.setWidth(getWidth());
                Rect rect = getViewRect(FZHistoryEditText.this);
                // Window coordinates of this widget put the popup's top-left at its bottom-left; a
                // widget at x 16, y 200 that is 48 px tall opens it at (16, 248).
                popupWindow.showAtLocation(FZHistoryEditText.this, Gravity.NO_GRAVITY, rect.left, rect.bottom);
            }
        });
    }

    /**
     * Rotates about the view's centre over 200 ms and keeps the final angle because fill-after is
     * set.
     */
    private static void rotateView(View view, float fromDegrees, float toDegress) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegress,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }

    private static Rect getViewRect(View v) {
        // A null view yields an empty rect at the origin; otherwise the rect is the view's bounds
        // in window coordinates.
        int[] position = new int[]{0, 0};
        Rect rect = new Rect();
        if (v != null) {
            v.getLocationInWindow(position);
            rect.left = position[0];
            rect.top = position[1];
            rect.right = rect.left + v.getWidth();
            rect.bottom = rect.top + v.getHeight();
        }
        return rect;
    }

    /**
     * 设置最后一条“清空记录”按钮的提示文本
     *
     * @param text 清空记录text
     */
    public void setClearInfo(String text) {
        this.clearInfo = text;
    }

    /**
     * 设置列表为空状态的提示文本
     *
     * @param text 空状态文本
     */
    public void setEmptyInfo(String text) {
        emptyView.setText(text);
    }

    /**
     * 设置历史记录数据
     *
     * @param strList 历史记录列表
     */
    public void setHistoryData(List<String> strList) {
        // Keeps the caller's list by reference, so later changes to it appear at the next opening.
        this.history = strList;
    }

    /**
     * 设置点击监听者
     *
     * @param listener 监听者
     */
    public void setOnHistoryClickedListener(OnHistoryClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置是否需要清空历史记录按钮
     *
     * @param need 是否需要
     */
    public void setShowClearButton(boolean need) {
        this.showClearButton = need;
    }

    private class ClearItemDelegate implements MultiTypeAdapter.ItemDelegate<String> {

        @Override
        public int getLayoutId() {
            return LayoutRes.history_edit_clear_item;
        }

        @Override
        public void bind(ViewHolder holder, String item, int position) {
            holder.setText2(IdRes.text, item);
        }

        @Override
        public boolean matches(String item, int position) {
            // Matches only the row just after the last history entry, so it works together with
            // HistoryItemDelegate to cover every position.
            return position == history.size();
        }
    }

    private class HistoryItemDelegate implements MultiTypeAdapter.ItemDelegate<String> {

        @Override
        public int getLayoutId() {
            return LayoutRes.history_edit_info_item;
        }

        @Override
        public void bind(ViewHolder holder, String item, int position) {
            TextView textView = (TextView) holder.findView(IdRes.text);
            textView.setText(item);
            // Left padding equal to the inner field's left offset within its parent lines the
            // entry text up with the field.
            textView.setPadding(editText.getLeft(), 0, 0, 0);
        }

        @Override
        public boolean matches(String item, int position) {
            // History rows are those before the history size; the appended clear row is the only
            // position this excludes.
            return position < history.size();
        }
    }

    /**
     * 历史记录点击事件
     */
    public interface OnHistoryClickListener {
        /**
         * 点击某条单独历史记录
         *
         * @param position 历史记录在列表中的位置
         * @param data     历史记录数据
         */
        void onHistoryItemClick(int position, String data);

        /**
         * 用户点击清空历史记录按钮
         */
        void onClearHistory();
    }
}
