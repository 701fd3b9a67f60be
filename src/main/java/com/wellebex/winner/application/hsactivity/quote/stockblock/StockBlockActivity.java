/*
 * Lists the blocks that the current stock belongs to. requestBlocks sends one stock-block request
 * for the stock when the content is built. blockHandler takes the reply and reads field 1 of each
 * row into blockNames. That list is the array adapter's own backing list, so it is refilled in
 * place and the adapter is then told the data changed. Swiping to another stock opens that stock
 * through ActivityNavigator rather than reloading this page.
 */
package com.wellebex.winner.application.hsactivity.quote.stockblock;

import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsStockBlockPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.base.stock.AbstractStockActivity;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股关联板块 (page "1-6-6"): the blocks the current stock belongs to, asked of the quote gateway
 * with the stock-block packet (function 5012, 9108 under protocol 64). Field 1 of each row is the
 * block's name, as in the other sort replies.
 */
public class StockBlockActivity extends AbstractStockActivity {
    /**
     * The adapter's backing list: it is only cleared and refilled, never replaced, so the adapter
     * keeps seeing it.
     */
    private final List<String> blockNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    private final HsHandler blockHandler = new HsHandler() {
        @Override
        public void errorResult() {
        }

        @Override
        public void hsHandleMessage(Message msg) {
            // Anything other than a network event is dropped.
            if (!(msg.obj instanceof INetworkEvent)) {
                return;
            }
            INetworkEvent event = (INetworkEvent) msg.obj;
            // Replies under either function id are parsed the same way; any other id is ignored.
            if (event.getFunctionId() != 5012 && event.getFunctionId() != 9108) {
                return;
            }
            QuoteMacsStockBlockPacket packet = new QuoteMacsStockBlockPacket(event.getMessageBody());
            // Each reply replaces the whole list, so a repeated reply does not add duplicate
            // names.
            blockNames.clear();
            for (int i = 0; i < packet.getDataSize(); i++) {
                // The packet is moved to row i before field 1 is read from it.
                packet.setIndex(i);
                blockNames.add(packet.getSortFieldDataToStr((byte) 1));
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.quote_stock_block_activity);
        ListView listView = (ListView) findViewById(R.id.stock_block_list);
        // The adapter wraps blockNames itself, which is why the handler only has to call
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, blockNames);
        listView.setAdapter(adapter);
        requestBlocks();
    }

    private void requestBlocks() {
        // With no stock or no security nothing is sent, and the list stays empty.
        if (stock == null || stock.getSecurity() == null) {
            return;
        }
        QuoteMacsStockBlockPacket packet = new QuoteMacsStockBlockPacket();
        CodeInfo codeInfo = new CodeInfo(stock.getSecurity().getCode(), stock.getSecurity().getCodeType());
        packet.setMarketType((short) codeInfo.getCodeType());
        packet.setBegin((short) 0);
        // Rows from 0, at most 50 of them, so a stock in more than 50 blocks shows only the first
        // 50 returned.
        packet.setCount((short) 50);
        // Only field 1 is asked for, the one the handler reads.
        packet.setFieldTagList(new byte[]{1});
        packet.addRequestStock(codeInfo);
        MacsNetManager.sendRequest(packet, blockHandler);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void showPreviousStock(Stock stock) {
        // Both swipe directions open the neighbouring stock as a new page through the navigator.
        ActivityNavigator.openStockFromActivity(this, stock);
    }

    @Override
    protected void showNextStock(Stock stock) {
        ActivityNavigator.openStockFromActivity(this, stock);
    }
}
