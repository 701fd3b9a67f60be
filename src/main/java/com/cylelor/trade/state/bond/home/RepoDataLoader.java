/*
 * Loads the repo product list in one request. It joins every RepoTerm code into a comma list and
 * sends it as a string query. Each row of the reply becomes a GovernSecRepEntity that is matched
 * back to its RepoTerm, filed into the R group or the GC group, and given a quote key and a
 * status. Once the last row is handled, both groups go to the callback, and errors go to
 * callback.onMessage. The three lists are fields, so each reply handled by one instance appends to
 * what earlier loads put there.
 */
package com.cylelor.trade.state.bond.home;

import android.content.Context;

import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.ValueCallback;
import com.cylelor.trade.state.bond.repoterm.QueryHandler;
import com.cylelor.trade.state.bond.repoterm.RepoTerm;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;

import java.util.ArrayList;

public class RepoDataLoader implements RepoHomeContract.DataLoader{

    ArrayList<ArrayList<GovernSecRepEntity>> groups = new ArrayList<>();
    ArrayList<GovernSecRepEntity> reverseRepos = new ArrayList<>();
    ArrayList<GovernSecRepEntity> gcRepos = new ArrayList<>();

    @Override
    public void load(final ValueCallback callback, Context context) {

        // A one-element array, so the anonymous handler can increment it; a captured local int
        // would have to be effectively final.
        final int[] count = {0};
        StringBuilder builder = new StringBuilder();

        RepoTerm[] terms = RepoTerm.values();

        for (RepoTerm term : terms) {
            builder.append(term.getCode()).append(",");
        }

        String tmp = builder.toString();
        // Cuts the trailing comma, giving "204001,204002,…,131806" for all 18 constants in enum
        // order.
        String code = tmp.substring(0, tmp.length() - 1);

            TradeRequestSender.sendStringQuery(

                    new QueryHandler() {

                        @Override
                        public void onSuccess(ResponseMessage responseMessage) {
                            ExchangeStockRequest response = new ExchangeStockRequest(responseMessage.getData());
                            // Moves the cursor before the first row; each nextRow below then steps
                            // onto row i.
                            response.beforeFirst();
                            for (int i = 0; i < response.getRowCount(); i++) {
                                response.nextRow();
                                GovernSecRepEntity temp = new GovernSecRepEntity();

                                // Scans every term for a code that matches case-insensitively. A
                                // row whose code matches no term keeps a null display name, so the
                                // startsWith check below throws NullPointerException.
                                for (RepoTerm term : RepoTerm.values()) {
                                    if (response.getStockCode().equalsIgnoreCase(term.getCode())) {
                                        temp.setTerm(term.getTermName());
                                        // the days the money is lent, which the row's earnings count
                                        temp.setMaturity(BondUtils.getDaysNumber(term.getTermName()));

                                        temp.setCode(term.getCode());
                                        temp.setDisplayName(term.getDisplayCode());
                                    }
                                }

                                // Display names such as "R-001/131810" go to category "0" and the
                                // first list. Names such as "GC001/204001" go to category "1" and
                                // the second list.
                                if (temp.getDisplayName().startsWith("R")) {
                                    temp.setCategory("0");
                                    reverseRepos.add(temp);
                                } else {
                                    temp.setCategory("1");
                                    gcRepos.add(temp);
                                }

                                // The quote key comes from the reply's own code and type. Later
                                // the screen uses it to format yield and amount and to query
                                // rates.
                                SecurityCode securityCode = new SecurityCode();
                                securityCode.setCode(response.getStockCode());
                                securityCode.setCodeType((short) response.getStockType());
                                temp.setQuote(securityCode);
                                temp.setStatus(response.getExchangeType());

                                // The callback fires once, after the last row of the reply,
                                // however many codes it holds. The R group comes first, then the
                                // GC group.
                                count[0]++;
                                // With zero rows the loop never runs, so the callback is never
                                // called and the screen keeps its loading state.
                                if (count[0] == response.getRowCount()) {
                                    groups.add(reverseRepos);
                                    groups.add(gcRepos);

                                    callback.onResult(groups);
                                }

                            }
                        }

                        @Override
                        public void onError(ResponseMessage responseMessage) {
                            // Passes on the error data's toString, or the literal text "null" when
                            // there is no message or no data.
                            if (responseMessage != null && responseMessage.getData() != null)
                                callback.onMessage(responseMessage.getData().toString());
                            else
                                callback.onMessage("null");
                        }
                    },
                    0,
                    code);
    }
}
