/*
 * Turns the presenter's items into ViewPager pages, all built once in the constructor. Every eight
 * items make a page of two rows with four cells each, and each cell is a LogoView whose click goes
 * back to presenter.onItemClick. Page height comes from measuring one sample cell, and the widget
 * sizes its pager from getPageHeight(). instantiateItem and destroyItem only attach and detach
 * these prebuilt pages, so pages keep their views across swipes. applyTheme() walks every page's
 * rows to recolor cell text.
 */
package com.cylelor.homepage.widget.ninecase;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.homepage.view.LogoView;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class NineCasePagerAdapter extends PagerAdapter {
    private final Context context;
    private final NineCaseContract.Presenter presenter;
    private final List<LinearLayout> pages;

    private static final int pagePadding = StringUtils2.dpToPx(12f);
    private final int pageHeight;

    public NineCasePagerAdapter(Context c, NineCaseContract.Presenter presenter) {
        context = c;
        this.presenter = presenter;
        pages = new ArrayList<>();
        // With no items nothing is built: getCount() is 0 and the page height is 0, which also
        // keeps the later loops away from a null row.
        if (presenter.getItems().length == 0) {
            pageHeight = 0;
            return;
        }
        // A cell as the grid shows it, an icon above a name (a blank model has neither).
        View sample = new LogoView(context, presenter.getItems()[0]);
        // A measure spec of 0 is UNSPECIFIED, so the sample reports its natural height.
        sample.measure(0, 0);
        // Two rows per page, each the cell height plus its bottom margin: a 100 px cell with 36 px
        // padding gives (100 + 36) * 8 / 4 = 272 px.
        pageHeight = (sample.getMeasuredHeight() + pagePadding) * 8 / 4;

        HomePageNineCaseModel[] items = presenter.getItems();
        LinearLayout item = null;
        LinearLayout rowPage = null;
        for (int i = 0; i < items.length; i++) {
            if (i % 8 == 0) {
                item = new LinearLayout(context);
                LinearLayout.LayoutParams paramsPics = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        pageHeight);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setLayoutParams(paramsPics);
                pages.add(item);
            }

            // Starts a new horizontal row every four items; because 8 is a multiple of 4, a new
            // page always begins with a new row, so item is set before addView runs.
            if (i % 4 == 0) {
                rowPage = new LinearLayout(context);
                LinearLayout.LayoutParams paramsPics = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsPics.setMargins(0, 0, 0, pagePadding);
                rowPage.setLayoutParams(paramsPics);
                rowPage.setOrientation(LinearLayout.HORIZONTAL);
                item.addView(rowPage);
            }

            final HomePageNineCaseModel item2 = items[i];
            if (item2.getName() == null || item2.getName() == null) continue;
            LogoView v = new LogoView(context, item2);
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg) {
                    presenter.onItemClick(item2);
                }
            });
            rowPage.addView(v);
        }

        // pad the last row with empty cells up to four
        int elems = rowPage.getChildCount();
        // Adds weighted blank views until the child count is a multiple of four: a row with 3
        // cells gets 1 filler, and a row with 4 gets none.
        for (int i = elems; (i % 4) != 0; i++) {
            View v = new View(context);
            rowPage.addView(v, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    private void applyThemeToRow(LinearLayout rowPage) {
        if (rowPage != null) {
            int items = rowPage.getChildCount();
            for (int i = 0; i < items; i++) {
                View v = rowPage.getChildAt(i);
                if (v instanceof LogoView) {
                    ((LogoView) v).refreshTextColor();
                }
            }
        }
    }

    public void applyTheme() {
        for (LinearLayout rowPages : pages) {
            int rows = rowPages.getChildCount();
            for (int row = 0; row < rows; row++) {
                applyThemeToRow((LinearLayout) rowPages.getChildAt(row));
            }
            rowPages.invalidate();
        }
    }

    public int getCount() {
        return pages.size();
    }

    /**
     * Index 0 puts the page first in the container; returning the page itself lets
     * isViewFromObject match by identity.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public int getPageHeight() {
        if (pages != null && pages.size() > 0) {
            return pageHeight;
        } else {
            return 0;
        }
    }
}
