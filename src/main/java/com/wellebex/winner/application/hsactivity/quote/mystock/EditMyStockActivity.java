/*
 * Shows the user's stored watchlist for editing, so rows can be checked, deleted, pinned to the
 * top, sent to the bottom or dragged into a new order. loadPreviousPage reads the stored
 * "prefix-code" entries into stockCodes and checkStates and sends a quote request. responseHandler
 * receives the 1039 reply, pairs each code with a name and rebuilds the list adapter on those same
 * list objects. Row listeners, the toolbar listener and the drag and drop listeners all share
 * stockCodes, stockNames, checkStates and checkedCount. Deletes, pins and drops write through to
 * the flow store, while a drag in progress only reorders the local lists.
 */
package com.wellebex.winner.application.hsactivity.quote.mystock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.ErrorInfoResponse;
import com.wellebex.armo.sdk.common.packet.info.ErrorResponse;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.cylelor.quote.kline.view.PersonStockSettingListViewInterceptor;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditMyStockActivity extends WinnerBaseActivity {
	/**
	 * getView reads this map with a key made of the shown code, two spaces and the shown name. A
	 * true entry shows the per-row delete text in place of the drag handle. The 226 and 227
	 * replies clear it.
	 */
	private Map<String, Boolean> stockFlags = new HashMap<String, Boolean>();

	private ImageButton backButton;

	private Resources resources;

	private LinearLayout listLayout;
	private View emptyView;
	private TextView emptyTextView;
	private TextView emptyAddTextView;
	private ImageView emptyImageView;
	private View bottomLineView;
	private View topLineView1;
	private View topLineView2;
	private View topLineView3;
	private TextView nameLabel;
	private TextView stickLabel;
	private TextView bottomLabel;
	private TextView sortLabel;
	private LinearLayout allCheckLayout;
	private ImageView deleteButton;

	private PersonStockSettingListViewInterceptor stockListView;

	/**
	 * Maps each stock code (the text after the first '-') to the string "true" or "false".
	 * loadPreviousPage rebuilds it with every code set to "false", and bindItemView and the delete
	 * paths read it by code.
	 */
	private HashMap<String, String> checkStates;
	private CheckBox allCheckBox;

	/**
	 * Each reply's request id is compared with this value. On a match the progress dialog is
	 * dismissed and processing stops if the error number is not "0".
	 */
	private int pendingRequestId = 0;

	private StockListAdapter adapter = null;

	/**
	 * Names are kept by position to match stockCodes. Until the quote reply arrives, this list can
	 * be shorter than the codes list, so readers guard their indexes with a size check.
	 */
	private ArrayList<String> stockNames = new ArrayList<String>();

	/**
	 * refreshList and the 1039 reply pass these same list objects to a new adapter. Edits made
	 * here and edits made inside the adapter therefore change one shared list.
	 */
	private ArrayList<String> stockCodes = new ArrayList<String>();

	/**
	 * Number of rows currently checked. Row clicks, the all-check toggle and confirmed deletion
	 * keep it up to date, and it sets the all-check box and the delete button alpha (1 when
	 * anything is checked, 0.4 when nothing is).
	 */
	private int checkedCount = 0;

	/**
	 * Holds the views of one row. getView fills a new holder on every call, so no holder outlives
	 * its row.
	 */
	private static class ListItemHolder {
		public TextView nameView;

		public TextView codeView;

		public ImageView topButton;
		public ImageView bottomButton;

		public ImageView dragHandle;

		public TextView deleteView;

		public LinearLayout focusLayout;

		public CheckBox checkBox;
	}

	/**
	 * Handles clicks for the back button, delete button, all-check row and add-stock title,
	 * choosing the action by view id.
	 */
	private View.OnClickListener toolbarClickListener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_back_button: {
				finish();
				break;
			}
			case R.id.download_mystock_delete: {
				deleteSelectedStocks();
				break;
			}
			case R.id.all_stock_check_ll: {
				Analytics.trackEvent(EditMyStockActivity.this, "edit_check");// 统计：自选股编辑点击全选按钮
				// The toggle follows the box's current state. For example, with 3 stocks and the
				// box unchecked, all three codes become "true", checkedCount becomes 3 and the
				// delete button turns fully opaque. Otherwise every code is cleared and the count
				// drops to 0.
				if (!allCheckBox.isChecked()) {
					allCheckBox.setChecked(true);
					for (int index = 0; index < stockCodes.size(); index++) {
						checkStates.put(stockCodes.get(index), "true");
					}
					checkedCount = stockCodes.size();
					deleteButton.setAlpha(1);
				} else {
					allCheckBox.setChecked(false);
					for (int index = 0; index < stockCodes.size(); index++) {
						checkStates.put(stockCodes.get(index), "false");
					}
					checkedCount = 0;
					deleteButton.setAlpha(0.4f);
				}

				// Rebinds the rows so that each checkbox reads its new value from checkStates.
				adapter.notifyDataSetChanged();
				break;
			}
			case R.id.add_stock: {
				showSoftKeyBoard();
				break;
			}
			}
		}

	};

	/**
	 * Scans for any checked code. If none is found, it shows a toast and returns before any dialog
	 * opens. Confirming the dialog removes the checked stocks through loadNextPage, then resets
	 * the all-check box, the delete button alpha and the count.
	 */
	private void deleteSelectedStocks() {
		boolean isNoCheck = true;
		for (int j = stockCodes.size() - 1; j >= 0; j--) {
			if (checkStates.get(stockCodes.get(j)).equals("true")) {
				isNoCheck = false;
			}
		}
		if (isNoCheck) {
			StringUtils2.showToast("请选中需删除的股票!");
			return;
		}
		new AlertDialog.Builder(EditMyStockActivity.this).setTitle("提示")
				.setMessage("是否删除选中的自选股？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int i) {
						allCheckBox.setChecked(false);
						deleteButton.setAlpha(0.4f);
						loadNextPage();
						// The count is set to zero after the removal because every checked row has
						// just been removed.
						checkedCount = 0;
						Toast.makeText(EditMyStockActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Reloads the codes and sends the quote request, then builds the adapter on the fresh codes
	 * and the current names. Names are filled in later when the 1039 reply rebuilds the adapter.
	 * setAdapter is posted to the UI thread.
	 */
	private void refreshList() {
		loadPreviousPage();
		adapter = new StockListAdapter(stockCodes, stockNames);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stockListView.setAdapter(adapter);
			}
		});

	}

	/**
	 * When the reply's request id matches, the progress dialog is dismissed and a nonzero error
	 * number ends processing with its message. After that, the reply's function id picks which
	 * case handles it.
	 */
	private Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null && msg.obj instanceof ResponseMessage) {
				ResponseMessage response = (ResponseMessage) msg.obj;
				if (pendingRequestId == response.getRequestId()) {
					dismissProgressDialog();

					if (!"0".equals(response.getErrorNo())) {
						showMessage(response.getErrorMessage());
						return;
					}
				}

				switch (response.getFunctionId()) {
				case 226:// 上传自选股
				{
					// Skips a reply whose id is neither the pending id nor 0.
					if (pendingRequestId != response.getRequestId()
							&& response.getRequestId() != 0) {
						break;
					}

					dismissProgressDialog();
					ErrorResponse errorResponse = new ErrorResponse(response
							.getRawData());
					if (errorResponse.getErrorNo() == 0) {
						showMessage("上传成功！");
						stockFlags.clear();
					} else {
						String errorMsg = response.getErrorMessage();
						StringUtils2.showMessage(EditMyStockActivity.this, "上传失败." + (errorMsg == null ? ""
								: errorMsg));
					}
					break;
				}
				case 227://下载自选股
				{
					dismissProgressDialog();
					ErrorInfoResponse errorInfoResponse = new ErrorInfoResponse(
							response.getRawData());
					if (errorInfoResponse.getErrorNo() == 0) {
						errorInfoResponse.reset();
						String result = "";
						// Builds "type-code," for each record. For example, records (1, "100") and
						// (2, "200") give "1-100,2-200,", and the trailing comma is trimmed below.
						while (errorInfoResponse.hasNext()) {
							result += errorInfoResponse.getVcExchangeType()
									+ "-" + errorInfoResponse.getVcCode()
									+ ",";
						}
						if (result.length()>0 && result.endsWith(",")) {
							int lens = result.length();
							result = result.substring(0, lens-1);
						}
						// The downloaded string replaces the stored watchlist, and refreshList
						// then rebuilds the rows from it.
						getWinnerApp().getFlowStore().setMyStocks(result);
						showMessage("下载自选完成!");
						stockFlags.clear();
						refreshList();
					} else {
						String errorMsg = response.getErrorMessage();
						StringUtils2.showMessage(EditMyStockActivity.this, "下载自选失败." + (errorMsg == null ? ""
								: errorMsg));
					}
					break;
				}
				// Re-parses the stored entries in order and looks up each one in the quote reply.
				// A missing record adds an empty name, so names stay aligned by index with codes.
				// These local lists shadow the fields until they replace them below.
				case 1039: {
					MarketDataMessage marketDataMessage = new MarketDataMessage(
							response.getRawData());
					ArrayList<String> stockCodes = new ArrayList<String>();
					ArrayList<String> stockNames = new ArrayList<String>();
					String[] strings = getWinnerApp().getFlowStore()
							.getMyStockCodes();
					ArrayList<SecurityCode> stocks = parseStocks(strings);
					for (SecurityCode stock : stocks) {
						if (marketDataMessage.selectKey(stock)) {
							stockNames.add(marketDataMessage.getName());
							stockCodes.add(stock.getCode());
						} else {
							stockNames.add("");
							stockCodes.add(stock.getCode());
						}

					}
					// The fields take the new lists, and the new adapter is built on the same
					// objects, so later row edits stay in step with it.
					EditMyStockActivity.this.stockCodes = stockCodes;
					EditMyStockActivity.this.stockNames = stockNames;
					adapter = new StockListAdapter(stockCodes, stockNames);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							stockListView.setAdapter(adapter);
							stockListView.postInvalidate();
						}
					});
					break;
				}
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onPreCreate() {
		loadPreviousPage();
	}

	/**
	 * The first call creates the keyboard in mode 1. Later calls reset it to mode 1 and lay it out
	 * again only when it is hidden, so a call made while it is showing does nothing.
	 */
	@Override
	public void showSoftKeyBoard() {
		if (softKeyBoard == null) {
			softKeyBoard = new MySoftKeyBoard(this, 1);
			softKeyBoard.relayout();
		} else if (!softKeyBoard.isShowing()) {
			softKeyBoard.setMode(1);
			softKeyBoard.relayout();
		}
	}

	/**
	 * Each entry must have a '-' after at least one character. For example, "1-100" becomes
	 * SecurityCode("100", (short) 1). An entry whose prefix is not an integer is printed and
	 * skipped, so the result can be shorter than the input.
	 */
	private ArrayList<SecurityCode> parseStocks(String[] strings) {

		ArrayList<SecurityCode> stocks = new ArrayList<SecurityCode>();
		for (String string : strings) {
			if (null != string && string.indexOf('-') > 0) {

				String[] temp = string.split("-");
				try {
					stocks.add(new SecurityCode(temp[1], Integer
							.valueOf(temp[0]).shortValue()));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return stocks;
	}
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		backButton = (ImageButton) findViewById(R.id.left_back_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.vote_left_btn);
		backButton.setOnClickListener(toolbarClickListener2);
		// Sets the back image again below from the skin resource, which replaces the drawable set
		// above.
		titleText.setText(getString(R.string.my_stock_edit));
		secondaryTitleView = (TextView) findViewById(R.id.add_stock);
		secondaryTitleView.setVisibility(View.VISIBLE);
		secondaryTitleView.setOnClickListener(toolbarClickListener2);

		// 设置换肤字段
		screenLayout.setBackgroundColor(ResourceManager
				.getColorValue("editStockTitleViewBg"));
		backButton.setImageResource(ResourceManager
				.getResourceId("editStockTitleViewBackImage"));
		titleText.setTextColor(ResourceManager
				.getColorValue("editStockTitleViewTitleTv"));
		secondaryTitleView.setTextColor(ResourceManager
				.getColorValue("editStockTitleViewAddStock"));
		lineView.setBackgroundColor(ResourceManager
				.getColorValue("editStockTitleViewLineView"));
		// The search button is hidden only when the dark background is active.
		if (WinnerApplication.getInstance().isBackgroundBlack()) {
			searchButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * ArrayAdapter over the codes list, with the names list kept alongside it. selectedPosition
	 * marks the row being dragged, and -1 means no row is being dragged.
	 */
	class StockListAdapter extends ArrayAdapter<String> {

		private ArrayList<String> stockCodes;

		private ArrayList<String> stockNames;
		private int selectedPosition = -1;

		StockListAdapter(ArrayList<String> stockCodes,
				ArrayList<String> stockNames) {
			super(EditMyStockActivity.this, R.layout.item_list_element,
					stockCodes);
			this.stockCodes = stockCodes;
			this.stockNames = stockNames;
		}

		public void setSelectedPosition(int pos) {
			selectedPosition = pos;
		}

		/**
		 * Moves a code and a name, clamping each index against its own list. from is limited to 0
		 * through size-1, and after the removal to is limited to 0 through the new size. Example:
		 * with 4 codes, moveItem(5, 9) removes index 3, clamps to to 3 and appends the item at the
		 * end. It returns at once if either list is empty.
		 */
		public void moveItem(int from, int to) {
			if (stockCodes.size() == 0 || stockNames.size() == 0) {
				return;
			}

			int codeFrom = from;
			if (codeFrom < 0) {
				codeFrom = 0;
			} else if (codeFrom > stockCodes.size() - 1) {
				codeFrom = stockCodes.size() - 1;
			}
			String tempCode = stockCodes.remove(codeFrom);

			int codeTo = to;
			if (codeTo < 0) {
				codeTo = 0;
			} else if (codeTo > stockCodes.size()) {
				codeTo = stockCodes.size();
			}
			stockCodes.add(codeTo, tempCode);

			if (from < 0) {
				from = 0;
			} else if (from > stockNames.size() - 1) {
				from = stockNames.size() - 1;
			}
			String tempName = stockNames.remove(from);
			if (to < 0) {
				to = 0;
			} else if (to > stockNames.size()) {
				to = stockNames.size();
			}
			stockNames.add(to, tempName);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			final ListItemHolder holder = new ListItemHolder();

			final View itemView = getLayoutInflater().inflate(
					R.layout.item_list_element, parent, false);
			holder.nameView = (TextView) itemView
					.findViewById(R.id.stock_name);
			holder.codeView = (TextView) itemView
					.findViewById(R.id.stock_code);
			holder.topButton = (ImageView) itemView
					.findViewById(R.id.first_top);
			holder.bottomButton = (ImageView) itemView
					.findViewById(R.id.first_bottom);
			holder.dragHandle = (ImageView) itemView.findViewById(R.id.setting_dragId);
			holder.deleteView = (TextView) itemView.findViewById(R.id.delBtn);
			holder.checkBox = (CheckBox) itemView
					.findViewById(R.id.my_stock_check_box);
			holder.focusLayout = (LinearLayout) itemView
					.findViewById(R.id.edit_my_stock_item_focus);

			// 换肤字段
			holder.nameView.setTextColor(ResourceManager
					.getColorValue("editStockListItemName"));
			holder.topButton.setImageResource(ResourceManager
					.getResourceId("editStockListItemTopImage"));
			holder.bottomButton.setImageResource(ResourceManager
					.getResourceId("editStockListItemBottomImage"));
			holder.dragHandle.setImageResource(ResourceManager
					.getResourceId("editStockListItemDragImage"));
			holder.checkBox.setBackgroundResource(ResourceManager
					.getResourceId("editStockListItemCheckBox"));
			itemView.setMinimumHeight(60);

			holder.focusLayout.setOnClickListener(new View.OnClickListener() {
				// This flag belongs to the row's listener and starts true. A click checks the row
				// only when the flag is true and the box is unchecked, and any other click
				// unchecks it. Example: with 2 stocks, checking both makes checkedCount 2, which
				// equals the size, so the all-check box turns on.
				private boolean ischecked = true;

				@Override
				public void onClick(View v) {
					if (ischecked && !holder.checkBox.isChecked()) {
						ischecked = false;
						holder.checkBox.setChecked(true);
						checkStates.put(EditMyStockActivity.this.stockCodes.get(position), "true");
						itemView.setBackgroundColor(ResourceManager
								.getColorValue("editStockListItemIsCheckBg"));
						checkedCount++;
					} else {
						ischecked = true;
						holder.checkBox.setChecked(false);
						checkStates.put(EditMyStockActivity.this.stockCodes.get(position), "false");
						itemView.setBackgroundColor(ResourceManager
								.getColorValue("editStockListItemNoCheckBg"));
						checkedCount--;
					}
					if (checkedCount > 0 && checkedCount == EditMyStockActivity.this.stockCodes.size()) {
						allCheckBox.setChecked(true);
					} else {
						allCheckBox.setChecked(false);
					}

					if (checkedCount > 0) {
						deleteButton.setAlpha(1);
					} else {
						deleteButton.setAlpha(0.4f);
					}
				}
			});

			holder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Removes the stock at this position from the store's array, then from the
						// local lists. An out-of-range position throws an
						// IndexOutOfBoundsException, which is caught, so nothing else happens.
						String[] stocks = getWinnerApp().getFlowStore()
								.getMyStockCodes();
						getWinnerApp().getFlowStore().removeMyStockCode(
								stocks[position]);
						EditMyStockActivity.this.stockCodes.remove(position);
						if (EditMyStockActivity.this.stockNames.size() > position) {
							EditMyStockActivity.this.stockNames.remove(position);
						}
						notifyDataSetChanged();
					} catch (IndexOutOfBoundsException e) {

					}

				}
			});
			holder.topButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Analytics.trackEvent(EditMyStockActivity.this, "edit_stick");// 统计：自选股编辑置顶
					// The store moves the stock first. The local lists then move the same position
					// to index 0, and the size checks keep a shorter names list from throwing.
					getWinnerApp().getFlowStore().moveMyStock(position, true);
					if (EditMyStockActivity.this.stockCodes.size() > position) {
						String temp = EditMyStockActivity.this.stockCodes.get(position);
						EditMyStockActivity.this.stockCodes.remove(position);
						EditMyStockActivity.this.stockCodes.add(0, temp);
					}
					if (EditMyStockActivity.this.stockNames.size() > position) {
						String temp = EditMyStockActivity.this.stockNames.get(position);
						EditMyStockActivity.this.stockNames.remove(position);
						EditMyStockActivity.this.stockNames.add(0, temp);
					}
					notifyDataSetChanged();
				}
			});
			holder.bottomButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getWinnerApp().getFlowStore().moveMyStock(position, false);
					if (EditMyStockActivity.this.stockCodes.size() > position) {
						String temp = EditMyStockActivity.this.stockCodes.get(position);
						EditMyStockActivity.this.stockCodes.remove(position);
						// Adding at the current size appends the item, so it becomes the last row.
						EditMyStockActivity.this.stockCodes.add(EditMyStockActivity.this.stockCodes.size(), temp);
					}
					if (EditMyStockActivity.this.stockNames.size() > position) {
						String temp = EditMyStockActivity.this.stockNames.get(position);
						EditMyStockActivity.this.stockNames.remove(position);
						EditMyStockActivity.this.stockNames.add(EditMyStockActivity.this.stockNames.size(), temp);
					}
					notifyDataSetChanged();
				}
			});
			bindItemView(holder, position, itemView);
			// The key is built from the text as shown after binding, matching the code-and-name
			// keys in stockFlags.
			String key = holder.codeView.getText().toString() + "  "
					+ holder.nameView.getText().toString();
			if (stockFlags.get(key) != null && stockFlags.get(key)) {
				holder.deleteView.setVisibility(View.VISIBLE);
				holder.dragHandle.setVisibility(View.GONE);
			} else {
				holder.deleteView.setVisibility(View.GONE);
				holder.dragHandle.setVisibility(View.VISIBLE);
			}

			// The row being dragged is drawn invisible. INVISIBLE, unlike GONE, keeps its space in
			// the list.
			if (position == selectedPosition) {
				itemView.setVisibility(View.INVISIBLE);
			}
			return itemView;
		}

	}

	/**
	 * When the drag ends, clears the hidden row, redraws and saves the new order through
	 * moveStock. Nothing happens if no adapter exists yet.
	 */
	private PersonStockSettingListViewInterceptor.DropListener dropListener = new PersonStockSettingListViewInterceptor.DropListener() {

		@Override
		public void drop(int from, int to) {
			if(adapter!=null){
			adapter.setSelectedPosition(-1);
			adapter.notifyDataSetChanged();
			moveStock(from, to);
			Analytics.trackEvent(EditMyStockActivity.this, "edit_sort");// 统计：自选股编辑排序
			
			}
		}
	};

	/**
	 * While dragging, moves the item inside the adapter's lists, which are the activity's own
	 * lists, and hides the target row. The store is not touched until the drop.
	 */
	private PersonStockSettingListViewInterceptor.Listener dragListener = new PersonStockSettingListViewInterceptor.Listener() {

		@Override
		public void drag(int from, int to) {
			if(adapter!=null){
				String tempCode = adapter.getItem(from);
				adapter.moveItem(from, to);
				adapter.setSelectedPosition(to);
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Rotates the stored array between the two positions, then saves it comma-joined. Example:
	 * with ["a","b","c","d"], moving 3 to 1 shifts c and b right and puts d at 1, giving
	 * "a,d,b,c". Moving 0 to 2 in ["a","b","c"] gives "b,c,a". A negative target or an unchanged
	 * position is ignored.
	 */
	protected void moveStock(int fromPosition, int positionTo) {
		if (positionTo < 0) {
			return;
		}
		if (fromPosition == positionTo) {
			return;
		}

		String[] stocks = getWinnerApp().getFlowStore().getMyStockCodes();
		if (fromPosition > positionTo) {
			String temp = stocks[fromPosition];
			for (int i = fromPosition; i > positionTo
					&& i < stocks.length; i--) {
				stocks[i] = stocks[i - 1];
			}
			stocks[positionTo] = temp;
		} else {
			String temp = stocks[fromPosition];
			for (int i = fromPosition; i < positionTo
					&& i + 1 < stocks.length; i++) {
				stocks[i] = stocks[i + 1];
			}
			positionTo = positionTo < stocks.length ? positionTo
					: stocks.length;
			stocks[positionTo] = temp;
		}
		// Joins the entries with commas and trims the final comma. An empty array gives an empty
		// string.
		String result = "";
		for (String string : stocks) {
			result += string + ",";
		}
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		getWinnerApp().getFlowStore().setMyStocks(result);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.quote_mystock_edit);
		resources = getResources();
		listLayout = (LinearLayout) findViewById(R.id.editmystocklistlayout);
		bottomLineView = findViewById(R.id.line_view_bottom);
		topLineView1 = findViewById(R.id.quote_MyStock_Edit_Top_ViewLine_1);
		topLineView2 = findViewById(R.id.quote_MyStock_Edit_Top_ViewLine_2);
		topLineView3 = findViewById(R.id.quote_MyStock_Edit_Top_ViewLine_3);
		nameLabel = (TextView) findViewById(R.id.quote_MyStock_Edit_Name);
		stickLabel = (TextView) findViewById(R.id.quote_MyStock_Edit_Stick);
		bottomLabel = (TextView) findViewById(R.id.quote_MyStock_Edit_Bottom);
		sortLabel = (TextView) findViewById(R.id.quote_MyStock_Edit_Sort);

		emptyView = findViewById(R.id.empty_view);
		emptyTextView = (TextView) findViewById(R.id.my_stock_empty_tv);

		emptyAddTextView = (TextView) findViewById(R.id.my_stock_empty_tv_add);

		emptyImageView = (ImageView) findViewById(R.id.my_stock_empty_img);
		// On API level 16 the empty-view skin is applied here. onClose applies the same values on
		// every resume.
		if (Integer.valueOf(Build.VERSION.SDK_INT) == 16) {
			emptyView.setBackgroundColor(ResourceManager
					.getColorValue("stockWidgetListViewFootContainer"));
			emptyTextView.setTextColor(ResourceManager
					.getColorValue("stockWidgEtmyStockEmptyTv"));
			emptyAddTextView.setTextColor(ResourceManager
					.getColorValue("myStockEmptyTvAdd"));
			emptyImageView.setImageResource(ResourceManager
					.getResourceId("myStockEmptyImg"));
		}
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSoftKeyBoard();
			}
		});
		stockListView = (PersonStockSettingListViewInterceptor) findViewById(R.id.edit_mystock_list);
		// The list shows emptyView whenever the adapter has no rows, and tapping it opens the
		// stock keyboard.
		stockListView.setEmptyView(emptyView);
		stockListView.setDropListener(dropListener);
		stockListView.setOnDragListener(dragListener);

		deleteButton = (ImageView) findViewById(R.id.download_mystock_delete);
		allCheckBox = (CheckBox) findViewById(R.id.all_stock_check_box);
		allCheckLayout = (LinearLayout) findViewById(R.id.all_stock_check_ll);

		deleteButton.setOnClickListener(toolbarClickListener2);
		allCheckLayout.setOnClickListener(toolbarClickListener2);
		// Runs last, after the list view and its listeners are in place, so the adapter is set on
		// a wired list.
		refreshList();
	}

	/**
	 * 绑定视图
	 */
	private void bindItemView(ListItemHolder holder, int i, View itemView) {
		// A checked row gets the initial checked background, and an unchecked row keeps the
		// layout's default background.
		if (i < stockCodes.size()) {
			holder.codeView.setText(stockCodes.get(i));
			holder.checkBox
					.setChecked(isTrueValue(checkStates.get(stockCodes.get(i))));
			if (holder.checkBox.isChecked()) {
				itemView.setBackgroundColor(ResourceManager
						.getColorValue("editStockListItemInitBg"));
			}
		}
		if (i < stockNames.size()) {
			// Fits the name into a width of 115 dp before showing it.
			StringUtils2.fitText(holder.nameView,
					StringUtils2.dpToPx(115), stockNames.get(i), 17);
		}
	}

	/**
	 * 判断是否为true
	 */
	private boolean isTrueValue(String check) {
		// Expects a non-null value, and only the exact string "true" counts as checked.
		if (check.equals("true")) {
			return true;
		}
		return false;
	}

	/**
	 * Removes the checked stocks. It walks from the last index to the first so that removing index
	 * j does not shift entries still to be visited. Example: with codes [a,b,c] and a and c
	 * checked, c goes first, then a, and the store is asked to remove [c,a] in one call.
	 */
	private void loadNextPage() {
		boolean isNoCheck = true;
		ArrayList<String> list = new ArrayList<String>();
		for (int j = stockCodes.size() - 1; j >= 0; j--) {
			if (checkStates.get(stockCodes.get(j)).equals("true")) {
				list.add(stockCodes.get(j));
				stockCodes.remove(j);
				if (stockNames.size() > j) {
					stockNames.remove(j);
				}
				isNoCheck = false;
			}
		}
		getWinnerApp().getFlowStore().removeMyStocks(list);
		if (isNoCheck) {
			StringUtils2.showToast("请选中需删除的股票!");
			return;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public CharSequence getTitleText() {
		return "编辑自选";
	}

	public void onClose() {
		// Reapplies the skin colors and list divider on each resume, then notifies the adapter so
		// that getView reads the skin values again.
		listLayout.setBackgroundColor(ResourceManager
				.getColorValue("editStockListLayoutBg"));
		bottomLineView.setBackgroundColor(ResourceManager
				.getColorValue("editStockLineViewBottom"));
		topLineView1.setBackgroundColor(ResourceManager
				.getColorValue("editStockTopViewLine_1"));
		topLineView2.setBackgroundColor(ResourceManager
				.getColorValue("editStockTopViewLine_2"));
		topLineView3.setBackgroundColor(ResourceManager
				.getColorValue("editStockTopViewLine_3"));
		nameLabel.setTextColor(ResourceManager
				.getColorValue("editStockEditName"));
		stickLabel.setTextColor(ResourceManager
				.getColorValue("editStockEditStick"));
		bottomLabel.setTextColor(ResourceManager
				.getColorValue("editStockEditBottom"));
		sortLabel.setTextColor(ResourceManager
				.getColorValue("editStockEditSort"));

		emptyView.setBackgroundColor(ResourceManager
				.getColorValue("stockWidgetListViewFootContainer"));
		emptyTextView.setTextColor(ResourceManager
				.getColorValue("stockWidgEtmyStockEmptyTv"));
		emptyAddTextView.setTextColor(ResourceManager
				.getColorValue("myStockEmptyTvAdd"));
		emptyImageView.setImageResource(ResourceManager
				.getResourceId("myStockEmptyImg"));

		stockListView.setDivider(new ColorDrawable(ResourceManager
				.getColorValue("editStockListDivider")));
		stockListView.setDividerHeight(StringUtils2.dpToPx(0.5f));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Rebuilds the codes and check states from the stored entries. Each entry keeps the text after
	 * its first '-' as the code and starts as "false", so "1-100" yields "100". Entries without a
	 * '-' after the first character are skipped. The quote request's reply goes to
	 * responseHandler.
	 */
	public void loadPreviousPage() {
		String[] strings = getWinnerApp().getFlowStore().getMyStockCodes();
		stockCodes = new ArrayList<String>();
		checkStates = new HashMap<String, String>();
		for (String string : strings) {
			if (null != string && string.indexOf('-') > 0) {
				checkStates.put(
						string.substring(string.indexOf('-') + 1, string
								.length()), "false");

				stockCodes.add(string.substring(string.indexOf('-') + 1, string
						.length()));
			}
		}

		WinnerApplication.getInstance().getTradeMacs().sendRequest(getWinnerApp().getFlowStore().getMyStockQuotes(), new byte[] { 1 }, responseHandler);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skin colors are reapplied on every resume.
		onClose();
		Analytics.trackEvent(this, "edit");// 统计：自选股编辑
		String jug = WinnerApplication.getInstance().getFlowStore().getConfig("mystock_change_jug");
		// Reloads the rows only when the config value is "true" and an adapter already exists.
		if (jug.equals("true")){
			if (adapter != null) {
				loadPreviousPage();
				adapter.notifyDataSetChanged();
			}
		}
	}
}
