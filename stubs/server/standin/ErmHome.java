// Stand-in server (stubs/server), written for this project's runs and tests: home, notices, account extras and shared utility services.
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Home dashboard (root account, pending-audit counts, banners, notices, articles, yrdz market
 * overview), table column definitions, error texts, uploaded files (kept by {@link OpenApi}'s
 * upload) served back under their path, and agreement signing.
 */
final class ErmHome {
    static void register(Server s) {
        Http h = s.http;
        String a = Http.API;
        h.route(a + "/Ermcp3/QueryRootUserAccount", true, r -> Erm.list(r, "users", "userid"));
        h.route(a + "/Ermcp/QueryPendingAuditInfo", true, ErmHome::pending);
        Erm.get(s, "/Common/QueryImageConfigs", "banners", "imageType>imagetype");
        Erm.get(s, "/Common/QueryNotice", "notices", "msgType>msgtype");
        Erm.get(s, "/Qhj/QuerySiteColumnDetail", "sitecolumns");
        Erm.get(s, "/WrTrade2/QuerySiteColumnDetail", "sitecolumns");
        h.route(a + "/WrTrade2/QuerySpotGroupTradeSum", true, ErmHome::groupTradeSum);
        h.route(a + "/WrTrade2/QuerySpotGroupTradeSumDetail", true, ErmHome::groupTradeSumDetail);
        h.route(a + "/WrTrade2/QueryDeliveryGoodsSection", true, ErmHome::sections);
        h.route(a + "/Common/QueryTableDefine", true, ErmHome::tableDefine);
        Erm.get(s, "/Common/QueryErrorInfos", "errorinfos");
        h.route(Http.UPLOAD + "/files/*", false, r -> {
            Map<String, Object> f = r.store.find("uploads", "filepath", r.path);
            if (f == null) throw new Http.Fail(404, "no such file: " + r.path);
            return new Http.Raw(f.get("bytes"));
        });
        Erm.op(s, FunCode.FID_QHJCustomerSignStatusOperateReq, FunCode.FID_QHJCustomerSignStatusOperateRsp, ManageServiceMI3.QHJCustomerSignStatusOperateReq.getDefaultInstance(),
                ManageServiceMI3.QHJCustomerSignStatusOperateRsp.getDefaultInstance(), (c, q) -> {
                    for (long id : q.getAgreementidsList()) {
                        Erm.need(c.store, "agreements", "agreementid", id, "协议");
                        c.store.insert("agreementsigns", Erm.map("userid", q.getUserid(), "agreementid", id,
                                "nodetype", q.getNodetype(), "goodsid", q.getGoodsid(), "signtimestamp", Erm.iso()));
                    }
                });
    }

    private static int count(Store st, String table, String area, String key, String states, String typeKey, String type) {
        int n = 0;
        for (Map<String, Object> row : st.where(table, "areauserid", area)) {
            if (Erm.csv(states).contains(Store.str(row.get(key))) && (typeKey == null || type.equals(Store.str(row.get(typeKey))))) n++;
        }
        return n;
    }

    /** Counts of what waits for this area's audit. */
    private static Object pending(Http.Req r) {
        Store st = r.store;
        String u = Erm.p(r, "UserId");
        int users = 0;
        for (Map<String, Object> cu : st.where("customers", "parentuserid", u)) {
            if (Erm.csv("2,3").contains(Store.str(cu.get("status")))) users++;
        }
        List<Object> out = new ArrayList<>();
        out.add(Erm.map("userqty", users,
                "spotcontractqty", count(st, "contracts", u, "contracctstatus", "1", null, null),
                "hedgeplanqty", count(st, "hedgeplans", u, "hedgeplanstatus", "1", null, null),
                "areastockqty", count(st, "stockapplies", u, "applystatus", "1", null, null),
                "businessdjqty", count(st, "operateapplies", u, "applystatus", "1", "operateapplytype", "1"),
                "businessjsqty", count(st, "operateapplies", u, "applystatus", "1", "operateapplytype", "2"),
                "businesskxqty", count(st, "operateapplies", u, "applystatus", "1", "operateapplytype", "3"),
                "businessfpqty", count(st, "operateapplies", u, "applystatus", "1", "operateapplytype", "4")));
        return out;
    }

    /** Average spot price of each variety on its last two price days (from the spot price log). */
    private static Object groupTradeSum(Http.Req r) {
        Map<Object, TreeMap<String, double[]>> byGoods = dayAverages(r.store, "");
        List<Object> lst = new ArrayList<>();
        String reckon = "", pre = "";
        for (Map.Entry<Object, TreeMap<String, double[]>> e : byGoods.entrySet()) {
            TreeMap<String, double[]> days = e.getValue();
            String last = days.lastKey();
            String before = days.lowerKey(last);
            double today = days.get(last)[0] / days.get(last)[1];
            double prev = before == null ? today : days.get(before)[0] / days.get(before)[1];
            reckon = last.compareTo(reckon) > 0 ? last : reckon;
            pre = before != null && before.compareTo(pre) > 0 ? before : pre;
            lst.add(Erm.fill(r.store, Erm.map("deliverygoodsid", e.getKey(), "reckondate", last, "lastreckondate", before == null ? "" : before,
                    "todayavgprice", Erm.round(today), "lastavgprice", Erm.round(prev), "updown", Erm.round(today - prev),
                    "updownratio", prev == 0 ? 0 : Erm.round((today - prev) * 100 / prev))));
        }
        List<Object> out = new ArrayList<>();
        out.add(Erm.map("reckondate", reckon, "prereckondate", pre, "lst", lst));
        return out;
    }

    private static Object groupTradeSumDetail(Http.Req r) {
        List<Object> out = new ArrayList<>();
        TreeMap<String, double[]> days = dayAverages(r.store, Erm.p(r, "deliverygoodsid")).values().stream().findFirst().orElse(new TreeMap<>());
        days.forEach((day, v) -> out.add(Erm.map("reckondate", day, "price", Erm.round(v[0] / v[1]))));
        return out;
    }

    private static Map<Object, TreeMap<String, double[]>> dayAverages(Store st, String goods) {
        Map<Object, TreeMap<String, double[]>> out = new LinkedHashMap<>();
        for (Map<String, Object> log : st.table("spotpricelogs")) {
            if (!goods.isEmpty() && !goods.equals(Store.str(log.get("deliverygoodsid")))) continue;
            double[] v = out.computeIfAbsent(Store.str(log.get("deliverygoodsid")), k -> new TreeMap<>())
                    .computeIfAbsent(Store.str(log.get("tradedate")), k -> new double[2]);
            v[0] += Store.dbl(log.get("spotgoodsprice"));
            v[1]++;
        }
        return out;
    }

    /** Sections of varieties; dglst lists each section's delivery goods with their names. */
    @SuppressWarnings("unchecked")
    private static Object sections(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> sec : r.store.table("dgsections")) {
            Map<String, Object> row = Store.without(sec, "deliverygoodsids");
            List<Object> dg = new ArrayList<>();
            int i = 0;
            for (Object id : (List<Object>) sec.getOrDefault("deliverygoodsids", new ArrayList<>())) {
                dg.add(Erm.fill(r.store, Erm.map("deliverygoodsid", id, "orderindex", ++i)));
            }
            row.put("dglst", dg);
            out.add(row);
        }
        return out;
    }

    /** Column definitions of a table; the seed gives the columns as "field:title,…", orderindex counting from 1. */
    private static Object tableDefine(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : Erm.rows(r.store, "tabledefines", r, "tableKey>tablekey")) {
            List<Object> cols = new ArrayList<>();
            int i = 0;
            for (String c : Store.str(t.get("columns")).split(",")) {
                String[] fc = c.split(":");
                cols.add(Erm.map("autoid", ++i, "tablekey", t.get("tablekey"), "columnfield", fc[0], "columntitle", fc.length > 1 ? fc[1] : fc[0],
                        "columnwidth", "100", "orderindex", String.valueOf(i), "isshow", "1", "aligntype", "1", "formattertype", "",
                        "formatterstring", "", "needsummary", "0", "summarytype", "", "groupname", ""));
            }
            out.add(Erm.put(Store.without(t, "columns"), "tabletype", Erm.p(r, "tableType"), "columns", cols));
        }
        return out;
    }
}
