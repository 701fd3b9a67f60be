/*
 * Shows a paged quote list for one delisting block, chosen by market name. initData turns the
 * "exit_market_type" config into name-to-code pairs, and the chosen name's code goes into
 * exitBlockString. The first request for a block fetches its member codes with
 * RequestAPI.getExitBlock. The handler caches them in market and calls changeMarketType again.
 * Later requests cut one page out of that cached list and pass it to the base class request,
 * keeping the real page offset in tempRequest until dateBack restores it.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsSpecialBlockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.AbstractBaseHListView;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ExitMarketStockView extends AbstractBaseHListView {

    /**
     * The first value is replaced by the codeMap lookup in initData and onResume. If the name has
     * no entry, this becomes null.
     */
    private String exitBlockString = "退市板块";
    /**
     * Cache from block code to the block's member codes. Only the network handler fills it, once
     * per block.
     */
    private HashMap<String, ArrayList<CodeInfo>> market = new HashMap<String, ArrayList<CodeInfo>>();
    /**
     * Caps how many config entries are read. With five entries, only the first three become
     * titles.
     */
    private int visualItemNum = 3;
    /**
     * Maps each config name to its block code, so a market_name from the bundle can be turned into
     * a request key.
     */
    private HashMap<String, String> codeMap = new HashMap<String, String>();
    ArrayList<String> titles = new ArrayList<String>();
    /**
     * Keeps the real page offset while mRequestBegin is zeroed for the base request. It is -1
     * until the first sliced request.
     */
    private short tempRequest = -1;

    public ExitMarketStockView(Context context, String id, Bundle bundle) {
        super(context, id, bundle);
        init();
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads market_name again on each resume, so a new bundle value selects a different block
        // before the list reloads.
        titleNameA = bundle.getString("market_name");
        if (titleNameA == null) {
            titleNameA = "上证退市";
        }
        // An unknown name gives null, which then becomes the key for both the cache lookup and the
        // block request.
        exitBlockString = codeMap.get(titleNameA);
        changeMarketType(-1, exitBlockString);
    }

    @Override
    protected void initData() {
        sequenceId = 0;
        title = new String[]{"证券名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "成交额", "最高", "最低", "振幅", "量比", "换手",
                "市盈", "市净率"};
        sequenceIds = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1};
        fields = new byte[]{1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3,
                93, 72};
        showFields = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12,
                15, 16};

        titleNameA = bundle.getString("market_name");
        String title = WinnerApplication.getInstance().getParamConfig()
                .getConfig("exit_market_type");

        // config entries are "name-code" pairs separated by commas
        String[] title_total = title.split(",");

        // The loop stops at whichever limit is reached first: the config's entry count or
        // visualItemNum.
        for (int i = 0; i < title_total.length && i < visualItemNum; i++) {
            String temp = title_total[i];
            String[] titleCode = temp.split("-");

            String name = titleCode[0];
            String code = titleCode[1];

            titles.add(name);
            codeMap.put(name, code);
        }
        if (titleNameA == null) {
            titleNameA = "上证退市";
        }
        exitBlockString = codeMap.get(titleNameA);
        changeMarketType(-1, exitBlockString);
    }

    /**
     * 网络请求数据
     */
    @Override
    protected void requestData() {
        // A missing list means the block's codes have not arrived yet, so the code list is fetched
        // first. The reply's id is kept in nLastSendId so the handler can match it.
        ArrayList<CodeInfo> list = market.get(exitBlockString);
        if (list == null) {
            nLastSendId = RequestAPI.getExitBlock(mHandler, exitBlockString);
        } else {
            int mCount;
            // The page length is whatever is smaller: a full page, or what is left after the
            // offset. With 25 codes, offset 20 and mCount 10, it copies codes 20 to 24.
            if (list.size() - mRequestBegin > this.mCount) {
                mCount = this.mCount;
            } else {
                mCount = list.size() - mRequestBegin;
            }
            // A negative count, from an offset past the end, skips the request entirely.
            if (mCount >= 0) {
                CodeInfo[] tempCodeInfos = new CodeInfo[mCount];
                codeInfoList = new ArrayList<CodeInfo>();
                System.arraycopy(list.toArray(new CodeInfo[0]), mRequestBegin,
                        tempCodeInfos, 0, mCount);

                codeInfoList = new ArrayList<CodeInfo>(
                        Arrays.asList(tempCodeInfos));

                // codeInfoList now holds only this page, so the base request starts from 0. The
                // true offset is saved here and restored by dateBack.
                tempRequest = mRequestBegin;
                mRequestBegin = 0;
                super.requestData();
            }
        }
    }

    @Override
    protected void dateBack() {
        super.dateBack();
        // Puts back the offset saved in requestData, so paging continues from the real position
        // rather than from 0.
        mBegin = mRequestBegin = tempRequest;
    }

    @Override
    protected void nextIsOver() {
        if (market.get(exitBlockString) == null) {
            hasNext = false;
        } else {
            // More pages exist while codes remain past this page. For example, 25 > 10 + 10 is
            // true.
            hasNext = market.get(exitBlockString).size() > mRequestBegin
                    + mCount;
        }
    }

    HsHandler mHandler = new HsHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            if (msg.obj instanceof INetworkEvent) {
                ((HsMainActivity) context).dismissProgress();
                INetworkEvent event = (INetworkEvent) msg.obj;
                // Replies from older requests are ignored, so only the latest block fetch fills
                // the cache.
                if (event.getEventId() == nLastSendId) {
                    switch (event.getFunctionId()) {
                        case 228:
                            MacsSpecialBlockQuery macsSpecialBlockQuery = new MacsSpecialBlockQuery(
                                    event.getMessageBody());

                            macsSpecialBlockQuery.beforeFirst();

                            ArrayList<CodeInfo> tempArrayList = new ArrayList<CodeInfo>();

                            while (macsSpecialBlockQuery.nextRow()) {
                                // Each row becomes a CodeInfo whose stock type text is parsed with
                                // Short.parseShort.
                                tempArrayList.add(new CodeInfo(
                                        macsSpecialBlockQuery.getStockCode(),
                                        Short.parseShort(macsSpecialBlockQuery
                                                .getStockType())));
                            }

                            // The codes are cached under the block code that is current when the
                            // reply arrives. changeMarketType then runs again with that code
                            // already cached.
                            market.put(exitBlockString, tempArrayList);
                            changeMarketType(-1, exitBlockString);
                            break;

                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void errorResult() {
            Tool.showToast("获取失败");
        }
    };
}
