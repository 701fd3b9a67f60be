/*
 * Requests a ranking list for a symbol from "/bankuairanking" via get with "pb" and no version
 * argument, then parses the body with BankuaiRankingParser. The single send method builds a
 * callback adapter that always answers the caller with a BankuaiRankingResponse, filled or empty.
 * Network errors are forwarded unchanged.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.BankuaiRankingParser;
import com.drateto.core.response.BankuaiRankingResponse;
import com.drateto.core.response.IResponseCallback;

public class BankuaiRankingRequest extends Request {
    /**
     * bankuai请求协议
     * @param symbol 代碼
     * @param param =10   //領漲十大領漲
     *              =100診斷 //領跌十大領跌
     *              //-1 為請求一般板塊排行
     * @param callback 回拋
     */
    public void send(String symbol,final int param,final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                // A null or zero-length body skips the parser and yields a response whose list is
                // null, so callers must check list before using it.
                if ((data.data != null) && (data.data.length() > 0)) {
                    BankuaiRankingResponse response = BankuaiRankingParser
                            .parse(data.data);
                    // Paging totals come from the reply's "pages" and "totalcount" headers, not
                    // from the body.
                    response.totalPage = data.headers.get("pages");
                    response.totalNumber = data.headers.get("totalcount");
                    callback.callback(response);
                }else {
                    BankuaiRankingResponse response = new BankuaiRankingResponse();
                    response.list = null;
                    callback.callback(response);
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code,message);
            }

        };
        // A param of -1 omits the PARAM pair. Any other value is sent as its decimal text; for
        // example, 10 becomes "10".
        if(param!=-1) {
            get("pb", "/bankuairanking", new String[][] { { HeaderType.TOKEN, AppInfo.token },
                            { HeaderType.SYMBOL, symbol },
                            { HeaderType.PARAM, String.valueOf(param) } },
                    requestCallback);
        }else{
            get("pb", "/bankuairanking", new String[][] { { HeaderType.TOKEN, AppInfo.token },
                            { HeaderType.SYMBOL, symbol }},
                    requestCallback);
        }
    }
}
