/*
 * Shows one information article at a time in a centred popup window, with paging through a list of
 * content ids and an adjustable font size. The caller fills titles, dates, ids, page count and
 * start index through the setters, then calls show. show either draws preset text or asks
 * TradeRequestSender for the body at the current index. Replies arrive on responseHandler, which
 * accepts only the latest requestId, stores the body in content and calls refreshContent to redraw
 * the title, date, page label and text. The previous and next buttons move currentIndex and
 * request again, and fontSize is static, so every popup shares it.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.FileDownloadRequest;
import com.wellebex.armo.sdk.common.message.MessageContent;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

public class InfoContentPopup {
	private Context context;

	private View anchorView;
	private PopupWindow popupWindow;
	private ViewGroup container;

	private TextView contentView;
	private TextView titleView;
	private TextView dateView;

	private TextView pageNumberView;
	/**
	 * Font size bounds in scaled pixels. The plus and minus buttons stop at these, and
	 * updateFontButtons greys each button out at its end.
	 */
	private int maxFontSize = 24;
	private int minFontSize = 12;
	/**
	 * Static, so a size chosen in one popup carries over to the next one. -1 means the size has
	 * not yet been read from preferences (see loadFontSize).
	 */
	public static int fontSize = -1;
	/**
	 * Id returned by the last request sent. responseHandler drops any reply whose id differs, so a
	 * slow reply for a page the user already left cannot replace the current text.
	 */
	private int requestId;
	private String[] contentIds;

	/**
	 * Zero-based position used to index contentIds, titles, dates and, in secondary mode,
	 * itemCodes and itemTypes. Each array that is set must cover every index the page buttons can
	 * reach, 0 to pageCount - 1.
	 */
	private int currentIndex;
	private int pageCount;
	private float offsetX;
	private float offsetY;
	private int popupWidth;
	private int popupHeight;
	private String[] titles;
	private String[] dates;
	/**
	 * When non-null, show displays this text instead of sending a request.
	 */
	private String presetContent;
	private String content;

	private String[] itemCodes;
	private String[] itemTypes;
	/**
	 * Selects which request requestContent sends. When true, itemCodes and itemTypes must hold
	 * entries at currentIndex.
	 */
	private boolean useSecondaryRequest;

	private LinearLayout closeButton;

	private RelativeLayout bottomLayout;
	private ImageButton decreaseButton;
	private ImageButton increaseButton;
	private ImageButton nextButton;
	private ImageButton previousButton;

	public InfoContentPopup(Context context) {
		this.context = context;
		this.initView();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.info_content_close:
					dismiss();
					break;
				case R.id.previous_page:
					if (currentIndex > 0) {
						currentIndex--;
						// The index moves before the request so that requestContent picks the
						// matching item code and type, and the next refreshContent shows the new
						// title, date and page label.
						requestContent(contentIds[currentIndex], responseHandler);
					}
					break;
				case R.id.next_page:
					if (currentIndex < pageCount - 1) {
						currentIndex++;
						requestContent(contentIds[currentIndex], responseHandler);
					}
					break;
				case R.id.info_content_add:
					if (fontSize < maxFontSize) {
						fontSize++;
						// fontSize is in scaled pixels and is converted to raw pixels here. For
						// example, fontSize 17 with a scaledDensity of 2.0 gives 34 px.
						contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								fontSize
										* Resources.getSystem()
												.getDisplayMetrics().scaledDensity);
						updateFontButtons();
					}
					break;
				case R.id.info_content_reduce:
					if (fontSize > minFontSize) {
						fontSize--;
						contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								fontSize
										* Resources.getSystem()
												.getDisplayMetrics().scaledDensity);
						updateFontButtons();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Keeps the returned id so that only this reply is accepted. In secondary mode it also sends
	 * the item code and type at currentIndex along with contentId.
	 */
	private void requestContent(String contentId, Handler handler) {
		if (useSecondaryRequest) {
			requestId = TradeRequestSender
					.sendThreeStringIntRequest(contentId,
							itemCodes[currentIndex],
							itemTypes[currentIndex], handler);
		} else {
			requestId = TradeRequestSender
					.sendInfoContentRequest(contentId, handler);
		}
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the view becomes the PopupWindow's content.
		container = (ViewGroup) inflater.inflate(R.layout.info_displaycontent_widget, null);
		contentView = (TextView) container.findViewById(R.id.contentid);
		titleView = (TextView) container.findViewById(R.id.contentTitle);
		dateView = (TextView) container.findViewById(R.id.infoDate);
		pageNumberView = (TextView) container.findViewById(R.id.contentNum);

		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(container);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.transparent));
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// Any dismissal resets requestId to -1, so replies carrying an earlier request's id stop
		// matching.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				requestId = -1;
			}
		});

		previousButton = (ImageButton) container.findViewById(R.id.previous_page);
		nextButton = (ImageButton) container.findViewById(R.id.next_page);
		increaseButton = (ImageButton) container.findViewById(R.id.info_content_add);
		decreaseButton = (ImageButton) container.findViewById(R.id.info_content_reduce);
		closeButton = (LinearLayout) container.findViewById(R.id.info_content_close);

		increaseButton.setOnClickListener(clickListener);
		decreaseButton.setOnClickListener(clickListener);
		previousButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);

		bottomLayout = (RelativeLayout) container
				.findViewById(R.id.info_content_bottom_layout);

		int screen_Width = context.getResources().getDisplayMetrics().widthPixels;
		int screen_Height = context.getResources().getDisplayMetrics().heightPixels;
		// The popup takes 450/480 of the screen width and 660/800 of the height, and the offsets
		// centre it. On a 1080x1920 screen that gives 1012x1584 with offsets 34 and 168.
		// refreshContent uses RIGHT|BOTTOM gravity, so these offsets are measured from the right
		// and bottom edges.
		popupWidth = 450 * screen_Width / 480;
		popupHeight = 660 * screen_Height / 800;
		offsetX = (screen_Width - popupWidth) / 2;
		offsetY = (screen_Height - popupHeight) / 2;

		// 从key中读取当前字体大小
		loadFontSize();
		updateFontButtons();
	}

	/**
	 * Reads the saved size only while fontSize is still -1, so after any popup has loaded or
	 * changed the size, later popups keep the in-memory value. The preference is stored as a
	 * string, parsed as an integer, with 16 as the default.
	 */
	private void loadFontSize() {
		String defaultFontSize = EncryptedSharedPreferences.getDefaultInstance(context)
				.getString("pref_content_text_size_key", "16");
		if (fontSize < 0) {
			fontSize = Integer.parseInt(defaultFontSize);
		}
	}

	/**
	 * Greys out previous on the first item and next on the last one. With pageCount 1, both
	 * buttons are greyed.
	 */
	private void updateNavButtons() {
		if (currentIndex == 0) {
			previousButton.setImageResource(R.drawable.previous_unselected);
		} else {
			previousButton.setImageResource(R.drawable.previous_selector);
		}

		if (currentIndex == pageCount - 1) {
			nextButton.setImageResource(R.drawable.next_unselected);
		} else {
			nextButton.setImageResource(R.drawable.next_selector);
		}
	}

	private void updateFontButtons() {
		if (fontSize >= maxFontSize) {
			increaseButton.setImageResource(R.drawable.font_add_unselected);
		} else {
			increaseButton.setImageResource(R.drawable.font_add_selector);
		}

		if (fontSize <= minFontSize) {
			decreaseButton.setImageResource(R.drawable.font_reduce_unselected);
		} else {
			decreaseButton.setImageResource(R.drawable.font_reduce_selector);
		}
	}

	/**
	 * refreshContent runs first, so the popup appears with the current title, date and page label
	 * before the body arrives. A preset body is then drawn by a second refresh. In secondary mode,
	 * contentIds, itemCodes and itemTypes must already be set, because they are indexed directly
	 * here.
	 */
	public void show() {
		updateFontButtons();
		refreshContent();
		if (presetContent == null) {
			if (useSecondaryRequest) {
				requestContent(contentIds[currentIndex], responseHandler);
			} else {
				if(contentIds != null && contentIds.length>0){
					requestContent(contentIds[currentIndex], responseHandler);
				}
				
			}
		} else {
			content = presetContent;
			refreshContent();
		}
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void setPresetContent(String content) {
		presetContent = content;
	}

	public void setUseSecondaryRequest(boolean use) {
		this.useSecondaryRequest = use;
	}

	/**
	 * Builds the whole view from the fields and does nothing once the hosting activity is
	 * finishing. The bottom bar appears only when pageCount is non-zero and carries a 1-based
	 * label: index 2 of 5 reads 第3条/共5条. The window is shown and sized only when it is not already
	 * showing, so repeated calls just update the views.
	 */
	public void refreshContent() {
		Runnable exec = new Runnable() {
			@Override
			public void run() {
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing()) {
						return;
					}
				}
				if (titles != null && titles.length > 0) {
					titleView.setText(titles[currentIndex]);
				}
				if (dates != null && dates.length > 0) {
					dateView.setText(dates[currentIndex]);
				}
				if(pageCount != 0){
					bottomLayout.setVisibility(View.VISIBLE);
					// 页码
					String currentIndexString = "第" + (currentIndex + 1) + "条/共"
							+ pageCount + "条";
					pageNumberView.setText(currentIndexString);

					updateNavButtons();
				}else{
					bottomLayout.setVisibility(View.GONE);
				}

				if (content != null) {
					contentView.setText(content);
					contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize
							* Resources.getSystem().getDisplayMetrics().scaledDensity);
				}

				if (popupWindow != null && !popupWindow.isShowing()) {
					if (anchorView == null) {
						popupWindow.showAtLocation(container, Gravity.RIGHT
								| Gravity.BOTTOM, (int) offsetX, (int) offsetY);
					} else {
						popupWindow.showAtLocation(anchorView, Gravity.RIGHT
								| Gravity.BOTTOM, (int) offsetX, (int) offsetY);
					}
					popupWindow.update(popupWidth, popupHeight);
				}
			}
		};

		// 在主线程中立即刷新，并且总是再投递到Handler执行一次
		if (Thread.currentThread().getId() == Looper.getMainLooper()
				.getThread().getId()) {
			exec.run();
		}
		responseHandler.post(exec);
	}

	public void setTitles(String title[]) {
		this.titles = title;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setDates(String[] dates) {
		this.dates = dates;
	}

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		requestId = -1;
	}

	/**
	 * Holds only until the next refreshContent, which sets the bottom bar's visibility from
	 * pageCount again.
	 */
	public void setBottomVisibility(int visibility) {
		bottomLayout.setVisibility(visibility);
	}

	private Handler responseHandler = new ResponseHandler() {

		@Override
		public void onComplete() {

		}

		@Override
		public void handleResult(Message msg) {
			// Replies to any other request, including those sent before the last dismiss, fail
			// this id check and are ignored.
			ResponseMessage response = (ResponseMessage) msg.obj;
			if (requestId == response.getRequestId()) {
				switch (response.getFunctionId()) {
					// 208 carries a file-download body. An empty result returns without
					// refreshing, so the previous text and labels stay on screen.
					case 208:
						FileDownloadRequest file = new FileDownloadRequest(
								response.getBody());
						if (file.getRowCount() != 0) {
							content = file.getVcContent();
							refreshContent();
						}
						break;
					// 20524 redraws even when the reply has no rows, which updates the labels
					// while the old text stays.
					case 20524:
						MessageContent message = new MessageContent(
								response.getBody());
						if (message.getRowCount() != 0) {
							content = message.getVcSubContent();
						}
						refreshContent();
						break;
					default:
						break;
				}
			}
		}
	};

	public void setContentIds(String[] contentIds) {
		this.contentIds = contentIds;
	}

	public void setItemCodes(String[] itemCodes) {
		this.itemCodes = itemCodes;
	}

	public void setItemTypes(String[] itemTypes) {
		this.itemTypes = itemTypes;
	}
}
