// Stand-in server (stubs/server), written for this project's runs and tests: ERM exposure and reports.
package standin;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Exposure of each hedge species of an area, in its units: the priced quantity of executing
 * contracts and the quantity of executing hedge plans (each times the grade's conversion ratio;
 * purchases count up, sales down) against the futures positions of the area's accounts (lots ×
 * agreeunit × the goods group's conversion ratio). "Ori" figures leave out today's deals. The
 * reports read the same figures for the report day (the store keeps the current state; history
 * of exposure comes from "exposurehistory").
 */
final class ErmExposure {
    /** Keys of a spot or futures detail line (NumberSpotDetailsData). */
    private static final String DETAIL = "contracttype,createtime,enumdicname,logtype,qty,recordname,relatedid,relatedno,strtime,wrstandardcode,"
            + "wrstandardname,buyorsell,channelbuildtype,goodscode,goodsname,hedgegoodsid,tradeqty,tradetime,deliverygoodsname,deliverygoodsid,deliverygoodscode";

    /** The app's names of the realtime exposure keys (RealExposureData). */
    private static final String[] REAL = {"AreaUserID", "BuyFutureQty", "BuyPlanQty", "BuyPricedQty", "DiffFutuQty", "DiffSpotQty", "ENUMDICNAME",
            "MiddleGoodsCode", "MiddleGoodsHedgeRatio", "MiddleGoodsID", "MiddleGoodsName", "NeedHedgeExposoure", "NeedHedgeRatio", "OriBuyFutureQty",
            "OriBuyPlanQty", "OriBuyPricedQty", "OriSellFutureQty", "OriSellPlanQty", "OriSellPricedQty", "OriTotalFutuQty", "OriTotalSpotQty",
            "SellFutureQty", "SellPlanQty", "SellPricedQty", "TotalExposure", "TotalFutureQty", "TotalHedgeRatio", "TotalNeedHedgeQty", "TotalSpotQty",
            "DiffArbitrageQty", "DiffExposoureQty", "DiffHedgeQty", "DiffQty", "DiffSpotHedgeQty"};

    static void register(Server s) {
        Http h = s.http;
        String a = Http.API;
        h.route(a + "/Ermcp/QueryRealtimeExposure", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : exposures(r.store, Erm.p(r, "userid"))) {
                Map<String, Object> row = new LinkedHashMap<>(e);
                for (String k : REAL) row.put(k, e.get(k.toLowerCase()));
                out.add(row);
            }
            return out;
        });
        h.route(a + "/Ermcp3/QryAreaExpourseReport", true, r -> report(r));
        h.route(a + "/Ermcp3/QryReportAreaExpourse", true, r -> report(r));
        h.route(a + "/Ermcp/QueryExposureGoods", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> link : Erm.rows(r.store, "mggroups", r, "middlegoodsid")) {
                Map<String, Object> mg = r.store.find("middlegoods", "middlegoodsid", link.get("middlegoodsid"));
                for (Map<String, Object> g : r.store.where("goods", "goodsgroupid", link.get("goodsgroupid"))) {
                    out.add(Erm.put(Erm.fill(r.store, g), "middlegoodsid", link.get("middlegoodsid"), "middlegoodsname", mg == null ? "" : mg.get("middlegoodsname"),
                            "convertratio", link.get("convertratio"), "needhedgeratio", mg == null ? 1 : mg.get("needhedgeratio"), "enumdicname", "吨",
                            "needarbitrageratio", mg == null ? 0 : mg.get("needarbitrageratio"), "goodunitid", g.get("goodunitid")));
                }
            }
            return out;
        });
        h.route(a + "/Ermcp3/QueryExposureDetail", true, r -> {
            List<Map<String, Object>> out = spotLines(r.store, Erm.p(r, "userid"), Erm.p(r, "middlegoodsid"), "");
            Object unit = Erm.fill(r.store, Erm.map("middlegoodsid", Erm.p(r, "middlegoodsid"))).get("enumdicname");
            for (Map<String, Object> l : out) Erm.put(l, "createtime", local(l.get("createtime")), "mgunitidname", unit);
            return out;
        });
        h.route(a + "/Ermcp3/QryAreaExpourseContractDetail", true, r -> detail(r, "2"));
        h.route(a + "/Ermcp3/QryAreaExpourseHedgeplanDetail", true, r -> detail(r, "1"));
        h.route(a + "/Ermcp/QueryRealtimeExposurePosition", true, r -> futureLines(r.store, Erm.p(r, "userid"), Erm.p(r, "middleGoodsId")));
        h.route(a + "/Ermcp3/QryAreaExpourseFutuDetail", true, r -> futureLines(r.store, Erm.p(r, "userid"), Erm.p(r, "middlegoodsid")));
        h.route(a + "/Ermcp3/QryAreaExpourseParamChLogDetail", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> log : Erm.rows(r.store, "middlegoodschangelogs", r, "middlegoodsid")) {
                out.add(Erm.put(Erm.fill(r.store, log), "paramaftervalue", log.get("aftervalue"), "parambeforevalue", log.get("beforevalue"),
                        "areauserid", Erm.p(r, "userid"), "begindate", Erm.today(), "enddate", Erm.today()));
            }
            return out;
        });
        h.route(a + "/Ermcp/QueryHisExposure", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : exposures(r.store, Erm.p(r, "userid"))) {
                List<Object> data = new ArrayList<>();
                for (Map<String, Object> hrow : r.store.where("exposurehistory", "middlegoodsid", e.get("middlegoodsid"))) data.add(Store.without(hrow, "middlegoodsid"));
                data.add(Erm.map("reckondate", Erm.today(), "totalexposure", e.get("totalexposure"), "needhedgeexposoure", e.get("needhedgeexposoure")));
                int n = (int) Store.num(Erm.p(r, "lastNum"));
                if (n > 0 && data.size() > n) data = new ArrayList<>(data.subList(data.size() - n, data.size()));
                out.add(Erm.map("middlegoodsid", e.get("middlegoodsid"), "middlegoodsname", e.get("middlegoodsname"),
                        "middlegoodscode", e.get("middlegoodscode"), "enumdicname", e.get("enumdicname"), "data", data));
            }
            return out;
        });
        h.route(a + "/Ermcp3/QueryExposureSpot", true, r -> spotByGrade(r.store, Erm.p(r, "userid")));
        h.route(a + "/Ermcp3/QueryExposureSpotDetail", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : spotLines(r.store, Erm.p(r, "userid"), "", Erm.p(r, "wrstandardid"))) {
                out.add(Erm.keys(Erm.put(l, "tradeqty", l.get("qty"), "tradetime", l.get("strtime"), "createtime", local(l.get("createtime"))), DETAIL));
            }
            return out;
        });
        h.route(a + "/Ermcp/QueryExposureHedgePosition", true, r -> positionsByGoods(r.store, Erm.p(r, "userid")));
        h.route(a + "/Ermcp/QueryExposureHedgePositionDetail", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : trades(r.store, Erm.p(r, "userid"))) {
                if (!Erm.p(r, "goodsId").isEmpty() && !Erm.p(r, "goodsId").equals(Store.str(t.get("goodsid")))) continue;
                out.add(Erm.keys(Erm.put(Erm.fill(r.store, t), "hedgegoodsid", t.get("goodsid"), "strtime", t.get("tradetime"), "createtime", t.get("tradetime"), "tradetime", local(t.get("tradetime")),
                        "qty", t.get("tradeqty"), "relatedid", t.get("tradeid"), "relatedno", t.get("tradeid"), "recordname", "期货成交", "enumdicname", "手"), DETAIL));
            }
            return out;
        });
        h.route(a + "/Ermcp3/QryReportAreaSpotPL", true, r -> spotPL(r.store, r));
        h.route(a + "/Ermcp3/QryAreaSpotplReport", true, r -> spotPL(r.store, r));
        h.route(a + "/Ermcp3/QryAreaStockReport", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> st : Erm.rows(r.store, "areastock", r, "userid", "deliverygoodsid", "wrstandardid", "spotgoodsbrandid", "warehouseinfoid")) {
                out.add(cycle(r, Erm.put(Erm.fill(r.store, st), "goodsunitid", 1, "reckondate", Erm.today(),
                        "diffqty", Store.dbl(st.get("curstock")) - Store.dbl(st.get("oristock")), "unbuyinqty", 0, "unselloutqty", 0)));
            }
            return out;
        });
        h.route(a + "/Ermcp3/QryAreaSumPL", true, ErmExposure::sumPL);
        h.route(a + "/Ermcp3/QryFinanceReport", true, r -> finance(r, true));
        h.route(a + "/Ermcp/QryReportDayFinance", true, r -> finance(r, false));
        h.route(a + "/Ermcp/QryReportMonthFinance", true, r -> finance(r, false));
        h.route(a + "/Ermcp3/QryReportDayFinanceKx", true, r -> financeLogs(r, "3"));
        h.route(a + "/Ermcp3/QryReportDayFinanceFp", true, r -> financeLogs(r, "4"));
        h.route(a + "/Ermcp3/QryReportDaySpot", true, ErmExposure::spotReport);
        h.route(a + "/Ermcp3/QryReportMonthSpot", true, ErmExposure::spotReport);
        h.route(a + "/Ermcp3/QryReportDaySpotDetail", true, r -> financeLogs(r, "1,2"));
        h.route(a + "/Ermcp3/QryReportMonthSpotDetail", true, r -> financeLogs(r, "1,2"));
        h.route(a + "/Ermcp3/QrySCMiddleGoodsReport", true, ErmExposure::middleGoodsReport);
        h.route(a + "/Ermcp3/QryTaFutureDataReport", true, ErmExposure::futuresReport);
    }

    /** The exposure detail and trade-link screens read futures trade times as "yyyy-MM-dd HH:mm:ss". */
    static String local(Object isoTime) {
        return Store.str(isoTime).replace("T", " ").replace("+08:00", "");
    }

    private static boolean inArea(Store st, Object accountId, String area) {
        Map<String, Object> acc = st.find("accounts", "accountid", accountId);
        return acc != null && (area.isEmpty() || area.equals(Store.str(acc.get("userid"))));
    }

    /** Today's trades of the area's accounts. */
    private static List<Map<String, Object>> trades(Store st, String area) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : st.where("futuretrades", "tradedate", Erm.today())) if (inArea(st, t.get("accountid"), area)) out.add(t);
        return out;
    }

    private static double convert(Store st, Object wrstandardId, Object middleGoodsId) {
        for (Map<String, Object> l : st.where("wrsconverts", "wrstandardid", wrstandardId)) {
            if (Store.str(l.get("middlegoodsid")).equals(Store.str(middleGoodsId))) return Store.dbl(l.get("convertratio"));
        }
        return -1;
    }

    /**
     * The lines that make the spot side: executing hedge plans (logtype 1) and contracts
     * (logtype 2) of a hedge species, or of a grade.
     */
    private static List<Map<String, Object>> spotLines(Store st, String area, String mg, String grade) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String table : new String[]{"hedgeplans", "contracts"}) {
            boolean plan = table.equals("hedgeplans");
            for (Map<String, Object> row : st.table(table)) {
                if (Store.num(row.get(plan ? "hedgeplanstatus" : "contracctstatus")) != 2) continue;
                if (!area.isEmpty() && !area.equals(Store.str(row.get("areauserid")))) continue;
                if (!grade.isEmpty() && !grade.equals(Store.str(row.get("wrstandardid")))) continue;
                double ratio = mg.isEmpty() ? 1 : convert(st, row.get("wrstandardid"), mg);
                if (ratio < 0) continue;
                Map<String, Object> v = plan ? Erm.fill(st, row) : ErmContracts.view(st, row);
                double qty = Store.dbl(v.get(plan ? "planqty" : "pricedqty"));
                int sign = Store.num(row.get("contracttype")) == 1 ? 1 : -1;
                Object no = v.get(plan ? "hedgeplanno" : "contractno");
                Object id = v.get(plan ? "hedgeplanid" : "spotcontractid");
                out.add(Erm.put(v, "logtype", plan ? "1" : "2", "qty", qty, "curqty", qty, "changeQty", sign * qty, "changqty", sign * qty,
                        "convertratio", ratio, "convertfactor", ratio, "mgqty", Erm.round(sign * qty * ratio), "relateNo", no, "relatedno", no,
                        "relatedid", id, "middlegoodsid", mg, "middlegoodsId", mg, "recordname", plan ? "套保计划" : "现货合同",
                        "strtime", v.getOrDefault("audittime", v.get("createtime")), "createtime", v.get("createtime"), "tradedate", Erm.today()));
            }
        }
        for (Map<String, Object> l : out) if (!mg.isEmpty()) Erm.put(l, "middlegoodsname", mgName(st, mg));
        return out;
    }

    private static Object mgName(Store st, Object mg) {
        Map<String, Object> m = st.find("middlegoods", "middlegoodsid", mg);
        return m == null ? "" : m.get("middlegoodsname");
    }

    /** Futures positions of the area in the goods of a hedge species, in its units. */
    private static List<Map<String, Object>> futureLines(Store st, String area, String mg) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> today = trades(st, area);
        for (Map<String, Object> link : st.where("mggroups", "middlegoodsid", mg)) {
            for (Map<String, Object> p : st.table("positions")) {
                Map<String, Object> g = st.find("goods", "goodsid", p.get("goodsid"));
                if (g == null || !inArea(st, p.get("accountid"), area) || !Store.str(g.get("goodsgroupid")).equals(Store.str(link.get("goodsgroupid")))) continue;
                long qty = Store.num(p.get("curpositionqty")), opened = 0, closed = 0;
                for (Map<String, Object> t : today) {
                    if (!Store.str(t.get("accountid")).equals(Store.str(p.get("accountid"))) || !Store.str(t.get("goodsid")).equals(Store.str(p.get("goodsid")))) continue;
                    boolean open = Store.num(t.get("channelbuildtype")) == 1;
                    if (open && Store.num(t.get("buyorsell")) == Store.num(p.get("buyorsell"))) opened += Store.num(t.get("tradeqty"));
                    if (!open && Store.num(t.get("buyorsell")) != Store.num(p.get("buyorsell"))) closed += Store.num(t.get("tradeqty"));
                }
                double unit = Store.dbl(g.get("agreeunit")) * Store.dbl(link.get("convertratio"));
                int sign = Store.num(p.get("buyorsell")) == 0 ? 1 : -1;
                out.add(Erm.put(Erm.fill(st, p), "middlegoodsid", mg, "middlegoodsname", mgName(st, mg), "convertratio", link.get("convertratio"),
                        "curqty", qty, "holdqty", qty, "ydqty", qty - opened + closed, "oriholdqty", qty - opened + closed, "todayopenqty", opened,
                        "todaycloseqty", closed, "diffqty", opened - closed, "difftradeqty", opened - closed, "mgqty", Erm.round(sign * qty * unit),
                        "orimgqty", Erm.round(sign * (qty - opened + closed) * unit), "diffmgqty", Erm.round(sign * (opened - closed) * unit),
                        "diffhedgeqty", Erm.round(sign * (opened - closed) * unit), "enumdicname", "手", "tradedate", Erm.today()));
            }
        }
        return out;
    }

    /** The exposure figures of each hedge species of the area (lower-case keys). */
    static List<Map<String, Object>> exposures(Store st, String area) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> mg : st.table("middlegoods")) {
            if (!ErmAccounts.inArea(mg, area) || Store.num(mg.get("isvalid")) != 1) continue;
            String id = Store.str(mg.get("middlegoodsid"));
            double[] v = new double[6];
            for (Map<String, Object> l : spotLines(st, area, id, "")) {
                double q = Store.dbl(l.get("mgqty"));
                v[("1".equals(l.get("logtype")) ? 2 : 0) + (q >= 0 ? 0 : 1)] += Math.abs(q);
            }
            double[] ori = new double[2];
            for (Map<String, Object> f : futureLines(st, area, id)) {
                double q = Store.dbl(f.get("mgqty"));
                v[4 + (q >= 0 ? 0 : 1)] += Math.abs(q);
                double o = Store.dbl(f.get("orimgqty"));
                ori[o >= 0 ? 0 : 1] += Math.abs(o);
            }
            double spot = v[0] - v[1] + v[2] - v[3], futu = v[4] - v[5], oriFutu = ori[0] - ori[1];
            double ratio = Store.dbl(mg.get("needhedgeratio"));
            double need = spot * ratio;
            Map<String, Object> e = Erm.map("areauserid", area, "middlegoodsid", mg.get("middlegoodsid"), "middlegoodscode", mg.get("middlegoodscode"),
                    "middlgoodscode", mg.get("middlegoodscode"), "middlegoodsname", mg.get("middlegoodsname"), "enumdicname", mg.getOrDefault("enumdicname", "吨"),
                    "buypricedqty", v[0], "sellpricedqty", v[1], "buyplanqty", v[2], "sellplanqty", v[3], "buyfutureqty", v[4], "sellfutureqty", v[5],
                    "oribuypricedqty", v[0], "orisellpricedqty", v[1], "oribuyplanqty", v[2], "orisellplanqty", v[3], "oribuyfutureqty", ori[0], "orisellfutureqty", ori[1],
                    "totalspotqty", Erm.round(spot), "oritotalspotqty", Erm.round(spot), "totalfutureqty", Erm.round(futu), "oritotalfutuqty", Erm.round(oriFutu),
                    "oritotalfutureqty", Erm.round(oriFutu), "totalexposure", Erm.round(spot + futu), "oritotalexposure", Erm.round(spot + oriFutu),
                    "needhedgeratio", ratio, "middlegoodshedgeratio", ratio, "mgneedhedgeratio", ratio, "totalneedhedgeqty", Erm.round(need),
                    "oritotalneedhedgeqty", Erm.round(need), "needhedgeqty", Erm.round(need), "orineedhedgeqty", Erm.round(need),
                    "needhedgeexposoure", Erm.round(need + futu), "orineedhedgeexposoure", Erm.round(need + oriFutu),
                    "totalhedgeratio", spot == 0 ? 0 : Erm.round(-futu / spot), "hedgeqty", Erm.round(futu), "orihedgeqty", Erm.round(oriFutu),
                    "difffutuqty", Erm.round(futu - oriFutu), "diffspotqty", 0, "diffexposure", Erm.round(futu - oriFutu), "diffexposoureqty", Erm.round(futu - oriFutu),
                    "diffhedgeqty", Erm.round(futu - oriFutu), "diffqty", Erm.round(futu - oriFutu), "diffspothedgeqty", 0, "diffarbitrageqty", 0,
                    "needarbitrageratio", mg.getOrDefault("needarbitrageratio", 0), "needarbitrageqty", 0, "orineedarbitrageqty", 0, "arbitrageqty", 0,
                    "oriarbitrageqty", 0, "diffmgqtya", 0, "diffmgqtyb", Erm.round(futu - oriFutu), "reckondate", Erm.today(), "updatetime", Erm.now());
            out.add(e);
        }
        return out;
    }

    private static Map<String, Object> cycle(Http.Req r, Map<String, Object> row) {
        LocalDate[] period = period(r);
        return Erm.put(row, "cycletype", Erm.p(r, "cycletype"), "cycletime", Erm.p(r, "cycletime").isEmpty() ? Erm.today() : Erm.p(r, "cycletime"),
                "begindate", period[0].format(DateTimeFormatter.BASIC_ISO_DATE), "enddate", period[1].format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    private static Object report(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : exposures(r.store, Erm.p(r, "userid"))) out.add(cycle(r, e));
        return out;
    }

    /** Contract (logtype 2) or hedge plan (1) lines of a hedge species for the exposure report. */
    private static Object detail(Http.Req r, String logtype) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : spotLines(r.store, Erm.p(r, "userid"), Erm.p(r, "middlegoodsid"), "")) {
            if (logtype.equals(l.get("logtype"))) out.add(cycle(r, Erm.put(l, "diffqty", 0, "todaypricedqty", 0, "diffhedgeqty", 0,
                    "diffneedhedgeqty", 0, "mgunitidname", l.get("enumdicname"))));
        }
        return out;
    }

    /** Spot position of each grade: net priced quantity of executing contracts, today's change by audit time. */
    private static Object spotByGrade(Store st, String area) {
        Map<String, Map<String, Object>> byGrade = new LinkedHashMap<>();
        String today = Erm.now().substring(0, 10);
        for (Map<String, Object> l : spotLines(st, area, "", "")) {
            if (!"2".equals(l.get("logtype"))) continue;
            Map<String, Object> g = byGrade.computeIfAbsent(Store.str(l.get("wrstandardid")), k -> Erm.fill(st, Erm.map("wrstandardid", l.get("wrstandardid"),
                    "goodsid", "", "totalcurqty", 0.0, "increaseqty", 0.0, "decreaseqty", 0.0)));
            double q = Store.dbl(l.get("changeQty"));
            g.put("totalcurqty", Store.dbl(g.get("totalcurqty")) + q);
            if (Store.str(l.get("audittime")).startsWith(today)) g.put(q >= 0 ? "increaseqty" : "decreaseqty", Store.dbl(g.get(q >= 0 ? "increaseqty" : "decreaseqty")) + Math.abs(q));
        }
        for (Map<String, Object> g : byGrade.values()) {
            double yd = Store.dbl(g.get("totalcurqty")) - Store.dbl(g.get("increaseqty")) + Store.dbl(g.get("decreaseqty"));
            Erm.put(g, "totalspotqty", g.get("totalcurqty"), "totalydqty", yd, "oritoalspotqty", yd);
        }
        return new ArrayList<>(byGrade.values());
    }

    /** Net futures lots of each goods held by the area, with yesterday's and today's changes. */
    private static Object positionsByGoods(Store st, String area) {
        Map<String, Map<String, Object>> byGoods = new LinkedHashMap<>();
        for (Map<String, Object> p : st.table("positions")) {
            if (!inArea(st, p.get("accountid"), area)) continue;
            Map<String, Object> g = byGoods.computeIfAbsent(Store.str(p.get("goodsid")), k -> Erm.fill(st, Erm.map("goodsid", p.get("goodsid"),
                    "wrstandardid", "", "totalcurqty", 0L, "increaseqty", 0L, "decreaseqty", 0L, "enumdicname", "手")));
            g.put("totalcurqty", Store.num(g.get("totalcurqty")) + (Store.num(p.get("buyorsell")) == 0 ? 1 : -1) * Store.num(p.get("curpositionqty")));
        }
        for (Map<String, Object> t : trades(st, area)) {
            Map<String, Object> g = byGoods.get(Store.str(t.get("goodsid")));
            if (g == null) continue;
            boolean up = Store.num(t.get("buyorsell")) == 0;
            g.put(up ? "increaseqty" : "decreaseqty", Store.num(g.get(up ? "increaseqty" : "decreaseqty")) + Store.num(t.get("tradeqty")));
        }
        for (Map<String, Object> g : byGoods.values()) {
            long yd = Store.num(g.get("totalcurqty")) - Store.num(g.get("increaseqty")) + Store.num(g.get("decreaseqty"));
            Erm.put(g, "totalspotqty", g.get("totalcurqty"), "totalydqty", yd, "oritoalspotqty", yd);
        }
        return new ArrayList<>(byGoods.values());
    }

    /**
     * Bought and sold priced quantities and amounts of the area's executing and ended contracts by
     * grade and brand as at a period's last day (cur: what was priced after it is left out), and
     * those priced within the period (today: fixed-price contracts audited, 点价 registrations passed).
     */
    private static Map<String, Map<String, Object>> priced(Store st, Http.Req r, LocalDate[] period) {
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Map<String, Object> k : Erm.rows(st, "contracts", r, "userid>areauserid", "deliverygoodsid", "wrstandardid", "spotgoodsbrandid")) {
            if (!Erm.csv("2,3,5").contains(Store.str(k.get("contracctstatus")))) continue;
            Map<String, Object> v = ErmContracts.view(st, k);
            Map<String, Object> row = rows.computeIfAbsent(k.get("wrstandardid") + "/" + k.get("spotgoodsbrandid"), x -> Erm.fill(st, Erm.map(
                    "areauserid", k.get("areauserid"), "deliverygoodsid", k.get("deliverygoodsid"), "wrstandardid", k.get("wrstandardid"),
                    "spotgoodsbrandid", k.get("spotgoodsbrandid"), "currencyid", k.get("currencyid"), "curbuyqty", 0.0, "curbuyamount", 0.0, "cursellqty", 0.0,
                    "cursellamount", 0.0, "todaybuyqty", 0.0, "todaybuyamount", 0.0, "todaysellqty", 0.0, "todaysellamount", 0.0)));
            String side = Store.num(k.get("contracttype")) == 1 ? "buy" : "sell";
            add(row, "cur" + side + "qty", Store.dbl(v.get("pricedqty")));
            add(row, "cur" + side + "amount", Store.dbl(v.get("pricedamount")));
            if (Store.num(k.get("pricetype")) == 1) count(row, side, k.get("audittime"), period, Store.dbl(v.get("pricedqty")), Store.dbl(v.get("pricedamount")));
            for (Map<String, Object> ap : st.where("operateapplies", "relatedid", k.get("spotcontractid"))) {
                if (Store.num(ap.get("operateapplytype")) != 1 || Store.num(ap.get("applystatus")) != 2) continue;
                count(row, side, ap.get("audittime"), period, Store.dbl(ap.get("pricedqty")), ErmContracts.pricingAmount(ap, k));
            }
        }
        return rows;
    }

    /** Counts what was priced at a time (yyyy-MM-dd HH:mm:ss) within the period as its buys or sells, and takes what came after it out of cur. */
    private static void count(Map<String, Object> row, String side, Object time, LocalDate[] period, double qty, double amount) {
        String day = Store.str(time).length() < 10 ? Store.str(time) : Store.str(time).substring(0, 10);
        String bucket = day.compareTo(period[1].toString()) > 0 ? "cur" : day.compareTo(period[0].toString()) >= 0 ? "today" : null;
        if (bucket == null) return;
        int sign = bucket.equals("cur") ? -1 : 1;
        add(row, bucket + side + "qty", sign * qty);
        add(row, bucket + side + "amount", sign * amount);
    }

    /**
     * Spot P/L of each grade and brand for the report's period (the day for the daily report, the
     * week or month for the others): the closing (cur) figures are the bought and sold priced
     * quantities and amounts as at its last day, valued at the current spot price; today's are
     * those priced within it, and the opening (ori) ones the closing ones less those.
     */
    private static Object spotPL(Store st, Http.Req r) {
        LocalDate[] period = period(r);
        Map<String, Map<String, Object>> rows = priced(st, r, period);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : rows.values()) {
            double bq = Store.dbl(row.get("curbuyqty")), ba = Store.dbl(row.get("curbuyamount")), sq = Store.dbl(row.get("cursellqty")), sa = Store.dbl(row.get("cursellamount"));
            double avgBuy = bq == 0 ? 0 : ba / bq;
            double tbq = Store.dbl(row.get("todaybuyqty")), tsq = Store.dbl(row.get("todaysellqty"));
            double obq = bq - tbq, oba = ba - Store.dbl(row.get("todaybuyamount")), osq = sq - tsq, osa = sa - Store.dbl(row.get("todaysellamount")), oriAvgBuy = obq == 0 ? 0 : oba / obq;
            double qty = bq - sq, amount = qty * avgBuy;
            double price = spotPrice(st, row);
            double actual = sq == 0 ? 0 : sa - sq * avgBuy;
            out.add(cycle(r, Erm.put(row, "curqty", qty, "curamount", Erm.round(amount), "curaverageprice", Erm.round(avgBuy), "curspotprice", price,
                    "curmarketvalue", Erm.round(qty * price), "floatpl", Erm.round(qty * price - amount), "actualpl", Erm.round(actual),
                    "oriqty", Erm.round(obq - osq), "oriamount", Erm.round((obq - osq) * oriAvgBuy), "oriaverageprice", Erm.round(oriAvgBuy), "oribuyqty", Erm.round(obq),
                    "oribuyamount", Erm.round(oba), "orisellqty", Erm.round(osq), "orisellamount", Erm.round(osa), "todaybuyaverageprice", tbq == 0 ? 0 : Erm.round(Store.dbl(row.get("todaybuyamount")) / tbq),
                    "todaysellaverageprice", tsq == 0 ? 0 : Erm.round(Store.dbl(row.get("todaysellamount")) / tsq),
                    "unitid", 1, "gbunitid", 1, "gbenumdicname", row.get("enumdicname"), "reckondate", period[1].format(DateTimeFormatter.BASIC_ISO_DATE), "updatetime", Erm.now())));
        }
        return out;
    }

    /** First and last day of a report's period: the day of cycletime (cycletype 0; today when none is given), Monday to Sunday of its week (4), its month (1). */
    private static LocalDate[] period(Http.Req r) {
        String time = Erm.p(r, "cycletime").replace("-", "");
        LocalDate day = time.length() < 6 ? LocalDate.now()
                : LocalDate.of(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(4, 6)), time.length() < 8 ? 1 : Integer.parseInt(time.substring(6, 8)));
        if (Erm.p(r, "cycletype").equals("4")) return new LocalDate[]{day.with(DayOfWeek.MONDAY), day.with(DayOfWeek.SUNDAY)};
        if (Erm.p(r, "cycletype").equals("1")) return new LocalDate[]{day.withDayOfMonth(1), day.withDayOfMonth(day.lengthOfMonth())};
        return new LocalDate[]{day, day};
    }

    private static double spotPrice(Store st, Map<String, Object> row) {
        double any = 0;
        for (Map<String, Object> p : st.where("spotprices", "wrstandardid", row.get("wrstandardid"))) {
            any = Store.dbl(p.get("spotgoodsprice"));
            if (Store.str(p.get("spotgoodsbrandid")).equals(Store.str(row.get("spotgoodsbrandid")))) return any;
        }
        return any;
    }

    /** Spot and futures P/L of each hedge species: spot float P/L of its grades, futures close and float P/L of its goods. */
    @SuppressWarnings("unchecked")
    private static Object sumPL(Http.Req r) {
        Store st = r.store;
        String area = Erm.p(r, "userid");
        List<Object> out = new ArrayList<>();
        List<Object> spot = (List<Object>) spotPL(st, r);
        for (Map<String, Object> e : exposures(st, area)) {
            double spotFloat = 0, spotActual = 0, futFloat = 0, futActual = 0;
            for (Object o : spot) {
                Map<String, Object> row = (Map<String, Object>) o;
                if (convert(st, row.get("wrstandardid"), e.get("middlegoodsid")) < 0) continue;
                spotFloat += Store.dbl(row.get("floatpl"));
                spotActual += Store.dbl(row.get("actualpl"));
            }
            for (Map<String, Object> f : futureLines(st, area, Store.str(e.get("middlegoodsid")))) {
                Map<String, Object> q = st.find("quotes", "goodscode", f.get("goodscode"));
                double last = q == null ? 0 : Store.dbl(q.get("last"));
                futFloat += (last - Store.dbl(f.get("positionaverageprice"))) * Store.dbl(f.get("curqty")) * Store.dbl(f.get("agreeunit")) * (Store.num(f.get("buyorsell")) == 0 ? 1 : -1);
            }
            for (Map<String, Object> t : trades(st, area)) {
                if (futureLines(st, area, Store.str(e.get("middlegoodsid"))).stream().anyMatch(f -> Store.str(f.get("goodsid")).equals(Store.str(t.get("goodsid"))))) {
                    futActual += Store.dbl(t.get("closepl3"));
                }
            }
            double spotQty = Store.dbl(e.get("totalspotqty")), futQty = Store.dbl(e.get("totalfutureqty"));
            out.add(cycle(r, Erm.map("areauserid", area, "middlegoodsid", e.get("middlegoodsid"), "middlegoodsname", e.get("middlegoodsname"),
                    "middlegoodscode", e.get("middlegoodscode"), "enumdicname", e.get("enumdicname"), "goodsunitid", 1, "currencyid", 1, "currencyname", "人民币",
                    "accountname", Erm.userName(st, area), "spotfloatpl", Erm.round(spotFloat), "spotactualpl", Erm.round(spotActual),
                    "futurefloatpl", Erm.round(futFloat), "futureactualpl", Erm.round(futActual), "sumactualpl", Erm.round(spotActual + futActual),
                    "sumpl", Erm.round(spotFloat + spotActual + futFloat + futActual), "hedgeexposurepl", Erm.round(spotFloat + futFloat),
                    "totalspotqty", spotQty, "totalfutureqty", futQty, "totalneedhedgeqty", e.get("totalneedhedgeqty"),
                    "futurespotratio", spotQty == 0 ? 0 : Erm.round(Math.abs(futQty / spotQty)), "reckondate", Erm.today(), "updatetime", Erm.now())));
        }
        return out;
    }

    /**
     * Receipts, payments and invoices of the area's contracts by grade, and by brand where sumfields
     * names it (3, as 品牌明细 asks) (passed registrations):
     * payments/invoices of purchases are paid/received, of sales received/issued.
     */
    private static Object finance(Http.Req r, boolean byCurrency) {
        Store st = r.store;
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        boolean byBrand = Erm.csv(Erm.p(r, "sumfields")).contains("3");
        for (Map<String, Object> k : st.where("contracts", "areauserid", Erm.p(r, "userid"))) {
            if (!Erm.csv("2,3,5").contains(Store.str(k.get("contracctstatus")))) continue;
            Map<String, Object> v = ErmContracts.view(st, k);
            Map<String, Object> row = rows.computeIfAbsent(k.get("wrstandardid") + (byBrand ? "/" + k.get("spotgoodsbrandid") : ""), x -> {
                Map<String, Object> m = Erm.fill(st, Erm.map("areauserid", k.get("areauserid"), "deliverygoodsid", k.get("deliverygoodsid"),
                        "wrstandardid", k.get("wrstandardid"), "spotgoodsbrandid", byBrand ? k.get("spotgoodsbrandid") : "", "currencyid", 1));
                // Every figure the report's cells read (FinanceReportData) is given, 0 where the store has none.
                for (String sd : new String[]{"buy", "sell"})
                    for (String f : new String[]{"todaysettleamount", "todayrefundamount", "todayinvoiceamount", "prepaidamount", "unpaidamount", "preinvoicedamount", "uninvoicedamount"})
                        m.put(sd + f, 0.0);
                Erm.put(m, "todayreceivesum", 0.0, "todaypaysum", 0.0);
                return m;
            });
            String side = Store.num(k.get("contracttype")) == 1 ? "buy" : "sell";
            add(row, side + "todaysettleamount", Store.dbl(v.get("totalamount")));
            add(row, side + "unpaidamount", Store.dbl(v.get("unpayamount")));
            add(row, side + "uninvoicedamount", Store.dbl(v.get("daikaiamount")));
            add(row, side + "prepaidamount", Store.dbl(k.get("payamount")));
            add(row, side + "preinvoicedamount", Store.dbl(k.get("invoiceamount")));
            add(row, side.equals("buy") ? "paymoneyamount" : "collectmoneyamount", Store.dbl(k.get("payamount")));
            add(row, side.equals("buy") ? "collectinvoiceamount" : "payinvoiceamount", Store.dbl(k.get("invoiceamount")));
            add(row, side.equals("buy") ? "totalbuypricedqty" : "totalsellpricedqty", Store.dbl(v.get("pricedqty")));
        }
        for (Map<String, Object> ap : st.where("operateapplies", "areauserid", Erm.p(r, "userid"))) {
            Map<String, Object> k = st.find("contracts", "spotcontractid", ap.get("relatedid"));
            Map<String, Object> row = k == null ? null : rows.get(k.get("wrstandardid") + (byBrand ? "/" + k.get("spotgoodsbrandid") : ""));
            if (row == null || Store.num(ap.get("applystatus")) != 2) continue;
            boolean buy = Store.num(k.get("contracttype")) == 1;
            String type = Store.str(ap.get("operateapplytype"));
            if (type.equals("3")) add(row, buy ? "paymoneycount" : "collectmoneycount", 1);
            if (type.equals("4")) add(row, buy ? "collectinvoicecount" : "payinvoicecount", 1);
            if (type.equals("3")) add(row, buy ? "todaypaysum" : "todayreceivesum", Store.dbl(ap.get("payamount")));
            if (type.equals("3")) add(row, (buy ? "buy" : "sell") + "todayrefundamount", Store.dbl(ap.get("deductamount")));
            if (type.equals("4")) add(row, (buy ? "buy" : "sell") + "todayinvoiceamount", Store.dbl(ap.get("invoiceamount")));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : rows.values()) out.add(cycle(r, Erm.put(row, "reckondate", Erm.today(), "tradedate", Erm.today(), "updatetime", Erm.now())));
        return out;
    }

    private static void add(Map<String, Object> row, String key, double v) {
        row.put(key, Erm.round(Store.dbl(row.get(key)) + v));
    }

    /** Passed registrations of some types as report log lines (FinancialReportData / SpotReportData). */
    private static Object financeLogs(Http.Req r, String types) {
        Store st = r.store;
        List<Object> out = new ArrayList<>();
        String[] names = {"", "点价", "交收", "款项", "发票"};
        for (Map<String, Object> ap : st.where("operateapplies", "areauserid", Erm.p(r, "userid"))) {
            if (Store.num(ap.get("applystatus")) != 2 || !Erm.csv(types).contains(Store.str(ap.get("operateapplytype")))) continue;
            Map<String, Object> k = st.find("contracts", "spotcontractid", ap.get("relatedid"));
            if (k == null || !Erm.p(r, "wrstandardid").isEmpty() && !Erm.p(r, "wrstandardid").equals(Store.str(k.get("wrstandardid")))) continue;
            int t = (int) Store.num(ap.get("operateapplytype"));
            Object value = t == 1 ? ap.get("pricedqty") : t == 2 ? ap.get("reckonrealqty") : t == 3 ? ap.get("payamount") : ap.get("invoiceamount");
            out.add(Erm.put(Erm.fill(st, k), "logid", ap.get("operateapplyid"), "operatelogtype", t, "logtypename", names[t], "optypename", names[t],
                    "logvalue", value, "relatedid", k.get("spotcontractid"), "relatedno", k.get("contractno"), "applyid", ap.get("applyid"),
                    "applyname", ap.get("applyname"), "logdatetime", ap.get("audittime"), "tradedate", Erm.today(), "userid", k.get("areauserid"),
                    "enumdicName", k.get("enumdicname")));
        }
        return out;
    }

    /** Priced and settled quantities of each grade (SpotReportData). */
    private static Object spotReport(Http.Req r) {
        Store st = r.store;
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Map<String, Object> k : st.where("contracts", "areauserid", Erm.p(r, "userid"))) {
            if (!Erm.csv("2,3,5").contains(Store.str(k.get("contracctstatus")))) continue;
            Map<String, Object> v = ErmContracts.view(st, k);
            Map<String, Object> row = rows.computeIfAbsent(Store.str(k.get("wrstandardid")), x -> Erm.fill(st, Erm.map("areauserid", k.get("areauserid"),
                    "deliverygoodsid", k.get("deliverygoodsid"), "wrstandardid", k.get("wrstandardid"))));
            boolean buy = Store.num(k.get("contracttype")) == 1;
            add(row, buy ? "totalbuypricedqty" : "totalsellpricedqty", Store.dbl(v.get("pricedqty")));
            add(row, buy ? "todaybuyreckonqty" : "todaysellreckonqty", Store.dbl(k.get("reckonrealqty")));
            add(row, buy ? "buyinqty" : "selloutqty", Store.dbl(k.get("reckonrealqty")));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : rows.values()) out.add(cycle(r, Erm.put(row, "reckondate", Erm.today())));
        return out;
    }

    /** Pricing report: each executing contract's priced quantity against the futures lots linked to it. */
    private static Object middleGoodsReport(Http.Req r) {
        Store st = r.store;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> k : Erm.rows(st, "contracts", r, "userid>areauserid", "spotcontractid")) {
            if (!Erm.csv("2,3,5").contains(Store.str(k.get("contracctstatus"))) || !Store.str(k.get("contractno")).contains(Erm.p(r, "contractno"))) continue;
            Map<String, Object> v = ErmContracts.view(st, k);
            double lots = 0, amount = 0, mgQty = 0;
            for (Map<String, Object> l : st.where("tradelinks", "spotcontractid", k.get("spotcontractid"))) {
                if (Store.num(l.get("linkstatus")) != 1) continue;
                Map<String, Object> t = st.find("futuretrades", "tradeid", l.get("tradeid"));
                lots += Store.dbl(l.get("relatedlot"));
                mgQty += Store.dbl(l.get("relatedqty"));
                if (t != null) amount += Store.dbl(l.get("relatedlot")) * Store.dbl(t.get("tradeprice"));
            }
            Map<String, Object> cv = st.find("wrsconverts", "wrstandardid", k.get("wrstandardid"));
            Object mg = cv == null ? "" : mgName(st, cv.get("middlegoodsid"));
            double priced = Store.dbl(v.get("pricedqty"));
            double futAvg = lots == 0 ? 0 : amount / lots;
            out.add(cycle(r, Erm.map("contractno", k.get("contractno"), "contracttype", k.get("contracttype"), "deliverygoodsname", v.get("deliverygoodsname"),
                    "wrstandardname", v.get("wrstandardname"), "middlegoodsname", mg, "todaypricedqty", priced, "todayavgprice", v.get("pricedavg"),
                    "todayavgprice2", v.get("pricedavg"), "todayrelatedmiddlegoodsqty", Erm.round(mgQty), "todayavgfutuprice", Erm.round(futAvg),
                    "diffqty", Erm.round(priced - mgQty), "diffprice", Erm.round(Store.dbl(v.get("pricedavg")) - futAvg),
                    "hedgeplanqty", 0, "mathname", "", "reckondate", Erm.today())));
        }
        return out;
    }

    /** Futures report: each account's position in each goods with today's opens, closes and P/L. */
    private static Object futuresReport(Http.Req r) {
        Store st = r.store;
        List<Object> out = new ArrayList<>();
        String area = Erm.p(r, "userid");
        for (Map<String, Object> p : st.table("positions")) {
            if (!inArea(st, p.get("accountid"), area)) continue;
            Map<String, Object> g = st.find("goods", "goodsid", p.get("goodsid"));
            if (g == null || !Erm.p(r, "goodsid").isEmpty() && !Erm.p(r, "goodsid").equals(Store.str(g.get("goodsid")))) continue;
            double agree = Store.dbl(g.get("agreeunit"));
            Map<String, Object> link = st.find("mggroups", "goodsgroupid", g.get("goodsgroupid"));
            long qty = Store.num(p.get("curpositionqty")), opened = 0, closed = 0;
            double openAmount = 0, closeAmount = 0, closePl = 0, charge = 0;
            for (Map<String, Object> t : trades(st, area)) {
                if (!Store.str(t.get("accountid")).equals(Store.str(p.get("accountid"))) || !Store.str(t.get("goodsid")).equals(Store.str(p.get("goodsid")))) continue;
                boolean open = Store.num(t.get("channelbuildtype")) == 1;
                if (open != (Store.num(t.get("buyorsell")) == Store.num(p.get("buyorsell")))) continue;
                if (open) {
                    opened += Store.num(t.get("tradeqty"));
                    openAmount += Store.dbl(t.get("tradeamount"));
                } else {
                    closed += Store.num(t.get("tradeqty"));
                    closeAmount += Store.dbl(t.get("tradeamount"));
                    closePl += Store.dbl(t.get("closepl3"));
                }
                charge += Store.dbl(t.get("closecharge"));
            }
            Map<String, Object> q = st.find("quotes", "goodscode", g.get("goodscode"));
            double last = q == null ? 0 : Store.dbl(q.get("last"));
            double avg = Store.dbl(p.get("positionaverageprice"));
            out.add(cycle(r, Erm.put(Erm.fill(st, p), "holdqty", qty, "oriholdqty", qty - opened + closed, "holdamount", Erm.round(qty * avg * agree),
                    "oriholdamount", Erm.round((qty - opened + closed) * avg * agree), "todayopenqty", opened, "todaycloseqty", closed,
                    "todayopenamount", Erm.round(openAmount), "todaycloseamount", Erm.round(closeAmount), "openamount", Erm.round(openAmount),
                    "oriopenamount", 0, "openavgprice", opened == 0 ? 0 : Erm.round(openAmount / opened / agree),
                    "closeavgprice", closed == 0 ? 0 : Erm.round(closeAmount / closed / agree), "closepl", Erm.round(closePl), "charge", Erm.round(charge),
                    "reckonprice", last, "reckonholdamount", Erm.round(qty * last * agree),
                    "reckonpl", Erm.round((last - avg) * qty * agree * (Store.num(p.get("buyorsell")) == 0 ? 1 : -1)),
                    "currencyid", 1, "currencyname", "人民币", "enumdicname", "手", "reckondate", Erm.today(),
                    "goodsgroupspotqty", 0, "todaymiddlegoodsqty", 0, "middlegoodsname", link == null ? "" : mgName(st, link.get("middlegoodsid")))));
        }
        return out;
    }
}
