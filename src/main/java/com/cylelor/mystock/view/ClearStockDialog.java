/*
 * Shows a modal confirmation dialog with a close icon and a clear button. onCreate inflates the
 * layout, turns off cancel-on-outside-touch, themes the views and then wires the two clicks to
 * optional callbacks. Neither click handler dismisses the dialog, so callers do that from their
 * listeners. The listener fields are read at click time, so setters chained before or after show()
 * both take effect.
 */
package com.cylelor.mystock.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.WinnerApplication;

public class ClearStockDialog extends Dialog {
	private ImageView closeButton;
	private LinearLayout mainLayout;
	private TextView titleText;
	private TextView messageText;
	private Button clearButton;
	private OnCloseListener closeListener;
	private OnClearListener clearListener;

	public interface OnCloseListener {
		void onClose();
	}

	public interface OnClearListener {
		void onClear();
	}

	/**
	 * 构造函数
	 */
	public ClearStockDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		closeButton = (ImageView) findViewById(R.id.dialog_ClearStock_Close);
		mainLayout = (LinearLayout) findViewById(R.id.dialog_ClearStock_Main);
		titleText = (TextView) findViewById(R.id.dialog_ClearStock_Title);
		messageText = (TextView) findViewById(R.id.dialog_ClearStock_Message);
		clearButton = (Button) findViewById(R.id.dialog_ClearStock_Clear);
		//关闭图标旋转180度后显示
		final Resources resources = WinnerApplication.getInstance().getResources();
		// The cast needs the themed resource to be a bitmap drawable, or it throws
		// ClassCastException; the icon asset is reused upside down instead of keeping a second
		// image.
		final BitmapDrawable closeDrawable = (BitmapDrawable) resources.getDrawable(ResourceManager.getResourceId("clearStockDialogClose"));
		final Bitmap closeBitmap = closeDrawable.getBitmap();
		final Matrix matrix = new Matrix();
		matrix.setRotate(180);
		// Builds a new bitmap from the full source rectangle with the 180-degree matrix applied;
		// passing true for filter smooths the resampling.
		final Bitmap newBitmap = Bitmap.createBitmap(closeBitmap, 0, 0, closeBitmap.getWidth(), closeBitmap.getHeight(), matrix, true);
		closeButton.setImageBitmap(newBitmap);
		mainLayout.setBackground(ResourceManager.getDrawable("clearStockDialogMain"));
		titleText.setTextColor(ResourceManager.getColorValue("clearStockDialogTitle"));
		messageText.setTextColor(ResourceManager.getColorValue("clearStockDialogMessage"));
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null check means a click with no listener registered does nothing at all.
				if (ClearStockDialog.this.closeListener != null) {
					ClearStockDialog.this.closeListener.onClose();
				}
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClearStockDialog.this.clearListener != null) {
					ClearStockDialog.this.clearListener.onClear();
				}
			}
		});
	}

	/**
	 * Returns this so the setters and show() can be chained.
	 */
	public ClearStockDialog setClearListener(OnClearListener clearListener) {
		this.clearListener = clearListener;
		return this;
	}

	public ClearStockDialog setCloseListener(OnCloseListener closeListener) {
		this.closeListener = closeListener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clear_mystock);
		// Only a touch outside is blocked, because setCanceledOnTouchOutside does not change
		// back-key cancelling.
		setCanceledOnTouchOutside(false);
		// Must follow setContentView, since findViewById finds nothing before the layout is set;
		// bindListeners comes after because it uses the fields set here.
		initViews();
		bindListeners();
	}
}
