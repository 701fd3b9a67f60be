/*
 * Shows the rows of a QueryResponse dataset as contract list items, skipping the first rowOffset
 * rows. bindData must be called before the list asks for views; until then getCount returns 0.
 * getView moves the dataset's row cursor to the requested row, then reads five string columns by
 * the keys given to bindData. The four weights passed to the constructor are written into the
 * layout params of the content layout and of the type, start-date and end-date texts.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;

public class ContractListAdapter extends BaseStockAdapter {

    /**
     * Caches the looked-up child views on the row's tag, so a recycled convertView skips
     * findViewById.
     */
    private class ViewHolder {

        LinearLayout contentLayout;
        TextView nameText;
        TextView codeText;
        TextView typeText;
        TextView startDateText;
        TextView endDateText;
    }

    private QueryResponse contractData;
    private int rowOffset;
    protected Context context;
    private String[] columnKeys;
    private float[] weights;

    public ContractListAdapter(Context context, float[] weights) {
        this.context = context;
        this.weights = weights;
    }

    @Override
    public void bindData(QueryResponse data, String[] columnKeys, int rowOffset) {
        this.contractData = data;
        this.columnKeys = columnKeys;
        this.rowOffset = rowOffset;
    }

    @Override
    public int getCount() {
        // Example: 12 dataset rows with rowOffset 1 give 11 items, and position 0 reads dataset
        // row 1.
        return contractData == null ? 0 : (contractData.getDataset().getRowCount() - rowOffset);
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; getView reads the values straight from the dataset.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_asset_contract, parent,
                    false);
            holder = new ViewHolder();

            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ly_content);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.startDateText = (TextView) convertView.findViewById(R.id.tv_start_date);
            holder.endDateText = (TextView) convertView.findViewById(R.id.tv_end_date);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // setIndex moves the dataset's current-row cursor. The getString calls below read
        // whichever row it points at, so this has to run first on every call.
        contractData.getDataset().setIndex(rowOffset + position);

        // columnKeys needs at least five entries, in the order name, code, type, start date, end
        // date.
        holder.nameText.setText(contractData.getDataset().getString(columnKeys[0]));
        holder.codeText.setText(contractData.getDataset().getString(columnKeys[1]));
        holder.typeText.setText(contractData.getDataset().getString(columnKeys[2]));
        holder.startDateText.setText(contractData.getDataset().getString(columnKeys[3]));
        holder.endDateText.setText(contractData.getDataset().getString(columnKeys[4]));

        // weights needs at least four entries. weights[0] goes to the content layout rather than
        // to the name text itself.
        LinearLayout.LayoutParams nameTextParams = (LinearLayout.LayoutParams) holder.contentLayout
                .getLayoutParams();
        nameTextParams.weight = weights[0];

        LinearLayout.LayoutParams typeTextParams = (LinearLayout.LayoutParams) holder.typeText.getLayoutParams();
        typeTextParams.weight = weights[1];

        LinearLayout.LayoutParams startDateTextParams = (LinearLayout.LayoutParams) holder.startDateText
                .getLayoutParams();
        startDateTextParams.weight = weights[2];

        LinearLayout.LayoutParams endDateTextParams = (LinearLayout.LayoutParams) holder.endDateText.getLayoutParams();
        endDateTextParams.weight = weights[3];

        return convertView;
    }

}
