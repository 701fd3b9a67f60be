package com.wellebex.armo.sdk.common.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.t2sdk.common.share.dataset.DefaultDataset;

/**
 * Response view whose counts and positions hide the first two positions of the base packet.
 * Callers work in the shifted numbering.
 */
public class QueryResponse extends TradePacket {
	public QueryResponse(int packetType, int functionId) {
		super(packetType, functionId);
	}

	public QueryResponse(byte[] buffer) {
		super(buffer);
	}

	// 传给基类时偏移2
	@Override
	public void setInvalueCount(int num) {
		// Example: setInvalueCount(5) stores 7 in the base, and getInvalueCount then returns 5
		// again.
		super.setInvalueCount(num + 2);
	}

	// 传给基类时偏移2
	@Override
	public boolean moveTo(int index) {
		// Example: moveTo(0) moves the base cursor to position 2.
		return super.moveTo(index + 2);
	}

	// **************************************************************
	// * Function: getField1Value(int nIndex)
	// * Parameters: int nIndex 记录数,从1开始
	// * Description: 获取字段1的值.
	public String getField1Value(int nIndex) {
		if (m_dsField != null)
			return m_dsField.getValue(1, nIndex);
		else
			return null;
	}

	// **************************************************************
	// * Function: getErrorInfo()
	// * Returns: 返回交易错误信息
	@Override
	public String getErrorInfo() {
		if (m_dsField != null)
			return m_dsField.getString("error_info");
		else
			return "";
	}

	// **************************************************************
	// * Function: getField2Value( int nIndex )
	// * Parameters: int nIndex 记录数,从1开始
	// * Description: 获取字段2的值.
	public String getField2Value(int nIndex) {
		if (m_dsField != null)
			return m_dsField.getValue(2, nIndex);
		else
			return null;
	}

	// **************************************************************
	// * Function: getFieldValue(int nIndex)
	// * Returns: 返回第nIndex个字段的值
	public String getFieldValue(int nIndex) {
		if (m_dsField != null)
			return m_dsField.getValueAt(nIndex);
		else
			return null;
	}

	/**
	 * 获取数据包invalueCount成员(减去2)
	 */
	@Override
	public int getInvalueCount() {
		return super.getInvalueCount() - 2;
	}

	/**
	 * 重置状态后再前移两次
	 */
	@Override
	public void reset() {
		// The two moveNext calls step past the two positions that the offset hides.
		super.reset();
		moveNext();
		moveNext();
	}

	@Override
	public boolean moveNext() {
		// moveNext steps relative to the current position, so no offset is added here.
		return super.moveNext();
	}

	/**
	 * 获取对应的股票或基金代码
	 */
	public String getStockOrFundCode() {
		String fundCode = null;
		if (m_dsField != null) {
			fundCode = m_dsField.getString("stock_code");
			// stock_code is preferred. fund_code is read only when stock_code is null, so an empty
			// stock_code does not fall back.
			if (fundCode == null) {
				fundCode = m_dsField.getString("fund_code");
			}
		}
		return fundCode;
	}
	
	/**
	 * 获取应答记录行数
	 */
	public int getRowCount() {
		if (m_dsField != null)
			return m_dsField.getRecordCount() - getTitleRowCount();
		else
			return 0;
	}
	
	
	public int[] getField1Indices() {
		if (m_dsField != null) {
			java.util.ArrayList<Integer> indices = new java.util.ArrayList<Integer>();
			// Columns are numbered from 1. Columns whose field 1 is null or empty are left out.
			// Example: "", "A", null, "B" gives {2, 4}.
			for (int i = 1; i <= m_dsField.getColumnCount(); i++) {
				String value = m_dsField.getValue(1, i);
				if((value==null)||(value.equals(""))) {
					continue;
				} else {
					indices.add(i);
				}
			}
			int[] results = new int[indices.size()];
			for (int i = 0; i < indices.size(); i++)
				results[i] = indices.get(i);
			// An empty array means no matches. Null is returned only when no field set exists.
			return results;
		} else
			return null;
	}
	
	
	public int[] getField2Indices() {
		if (m_dsField != null) {
			java.util.ArrayList<Integer> indices = new java.util.ArrayList<Integer>();
			for (int i = 1; i <= m_dsField.getColumnCount(); i++) {
				String value = m_dsField.getValue(2, i);
				if((value==null)||(value.equals(""))) {
					continue;
				} else {
					indices.add(i);
				}
			}
			int[] results = new int[indices.size()];
			for (int i = 0; i < indices.size(); i++)
				results[i] = indices.get(i);
			return results;
		} else
			return null;
	}
    
	/**
	 * 获取错误编号
	 */
	public String getErrorNo() {
		// Returns "" when no field set exists, unlike TradeRequest.getErrorNo, which returns null.
		if( m_dsField!=null )
			return m_dsField.getString("error_no"); 
		else
			return "";
	}

	/**
	 * The number of the request this reply answers, as the handler received it.
	 */
	private int requestId;

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setOffset(int requestId) {
		setRequestId(requestId);
	}

	public void setFunctionNo(int functionId) {
		setFunctionId(functionId);
	}

	/**
	 * Makes the next row current; false when there is none.
	 */
	public boolean next() {
		return nextRow();
	}

	/**
	 * The reply's dataset, under the names callers test it by.
	 */
	public DefaultDataset getData() {
		return m_dsField;
	}

	public DefaultDataset getRecords() {
		return m_dsField;
	}

	/**
	 * The value of column nIndex (from 1) in the current row.
	 */
	public String getValue(int nIndex) {
		return getFieldValue(nIndex);
	}

	/**
	 * Keeps only the first count rows (a page fetched one row longer than it shows).
	 */
	public void setDisplayRowCount(int count) {
		for (int row = getRowCount() - 1; row >= count; row--) {
			deleteRow(row);
		}
	}

	/**
	 * The dataset name of a titled query reply: the counter answers a request sent as a query
	 * (the trade query tag) with the two title rows below ahead of its records.
	 */
	public static final String TITLED = "titled";

	/**
	 * The title rows ahead of the records: 2 in a titled reply, else none. Counts, row positions
	 * (setIndex, deleteRow and so removeRow) and beforeFirst hide them, as moveTo and reset above do.
	 */
	public int getTitleRowCount() {
		return m_dsField != null && TITLED.equals(m_dsField.getDatasetName()) ? 2 : 0;
	}

	@Override
	public void setIndex(int index) {
		super.setIndex(index + getTitleRowCount());
	}

	@Override
	public boolean deleteRow(int row) {
		return super.deleteRow(row + getTitleRowCount());
	}

	@Override
	public void beforeFirst() {
		super.beforeFirst();
		for (int i = 0; i < getTitleRowCount(); i++) {
			nextRow();
		}
	}

	/**
	 * A query reply's first two rows describe its columns, as in busi.trade.TradeQuery (which is why
	 * the positions above are shifted by 2): row 1 holds each column's title, row 2 its short list
	 * title. Columns are numbered from 1.
	 */
	public String getColumnTitle(int column) {
		return m_dsField != null ? m_dsField.getValue(1, column) : null;
	}

	public String getColumnFormat(int column) {
		return m_dsField != null ? m_dsField.getValue(2, column) : null;
	}

	public String getColumnName(int column) {
		return m_dsField != null ? m_dsField.getColumnName(column) : null;
	}

	/**
	 * The number of columns, -1 when the reply has no dataset.
	 */
	public int getColumnCount() {
		return m_dsField != null ? m_dsField.getColumnCount() : -1;
	}

	/**
	 * The columns that carry a title, in order: the ones a list shows.
	 */
	public int[] getDisplayColumns() {
		java.util.ArrayList<Integer> columns = new java.util.ArrayList<Integer>();
		for (int column = 1; column <= getColumnCount(); column++) {
			String title = getColumnTitle(column);
			if (title != null && title.trim().length() > 0) {
				columns.add(column);
			}
		}
		int[] results = new int[columns.size()];
		for (int i = 0; i < results.length; i++)
			results[i] = columns.get(i);
		return results;
	}

	/**
	 * The field names of all columns, null when the reply has no dataset.
	 */
	public String[] getColumnNames() {
		if (m_dsField == null)
			return null;
		String[] names = new String[m_dsField.getColumnCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = m_dsField.getColumnName(i + 1);
		return names;
	}

}
