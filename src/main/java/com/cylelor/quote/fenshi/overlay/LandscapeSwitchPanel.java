/*
 * Landscape trend panel built on the stock detail layout, with a button whose clicks go to a
 * registered LandscapeListener. The trend view is given borders with the third flag off, and the
 * button's visibility runs opposite to the cross-line info panel.
 */
package com.cylelor.quote.fenshi.overlay;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.fenshi.panel.LandscapeFenshiPanel;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;

/**
 * 横竖屏切换
 */
public class LandscapeSwitchPanel extends LandscapeFenshiPanel {

    private LandscapeListener listener;

    private Button seeLandscapeButton;

    public LandscapeSwitchPanel(Context context) {
        super(context, R.layout.stock_detail_view);
        getFenshiView().setBorders(true, true, false, true);
        initButton();
    }

    private void initButton() {
        this.seeLandscapeButton = (Button) getContentView().findViewById(
                R.id.btn_seeLandscape);
        seeLandscapeButton.setBackground(ResourceManager.getDrawable("drawable_kline_switch_button"));
        seeLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing, and the analytics event is not sent
                // either.
                if (listener != null) {
                    Analytics.onEvent("700089");
                    listener.onLandscapeClick();
                }
            }
        });
    }

    public void setListener(LandscapeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPanelVisible(boolean isVisible) {
        if (seeLandscapeButton != null) {
            // Reversed mapping: the button is GONE while the cross-line info is visible and
            // VISIBLE when it hides.
            seeLandscapeButton.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    public interface LandscapeListener {
        void onLandscapeClick();
    }
}
