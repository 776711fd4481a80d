// Stand-in server (stubs/server), written for this project's runs and tests: order and swap trading halls (订单交易, 掉期) and their charts.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.Rows.d;
import static standin.Rows.n;
import static standin.Rows.row;
import static standin.Rows.s;

/**
 * Stand-in server, the order-trading and swap halls: open listings of a goods (tradeorders of
 * {@link Contracts}), the margin config of a goods, the 协议平仓 applications by side, and the
 * chart data of a goods made from its deals (ticks, bars of a cycle, today's minute line), or
 * from its day quote while it has none.
 */
final class Swaps {
    private Swaps() {
    }

    static void register(Server s) {
        Http h = s.http;
        String a = Http.API;
        h.route(a + "/WrTrade2/QueryWrTradeOrderDetail", true, Swaps::listings);
        h.route(a + "/Tjmd/QueryTjmdTradeOrderDetail", true, Swaps::listings);
        h.route(a + "/Tjmd/QueryTjmdTodayAccountMargin", true, Swaps::margin);
        h.route(a + "/Tjmd/QueryTjmdTransferApply", true, r -> {
            List<String> accounts = List.of(r.p("accountids").split(","));
            String col = "2".equals(r.p("applytype")) ? "matchaccountid" : "accountid";
            return Rows.newest(Rows.where(Rows.match(r.store.table("transferapplies"), r, "marketids=marketid"),
                    x -> r.p("accountids").isEmpty() || accounts.contains(s(x.get(col)))), "applytime");
        });
        h.route(a + "/Quote/QueryHistoryDatas", true, Swaps::bars);
        h.route(a + "/Quote/QueryHistoryTikDatas", true, Swaps::ticks);
        h.route(a + "/Quote/QueryTSData", true, Swaps::timeLine);
    }

    /** Open listings of a goods (and side), best price first, with the lister's name. */
    private static Object listings(Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : Rows.match(r.store.table("tradeorders"), r, "goodsid", "buyorsell")) {
            if (!Contracts.pending(o) || n(o.get("relatedid")) != 0 || Contracts.marketMaker(Rows.goods(r.store, o.get("goodsid")))) continue;
            Map<String, Object> u = r.store.user(n(o.get("userid")));
            if (!r.p("usertype").isEmpty() && u != null && !r.p("usertype").equals(s(u.get("usertype")))) continue;
            out.add(row("orderid", o.get("orderid"), "goodsid", o.get("goodsid"), "buyorsell", o.get("buyorsell"), "orderprice", o.get("orderprice"),
                    "orderqty", n(o.get("orderqty")) - n(o.get("tradeqty")), "userid", o.get("userid"), "username", Rows.userName(r.store, o.get("userid")),
                    "pricemode", 2, "marketmaxsub", 0));
        }
        out.sort((x, y) -> Double.compare(d(x.get("orderprice")), d(y.get("orderprice"))) * ("0".equals(r.p("buyorsell")) ? -1 : 1));
        return out;
    }

    /** The margin rule of a goods for an account: a ratio of the amount. */
    private static Object margin(Http.Req r) {
        Map<String, Object> g = Rows.goods(r.store, r.p("goodsid"));
        if (g == null) return List.of();
        double ratio = Contracts.marginRatio(g);
        return List.of(row("accountid", r.p("accountid"), "goodsid", g.get("goodsid"), "marketid", g.get("marketid"), "infoc",
                row("GoodsID", s(g.get("goodsid")), "CustomerTypeID", "0", "IsDefault", "1", "MarginAlgorithm", "1",
                        "MarketMarginValue", s(ratio), "RealMarginAlgorithm", "1", "RealMarginValue", s(ratio),
                        "ReckonMarginValue", s(ratio), "LockMarginValue", "0")));
    }

    // ---- charts ----

    /** Deals of a goods code, oldest first, one row a deal. */
    private static List<Map<String, Object>> deals(Store st, String code) {
        Set<String> seen = new LinkedHashSet<>();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : st.table("tradedetails")) {
            if (code.equalsIgnoreCase(s(t.get("goodscode"))) && seen.add(s(t.get("tradeid")))) out.add(t);
        }
        out.sort((a, b) -> s(a.get("tradetime")).compareTo(s(b.get("tradetime"))));
        return out;
    }

    /** The bucket of a time for a cycle: 1/2/3 = 1, 5, 30 minutes; 11 day, 12 week, 13 month, 14 year. */
    private static String bucket(String time, int cycle) {
        switch (cycle) {
            case 1: return time.substring(0, 16) + ":00";
            case 2:
            case 3: {
                int step = cycle == 2 ? 5 : 30;
                int minute = Integer.parseInt(time.substring(14, 16)) / step * step;
                return time.substring(0, 14) + String.format("%02d", minute) + ":00";
            }
            case 12: {
                java.time.LocalDate day = java.time.LocalDate.parse(time.substring(0, 10));
                return day.minusDays(day.getDayOfWeek().getValue() - 1) + " 00:00:00";
            }
            case 13: return time.substring(0, 7) + "-01 00:00:00";
            case 14: return time.substring(0, 4) + "-01-01 00:00:00";
            default: return time.substring(0, 10) + " 00:00:00";
        }
    }

    private static List<Map<String, Object>> barsOf(Store st, String code, int cycle) {
        Map<String, Map<String, Object>> bars = new LinkedHashMap<>();
        for (Map<String, Object> t : deals(st, code)) {
            double p = d(t.get("tradeprice"));
            Map<String, Object> b = bars.computeIfAbsent(bucket(s(t.get("tradetime")), cycle), k -> row("ts", Rows.isoTime(k), "o", p, "h", p, "l", p,
                    "c", p, "tv", 0L, "tt", 0.0, "hv", 0, "s", 0, "f", "false"));
            b.put("h", Math.max(d(b.get("h")), p));
            b.put("l", Math.min(d(b.get("l")), p));
            b.put("c", p);
            b.put("tv", n(b.get("tv")) + n(t.get("tradeqty")));
            b.put("tt", Rows.round(d(b.get("tt")) + d(t.get("tradeamount"))));
        }
        if (bars.isEmpty()) {
            Map<String, Object> q = st.find("quotes", "goodscode", code);
            if (q != null && d(q.get("last")) > 0) {
                bars.put("", row("ts", Rows.isoTime(bucket(Rows.now(), cycle)), "o", d(q.get("opened")) > 0 ? q.get("opened") : q.get("last"),
                        "h", Math.max(d(q.get("highest")), d(q.get("last"))), "l", d(q.get("lowest")) > 0 ? Math.min(d(q.get("lowest")), d(q.get("last"))) : q.get("last"),
                        "c", q.get("last"), "tv", q.get("totalvolume"), "tt", q.get("totalturnover"), "hv", q.get("holdvolume"), "s", q.get("settle"), "f", "false"));
            }
        }
        return new ArrayList<>(bars.values());
    }

    private static Object bars(Http.Req r) {
        List<Map<String, Object>> bars = barsOf(r.store, r.p("goodsCode"), (int) Rows.n(r.p("cycleType")));
        int count = (int) Rows.n(r.p("count"));
        if (count > 0 && bars.size() > count) bars = bars.subList(bars.size() - count, bars.size());
        if ("false".equals(r.p("isAsc"))) java.util.Collections.reverse(bars = new ArrayList<>(bars));
        return bars;
    }

    private static Object ticks(Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> q = r.store.find("quotes", "goodscode", r.p("goodsCode"));
        long vol = 0;
        for (Map<String, Object> t : deals(r.store, r.p("goodsCode"))) {
            vol += n(t.get("tradeqty"));
            out.add(row("TS", Rows.isoTime(s(t.get("tradetime"))), "PE", t.get("tradeprice"), "Vol", t.get("tradeqty"), "TT", t.get("tradeamount"),
                    "TDR", n(t.get("buyorsell")) == 0 ? 1 : 2, "HV", vol, "HI", 0, "TK", t.get("tradeid"),
                    "Bid", q == null ? "" : q.get("bid"), "Ask", q == null ? "" : q.get("ask"), "BV", q == null ? "" : q.get("bidvolume"),
                    "AV", q == null ? "" : q.get("askvolume")));
        }
        int count = (int) Rows.n(r.p("count"));
        return count > 0 && out.size() > count ? out.subList(out.size() - count, out.size()) : out;
    }

    /** Today's minute line of a goods. */
    private static Object timeLine(Http.Req r) {
        String code = r.p("goodsCode");
        Map<String, Object> g = r.store.find("goods", "goodscode", code);
        Map<String, Object> q = r.store.find("quotes", "goodscode", code);
        String today = Rows.today();
        List<Map<String, Object>> bars = Rows.where(barsOf(r.store, code, 1), b -> s(b.get("ts")).startsWith(today));
        return row("goodsCode", code, "outGoodsCode", g == null ? code : g.get("outgoodscode"), "decimalPlace", g == null ? 0 : g.get("decimalplace"),
                "preSettle", q == null ? 0 : q.get("presettle"), "tradeDate", today.replace("-", ""),
                "startTime", Rows.isoTime(today + " 09:00:00"), "endTime", Rows.isoTime(today + " 15:00:00"), "historyDatas", bars, "Count", bars.size());
    }
}
