/*
 * Builds a vertical page of three stacked LinearLayouts with a HybridView already placed in the
 * middle one. The header and footer wrap their content with weight 0. The content area has weight
 * 1, so it fills whatever height the other two leave. Callers add their own views to the header or
 * footer through the getters.
 */
package com.wellebex.hybrid.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.hybrid.HybridView;

/**
 * Hybrid 框架使用的页面布局，页面布局分为 header、content、footer 三个部分。
 */
public class PageLayout extends LinearLayout {

    private final LinearLayout header;
    private final LinearLayout content;
    private final LinearLayout footer;

    private final HybridView hybridView;

    public PageLayout(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        header = new LinearLayout(context);
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0F));
        header.setOrientation(LinearLayout.VERTICAL);

        content = new LinearLayout(context);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F));

        // The HybridView is created here, so each PageLayout owns exactly one, reachable through
        // getHybridView.
        hybridView = new HybridView(context);
        hybridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(hybridView);

        footer = new LinearLayout(context);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0F));
        footer.setOrientation(LinearLayout.VERTICAL);

        // The order of these calls sets the top-to-bottom order of header, content and footer.
        addView(header);
        addView(content);
        addView(footer);
    }

    public LinearLayout getContent() {
        return content;
    }

    public LinearLayout getFooter() {
        return footer;
    }

    public LinearLayout getHeader() {
        return header;
    }

    public HybridView getHybridView() {
        return hybridView;
    }

}
