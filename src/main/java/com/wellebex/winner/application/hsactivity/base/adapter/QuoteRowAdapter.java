/*
 * Lays each quote out as a fixed name column, holding name over code, followed by a strip of value
 * cells that scrolls horizontally to the shared scrollX. Rows come from one active source at a
 * time: a DdxQuery2 record, a CurrencyInfo, a StockIndexInfo or a SecurityCode list.
 * setDataSource, setDataTable and setSourceRecord each clear the other sources and reset the row
 * mapping. getView calls resolveColumns, which has loadRowData turn the chosen row into ItemInfo
 * cells through StockColumnBuilder. bindRow then reuses or builds a matching row with createRow
 * and fills its text views. Column width is derived once from screen width and the
 * columns-per-screen count.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.message.CurrencyInfo;
import com.wellebex.armo.sdk.common.message.StockIndexInfo;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;
import com.wellebex.winner.util.StockColumnBuilder;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

public class QuoteRowAdapter extends BaseAdapter {
	protected CurrencyInfo dataSource;
	protected StockIndexInfo dataTable;
	private DdxQuery2 sourceRecord;
	private ArrayList<SecurityCode> recordList;
	/**
	 * Maps list position to source row; each source setter resets it to the identity mapping 0 to
	 * row_count - 1.
	 */
	private int[] rowIndexes;
	protected Context context;
	
	protected LinearLayout.LayoutParams cellParams;
	protected LinearLayout.LayoutParams textParams;
	protected LinearLayout.LayoutParams columnParams;
	protected LinearLayout.LayoutParams lastCellParams;
	
	/**
	 * Passed to StockColumnBuilder for record rows, and its length sets the scroll range in
	 * getMaxScrollX.
	 */
	protected byte[] rawData;
	
	private int columnWidth;
	private int columnsPerScreen;
	private int screenPadding;
	
	private float textSize = -1;
	/**
	 * -1 means not yet computed; getMaxScrollX caches the first value it works out.
	 */
	private int maxScrollX = -1;
	private int scrollX = 0;
	LinearLayout valueContainer = null;
	LinearLayout nameContainer = null;
	private int paddingTop = 0;
	private int paddingBottom = 0;
	private int paddingLeft = 0;
	private int paddingRight = 0;
	private int rowCount = 0;
	private int lastColumnCount = 0;
	
	public QuoteRowAdapter(Context context, byte[] rawData, int columns) {
		this.context = context;
		this.rawData = rawData;
		columnsPerScreen = columns;
		initParams();
	}
	
	private void initParams() {
		// Zero, or more than three columns, falls back to four per screen: on a 1080 px wide
		// screen, 3 gives 360 px and 5 gives 270 px.
		if (columnsPerScreen == 0 || columnsPerScreen > 3) {
			columnWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
		} else {
			columnWidth = context.getResources().getDisplayMetrics().widthPixels / columnsPerScreen;			
		}
        cellParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.FILL_PARENT);
        textParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.weight = 1;
        // Zero height with weight 1 lets the name and code cells split the column height equally.
        columnParams = new LinearLayout.LayoutParams(columnWidth, 0);
        columnParams.weight = 1;
	}
	
	private void initRowIndexes(int len) {
		rowIndexes = new int[len];
		for (int i = 0; i < rowIndexes.length; i++) {
			rowIndexes[i] = i;
		}		
	}
	
	/**
	 * Cached until resolveColumns sees a different column count. With columnWidth 270,
	 * screenPadding 40 and 6 columns, the width is (270 - 10) * 5 = 1300 px.
	 */
	private ViewGroup.LayoutParams lastCellParamsFor(int columnCount) {
		if (lastCellParams == null) {
			lastCellParams = new LinearLayout.LayoutParams((columnWidth - screenPadding / 4) * (columnCount - 1), LinearLayout.LayoutParams.FILL_PARENT);
		}
		
		return lastCellParams;
	}	
	
	public int getScrollX() {
		return scrollX;
	}
	
	// Builds a new row layout when none can be reused for the current column count
	protected View createRow(View convertView, ItemInfo[] columnItems) {
		// The tag holds the column count the row was built for, so rows are rebuilt whenever
		// resolveColumns reports a different count.
		if (convertView == null || (Integer)convertView.getTag() != lastColumnCount) {
			convertView = new LinearLayout(context);
			convertView.setTag(lastColumnCount);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			convertView.setMinimumHeight(StringUtils2.dip2px(50.0F));
			convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			
			((LinearLayout)convertView).setGravity(Gravity.CENTER_VERTICAL);
			
			// nameContainer and valueContainer are scratch fields, overwritten on every build and
			// bind.
			nameContainer = new LinearLayout(context);
			nameContainer.setLayoutParams(cellParams);
			nameContainer.setOrientation(LinearLayout.VERTICAL);
			nameContainer.setGravity(Gravity.CENTER);
			TextView stockName = new TextView(context);
			stockName.setEllipsize(TruncateAt.END);
			stockName.setLayoutParams(columnParams);
			stockName.setSingleLine(true);
			// Items 0 and 1 fill the stacked name and code cells; items from index 2 on become
			// value cells.
			stockName.setGravity(columnItems[0].getGravity());
			stockName.setPadding(2, 6, 2, 0);
			TextView stockCode = new TextView(context);
			stockCode.setEllipsize(TruncateAt.END);
			stockCode.setLayoutParams(columnParams);
			stockCode.setSingleLine(true);
			stockCode.setGravity(columnItems[1].getGravity());
			stockCode.setPadding(2, 0, 2, 6);
			nameContainer.addView(stockName);
			nameContainer.addView(stockCode);
			((LinearLayout)convertView).addView(nameContainer);
			valueContainer = new LinearLayout(context);
			valueContainer.setId(0xff999fff);
			valueContainer.setLayoutParams(lastCellParamsFor(columnItems.length));
			for (int i = 2; i < columnItems.length; i++) {
				ItemInfo[] subItems = columnItems[i].getChildren();
				// An item with children becomes a vertical stack with one text view per child;
				// textSize applies only to plain cells.
				if (subItems != null) {
					LinearLayout priceContainer = new LinearLayout(context);
					priceContainer.setLayoutParams(cellParams);
					priceContainer.setOrientation(LinearLayout.VERTICAL);
					priceContainer.setGravity(Gravity.CENTER);
					for (int j = 0; j < subItems.length; j++) {
				        TextView valueCell = new TextView(context);
				        valueCell.setEllipsize(TruncateAt.END);
				        valueCell.setLayoutParams(textParams);
				        valueCell.setGravity(subItems[j].getGravity());
				        valueCell.setSingleLine(true);
				        priceContainer.addView(valueCell);						
					}
					valueContainer.addView(priceContainer);
				} else {
			        TextView cell = new TextView(context);
			        cell.setEllipsize(TruncateAt.END);
			        cell.setLayoutParams(cellParams);
			        cell.setSingleLine(true);
			        cell.setGravity(columnItems[i].getGravity());
			        if (textSize > 0) {
			        	cell.setTextSize(textSize);
			        }
			        valueContainer.addView(cell);
				}
			}
			((LinearLayout)convertView).addView(valueContainer);
		}
		
		// Applied again to reused rows so that later setPadding changes reach them.
		convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		
		return convertView;		
	}
	
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	
	public void setScrollX(int scrollX) {
		this.scrollX = scrollX;
	}


	public void setPadding(int paddingTop, int paddingBottom, int paddingLeft, int paddingRight) {
		this.paddingTop = paddingTop;
		this.paddingBottom = paddingBottom;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
	}	

	
	
	public void setDataSource(CurrencyInfo dataSource, int row_count) {
        this.dataSource = dataSource;
        this.sourceRecord = null;
        this.dataTable = null;
        this.recordList = null;
        this.rowCount = row_count;
        initRowIndexes(row_count);
	}
	
	public void setDataTable(StockIndexInfo dataTable, int row_count) {
		this.dataTable = dataTable;
        this.sourceRecord = null;
        this.dataSource = null;
        this.recordList = null;
        this.rowCount = row_count;
        initRowIndexes(row_count);
	}
	
	/**
	 * Requires setSourceRecord first. It walks every row up to rowCount and passes each entry that
	 * pushData.loadSecurity accepts to StockColumnBuilder.fillFieldsFromRecord, together with
	 * rawData.
	 */
	public void refreshRecords(MainPushData pushData, byte pricePoint, byte flatMode, Integer row) {
		for (int i = 0; i < rowCount; i++) {
			sourceRecord.seek(i);
			if (pushData.loadSecurity(sourceRecord.getCurrentEntry())) {
				StockColumnBuilder.fillFieldsFromRecord(sourceRecord, pushData, rawData);				
			}
		}
	}
	
	public void setSourceRecord(DdxQuery2 newRecord, int row_count) {
        this.sourceRecord = newRecord;
        this.dataSource = null;
        this.dataTable = null;
        this.recordList = null;
        this.rowCount = row_count;
        initRowIndexes(row_count);
	}
	
    protected ItemInfo[] resolveColumns(ItemInfo[] columnItems, int rowIndex) {
		int count = 2;
		ItemInfo[] rows;
		try {
			// A record list of exactly rowCount entries is indexed directly; otherwise rowIndexes
			// maps the position, and positions past its end get two "--" cells.
			if (recordList != null && recordList.size() == rowCount) {
				rows = loadRowData(rowIndex);
				if (rows != null) count = rows.length;
			} else {
				if (rowIndex < rowIndexes.length) {
					rows = loadRowData(rowIndexes[rowIndex]);
				} else {
					ItemInfo blank = new ItemInfo("--");
					rows = new ItemInfo[] {blank, blank};
				}
				if (rows != null) count = rows.length;
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			// An out-of-range row gives null, and getView then returns convertView without binding
			// it.
			ex.printStackTrace();
			return null;
		}
		
		// A change in column count drops the cached value-strip layout, so createRow sizes it for
		// the new count.
		if (count != lastColumnCount) {
			lastCellParams = null;
		}
		lastColumnCount = count;
		
		return rows;
    }
	
	public int getMaxScrollX() {
		// Computed once and never reset. With rawData of length 10, columnWidth 270 and no
		// padding, the range is (10 - 5) * 270 = 1350 px; negative results clamp to 0.
		if (maxScrollX == -1) {
			if (dataSource != null) {
				maxScrollX = 0;
			} else if (dataTable != null) {
				maxScrollX = (11) * columnWidth - paddingRight - paddingLeft;
			} else if (rawData != null) {
				maxScrollX = (rawData.length - 4 - 1) * columnWidth - paddingRight - paddingLeft;
			}
			if (maxScrollX < 0) maxScrollX = 0;
		}
		
		return maxScrollX;
	}
	
    protected View bindRow(View convertView, ItemInfo[] info) {
    	convertView = createRow(convertView, info);
    	nameContainer = (LinearLayout)((LinearLayout)convertView).getChildAt(0);
    	valueContainer = (LinearLayout)((LinearLayout)convertView).getChildAt(1);
    	
    	// Every row uses the same scrollX, so the value columns stay aligned as the strip scrolls
    	// horizontally.
    	valueContainer.scrollTo(scrollX, 0);
    	
    	for (int i = 0; i < nameContainer.getChildCount(); i++) {
    		if (i >= info.length) break;
    		TextView nameCell = (TextView)nameContainer.getChildAt(i);
    		// A blank name or code cell is hidden rather than shown empty.
    		if (info[i].getText().trim().length() == 0) {
    			nameCell.setVisibility(View.GONE);
    		} else {
    			nameCell.setVisibility(View.VISIBLE);
    			nameCell.setText(info[i].getText());
    			nameCell.setTextColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockName"));
    			
    			// Name size steps down with length: more than six characters uses the super
    			// smallest font, five or six the smallest, and shorter names the small font. The
    			// code cell always uses the smallest.
    			if (i == 0 && info[i].getText().length() > 6) {
    				nameCell.setTextSize(StringUtils2.dip2px(StringUtils2.getDimension(R.dimen.font_super_smallest)));
        		} else if (i == 0 && info[i].getText().length() > 4) {
    				nameCell.setTextSize(StringUtils2.dip2px(StringUtils2.getDimension(R.dimen.font_smallest)));
        		} else if (i == 0) {
        			nameCell.setTextSize(StringUtils2.dip2px(StringUtils2.getDimension(R.dimen.font_small)));
        		} else  if (i == 1) {
        			nameCell.setTextSize(StringUtils2.dip2px(StringUtils2.getDimension(R.dimen.font_smallest)));
        		}
        		
    		}
    	}
    	
    	for (int i = 2; i < info.length; i++) {
    		// Item i fills value child i - 2. A child that is not a text view is a stack whose
    		// text views take the item's children in order.
    		if (valueContainer.getChildAt(i - 2) instanceof TextView) {
	    		TextView cell = (TextView)valueContainer.getChildAt(i - 2);
	    		cell.setText(info[i].getText());
	    		cell.setTextSize(info[i].getTextSize());
	    		cell.setTextColor(info[i].getTextColor());
    		} else {
    			if (valueContainer.getChildCount() != 0) {
    				LinearLayout priceContainer = (LinearLayout)valueContainer.getChildAt(i - 2);
    	    		for (int j = 0; j < priceContainer.getChildCount(); j++) {
    	    			TextView cell = (TextView)priceContainer.getChildAt(j);
        	    		cell.setText(info[i].getChildren()[j].getText());
        	    		cell.setTextSize(info[i].getChildren()[j].getTextSize());
        	    		cell.setTextColor(info[i].getChildren()[j].getTextColor());
    	    		}    				
    			}
    		}
    	}
    	return convertView;
    }
    
    public void setRowCount(int row_count) {
    	// A record list, when set, overrides the given count. A count of zero also drops
    	// dataSource and dataTable but keeps sourceRecord.
    	if (recordList != null) {
    		this.rowCount = recordList.size();
    	} else {
    		this.rowCount = row_count;
    	}
    	if (this.rowCount == 0) {
    		this.dataSource = null;
    		this.dataTable = null;
    	}
    	
    }
    
    public DdxQuery2 getSourceRecord() {
    	return sourceRecord;
    }
	
	protected ItemInfo[] loadRowData(int record) {
		ItemInfo[] ddx_rows = null;
		// With no record list, sources are tried in the order sourceRecord, dataSource, dataTable;
		// null is returned when none is set.
		if (recordList == null || recordList.size() == 0) {
			if (sourceRecord != null) {
				// seek moves the record's cursor, so the seek and the cell build are kept together
				// under the record's lock.
				synchronized(sourceRecord) {
					sourceRecord.seek(record);
					ddx_rows = StockColumnBuilder.buildCells(sourceRecord, rawData);
				}
			} else if (dataSource != null) {
				dataSource.seek(record);
				ddx_rows = StockColumnBuilder.buildPriceRow(dataSource);
			} else if (dataTable != null) {
				dataTable.seek(record);
				ddx_rows = StockColumnBuilder.buildDetailRow(dataTable);
			}			
		} else {
			ddx_rows = StockColumnBuilder.buildPairRow(recordList, record);
		}
		
		return ddx_rows;
	}
	
	public ArrayList<SecurityCode> getRecordList() {
		return recordList;
	}
	
	public void setScreenPadding(int padding) {
		this.screenPadding = padding;
		if (cellParams != null) {
			// Each call subtracts padding / 4 + 1 again, so widths shrink with every call; a
			// padding of 40 takes 11 px each time.
			cellParams.width -= (padding / 4 + 1);
		}
		if (cellParams != null) {
			textParams.width -= (padding / 4 + 1);
		}
		if (lastCellParams != null) {
			lastCellParams.width -= (padding / 4 + 1);
		}
	}
    
	@Override
	public int getCount() {
		return rowCount;
	}

	@Override
	public Object getItem(int position) {
		ArmoPacket item = null;
		// Returns the shared cursor moved to the row; only the record path maps the position
		// through rowIndexes and checks its bounds.
		if (sourceRecord != null) {
			if (position >= 0 && rowIndexes != null && position < rowIndexes.length) {
	            sourceRecord.seek(rowIndexes[position]);
	            item = sourceRecord;
			}
	    } else if (dataSource != null) {
	           dataSource.seek(position);
	           item = dataSource;
	    } else if (dataTable != null) {
	    	   dataTable.seek(position);
	    	   item = dataTable;
	    }
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemInfo[] info = resolveColumns(null, position);
		if (info != null) {
			convertView = bindRow(convertView, info);
			convertView.setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));
		}
		return convertView;
	}
}
