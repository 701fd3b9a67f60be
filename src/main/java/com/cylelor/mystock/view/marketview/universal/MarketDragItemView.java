/*
 * Builds and fills one row of a horizontally scrolling market list. The row has a fixed left
 * block, inflated from a layout that holds a name text and a code text, followed by a container of
 * columnCount right-aligned value cells. The constructor builds the whole view tree once, so bind
 * only fills existing children. bind expects dataRow[0] and dataRow[1] to hold the name and code,
 * and dataRow[2] onward to map one-to-one onto the value cells. It also scrolls the value
 * container to a caller-given offset and rewrites the colors stored in the ItemInfo entries before
 * applying them.
 */
package com.cylelor.mystock.view.marketview.universal;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.DinMediumTextView;
import com.cylelor.mystock.widget.MyStockWidget;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;
import com.wellebex.winner.util.StringUtils2;

public class MarketDragItemView extends LinearLayout {
    private Context context;
    private TextView nameView;
    private TextView codeView;
    private LinearLayout valueContainer;
    /**
     * Fixes how many value cells exist; bind writes dataRow[i] into cell i-2, so dataRow may hold
     * at most columnCount + 2 entries.
     */
    private int columnCount;
    /**
     * The name view's margins as inflated, kept so bind can restore them on a reused row after a
     * row without a code set them to zero.
     */
    private int[] nameMargins;

    public MarketDragItemView(Context context,int columnCount){
        super(context);
        this.context=context;
        this.columnCount=columnCount;
        initViews();
    }

    private void initViews() {

        // AbsListView.LayoutParams because the row is handed to a list as an item view.
        this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        this.setOrientation(HORIZONTAL);
        this.setMinimumHeight(StringUtils2.dip2px(54f));
        this.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout itemLayout = (LinearLayout) inflate(this.context, R.layout.market_c_dragitem_fix, null);
        itemLayout.setLayoutParams(new LayoutParams(StringUtils2.dip2px(110f), LayoutParams.MATCH_PARENT));
        itemLayout.setPadding(StringUtils2.dip2px(16f), 0, 0, 0);
        // Child order in the inflated layout matters: child 0 is used as the name and child 1 as
        // the code.
        nameView = (TextView) itemLayout.getChildAt(0);
        codeView = (TextView) itemLayout.getChildAt(1);
        ViewGroup.MarginLayoutParams nameParams = (ViewGroup.MarginLayoutParams) nameView.getLayoutParams();
        // Copied into plain ints because bind later changes the same LayoutParams object in place.
        nameMargins = new int[]{nameParams.leftMargin, nameParams.topMargin, nameParams.rightMargin, nameParams.bottomMargin};

        valueContainer =new LinearLayout(this.context);

        LinearLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        valueContainer.setOrientation(HORIZONTAL);
        valueContainer.setLayoutParams(layoutParams);
        // Each cell is columnWidth wide, so the container's content is columnCount × columnWidth
        // wide; bind scrolls across that width.
        for (int i = 0; i < this.columnCount; ++i) {
            DinMediumTextView tv = new DinMediumTextView(this.context);
            LayoutParams params = new LayoutParams(MyStockWidget.columnWidth, LayoutParams.MATCH_PARENT);
            tv.setPadding(0,0,StringUtils2.dip2px((float) MyStockWidget.itemPadding),0);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER_VERTICAL| Gravity.RIGHT);
            tv.setSingleLine(true);

            valueContainer.addView(tv);
        }

        this.addView(itemLayout);
        this.addView(valueContainer);

    }
    public void bind(ItemInfo[] dataRow,int valuesScroll) {
        // scrollTo moves only the value container's content, so the fixed name/code block stays
        // put while all rows bound with the same offset show the same columns.
        valueContainer.scrollTo(valuesScroll, 0);
        String name=dataRow[0].getText().trim();
        String code=dataRow[1].getText().trim();
        // The name gets fixedTitleWidth minus fixedTitlePadding, both passed through dip2px, with
        // 15 as the size argument.
        StringUtils2.fitText(nameView, StringUtils2.dip2px((float) MyStockWidget.fixedTitleWidth) - StringUtils2.dip2px((float) MyStockWidget.fixedTitlePadding), name, 15);
        if(!TextUtils.isEmpty(code)) {
           // Unlike the name, columnWidth is used here as-is, without dip2px, and only the padding
           // is converted.
           StringUtils2.fitText(codeView, MyStockWidget.columnWidth- StringUtils2.dip2px((float) MyStockWidget.fixedTitlePadding), code, 13);
           ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)nameView.getLayoutParams();
           // Restores the inflated margins, because this row may have been bound earlier with an
           // empty code.
           layoutParams.setMargins(nameMargins[0],nameMargins[1],nameMargins[2],nameMargins[3]);
           nameView.setLayoutParams(layoutParams);
           codeView.setVisibility(VISIBLE);
        }
        else{
            // A code that is empty after trim, such as "  ", hides the code view and drops the
            // name's margins.
            ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)nameView.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
            nameView.setLayoutParams(layoutParams);
            codeView.setVisibility(GONE);
        }
        // Colors are looked up on each bind, so a theme change in ResourceManager shows once rows
        // are rebound.
        nameView.setTextColor(ResourceManager.getColorValue("cDragItemFixName"));
        codeView.setTextColor(ResourceManager.getColorValue("cDragItemFixCode"));

        for (int i = 2; i < dataRow.length; i++) {
            TextView tv=(TextView)valueContainer.getChildAt(i-2);
            StringUtils2.fitText(tv, MyStockWidget.columnWidth, dataRow[i].getText().trim(), 18);
            // The ARGB int already stored in the ItemInfo is matched against fixed values: three
            // map to marketShowListGreen, two to myStock_TextColor_BLACK, three to
            // marketShowListOther, and all others to cDragItemNormal. The result is written back
            // into dataRow[i], so binding the same array again matches the theme value rather than
            // the original one.
            switch (dataRow[i].getTextColor()){
                case -16719868:
                    dataRow[i].setTextColor(ResourceManager.getColorValue("marketShowListGreen"));
                    break;
                case -15620591:
                    dataRow[i].setTextColor(ResourceManager.getColorValue("marketShowListGreen"));
                    break;
                case -15428076:
                    dataRow[i].setTextColor(ResourceManager.getColorValue("marketShowListGreen"));
                    break;
                case -4997951:
                    dataRow[i].setTextColor(ResourceManager.getColorValue("myStock_TextColor_BLACK"));
                    break;
                case -11906215:
                    dataRow[i].setTextColor(ResourceManager.getColorValue("myStock_TextColor_BLACK"));
                    break;
                case -2618344:
                    dataRow[i].setTextColor(ResourceManager.getColorValue("marketShowListOther"));
                    break;
                case -911854:
                    dataRow[i].setTextColor(ResourceManager.getColorValue("marketShowListOther"));
                    break;
                case -52689:
                    dataRow[i].setTextColor(ResourceManager.getColorValue("marketShowListOther"));
                    break;
                default:
                    dataRow[i].setTextColor(ResourceManager.getColorValue("cDragItemNormal"));
            }

            // The entry at index 16 always ends up with cDragItemNormal, whatever the switch
            // chose.
            if (i == 16)
                dataRow[i].setTextColor(ResourceManager.getColorValue("cDragItemNormal"));
            // The cell takes its color from the ItemInfo after the remapping above.
            tv.setTextColor(dataRow[i].getTextColor());

        }
    }
}
