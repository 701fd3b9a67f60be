/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: the K-line's sale points (api/adviserdecision/check and signals), computed from the quote gateway's daily bars of the same market (standin.gateway.QuoteMarket): a buy where the five-day average of the close rises through the ten-day one, a sell where it falls through it. */
package standin.http;

import standin.data.StandInData;
import standin.gateway.QuoteMarket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuoteRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
        final QuoteMarket market = new QuoteMarket(data);
        routes.on("api/adviserdecision/check", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                // the adviser decision service is bought by no one here
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("hasBuyFlag", false);
                return HttpReply.standard(info);
            }
        });
        routes.on("api/adviserdecision/signals", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                // stockCode is "600000.sh", dates yyyyMMdd; no end date means up to today
                String[] code = call.get("stockCode").split("\\.");
                QuoteMarket.Security security = null;
                for (QuoteMarket.Security candidate : market.all()) {
                    boolean exchange = code.length > 1 && ("sh".equalsIgnoreCase(code[1]) ? (candidate.codeType & 0xFF00) == 0x1100
                            : (candidate.codeType & 0xFF00) == 0x1200);
                    if (candidate.code.equals(code[0]) && exchange && candidate.kind() != 0) {
                        security = candidate;
                    }
                }
                if (security == null) {
                    return HttpReply.error(-1, "无此证券");
                }
                long begin = parseDate(call.get("beginDate"), 0);
                long end = parseDate(call.get("endDate"), Long.MAX_VALUE);
                List<Map<String, String>> signals = new ArrayList<>();
                for (Map<String, String> signal : signals(security)) {
                    long date = Long.parseLong(signal.get("tradeDate"));
                    if (date >= begin && date <= end) {
                        signals.add(signal);
                    }
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("signalModelList", signals);
                info.put("hasBuyFlag", !signals.isEmpty() && "B".equals(signals.get(signals.size() - 1).get("bs")));
                return HttpReply.standard(info);
            }
        });
    }

    private static long parseDate(String text, long absent) {
        return text == null || text.trim().isEmpty() ? absent : Long.parseLong(text.trim().replace("-", ""));
    }

    /** Each crossing of the five-day and ten-day averages of the close in the daily bars. */
    public static List<Map<String, String>> signals(QuoteMarket.Security security) {
        List<QuoteMarket.Bar> bars = security.dailyBars();
        List<Map<String, String>> signals = new ArrayList<>();
        for (int i = 10; i < bars.size(); i++) {
            double before = average(bars, i - 1, 5) - average(bars, i - 1, 10);
            double now = average(bars, i, 5) - average(bars, i, 10);
            if (before <= 0 && now > 0 || before >= 0 && now < 0) {
                Map<String, String> signal = new LinkedHashMap<>();
                signal.put("tradeDate", String.valueOf(QuoteMarket.dateInt(bars.get(i).day)));
                signal.put("bs", now > 0 ? "B" : "S");
                signals.add(signal);
            }
        }
        return signals;
    }

    private static double average(List<QuoteMarket.Bar> bars, int last, int days) {
        double sum = 0;
        for (int i = last - days + 1; i <= last; i++) {
            sum += bars.get(i).close;
        }
        return sum / days;
    }
}
