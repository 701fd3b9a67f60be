/*
 * Lists new-share subscriptions with price, counts, start number and a status. getStartMatchNumber
 * selects one of states "1" to "5". Each state sets a hint sentence built from formatted dates,
 * which of the issue-number and lucky-number sections show, and the label's text, colour and icon.
 * A null or other value leaves the hint empty. Setters on the per-call ViewHolder chain because
 * each returns the holder.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.wellebex.winner.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListAdapter extends NewShareBaseAdapter {

    protected List<NewShareSubscribe> subscribes;
    protected ViewHolder itemHolder;

    public SubscribeListAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        subscribes = new ArrayList<NewShareSubscribe>();
    }

    public void setSubscribes(List<NewShareSubscribe> subscribes) {
        this.subscribes = subscribes;
    }

    @Override
    public int getCount() {
        if (subscribes == null) {
            return 0;
        }
        return subscribes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
        }
        itemHolder = new ViewHolder(context, convertView);

        NewShareSubscribe subscribe = subscribes.get(position);
        itemHolder.setText(R.id.tv_stock_name, subscribe.getStockName());
        itemHolder.setText(R.id.tv_stock_code, subscribe.getStockCode());
        // Price is the exchange type value formatted to 2 decimals. The two counts come from high
        // amount and store unit through formatAmount.
        itemHolder.setText(R.id.tv_price,
            CommonUtils.formatDecimal(subscribe.getExchangeType(), 2));
        itemHolder.setText(R.id.tv_new_share_count,
            CommonUtils.formatAmount(subscribe.getHighAmount()));
        itemHolder.setText(R.id.tv_issue_no_count,
            CommonUtils.formatAmount(subscribe.getStoreUnit()));
        itemHolder.setText(R.id.tv_start_number, subscribe.getParValue());

        // Stays empty when no state matches, so such rows get an empty hint.
        String hintStr = "";
        String startMatchNumber = subscribe.getStartMatchNumber();
        itemHolder.setVisible(R.id.tv_label, false).setVisible(R.id.iv_lable, false);

        // State "1" joins three dates: subscription from stock type, number assignment from stock
        // account, and result from match status. Both sections are set GONE. The label gets a
        // _ff9873 background, "待公布" and the statebgb icon.
        if (startMatchNumber != null && startMatchNumber.equals("1")) {
            hintStr = CommonUtils.formatMonthDay(subscribe.getStockType()) + "申购，"
                + CommonUtils.formatMonthDay(subscribe.getStockAccount()) + "配号，"
                + CommonUtils.formatMonthDay(subscribe.getMatchStatus()) + "公布结果";
            itemHolder.setVisible(R.id.ll_issue_no_info, true).setVisible(
                R.id.ll_lucky_number, true);
            itemHolder
                .setBackgroundRes(R.id.tv_label, R.color._ff9873)
                .setText(R.id.tv_label, "待公布")
                .setImageRes(R.id.iv_lable, R.drawable.new_share_statebgb);
        } else if (startMatchNumber != null && startMatchNumber.equals("2")) {
            // State "2" names only the subscription and result dates. The issue-number section
            // shows and the lucky-number section is hidden.
            hintStr = CommonUtils.formatMonthDay(subscribe.getStockType()) + "申购，已配号，"
                + CommonUtils.formatMonthDay(subscribe.getMatchStatus()) + "公布结果";
            itemHolder.setVisible(R.id.ll_issue_no_info, false).setVisible(
                R.id.ll_lucky_number, true);
            itemHolder
                .setBackgroundRes(R.id.tv_label, R.color._ff9873)
                .setText(R.id.tv_label, "已配号")
                .setImageRes(R.id.iv_lable, R.drawable.new_share_statebgb);
        } else if (startMatchNumber != null && startMatchNumber.equals("3")) {
            // State "3" uses the same section visibility as "2", with a grey _cbcdd0 label and the
            // statebgc icon.
            hintStr = CommonUtils.formatMonthDay(subscribe.getStockType()) + "申购，未中签，再接再厉吧";
            itemHolder.setVisible(R.id.ll_issue_no_info, false).setVisible(
                R.id.ll_lucky_number, true);
            itemHolder
                .setBackgroundRes(R.id.tv_label, R.color._cbcdd0)
                .setText(R.id.tv_label, "未中签")
                .setImageRes(R.id.iv_lable, R.drawable.new_share_statebgc);
        } else if (startMatchNumber != null && startMatchNumber.equals("4")) {
            // State "4" shows both sections and fills the lucky amount from purchase amount and
            // the lucky balance from submit status with pattern "#.00". The label turns
            // text_e6174e.
            hintStr = CommonUtils.formatMonthDay(subscribe.getStockType()) + "申购";
            itemHolder.setVisible(R.id.ll_issue_no_info, false).setVisible(
                R.id.ll_lucky_number, false);
            itemHolder.setImageRes(R.id.iv_lable, R.drawable.new_share_statebga);
            itemHolder
                .setText(R.id.tv_lucky_amount,
                    CommonUtils.formatAmount(subscribe.getPurchaseAmount()))
                .setText(R.id.tv_lucky_balance,
                    CommonUtils.formatNumber(subscribe.getSubmitStatus(), "#.00"));
            itemHolder
                .setBackgroundRes(R.id.tv_label, R.color.text_e6174e)
                .setText(R.id.tv_label, "中签啦");
        } else if (startMatchNumber != null && startMatchNumber.equals("5")) {
            hintStr = CommonUtils.formatMonthDay(subscribe.getStockType()) + "申购";
            // The issue-number section shows and the lucky-number one is hidden.
            itemHolder.setVisible(R.id.ll_issue_no_info, false).setVisible(
                R.id.ll_lucky_number, true);
            // State "5" hides both tv_label and iv_lable. They are shown again before the
            // branches for every other row.
            itemHolder.setVisible(R.id.tv_label, true).setVisible(R.id.iv_lable,
                true);
        }
        // Written for every state, including the empty default.
        itemHolder.setText(R.id.tv_hint, hintStr);

        return convertView;
    }
}
