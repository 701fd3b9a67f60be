/*
 * Sends query 7707 and lists the reply in the shared repurchase layout, with the operate view
 * hidden. Tapping a row only selects it in resultSet and opens no dialog, so nothing is submitted
 * from this screen.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;

public class ZhiYaKuDengJiMingXiChaXunActivity extends AbstractTradeActivity2 {
    /**
     * Created lazily in getHeaderClickListener and returned on every later call.
     */
    private View.OnClickListener itemClickListener;
    private int selectedIndex;

    @Override
    protected boolean loadData() {
        TradeRequestSender.sendBizRequestAsync(new ArmoPacket(103, 7707), this.resultCallback, true);
        return true;
    }

    @Override
    public View.OnClickListener getHeaderClickListener() {
        if (this.itemClickListener == null) {
            this.itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row view's tag must be an Integer; a null tag fails when unboxed.
                    ZhiYaKuDengJiMingXiChaXunActivity.this.selectedIndex = ((Integer) view.getTag()).intValue();
                    ZhiYaKuDengJiMingXiChaXunActivity.this.resultSet.selectRow(ZhiYaKuDengJiMingXiChaXunActivity.this.selectedIndex);
                }
            };
        }
        return this.itemClickListener;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_bjhg_tiqiangouhui_activity);
        // Set before super.initContent so the base setup uses 7707 and this subtitle.
        this.currentRequestId = 7707;
        this.subTitle = "1-21-11-7";
        // View.GONE hides the operate view and frees its space. This is done before
        // super.initContent runs.
        findViewById(R.id.operate).setVisibility(View.GONE);
        super.initContent(savedInstanceState);
    }
}
