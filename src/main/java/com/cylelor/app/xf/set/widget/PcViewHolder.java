/*
 * Binds one ProblemCollectionItem to a row's name and value text views, showing either the item's
 * plain value or, for type 2, a status derived from its IpModel.
 */
package com.cylelor.app.xf.set.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.app.xf.set.activity.item.ProblemCollectionItem;
import com.cylelor.utilities.repo.dns.IpModel;

public class PcViewHolder extends RecyclerView.ViewHolder {
    private TextView tvName, tvValue;
    private View view;
    public PcViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvValue = (TextView) view.findViewById(R.id.tvValue);
    }

    public void setData(ProblemCollectionItem data) {
        tvName.setText(data.getName());
        // Type 2 rows render an IP probe result; any other type shows the stored value text as is.
        if (2 == data.getType()) {
            IpModel ipModel = data.getIpModel();
            // A type 2 row whose model is not set yet reads as still detecting.
            if (ipModel == null) {
                tvValue.setText(R.string.detecting);
            } else if (ipModel.getStatus() == 0) {
                // Status 0 shows the address and the time on two lines; for example, time 35 gives
                // a second line of "35ms".
                tvValue.setText(ipModel.getIp() + "\n" + ipModel.getTime() + "ms");
            } else if (2 == ipModel.getStatus()) {
                tvValue.setText(R.string.ip_unreachable);
            } else if (3 == ipModel.getStatus()) {
                tvValue.setText(R.string.ip_detect_failed);
            } else {
                // Any status other than 0, 2 or 3 also shows detecting.
                tvValue.setText(R.string.detecting);
            }
        } else {
            tvValue.setText(data.getValue());
        }

    }
}
