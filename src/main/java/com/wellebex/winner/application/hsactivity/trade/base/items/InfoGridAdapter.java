/*
 * Adapts a QueryResponse to list rows, showing up to six or eight chosen columns as pairs of text
 * views and tinting every value of a row with one color picked from that row's fields. A
 * set…ColumnData call fixes the data and the column indexes before binding. getView always uses
 * the eight-value layout, while subclasses may bind the six-value one. Every read first calls
 * setIndex with getRealPosition, which subclasses can override to map a displayed position to a
 * data row.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class InfoGridAdapter extends BaseAdapter {
    /**
     * Null until a set…ColumnData call; with null data the count is zero and bound rows hide all
     * their lines.
     */
    protected QueryResponse data;
    /**
     * Indexes into the response's columns, shown in order two per line; must be non-null before
     * binding because its size is read even when data is null.
     */
    protected List<Integer> columns;
    protected Context context;
    /**
     * Passed to getTextColor; the default -1 matches no branch, so text stays 0xFF000000.
     */
    private int colorType = -1;

    public InfoGridAdapter(Context context) {
        this.context = context;
    }

    // 红色表示盈利/买入，绿色表示亏损/卖出，其余为黑色
    public int getTextColor(QueryResponse queryData, int type) {
        // Profit mode parses income_balance, or hold_profit when that is empty; e.g. "12.5" gives
        // 0xFFC20A0B, while "-3" and "0" both give 0xFF097C25, since only values above zero take
        // the first color.
        if (type == 1) {
            String data = queryData.getFieldValue("income_balance");
            if (data.length() == 0) {
                data = queryData.getFieldValue("hold_profit");
            }
            if (data.length() != 0) {
                try {
                    double temp = Double.parseDouble(data);
                    return temp > 0 ? 0xFFC20A0B
                            : 0xFF097C25;
                } catch (NumberFormatException e) {
                    // Unparseable text falls back to its sign: a leading "-" picks 0xFF097C25 and
                    // anything else picks 0xFFC20A0B.
                    return data.startsWith("-") ? 0xFF097C25 :
                            0xFFC20A0B;
                }
            }
        } else if (type == 0) {
            // Direction mode reads entrust_bs, then bs_name when that is blank; only if the value
            // is still empty does entrust_bs_name decide, by exact match on the buy or sell word.
            String data = queryData.getFieldValue("entrust_bs");
            if (StringUtils2.isBlank(data)) {
                data = queryData.getFieldValue("bs_name");
            }
            if (StringUtils2.isEmpty((CharSequence) data)) {
                String bsName = queryData.getFieldValue("entrust_bs_name");
                if (!StringUtils2.isEmpty((CharSequence) bsName)) {
                    if ("买入".equals(bsName)) {
                        return 0xFFC20A0B;
                    } else if ("卖出".equals(bsName)) {
                        return 0xFF097C25;
                    }
                }
            } else if ("1".equals(data) || "买入".equals(data) || "买".equals(data)) {
                return 0xFFC20A0B;
            } else if ("2".equals(data) || "卖出".equals(data) || "卖".equals(data)) {
                return 0xFF097C25;
            }
        }
        return 0xFF000000;
    }

    /**
     * Fills up to six text views from the current columns; e.g. five columns give (5+1)/2 = 3
     * visible lines with tv5 left unset, and two columns hide the second and third lines.
     */
    protected void bindSixInfo(int position, View convertView) {
        LinearLayout[] llList = {(LinearLayout) convertView.findViewById(R.id.sixinfo_firstlinear),
                (LinearLayout) convertView.findViewById(R.id.sixinfo_secondlinear),
                (LinearLayout) convertView.findViewById(R.id.sixinfo_thirdlinear)};
        TextView[] tvList = {(TextView) convertView.findViewById(R.id.tv0),
                (TextView) convertView.findViewById(R.id.tv1),
                (TextView) convertView.findViewById(R.id.tv2),
                (TextView) convertView.findViewById(R.id.tv3),
                (TextView) convertView.findViewById(R.id.tv4),
                (TextView) convertView.findViewById(R.id.tv5)};
        int tempCnt = (columns.size() + 1) / 2;
        for (int index = 0; index < 3; index++) {
            if (index >= tempCnt || data == null) {
                llList[index].setVisibility(View.GONE);
            } else {
                llList[index].setVisibility(View.VISIBLE);
            }
        }
        if (data != null) {
            data.setIndex(getRealPosition(position));
            for (int tmpIndex = 0; tmpIndex < 6; tmpIndex++) {
                if (tmpIndex < columns.size()) {
                    tvList[tmpIndex].setText(data.getFieldValue(columns.get(tmpIndex).intValue()));
                    // The color depends only on the row, so every value in a row gets the same
                    // color.
                    tvList[tmpIndex].setTextColor(getTextColor(data, colorType));
                }
            }
        }
    }


    /**
     * With null columns and a response that has column names, columns 0 to 5 are shown; with null
     * columns and no names, the previous column list is kept. Data must be non-null when columns
     * is null.
     */
    public void setSixColumnData(QueryResponse data, List<Integer> columns) {
        this.data = data;
        if (columns == null) {
            if (this.data.getColumnNames() != null) {
                this.columns = new ArrayList<Integer>(6);
                this.columns.add(0);
                this.columns.add(1);
                this.columns.add(2);
                this.columns.add(3);
                this.columns.add(4);
                this.columns.add(5);
            }
        } else {
            this.columns = columns;
        }
    }

    /**
     * 设置着色方式：1 按盈亏着色，0 按买卖方向着色
     */
    public void setColorType(int type) {
        this.colorType = type;
    }

    /**
     * Works like bindSixInfo with four lines and eight views; e.g. eight columns give (8+1)/2 = 4
     * visible lines.
     */
    protected void bindEightInfo(int position, View convertView) {
        LinearLayout[] llList = {(LinearLayout) convertView.findViewById(R.id.eightinfo_firstlinear),
                (LinearLayout) convertView.findViewById(R.id.eightinfo_secondlinear),
                (LinearLayout) convertView.findViewById(R.id.eightinfo_thirdlinear),
                (LinearLayout) convertView.findViewById(R.id.eightinfo_fouthlinear)};
        TextView[] tvList = {(TextView) convertView.findViewById(R.id.tv0),
                (TextView) convertView.findViewById(R.id.tv1),
                (TextView) convertView.findViewById(R.id.tv2),
                (TextView) convertView.findViewById(R.id.tv3),
                (TextView) convertView.findViewById(R.id.tv4),
                (TextView) convertView.findViewById(R.id.tv5),
                (TextView) convertView.findViewById(R.id.tv6),
                (TextView) convertView.findViewById(R.id.tv7)};
        int tempCnt = (columns.size() + 1) / 2;
        for (int index = 0; index < 4; index++) {
            if (index >= tempCnt || data == null) {
                llList[index].setVisibility(View.GONE);
            } else {
                llList[index].setVisibility(View.VISIBLE);
            }
        }
        if (data != null) {
            data.setIndex(getRealPosition(position));
            for (int tmpIndex = 0; tmpIndex < 8; tmpIndex++) {
                if (tmpIndex < columns.size()) {
                    tvList[tmpIndex].setText(data.getFieldValue(columns.get(tmpIndex).intValue()));
                    tvList[tmpIndex].setTextColor(getTextColor(data, colorType));
                }
            }
        }
    }

    /**
     * Like setSixColumnData, but the default columns are 0 to 7.
     */
    public void setEightColumnData(QueryResponse data, List<Integer> columns) {
        this.data = data;
        if (columns == null) {
            if (this.data.getColumnNames() != null) {
                this.columns = new ArrayList<Integer>(8);
                this.columns.add(0);
                this.columns.add(1);
                this.columns.add(2);
                this.columns.add(3);
                this.columns.add(4);
                this.columns.add(5);
                this.columns.add(6);
                this.columns.add(7);
            }
        } else {
            this.columns = columns;
        }

    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.getRowCount();
    }

    /**
     * Returns the same QueryResponse object with its cursor moved to the row, so callers must read
     * its fields before anything else moves the cursor.
     */
    @Override
    public Object getItem(int position) {
        if (data == null) {
            return null;
        } else {
            data.setIndex(getRealPosition(position));
            return data;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Identity mapping here; every cursor move in this class goes through this hook.
     */
    public int getRealPosition(int position) {
        return position;
    }

    /**
     * Inflates the eight-value layout only when no recycled view is given, and rebinds a recycled
     * one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.trade_eightinfo_list_item, null);
        }
        bindEightInfo(position, convertView);
        return convertView;
    }
}
