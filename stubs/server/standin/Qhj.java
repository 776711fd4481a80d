// Stand-in server (stubs/server), written for this project's runs and tests: QHJ precious-metal retail (定投, 提货, 地址, 推广, 团队, 奖励, 积分).
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI1;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3;
import cn.taldevan.rma.protobuf.protoclasses.TkernelMI1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.Rows.check;
import static standin.Rows.d;
import static standin.Rows.n;
import static standin.Rows.row;
import static standin.Rows.s;

/**
 * Stand-in server, QHJ retail: regular-investment plans (rstrategies), pick-up of held metal
 * (goodspickups against the pickgoods and pickareas of the seed), delivery addresses
 * (receiveinfos), agreement signing (agreementsigns), promotion-code applications
 * (brokerapplies), the team (users by referee), its orders, rewards, points and the area finance
 * config. Paid buys of a user's team member earn the referee a reward and the buyer points.
 */
final class Qhj {
    private Qhj() {
    }

    static void register(Server s) {
        Http h = s.http;
        String a = Http.API + "/Qhj";
        h.route(a + "/QueryRStrategy", true, Qhj::strategies);
        h.route(a + "/QueryRSTriggerLog", true, r -> Rows.newest(Rows.match(r.store.table("rstriggerlogs"), r, "regularlystrategyid", "userid"), "triggertime"));
        h.route(a + "/QueryPickGoods", true, r -> Rows.match(r.store.table("pickgoods"), r, "goodsid", "status=pickupgoodsstatus"));
        h.route(a + "/QueryPickArea", true, r -> r.store.table("pickareas"));
        h.route(a + "/QueryUserReceiveInfo", true, r -> Rows.match(r.store.table("receiveinfos"), r, "userid"));
        h.route(a + "/QueryTradeGoodsPickup", true, r -> Rows.newest(Rows.match(pickups(r.store), r, "userid"), "reqtime"));
        h.route(a + "/QueryBrokerApply", true, r -> Rows.newest(Rows.match(r.store.table("brokerapplies"), r, "userid"), "applytime"));
        h.route(a + "/QueryMyTeam", true, r -> myTeam(r.store, Rows.n(r.p("userid"))));
        h.route(a + "/QueryMyTeamOrder", true, Qhj::teamOrders);
        h.route(a + "/QueryBrokerRewardLog", true, r -> Rows.newest(Rows.dated(Rows.match(r.store.table("brokerrewardlogs"), r, "userid"), r, "createtime"), "createtime"));
        h.route(a + "/QueryAreaFinanceConfig", true, r -> {
            Map<String, Object> cfg = areaConfig(r.store, Rows.n(r.p("userid")));
            return cfg == null ? List.of() : List.of(cfg);
        });
        h.route(a + "/QueryReckonPriceLog", true, Qhj::reckonPriceLogs);
        h.route(a + "/QueryScoreLog", true, r -> {
            List<Map<String, Object>> rows = Rows.newest(Rows.dated(Rows.match(r.store.table("scorelogs"), r, "userid"), r, "createtime"), "createtime");
            int last = (int) Rows.n(r.p("lastnum"));
            return last > 0 && rows.size() > last ? rows.subList(0, last) : rows;
        });

        TradeLink t = s.trade;
        Rows.trade(t, FunCode.QhjRegularlyStrategyReq, ManageServiceMI3.QhjRegularlyStrategyReq.getDefaultInstance(), ManageServiceMI3.QhjRegularlyStrategyRsp.getDefaultInstance(), Qhj::strategy);
        Rows.trade(t, FunCode.CustomerRefernumOperateReq, ManageServiceMI3.CustomerRefernumOperateReq.getDefaultInstance(), ManageServiceMI3.CustomerRefernumOperateRsp.getDefaultInstance(), Qhj::brokerApply);
        Rows.trade(t, FunCode.FID_QHJCustomerSignStatusOperateReq, ManageServiceMI3.QHJCustomerSignStatusOperateReq.getDefaultInstance(), ManageServiceMI3.QHJCustomerSignStatusOperateRsp.getDefaultInstance(), Qhj::sign);
        Rows.trade(t, FunCode.FID_GoodsPickupApplyReq, TkernelMI1.GoodsPickupApplyReq.getDefaultInstance(), TkernelMI1.GoodsPickupApplyRsp.getDefaultInstance(), Qhj::pickupApply);
        Rows.trade(t, FunCode.GoodsPickupOperateReq, ManageServiceMI3.GoodsPickupOperateReq.getDefaultInstance(), ManageServiceMI3.GoodsPickupOperateRsp.getDefaultInstance(), Qhj::pickupOperate);
        t.register(FunCode.UserReceiveInfoReq, FunCode.UserReceiveInfoRsp, ManageServiceMI1.UserReceiptInfoRsp.getDefaultInstance(), true, c -> {
            try {
                return address(c, Rows.req(c, ManageServiceMI1.UserReceiveInfoReq.getDefaultInstance()));
            } catch (Rows.Refused e) {
                return Rows.no(ManageServiceMI1.UserReceiptInfoRsp.getDefaultInstance(), e.getMessage());
            }
        });
        Rows.trade(t, FunCode.UserReceiveIsDefaultReq, ManageServiceMI1.UserReceiveIsDefaultReq.getDefaultInstance(), ManageServiceMI1.UserReceiveIsDefaultRsp.getDefaultInstance(), Qhj::defaultAddress);
    }

    // ---- 定投 ----

    /** The user's plans with their goods and what their triggers bought so far. */
    private static Object strategies(Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : Rows.match(r.store.table("rstrategies"), r, "userid", "status=regularlystrategystatus")) {
            Map<String, Object> row = new LinkedHashMap<>(p);
            List<Map<String, Object>> logs = Rows.where(r.store.where("rstriggerlogs", "regularlystrategyid", p.get("regularlystrategyid")),
                    l -> n(l.get("triggerstatus")) == 1);
            row.put("triggertotaltimes", logs.size());
            row.put("triggertotalqty", logs.stream().mapToLong(l -> n(l.get("triggerqty"))).sum());
            row.put("triggertotalamount", Rows.round(logs.stream().mapToDouble(l -> d(l.get("triggeramount"))).sum()));
            out.add(row);
        }
        return Rows.newest(out, "regularlystrategyid");
    }

    /** OperateType 1 new, 2 modify, 3 pause, 4 resume, 5 end; status 1 running, 2 paused, 3 ended. */
    private static ManageServiceMI3.QhjRegularlyStrategyRsp strategy(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        long op = n(q.get("operatetype"));
        Map<String, Object> p;
        if (op == 1) {
            check(Rows.where(st.where("rstrategies", "userid", user), x -> s(x.get("goodsid")).equals(s(q.get("goodsid")))
                    && n(x.get("regularlystrategystatus")) != 3).isEmpty(), "该商品已有定投计划");
            p = st.insert("rstrategies", row("regularlystrategyid", st.nextId("rstrategies", "regularlystrategyid", 1), "userid", user,
                    "regularlystrategystatus", 1, "createtime", Rows.now()));
        } else {
            p = Rows.need(st, "rstrategies", "regularlystrategyid", q.get("regularlystrategyid"));
            check(n(p.get("userid")) == user, Rows.NOT_FOUND);
            long status = n(p.get("regularlystrategystatus"));
            check(status != 3, "定投计划已终止");
            check(op != 3 || status == 1, "定投计划不在进行中");
            check(op != 4 || status == 2, "定投计划未暂停");
            if (op >= 3) {
                p.put("regularlystrategystatus", op == 3 ? 2 : op == 4 ? 1 : 3);
                p.put("updatetime", Rows.now());
                return ManageServiceMI3.QhjRegularlyStrategyRsp.newBuilder().setRetCode(0).setRetDesc("").build();
            }
        }
        Map<String, Object> goods = Rows.goods(st, q.get("goodsid") == null || n(q.get("goodsid")) == 0 ? p.get("goodsid") : q.get("goodsid"));
        check(goods != null, "商品不存在");
        Map<String, Object> ex = st.find("goodsex", "goodsid", goods.get("goodsid"));
        check(ex != null && n(ex.get("canregularlybuy")) == 1, "该商品不支持定投");
        double value = d(q.get("regularlymodevalue"));
        long mode = n(q.get("regularlymode"));
        check(value > 0, "定投数值无效");
        check(mode != 2 || value >= d(ex.get("regularlybuyminamount")), "低于最小定投金额");
        check(mode == 2 || value >= d(ex.get("regularlybuyminqty")), "低于最小定投数量");
        p.putAll(row("goodsid", goods.get("goodsid"), "goodscode", goods.get("goodscode"), "goodsname", goods.get("goodsname"),
                "enumdicname", goods.get("enumdicname"), "regularlycycle", n(q.get("regularlycycle")),
                "regularlycyclevalue", n(q.get("regularlycyclevalue")), "regularlymode", mode, "regularlymodevalue", value,
                "remark", q.get("remark"), "updatetime", Rows.now()));
        return ManageServiceMI3.QhjRegularlyStrategyRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    // ---- 提货 ----

    /** Pick-up applications; one whose preparation days have passed is ready to fetch or on its way. */
    private static List<Map<String, Object>> pickups(Store st) {
        for (Map<String, Object> p : st.table("goodspickups")) {
            if (n(p.get("takeorderstatus")) == 1 && s(p.get("readytime")).compareTo(Rows.now()) <= 0) {
                p.put("takeorderstatus", n(p.get("takemode")) == 3 ? 4 : 2);
            }
        }
        return st.table("goodspickups");
    }

    /** Holds the metal a pick-up needs (pieces × grams a piece) frozen out of the user's position. */
    private static TkernelMI1.GoodsPickupApplyRsp pickupApply(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> acct = Rows.account(st, n(q.get("accountid")), user);
        Map<String, Object> goods = Rows.goods(st, q.get("goodsid"));
        Map<String, Object> pick = Rows.need(st, "pickgoods", "pickupgoodsid", q.get("pickupgoodsid"));
        check(goods != null && s(pick.get("goodsid")).equals(s(goods.get("goodsid"))), "提货商品与持仓商品不符");
        long pieces = n(q.get("pickupgoodsqty"));
        check(pieces > 0, "提货数量无效");
        long need = (long) Math.ceil(pieces * d(pick.get("pickupgoodsagreeunit")) * Math.max(1, d(pick.get("pickupratio"))));
        Map<String, Object> pos = Contracts.position(st, acct.get("accountid"), goods.get("goodsid"), 0, false);
        check(pos != null && n(pos.get("enableqty")) >= need, "可用持仓不足");
        pos.put("enableqty", n(pos.get("enableqty")) - need);
        pos.put("frozenqty", n(pos.get("frozenqty")) + need);
        long mode = n(q.get("takemode"));
        Map<String, Object> to = mode == 3 ? Rows.where(st.where("receiveinfos", "userid", user), x -> n(x.get("isdefault")) == 1).stream().findFirst().orElse(null)
                : st.find("pickareas", "userid", q.get("storeuserid"));
        long days = n(pick.get("preparedays"));
        st.insert("goodspickups", row("takeorderid", st.nextId("goodspickups", "takeorderid", 800000001L), "userid", user,
                "accountid", acct.get("accountid"), "goodsid", goods.get("goodsid"), "goodsname", goods.get("goodsname"),
                "goodsqty", need, "enumdicname", goods.get("enumdicname"), "pickupgoodsid", pick.get("pickupgoodsid"),
                "pickupgoodsname", pick.get("pickupgoodsname"), "pickupgoodsqty", pieces, "preparedays", days, "takemode", mode,
                "takeorderstatus", days > 0 ? 1 : mode == 3 ? 4 : 2, "reqtime", Rows.now(), "readytime", Rows.later(days * 86_400_000L),
                "recivername", mode == 3 ? q.get("recivername") : "", "phonenum", to == null ? "" : to.get("phonenum"),
                "provincename", to == null ? "" : to.get("provincename"), "cityname", to == null ? "" : to.get("cityname"),
                "districtname", to == null ? "" : to.get("districtname"), "address", to == null ? "" : to.get("address"),
                "storeusername", mode == 3 || to == null ? "" : to.get("username"), "storeuserid", q.get("storeuserid"),
                "audittime", "", "confirmtime", "", "expresscompany", "", "expressnum", ""));
        c.push(user, FunCode.FID_PosChangedNtf);
        return TkernelMI1.GoodsPickupApplyRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    /** Operatetype 2: fetched at the store (2 → 3); 3: received by post (4 → 5); 1: withdrawn while preparing (→ 8). */
    private static ManageServiceMI3.GoodsPickupOperateRsp pickupOperate(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        pickups(st);
        Map<String, Object> p = Rows.need(st, "goodspickups", "takeorderid", q.get("takeorderid"));
        check(n(p.get("userid")) == user, Rows.NOT_FOUND);
        long op = n(q.get("operatetype"));
        long status = n(p.get("takeorderstatus"));
        check(op == 2 ? status == 2 : op == 3 ? status == 4 : op == 1 && status == 1, "提货单状态不允许此操作");
        Map<String, Object> pos = Contracts.position(st, p.get("accountid"), p.get("goodsid"), 0, false);
        long qty = n(p.get("goodsqty"));
        if (pos != null) {
            pos.put("frozenqty", n(pos.get("frozenqty")) - qty);
            if (op == 1) {
                pos.put("enableqty", n(pos.get("enableqty")) + qty);
            } else {
                // The fetched metal leaves the position at its average price.
                pos.put("curpositionqty", n(pos.get("curpositionqty")) - qty);
                pos.put("curholderamount", Rows.round(d(pos.get("averageprice")) * n(pos.get("curpositionqty"))));
                if (n(pos.get("curpositionqty")) <= 0) st.table("tradepositions").remove(pos);
            }
        }
        p.put("takeorderstatus", op == 2 ? 3 : op == 3 ? 5 : 8);
        p.put("confirmtime", Rows.now());
        c.push(user, FunCode.FID_PosChangedNtf);
        return ManageServiceMI3.GoodsPickupOperateRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    // ---- addresses ----

    private static ManageServiceMI1.UserReceiptInfoRsp address(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        check(!s(q.get("receivername")).isEmpty() && !s(q.get("phonenum")).isEmpty(), "收货人和电话不能为空");
        Map<String, Object> a;
        if (n(q.get("receiveinfoid")) != 0) {
            a = Rows.need(st, "receiveinfos", "autoid", q.get("receiveinfoid"));
            check(n(a.get("userid")) == user, Rows.NOT_FOUND);
        } else {
            a = st.insert("receiveinfos", row("autoid", st.nextId("receiveinfos", "autoid", 1), "userid", user,
                    "isdefault", st.where("receiveinfos", "userid", user).isEmpty() ? 1 : 0, "countryid", 1, "countryname", "中国", "hasencrypt", 0));
        }
        a.putAll(row("receivername", q.get("receivername"), "phonenum", q.get("phonenum"), "address", q.get("address"),
                "provinceid", q.get("provinceid"), "cityid", q.get("cityid"), "districtid", q.get("districtid"),
                "provincename", area(st, q.get("provinceid")), "cityname", area(st, q.get("cityid")), "districtname", area(st, q.get("districtid"))));
        return ManageServiceMI1.UserReceiptInfoRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    /** Name of a province, city or district id from the seed's divisions. */
    private static String area(Store st, Object id) {
        Map<String, Object> d = st.find("divisions", "id", id);
        return d == null ? "" : s(d.get("name"));
    }

    private static ManageServiceMI1.UserReceiveIsDefaultRsp defaultAddress(TradeLink.Call c, Map<String, Object> q) {
        long user = Rows.user(c, q);
        Map<String, Object> a = Rows.need(c.store, "receiveinfos", "autoid", q.get("autoid"));
        check(n(a.get("userid")) == user, Rows.NOT_FOUND);
        for (Map<String, Object> x : c.store.where("receiveinfos", "userid", user)) x.put("isdefault", x == a ? 1 : 0);
        return ManageServiceMI1.UserReceiveIsDefaultRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    // ---- agreements, promotion ----

    private static ManageServiceMI3.QHJCustomerSignStatusOperateRsp sign(TradeLink.Call c, Map<String, Object> q) {
        long user = Rows.user(c, q);
        for (Object id : (List<?>) q.get("agreementids")) {
            check(c.store.find("agreements", "agreementid", id) != null, "协议不存在");
            boolean signed = !Rows.where(c.store.where("agreementsigns", "userid", user), x -> s(x.get("agreementid")).equals(s(id))).isEmpty();
            if (!signed) c.store.insert("agreementsigns", row("userid", user, "agreementid", id, "goodsid", q.get("goodsid"),
                    "nodetype", q.get("nodetype"), "signtimestamp", Rows.now()));
        }
        return ManageServiceMI3.QHJCustomerSignStatusOperateRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    /** An application to become a broker; it waits for audit (status 1). */
    private static ManageServiceMI3.CustomerRefernumOperateRsp brokerApply(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        check(!s(q.get("customername")).isEmpty() && !s(q.get("cardnum")).isEmpty(), "姓名和证件号不能为空");
        check(Rows.where(st.where("brokerapplies", "userid", user), x -> n(x.get("applystatus")) <= 2).isEmpty(), "已有推广码申请");
        Map<String, Object> u = st.user(user);
        Map<String, Object> login = st.login(n(q.get("loginid")));
        st.insert("brokerapplies", row("brokerapplyid", st.nextId("brokerapplies", "brokerapplyid", 1), "userid", user,
                "applicantid", q.get("loginid"), "applysrc", 2, "applystatus", 1, "applytime", Rows.now(), "tradedate", Rows.today(),
                "customername", q.get("customername"), "username", q.get("customername"), "cardnum", q.get("cardnum"),
                "cardfrontphotourl", q.get("cardfrontphotourl"), "cardbackphotourl", q.get("cardbackphotourl"),
                "logincode", login == null ? "" : login.get("logincode"), "mobile", u == null ? "" : u.get("mobile"),
                "parentuserid", u == null ? "" : u.get("parentuserid"), "parentusername", u == null ? "" : Rows.userName(st, u.get("parentuserid")),
                "userinfotype", u == null ? "" : u.get("userinfotype"), "refernum", "", "auditremark", ""));
        return ManageServiceMI3.CustomerRefernumOperateRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    // ---- team, rewards, points ----

    static long referee(Map<String, Object> user) {
        return n(user.containsKey("refereeuserid") ? user.get("refereeuserid") : user.get("parentuserid"));
    }

    /** The user first, with the members under it (SubList, two levels), as TeamMemberUI reads the first entry. */
    private static List<Map<String, Object>> myTeam(Store st, long userId) {
        Map<String, Object> u = st.user(userId);
        if (u == null) return List.of();
        return List.of(row("userid", userId, "accountname", u.get("accountname"), "accountstatus", u.get("accountstatus"),
                "createtime", u.get("createtime"), "mobile", u.get("mobile"), "refereeuserid", referee(u), "refernum", u.get("refernum"),
                "userinfotype", u.get("userinfotype"), "SubList", team(st, userId, 2)));
    }

    /** The users a user referred, each with the users they referred (levels deep). */
    private static List<Map<String, Object>> team(Store st, long userId, int levels) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (levels == 0) return out;
        for (Map<String, Object> u : st.table("users")) {
            if (referee(u) != userId || n(u.get("userid")) == userId) continue;
            out.add(row("userid", u.get("userid"), "accountname", u.get("accountname"), "accountstatus", u.get("accountstatus"),
                    "createtime", u.get("createtime"), "mobile", u.get("mobile"), "refereeuserid", userId, "refernum", u.get("refernum"),
                    "userinfotype", u.get("userinfotype"), "SubList", team(st, n(u.get("userid")), levels - 1)));
        }
        return out;
    }

    /** Deals of the user's team members, newest first, by name filter and page. */
    private static Object teamOrders(Http.Req r) {
        Store st = r.store;
        long me = Rows.n(r.p("userid"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : st.table("tradedetails")) {
            Map<String, Object> u = st.user(n(t.get("userid")));
            if (u == null || referee(u) != me || n(u.get("userid")) == me) continue;
            if (!r.p("filtername").isEmpty() && !s(u.get("accountname")).contains(r.p("filtername"))) continue;
            Map<String, Object> g = Rows.goods(st, t.get("goodsid"));
            Map<String, Object> m = g == null ? null : st.find("markets", "marketid", g.get("marketid"));
            out.add(row("userid", u.get("userid"), "accountname", u.get("accountname"), "refereeuserid", me, "accountid", t.get("accountid"),
                    "goodsid", t.get("goodsid"), "goodscode", t.get("goodscode"), "goodsname", t.get("goodsname"),
                    "enumdicname", t.get("enumdicname"), "agreeunit", g == null ? "" : g.get("agreeunit"),
                    "decimalplace", g == null ? "" : g.get("decimalplace"), "qtydecimalplace", g == null ? "" : g.get("qtydecimalplace"),
                    "goodunitid", g == null ? "" : g.get("goodunitid"), "marketid", t.get("marketid"),
                    "marketname", m == null ? "" : m.get("marketname"), "trademode", g == null ? "" : g.get("trademode"),
                    "buyorsell", t.get("buyorsell"), "tradeprice", t.get("tradeprice"), "tradeqty", t.get("tradeqty"),
                    "tradeamount", t.get("tradeamount"), "tradedate", t.get("tradedate"), "tradetime", t.get("tradetime")));
        }
        out = Rows.newest(out, "tradetime");
        int size = (int) Rows.n(r.p("pagesize"));
        int page = Math.max(1, (int) Rows.n(r.p("page")));
        if (size <= 0) return out;
        int from = Math.min(out.size(), (page - 1) * size);
        return out.subList(from, Math.min(out.size(), from + size));
    }

    /** The settlement prices of each goods (goodsid when given), one a trade day from its day bars, newest first. */
    private static Object reckonPriceLogs(Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : Rows.match(r.store.table("goods"), r, "goodsid")) {
            double last = 0;
            for (Map<String, Object> k : r.store.where("klines", "goodscode", g.get("goodscode"))) {
                if (n(k.get("cycletype")) != 11) continue;
                double price = d(k.get("s"));
                double rate = last == 0 ? 0 : Rows.round((price - last) / last * 100);
                String day = s(k.get("ts")).substring(0, 10);
                out.add(row("goodsid", g.get("goodsid"), "tradedate", day.replace("-", ""), "reckontime", s(k.get("ts")), "reckonprice", price,
                        "lastreckonprice", last, "updownrate", rate, "updownflag", price > last ? 1 : price < last ? 2 : 0, "totalholderqty", k.get("hv")));
                last = price;
            }
        }
        return Rows.newest(out, "reckontime");
    }

    /** The finance config of the user's area: its own, else the nearest up the referee tree. */
    static Map<String, Object> areaConfig(Store st, long userId) {
        for (long u = userId, i = 0; u != 0 && i < 10; i++) {
            Map<String, Object> cfg = st.find("areafinanceconfigs", "userid", u);
            if (cfg != null) return cfg;
            Map<String, Object> user = st.user(u);
            u = user == null ? 0 : n(user.get("parentuserid"));
        }
        return null;
    }

    /**
     * A paid buy earns the buyer points (scoreconfigvalue1 a yuan) and the buyer's referee a
     * reward (consumptiondirectreward of the amount) into the referee's account.
     */
    static void paid(Store st, long buyer, Map<String, Object> payOrder) {
        Map<String, Object> cfg = areaConfig(st, buyer);
        if (cfg == null) return;
        double amount = d(payOrder.get("tradeamount"));
        long points = (long) Math.floor(amount * d(cfg.get("scoreconfigvalue1")));
        if (points > 0) st.insert("scorelogs", row("logid", st.nextId("scorelogs", "logid", 1), "userid", buyer,
                "accountid", payOrder.get("buyaccountid"), "goodsid", payOrder.get("goodsid"), "marketid", payOrder.get("marketid"),
                "relatedorderid", payOrder.get("tradeid"), "relatedamount", amount, "scoretype", 1, "scorevalue", points,
                "scoreconfigvalue1", cfg.get("scoreconfigvalue1"), "scoreconfigvalue2", cfg.get("scoreconfigvalue2"),
                "hasuploaded", 0, "uploadedtime", "", "tradedate", Rows.today(), "createtime", Rows.now()));
        Map<String, Object> u = st.user(buyer);
        long ref = u == null ? 0 : referee(u);
        double reward = Rows.round(amount * d(cfg.get("consumptiondirectreward")));
        List<Map<String, Object>> refAccounts = ref == 0 ? List.of() : st.where("accounts", "userid", ref);
        if (n(cfg.get("consumptionenabled")) != 1 || reward <= 0 || refAccounts.isEmpty()) return;
        Map<String, Object> acct = refAccounts.get(0);
        Rows.money(st, acct, reward, 21, "推广奖励", Rows.goods(st, payOrder.get("goodsid")), payOrder.get("tradeid"));
        st.insert("brokerrewardlogs", row("logid", st.nextId("brokerrewardlogs", "logid", 1), "userid", ref, "accountid", acct.get("accountid"),
                "marketid", payOrder.get("marketid"), "rewardtype", 2, "rewardmodel", cfg.get("consumptionmodel"),
                "rewardvalue", cfg.get("consumptiondirectreward"), "rewardamount", reward, "srcamount", amount,
                "srcgoodsid", payOrder.get("goodsid"), "srctradeid", payOrder.get("tradeid"), "srcuserid", buyer,
                "srcusername", Rows.userName(st, buyer), "srctime", payOrder.get("paytime"), "handlestatus", 1,
                "mmuserid", "", "mmaccountid", payOrder.get("sellaccountid"), "tradedate", Rows.today(), "createtime", Rows.now()));
    }
}
