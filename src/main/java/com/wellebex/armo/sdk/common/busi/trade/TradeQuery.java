package com.wellebex.armo.sdk.common.busi.trade;

import java.util.ArrayList;

/**
 * 该类是针对交易的特定需求而建立，为客户端提供了通过列名获得交易列表的接口。(列名在交易返回包中)
 */
public class TradeQuery extends TradePacket {
    /**
     * 构造函数
     * @param subSysNo
     * @param funcNo
     */
    public TradeQuery(int subSysNo, int funcNo) {
        super(subSysNo, funcNo);
    }

    /**
     * 构造函数
     * @param buffer
     */
    public TradeQuery(byte[] buffer) {
        super(buffer);
    }

    /**
     * 返回股票/机构代码
     * @return 股票/机构代码
     */
    public String getCode() {
        String ret = null;
        if (this.mBizDataset != null) {
            ret = mBizDataset.getString("stock_code");
            // Falls back to fund_code only when stock_code is null; an empty stock_code is
            // returned as it is. Returns null when there is no dataset.
            if (ret == null) {
                ret = mBizDataset.getString("fund_code");
            }
        }
        return ret;
    }

    /**
     * 返回指定列的详细名称
     * @param index 列号
     * @return 详细名称
     */
    public String getTitle(int index) {
        // Row 1 holds the detailed titles and row 2 the short titles; data rows start at row 3.
        return mBizDataset != null ? mBizDataset.getString(1, index) : null;
    }

    /**
     * 返回指定列的短列表名称
     * @param index 列号
     * @return 短列表名称
     */
    public String getShortTitle(int index) {
        return mBizDataset != null ? mBizDataset.getString(2, index) : null;
    }

    /**
     * <code>beforeFirst()</code>方法将游标设置到数据第一行之前，跳过前两行标题行
     */
    @Override
    public void beforeFirst() {
        // Steps past the two title rows, so the first later nextRow() lands on the first data row.
        super.beforeFirst();
        this.nextRow();
        this.nextRow();
    }

    /**
     * 返回总行数
     */
    @Override
    public int getRowCount() {
        // Excludes the two title rows from the count reported to callers.
        return super.getRowCount() - 2;
    }

    /**
     * <code>nextRow()</code>方法将游标从当前行开始向下移动一行。 注释如下：
     * <li>1、游标初始位于结果集中第一行之前 ,第一个 nextRow()调用使第一行成为当前行；第二次调用使第二行成为当前行,以此类推。</li>
     * <li>2、当一个nextRow调用返回false值,不能再次使用 nextRow调用。</li>
     * @return 是否成功
     */
    @Override
    public boolean nextRow() {
        return super.nextRow();
    }

    /**
     * 删除一行
     */
    @Override
    public boolean deleteRow(int _row) {
        // Callers count rows from the first data row, so 2 is added to skip the title rows;
        // deleteRow(0) removes the first data row.
        return super.deleteRow(_row + 2);
    }

    /**
     * 设置行光标
     */
    @Override
    public void setIndex(int index) {
        // Same offset as deleteRow: index 0 is the first data row.
        super.setIndex(index + 2);
    }

    /**
     * 以列的下标获取数据
     * @param index 列表的索引
     * @return 指定位置的数据
     */
    public String getTradeContent(int index) {
        return mBizDataset != null ? mBizDataset.getString(index) : null;
    }

    /**
     * 返回数据的列数
     * @return 总列数
     */
    public int getColumnCount() {
        return mBizDataset != null ? mBizDataset.getColumnCount() : 0;
    }

    /**
     * 返回可以用户详细列表页面显示的列号
     * @return 用于详细列表显示的列号
     */
    public int[] getDetailindexs() {
        int index[] = null;
        if (this.mBizDataset != null) {
            ArrayList<Integer> idx = new ArrayList<Integer>();
            // Columns are numbered from 1. A column is listed only when its row-1 title is neither
            // null nor empty. Returns null, not an empty array, when there is no dataset.
            for (int i = 1; i <= mBizDataset.getColumnCount(); i++) {
                String ret = mBizDataset.getString(1, i);
                if (ret != null && !ret.equals("")) {
                    idx.add(i);
                }
            }
            index = new int[idx.size()];
            for (int i = 0; i < idx.size(); i++) {
                index[i] = idx.get(i);
            }

        }

        return index;
    }

    /**
     * 返回可以用于列表页面显示的列号
     * @return 用于列表显示的列号
     */
    public int[] getListIndexs() {
        int index[] = null;
        if (this.mBizDataset != null) {
            ArrayList<Integer> idx = new ArrayList<Integer>();
            // Same rule as getDetailindexs, but tested against the short titles in row 2.
            for (int i = 1; i <= mBizDataset.getColumnCount(); i++) {
                String ret = mBizDataset.getString(2, i);
                if (ret != null && !ret.equals("")) {
                    idx.add(i);
                }
            }
            index = new int[idx.size()];
            for (int i = 0; i < idx.size(); i++) {
                index[i] = idx.get(i);
            }
        }
        return index;
    }

    /**
     * 返回错误号
     * @return 错误号
     */
    public String getErrorNo() {
        // Returns "" when there is no dataset, while TradePacket.getErrorNum returns null in the
        // same case.
        return mBizDataset != null ? mBizDataset.getString("error_no") : "";
    }

    /**
     * 返回成交的错误信息
     * @return 错误信息
     */
    @Override
    public String getErrorInfo() {
        return mBizDataset != null ? mBizDataset.getString("error_info") : "";
    }
}
