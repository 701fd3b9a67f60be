/*
 * Builds a vertically scrolling menu from the configured function groups and lays it out in the
 * order title, rows of up to three enabled items, divider. Before building, initViews inserts one
 * item per layer name from MacsLayerInfoPacket into the group whose activity id is "1-48". It must
 * run first so that those items get rows and click indices. A click resolves its group and item
 * indices back into functionItems and opens the target page through PageManager. onResume recolors
 * the existing views by their tags when the background flag has changed since the last check.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.sdk.common.busi.macs.MacsLayerInfoPacket;
import com.wellebex.armo.sdk.common.busi.macs.bean.LayerInfo;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 更多
 */
public class QuoteMoreView extends LinearLayout {
    private Context mContext;
    private DisplayMetrics metrics;
    /**
     * Captured when the view is built and updated in onResume, so a theme switch is only noticed
     * by comparing against this value.
     */
    private boolean blackBG = WinnerApplication.getInstance().isBlackBG();
    private List<FunctionItem> functionItems;
    /**
     * Kept after createView so that show can walk its tagged children and recolor them without
     * rebuilding.
     */
    private LinearLayout mainLayout;

    public QuoteMoreView(Context context) {
        super(context);
        mContext = context;
        metrics = context.getResources().getDisplayMetrics();
        initViews();
    }

    public void initViews() {
        functionItems = WinnerApplication.getInstance().getQuoteMoreCofig().getFunctionItems();

        // 分层信息作为功能项插入 1-48 栏目
        Map<String, LayerInfo> layerInfos = MacsLayerInfoPacket.getLayerInfos();
        // With no layer data the "1-48" group is left as configured; the loop stops after the
        // first group with that id.
        if (layerInfos != null && layerInfos.size() > 0) {
            for (FunctionItem functionItem : functionItems) {
                if ("1-48".equals(functionItem.getActivityId())) {
                    addLayerInfo(layerInfos, functionItem);
                    break;
                }
            }
        }

        addView(createView());
    }

    /**
     * 创建界面
     */
    @SuppressLint("ResourceAsColor")
    public ScrollView createView() {

        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        scrollView.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreScrollBg"));

        mainLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        new LinearLayout(mContext).setLayoutParams(mainParam);
        mainLayout.setLayoutParams(mainParam);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(mainLayout);

        LinearLayout itemMain = null;
        //左右间距
        int margin = (int) mContext.getResources().getDimension(2131230885);
        // Each group adds a title row, then its item rows, then a one-line divider, all as direct
        // children of mainLayout, in that order.
        for (int i = 0; i < functionItems.size(); i++) {
            LinearLayout titleLayout = new LinearLayout(mContext);
            titleLayout.setOrientation(LinearLayout.HORIZONTAL);
            titleLayout.setLayoutParams(mainParam);
            //取出来的是FunctionItem
            FunctionItem functionItem = functionItems.get(i);
            //标题文字
            TextView titleText = new TextView(mContext);
            titleText.setMinimumHeight((int) getResources().getDimension(2131230744));
            titleText.setText(functionItem.getName());
            titleText.setTextColor(ResourceManager.getColorValue("quoteExpandMoreTitleText"));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131230857));
            titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleText.setLayoutParams(titleParam);
            titleText.setBackgroundResource(ResourceManager.getResourceId("quoteExpandMoreTitleTextBg"));
            titleText.setPadding(margin * 2, 0, 0, 0);
            titleLayout.addView(titleText);
            // The tags set here and on item rows and dividers are what show switches on, so every
            // child of mainLayout must carry one of the three.
            titleLayout.setTag("titleLayout");
            mainLayout.addView(titleLayout);

            //功能项 列表
            List<MoreItem> mores = functionItem.getItems();
            // Counts only enabled items, so disabled ones leave no gaps in a row; it restarts at
            // zero for each group.
            int shownCount = 0;
            for (int j = 0; j < mores.size(); j++) {
                MoreItem more = mores.get(j);
                if (!more.isEnable()) {
                    continue;
                }

                //每个功能项item
                TextView itemTextView = new TextView(mContext);
                itemTextView.setTextColor(ResourceManager.getColorValue("quoteExpandMoreMainText"));
                // j is the index in the full item list, disabled items included, which is the same
                // list the listener reads back from.
                itemTextView.setOnClickListener(new OnItemClickListener(i, j));
                itemTextView.setGravity(Gravity.CENTER);

                // Each item takes a third of the screen width minus Tool.dpToPx(17.0F); with
                // widthPixels 1080 that is 360 minus that value.
                LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(metrics.widthPixels / 3 - Tool.dpToPx(17.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
                itemParam.setMargins(margin * 2, margin * 2, margin, margin * 2);
                itemTextView.setLayoutParams(itemParam);
                //每三个放到一个父布局
                if (shownCount++ % 3 == 0) {
                    itemMain = new LinearLayout(mContext);
                    itemMain.setTag("LinearLayout");
                    itemMain.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreMainGroup"));
                    itemMain.setOrientation(LinearLayout.HORIZONTAL);
                    mainLayout.addView(itemMain);
                    itemTextView.setLayoutParams(itemParam);
                }
                if (itemMain != null) {
                    itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131230720));
                    itemTextView.setText(more.getName());
                    itemMain.addView(itemTextView);
                }
            }
            View view = new View(mContext);
            view.setTag("viewLine");
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tool.dpToPx(1.0F)));
            view.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreViewLine"));
            mainLayout.addView(view);
        }

        return scrollView;
    }

    class OnItemClickListener implements OnClickListener {
        int i;
        int j;

        public OnItemClickListener(int i, int j) {
            this.i = i;
            this.j = j;
        }

        @Override
        public void onClick(View v) {
            // Indices are clamped to the last valid entry, so a list that has shrunk since the
            // views were built still yields an item rather than an out-of-range call.
            if (functionItems.size() > 0) {
                List<MoreItem> items = functionItems.get(i < functionItems.size() ? i : functionItems.size() - 1).getItems();
                if (items.size() > 0) {
                    MoreItem item = items.get(j < items.size() ? j : items.size() - 1);
                    String toActivityId = item.getActivityId();
                    Bundle bundle = new Bundle();
                    bundle.putString("market_name", item.getName());
                    bundle.putInt("market_type", item.getMarkType());
                    // Every menu click sends the item's name and market type and asks the page to
                    // reset its data.
                    bundle.putBoolean("reset_data", true);
                    PageManager.getInstance().showPage(toActivityId, bundle);
                }
            }
        }
    }

    /**
     * 把分层信息作为功能项加入栏目
     */
    private void addLayerInfo(Map<String, LayerInfo> layerInfos, FunctionItem functionItem) {
        List<MoreItem> moreItems = functionItem.getItems();
        // The config value is taken as a 1-based position; Integer.parseInt throws
        // NumberFormatException if it is not a number.
        int layerIndex = Integer.parseInt(WinnerApplication.getInstance().getParamConfig().getConfig("share_transfer_layer_index"));
        layerIndex--;
        // A position past the end becomes an append; with 2 items and a configured "5", layerIndex
        // becomes 2 and the layers go after the existing items.
        if (moreItems.size() < layerIndex) {
            layerIndex = moreItems.size();
        }
        // Layers go in consecutively, in the map's iteration order. With a configured "3", the
        // first layer lands at index 2, the next at 3, and so on, pushing later items down.
        Iterator<Map.Entry<String, LayerInfo>> iter = layerInfos.entrySet().iterator();
        while (iter.hasNext()) {
            String layerName = iter.next().getKey();
            MoreItem moreItem = new MoreItem();
            moreItem.setActivityId("1-48");
            moreItem.setMarkType(7168);
            moreItem.setEnable(true);
            moreItem.setName(layerName);
            moreItems.add(layerIndex, moreItem);
            layerIndex++;
        }
    }

    public void onResume() {
        boolean blackBG = WinnerApplication.getInstance().isBlackBG();
        // Colors are refreshed only when the flag differs from the stored one, so repeated resumes
        // in the same theme do no work.
        if (blackBG != this.blackBG) {
            this.blackBG = blackBG;
            show();
        }

    }

    /**
     * 按标签刷新各子布局的颜色：
     * 标题、每组功能项、分隔线
     */
    private void show() {
        // Only colors and backgrounds are reapplied here; texts, sizes and the row structure built
        // by createView stay as they are.
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            View childAt = mainLayout.getChildAt(i);
            // Switching on a String throws NullPointerException for an untagged child, which is
            // why createView tags every child it adds.
            switch ((String) childAt.getTag()) {
                case "titleLayout":
                    LinearLayout titleLayout = (LinearLayout) childAt;
                    TextView titleText = (TextView) titleLayout.getChildAt(0);
                    titleText.setTextColor(ResourceManager.getColorValue("quoteExpandMoreTitleText"));
                    titleText.setBackgroundResource(ResourceManager.getResourceId("quoteExpandMoreTitleTextBg"));
                    break;
                case "LinearLayout":
                    LinearLayout layout = (LinearLayout) childAt;
                    moreText(layout);
                    break;
                case "viewLine":
                    childAt.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreViewLine"));
                    break;
            }
        }
    }

    /**
     * Assumes each child of an item row is a TextView, as createView adds only those to rows.
     */
    private void moreText(LinearLayout itemMain) {
        itemMain.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreMainGroup"));
        for (int j = 0; j < itemMain.getChildCount(); j++) {
            TextView textView = (TextView) itemMain.getChildAt(j);
            textView.setTextColor(ResourceManager.getColorValue("quoteExpandMoreMainText"));
        }
    }

}
