/*
 * Shows connection state as a horizontal bar with three panels: connecting, failed and no network.
 * Each StatusView call goes through hide, which collapses the bar and every panel, before it turns
 * on the wanted panel, and show2 then reveals the bar again. The layout comes from
 * getLayoutResource, so a subclass can supply its own, and init inflates it from both
 * constructors. Tapping the failed panel opens a site selection dialog unless
 * setFailedViewClickedListener replaces or removes that handler.
 */
package com.cylelor.common.macs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.network.NetworkUtils;

public class MacsStatusView extends LinearLayout implements StatusView {

    private static final String TAG = MacsStatusView.class.getSimpleName();

	/**
	 * Indexed by the parts argument of showConnecting. Index 0 has its own text and the other ten
	 * share one.
	 */
	private static final String CONNECTING_MESSAGES[] = {
		"连接中断...",
		"连接中...",
		"连接中...",
		"连接中...",
		"连接中...",
		"连接中...",
		"连接中...",
		"连接中...",
		"连接中...",
		"连接中...",
		"连接中..."
	};

	private LinearLayout connectingLayout, failedLayout, noNetworkLayout;
    private TextView connectingMessage;
	private Context context;
	private Animation popupEnterAnimation;
	
	public MacsStatusView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public MacsStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        // Because this view is passed as the root, the layout's children are attached here and the
        // returned view is this view, so the lookups below search it.
        View view = inflate(context, getLayoutResource(), this);

        //创建动画弹出框的动画
        popupEnterAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_enter);
        //设置点击连接失败弹出站点切换对话框

        connectingLayout = (LinearLayout) view.findViewById(R.id.layout_connecting);
        connectingMessage = (TextView) connectingLayout.findViewById(R.id.message_connecting);
        failedLayout = (LinearLayout) view.findViewById(R.id.layout_failed);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.layout_no_network);

        // This default handler is replaced by setFailedViewClickedListener, and
        // TradeMacsStatusView clears it right after construction.
        failedLayout.setClickable(true);
        failedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                new SiteSelectDialog(MacsStatusView.this.context).show();
                Analytics.onEvent("100009");
            }
        });
	}
	
	/**
	 * Reveals only the bar, so the caller must choose the panel before calling this.
	 */
	private void show2() {
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resets every panel as well as the bar, so a caller can then turn on exactly one panel.
	 */
	@Override
	public void hide() {
		setVisibility(View.GONE);
		connectingLayout.setVisibility(View.GONE);
		failedLayout.setVisibility(View.GONE);
		noNetworkLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void showConnecting(int parts) {
		// Example: parts 0 shows the first message and parts 5 shows the sixth, while parts 11 or
		// -1 keeps whatever text is already set.
		if (parts >= 0 && parts < CONNECTING_MESSAGES.length) {
			connectingMessage.setText(CONNECTING_MESSAGES[parts]);
		}
		
		// When the connecting panel is already showing, only the text changes and no reset
		// happens.
		if (connectingLayout.getVisibility() != View.VISIBLE) {
			hide();
			connectingLayout.setVisibility(View.VISIBLE);
		}
		show2();
	}
	
	@Override
	public void dismiss() {
		hide();
	}
	
	@Override
	public void showError() {
		// The panel is chosen from connectivity at the moment of the call: with a network the
		// failed panel shows, and without one the no-network panel shows.
		if(NetworkUtils.isNetworkAvailable(getContext())){ // 站点重连状态显示
			// The analytics event fires only when the failed panel becomes visible, not on
			// repeated calls while it is already shown.
			if (failedLayout.getVisibility() != View.VISIBLE) {
                hide();
				failedLayout.setVisibility(View.VISIBLE);
                Analytics.onEvent("100006"); // 连接失败
			}
		} else { // 网络重连
			if (noNetworkLayout.getVisibility() != View.VISIBLE) {
                hide();
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
		}
		show2();
	}

	/**
	 * Called from init during construction, so an override runs before the subclass's own fields
	 * are set and should only return a layout id.
	 */
	protected int getLayoutResource() {
		return R.layout.macs_status_view;
	}

	/**
	 * A null listener also makes the failed panel non-clickable. A non-null listener replaces the
	 * site-dialog handler.
	 */
	public void setFailedViewClickedListener(OnClickListener failedViewClickedListener) {
		failedLayout.setClickable(failedViewClickedListener != null);
		failedLayout.setOnClickListener(failedViewClickedListener);
	}
}
