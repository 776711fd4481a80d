// Stand-in server (stubs/server), written for this project's runs and tests: warehouse-receipt trading (仓单贸易, 仓单预售).
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;
import cn.taldevan.rma.protobuf.protoclasses.DeliveryMI1;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI1;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3;
import cn.taldevan.rma.protobuf.protoclasses.SCFMI1;
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.Rows.check;
import static standin.Rows.d;
import static standin.Rows.n;
import static standin.Rows.row;
import static standin.Rows.s;

/**
 * Stand-in server, warehouse receipts. A receipt type (wrfactortypes) is a delivery goods, a
 * standard, a warehouse and a brand; users hold lading bills (holdlbs) of a type. Listings
 * (wrorders, HdWROrderReq) sell a held bill (its quantity frozen) or buy with the amount frozen,
 * at a fixed price or a move on a goods' quote; delisting (HdWRDealOrderReq) deals: the bill
 * moves to the buyer, the money to the seller, or (listing with a performance template) stays
 * frozen for the performance plan to pay out step by step. Pre-sale (haswr 0) deals move no bill.
 * Also: bargains, pick-up of receipts (wroutapplies), receipt financing (wrscfcontracts,
 * wrfinanceapplies), delivery of order-trading positions, friends and invoice details.
 */
final class WarehouseReceipts {
    private WarehouseReceipts() {
    }

    static final long MARKET = 17201;

    static void register(Server s) {
        Http h = s.http;
        String a = Http.API + "/WrTrade2";
        h.route(a + "/QueryFtDeliveryGoods", true, r -> r.store.table("wrdeliverygoods"));
        h.route(a + "/QueryWrStandardFactoryItem", true, WarehouseReceipts::factoryItems);
        h.route(a + "/QueryOrderQuote", true, WarehouseReceipts::orderQuote);
        h.route(a + "/QueryOrderQuoteDetail", true, r -> listings(r, false));
        h.route(a + "/QueryOrderQuoteMyq", true, r -> listings(r, true));
        h.route(a + "/QueryHoldLB", true, r -> Rows.match(described(r.store, Rows.where(r.store.table("holdlbs"), b -> n(b.get("qty")) > 0)),
                r, "accountid", "deliverygoodsid", "warehouseid", "wrfactortypeid", "wrstandardid"));
        h.route(a + "/QueryWrPosition", true, WarehouseReceipts::positions);
        h.route(a + "/QueryWrGoodsInfo", true, WarehouseReceipts::goodsInfo);
        h.route(a + "/QueryWrBsGoodsInfo", true, WarehouseReceipts::bsGoodsInfo);
        h.route(a + "/QueryFaProductDetail", true, r -> Rows.where(r.store.table("faproducts"),
                p -> r.p("wrfactortypeid").isEmpty() || s(p.get("wrfactortypeid")).isEmpty() || s(p.get("wrfactortypeid")).equals(r.p("wrfactortypeid"))));
        h.route(a + "/QueryWrAverageTradePrice", true, WarehouseReceipts::averagePrice);
        h.route(a + "/QueryWrOrderDetail", true, r -> Rows.newest(Rows.dated(Rows.match(described(r.store, r.store.table("wrorders")), r, "userid", "haswr"), r, "ordertime"), "ordertime"));
        h.route(a + "/QueryWrTradeDetail", true, r -> Rows.newest(Rows.match(described(r.store, r.store.table("wrdeals")), r, "userid", "haswr"), "tradetime"));
        h.route(a + "/QueryWrSpecialMatchOrder", true, WarehouseReceipts::specified);
        h.route(a + "/QueryWrTradeBargainApply", true, r -> Rows.newest(Rows.where(Rows.match(r.store.table("wrbargains"), r, "wrtradeorderid", "haswr"),
                b -> r.p("userid").isEmpty() || r.p("userid").equals(s(b.get("userid"))) || r.p("userid").equals(s(b.get("listeruserid")))), "applytime")
                .stream().map(b -> counterparty(r, b)).collect(java.util.stream.Collectors.toList()));
        h.route(a + "/QueryWrOutInApply", true, r -> Rows.newest(described(r.store, r.session == null ? r.store.table("wroutapplies")
                : r.store.where("wroutapplies", "userid", r.session.userId)), "applytime"));
        h.route(a + "/QueryWrUserFriend", true, WarehouseReceipts::friends);
        h.route(a + "/QueryWrUserReceiptInfo", true, r -> Rows.match(r.store.table("wrreceiptinfos"), r, "userid"));
        h.route(a + "/QueryWrScfContract", true, r -> Rows.match(described(r.store, r.store.table("wrscfcontracts")), r, "userid"));
        h.route(a + "/QueryWrFinanceBuyApply", true, r -> Rows.newest(Rows.match(described(r.store, r.store.table("wrfinanceapplies")), r, "userid"), "applydate"));
        h.route(a + "/QueryWrFactorTypeInfoEx", true, r -> items(r.store, factor(r.store, r.p("wrfactortypeid"))));
        h.route(a + "/QueryWrBuybackDetail", true, r -> Rows.match(r.store.table("wrbuybacks"), r, "scfcontractid"));
        h.route(a + "/QueryWrScfContractInterest", true, r -> Rows.match(r.store.table("wrinterests"), r, "scfcontractid"));
        h.route(a + "/QueryWrDeliveryAvalidHoldLB", true, WarehouseReceipts::deliverable);
        h.route(a + "/QueryWrDeliveryDetail", true, r -> Rows.newest(Rows.match(r.store.table("wrdeliveries"), r, "userid"), "deliverytime"));
        h.route(Http.API + "/Market/QueryMarketRun", true, r -> {
            Map<String, Object> m = r.store.find("markets", "marketid", r.p("marketID"));
            String day = Rows.today().replace("-", "");
            return m == null ? List.of() : List.of(row("marketid", m.get("marketid"), "tradedate", day, "tradedate2", day,
                    "runstatus", n(m.get("marketstatus")) == 1 ? 1 : 0, "sectionid", 1, "machinedate", day, "pretradedate", day,
                    "nexttradedate", day, "afternexttradedate", day, "lastreckondate", day, "reckonflag", 0, "clearquoteflag", 0,
                    "manualflag", 0, "updatetime", Rows.now()));
        });

        TradeLink t = s.trade;
        Rows.trade(t, FunCode.HdWROrderReq, WarehouseTradeMI1.HdWROrderReq.getDefaultInstance(), WarehouseTradeMI1.HdWROrderRsp.getDefaultInstance(), WarehouseReceipts::list);
        Rows.trade(t, FunCode.FID_WRListingOrderReq, WarehouseTradeMI1.WRListingOrderReq.getDefaultInstance(), WarehouseTradeMI1.WRListingOrderRsp.getDefaultInstance(), WarehouseReceipts::preSaleList);
        Rows.trade(t, FunCode.FID_WRListingCancelOrderReq, WarehouseTradeMI1.WRListingCancelOrderReq.getDefaultInstance(), WarehouseTradeMI1.WRListingCancelOrderRsp.getDefaultInstance(), WarehouseReceipts::cancel);
        Rows.trade(t, FunCode.FID_HdWRDealOrderReq, WarehouseTradeMI1.HdWRDealOrderReq.getDefaultInstance(), WarehouseTradeMI1.HdWRDealOrderRsp.getDefaultInstance(), (c, q) -> {
            delist(c, q);
            return Rows.ok(WarehouseTradeMI1.HdWRDealOrderRsp.getDefaultInstance());
        });
        Rows.trade(t, FunCode.FID_WRDelistingOrderReq, WarehouseTradeMI1.WRDelistingOrderReq.getDefaultInstance(), WarehouseTradeMI1.WRDelistingOrderRsp.getDefaultInstance(), (c, q) -> {
            delist(c, q);
            return Rows.ok(WarehouseTradeMI1.WRDelistingOrderRsp.getDefaultInstance());
        });
        Rows.trade(t, FunCode.WRTradeFinanceBuyCancelReq, WarehouseTradeMI1.WRTradeFinanceBuyCancelReq.getDefaultInstance(), WarehouseTradeMI1.WRTradeFinanceBuyCancelRsp.getDefaultInstance(), WarehouseReceipts::financeCancel);
        Rows.trade(t, FunCode.WarehouseRepurchaseReq, SCFMI1.WarehouseRepurchaseReq.getDefaultInstance(), SCFMI1.WarehouseRepurchaseRsp.getDefaultInstance(), WarehouseReceipts::repurchase);
        Rows.trade(t, FunCode.PaymentArrearsReq, SCFMI1.PaymentArrearsReq.getDefaultInstance(), SCFMI1.PaymentArrearsRsp.getDefaultInstance(), WarehouseReceipts::payArrears);
        Rows.trade(t, FunCode.FID_WrBargainApplyReq, ManageServiceMI3.WrBargainApplyReq.getDefaultInstance(), ManageServiceMI3.WrBargainApplyRsp.getDefaultInstance(), WarehouseReceipts::bargain);
        Rows.trade(t, FunCode.FID_WrBargainBackReq, ManageServiceMI1.WrBargainBackReq.getDefaultInstance(), ManageServiceMI1.WrBargainBackRsp.getDefaultInstance(), WarehouseReceipts::bargainBack);
        Rows.trade(t, FunCode.WrBargainNoAgreeReq, ManageServiceMI3.WrBargainNoAgreeReq.getDefaultInstance(), ManageServiceMI3.WrBargainNoAgreeRsp.getDefaultInstance(), WarehouseReceipts::bargainAnswer);
        Rows.trade(t, FunCode.FID_WROutApplyReq, ManageServiceMI1.WROutApplyReq.getDefaultInstance(), ManageServiceMI1.WROutApplyRsp.getDefaultInstance(), WarehouseReceipts::outApply);
        Rows.trade(t, FunCode.WROutConfirmReq, ManageServiceMI3.WROutConfirmReq.getDefaultInstance(), ManageServiceMI3.WROutConfirmRsp.getDefaultInstance(), (c, q) -> outEnd(c, q, true));
        Rows.trade(t, FunCode.WROutCancelReq, ManageServiceMI3.WROutCancelReq.getDefaultInstance(), ManageServiceMI3.WROutCancelRsp.getDefaultInstance(), (c, q) -> outEnd(c, q, false));
        Rows.trade(t, FunCode.FID_FriendOperateReq, ManageServiceMI3.FriendOperateReq.getDefaultInstance(), ManageServiceMI3.FriendOperateRsp.getDefaultInstance(), WarehouseReceipts::friend);
        Rows.trade(t, FunCode.FID_UserReceiptInfoReq, ManageServiceMI1.UserReceiptInfoReq.getDefaultInstance(), ManageServiceMI1.UserReceiptInfoRsp.getDefaultInstance(), WarehouseReceipts::receiptInfo);
        Rows.trade(t, FunCode.FID_DelUserReceiptInfoReq, ManageServiceMI1.DelUserReceiptInfoReq.getDefaultInstance(), ManageServiceMI1.DelUserReceiptInfoRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> info = Rows.need(c.store, "wrreceiptinfos", "autoid", q.get("receiptinfoid"));
            check(n(info.get("userid")) == Rows.user(c, q), Rows.NOT_FOUND);
            c.store.table("wrreceiptinfos").remove(info);
            return Rows.ok(ManageServiceMI1.DelUserReceiptInfoRsp.getDefaultInstance());
        });
        Rows.trade(t, FunCode.DeliveryOrderReq, DeliveryMI1.DeliveryOrderReq.getDefaultInstance(), DeliveryMI1.DeliveryOrderRsp.getDefaultInstance(), WarehouseReceipts::delivery);
    }

    // ---- reference data ----

    static Map<String, Object> factor(Store st, Object id) {
        return st.find("wrfactortypes", "wrfactortypeid", id);
    }

    /** The standard (an entry of a delivery goods' wdlst) and its delivery goods. */
    private static Map<String, Object> standard(Store st, Object wrstandardId) {
        for (Map<String, Object> dg : st.table("wrdeliverygoods")) {
            for (Object w : (List<?>) dg.getOrDefault("wdlst", List.of())) {
                @SuppressWarnings("unchecked") Map<String, Object> std = (Map<String, Object>) w;
                if (s(std.get("wrstandardid")).equals(s(wrstandardId))) {
                    Map<String, Object> out = new LinkedHashMap<>(std);
                    out.put("deliverygoodsid", dg.get("deliverygoodsid"));
                    out.put("deliverygoodscode", dg.get("deliverygoodscode"));
                    out.put("deliverygoodsname", dg.get("deliverygoodsname"));
                    return out;
                }
            }
        }
        return null;
    }

    /** The names of a receipt type: goods, standard, warehouse and its items. */
    static Map<String, Object> names(Store st, Map<String, Object> f) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (f == null) return out;
        Map<String, Object> std = standard(st, f.get("wrstandardid"));
        Map<String, Object> wh = st.find("wrwarehouses", "warehouseid", f.get("warehouseid"));
        if (std != null) {
            for (String k : new String[]{"deliverygoodsid", "deliverygoodscode", "deliverygoodsname", "wrstandardid", "wrstandardcode",
                    "wrstandardname", "enumdicname", "minivalue"}) out.put(k, std.get(k));
        }
        out.put("warehouseid", f.get("warehouseid"));
        out.put("warehousecode", wh == null ? "" : wh.get("warehousecode"));
        out.put("warehousename", wh == null ? "" : wh.get("warehousename"));
        StringBuilder name = new StringBuilder();
        for (Map<String, Object> item : items(st, f)) name.append(' ').append(s(item.get("value")));
        out.put("wrfactortypeid", f.get("wrfactortypeid"));
        out.put("wrfactortypename", name.toString().trim());
        out.put("wrfactortypename2", out.get("wrfactortypename"));
        out.put("wrtypename", out.get("wrfactortypename"));
        out.put("wrgoodsname", out.get("wrfactortypename"));
        return out;
    }

    /** Copies of rows with the names of their receipt type added (keys the row has win). */
    /** dgitemname as the app sends it: the picked item names joined by commas (",江铜" with no warehouse name); each one names the type. */
    private static boolean named(Map<String, Object> row, String items) {
        for (String item : items.split(",")) if (!item.isEmpty() && !s(row.get("wrfactortypename")).contains(item)) return false;
        return true;
    }

    static List<Map<String, Object>> described(Store st, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> m = names(st, factor(st, r.get("wrfactortypeid")));
            m.putAll(r);
            out.add(m);
        }
        return out;
    }

    /** The items of a receipt type as name/value pairs (品种, 规格, 仓库, its factory items). */
    private static List<Map<String, Object>> items(Store st, Map<String, Object> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (f == null) return out;
        Map<String, Object> std = standard(st, f.get("wrstandardid"));
        Map<String, Object> wh = st.find("wrwarehouses", "warehouseid", f.get("warehouseid"));
        if (std != null) out.add(row("name", "品种", "value", std.get("deliverygoodsname")));
        if (std != null) out.add(row("name", "规格", "value", std.get("wrstandardname")));
        if (wh != null) out.add(row("name", "仓库", "value", wh.get("warehousename")));
        for (Object id : (List<?>) f.getOrDefault("itemids", List.of())) {
            Map<String, Object> item = st.find("dgfactoryitems", "dgfactoryitemid", id);
            if (item != null) out.add(row("name", item.get("itemtypename"), "value", item.get("dgfactoryitemvalue")));
        }
        return out;
    }

    /** The receipt type of a standard, warehouse and items; made when new. */
    private static Map<String, Object> factorOf(Store st, Object wrstandardId, Object warehouseId, List<Long> itemIds) {
        for (Map<String, Object> f : st.table("wrfactortypes")) {
            if (s(f.get("wrstandardid")).equals(s(wrstandardId)) && s(f.get("warehouseid")).equals(s(warehouseId))
                    && s(f.get("itemids")).equals(s(itemIds))) return f;
        }
        Map<String, Object> std = standard(st, wrstandardId);
        check(std != null && st.find("wrwarehouses", "warehouseid", warehouseId) != null, "仓单规格或仓库不存在");
        return st.insert("wrfactortypes", row("wrfactortypeid", st.nextId("wrfactortypes", "wrfactortypeid", 1), "deliverygoodsid",
                std.get("deliverygoodsid"), "wrstandardid", n(wrstandardId), "warehouseid", n(warehouseId), "itemids", new ArrayList<>(itemIds)));
    }

    private static Object factoryItems(Http.Req r) {
        Map<Object, Map<String, Object>> byType = new TreeMap<>();
        for (Map<String, Object> item : Rows.match(r.store.table("dgfactoryitems"), r, "wrstandardid")) {
            Map<String, Object> type = byType.computeIfAbsent(n(item.get("dgfactoryitemtypeid")), k -> row("dgfactoryitemtypeid", k,
                    "itemtypename", item.get("itemtypename"), "wrstandardid", item.get("wrstandardid"), "itemlst", new ArrayList<>()));
            @SuppressWarnings("unchecked") List<Object> lst = (List<Object>) type.get("itemlst");
            lst.add(row("dgfactoryitemid", item.get("dgfactoryitemid"), "dgfactoryitemvalue", item.get("dgfactoryitemvalue"),
                    "warehouseid", item.get("warehouseid")));
        }
        return new ArrayList<>(byType.values());
    }

    // ---- listings ----

    /** The price a listing deals at: fixed, or its goods' last price plus the move. */
    static double price(Store st, Map<String, Object> o) {
        if (n(o.get("wrpricetype")) != 2) return d(o.get("fixedprice"));
        return Rows.round(Rows.price(st, Rows.goods(st, o.get("goodsid")), "last") + d(o.get("pricemove")));
    }

    private static boolean open(Map<String, Object> o) {
        long st = n(o.get("wrtradeorderstatus"));
        return (st == 3 || st == 7) && (s(o.get("validtime")).isEmpty() || s(o.get("validtime")).compareTo(Rows.today()) >= 0);
    }

    private static long left(Map<String, Object> o) {
        return n(o.get("orderqty")) - n(o.get("tradeqty"));
    }

    /** Whether a user may see a listing: public ones, own ones, and specified ones naming the user (the friends' user ids the forms send) or friendship. */
    private static boolean visible(Store st, Map<String, Object> o, long user) {
        if (n(o.get("isspecified")) != 1 || user == 0 || n(o.get("userid")) == user) return true;
        if (n(o.get("allfriendsflag")) == 1) return friends(st, n(o.get("userid")), user);
        return ((List<?>) o.getOrDefault("matchaccids", List.of())).stream().anyMatch(x -> s(x).equals(String.valueOf(user)));
    }

    private static boolean friends(Store st, long a, long b) {
        return !Rows.where(st.where("wrfriends", "userid", a), f -> n(f.get("frienduserid")) == b).isEmpty();
    }

    private static long viewer(Http.Req r) {
        return r.session != null ? r.session.userId : Rows.n(r.p("userid"));
    }

    /** Open listings grouped by receipt type (and delivery month, goods): best prices and quantities of each side. */
    private static Object orderQuote(Http.Req r) {
        Store st = r.store;
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        long me = viewer(r);
        for (Map<String, Object> o : Rows.match(described(st, st.table("wrorders")), r, "marketid", "wrpricetype", "haswr", "wrstandardid",
                "warehouseid", "wrfactortypeid", "deliverymonth")) {
            if (!open(o) || !visible(st, o, me) || !named(o, r.p("dgitemname"))) continue;
            String key = s(o.get("wrfactortypeid")) + "|" + s(o.get("deliverymonth")) + "|" + s(o.get("goodsid"));
            Map<String, Object> g = groups.computeIfAbsent(key, k -> {
                Map<String, Object> m = new LinkedHashMap<>(names(st, factor(st, o.get("wrfactortypeid"))));
                Map<String, Object> goods = Rows.goods(st, o.get("goodsid"));
                m.putAll(row("deliverymonth", o.get("deliverymonth"), "goodsid", o.get("goodsid"),
                        "goodscode", goods == null ? "" : goods.get("goodscode"), "buyprice", "", "buypricemove", "", "buyqty", 0L,
                        "sellprice", "", "sellpricemove", "", "sellqty", 0L));
                return m;
            });
            boolean buy = n(o.get("buyorsell")) == 0;
            String side = buy ? "buy" : "sell";
            double p = price(st, o);
            double best = d(g.get(side + "price"));
            if (s(g.get(side + "price")).isEmpty() || (buy ? p > best : p < best)) {
                g.put(side + "price", p);
                g.put(side + "pricemove", o.get("pricemove"));
            }
            g.put(side + "qty", n(g.get(side + "qty")) + left(o));
        }
        return new ArrayList<>(groups.values());
    }

    /** The listing's last day as the server stores it, a "yyyy-MM-dd HH:mm:ss" time (the forms send "yyyyMMdd" or "yyyy-MM-dd"). */
    private static String validTime(String day) {
        String d = day.replace("-", "");
        return d.length() != 8 ? day : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) + " 23:59:59";
    }

    /** Open listings one by one: of a receipt type (detail), or the trade circle of a user (myq). */
    private static Object listings(Http.Req r, boolean circle) {
        Store st = r.store;
        long me = viewer(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : Rows.match(described(st, st.table("wrorders")), r, "buyorsell", "haswr", "wrfactortypeid", "wrpricetype",
                "deliverygoodsid", "wrstandardid")) {
            if (!open(o) || !visible(st, o, me)) continue;
            if (!circle && n(o.get("wrpricetype")) == 2 && !r.p("goodsid").isEmpty() && !r.p("goodsid").equals(s(o.get("goodsid")))) continue;
            if (circle && (n(o.get("isspecified")) != 1 || !named(o, r.p("dgitemname")))) continue;
            Map<String, Object> row = new LinkedHashMap<>(o);
            Map<String, Object> tmpl = st.find("performancetemplates", "autoid", o.get("performancetemplateid"));
            Map<String, Object> goods = Rows.goods(st, o.get("goodsid"));
            row.putAll(row("fixedprice", price(st, o), "orderqty", left(o), "username", Rows.userName(st, o.get("userid")),
                    "templatename", tmpl == null ? "" : tmpl.get("templatename"), "goodscode", goods == null ? "" : goods.get("goodscode"),
                    "validtype", o.get("timevalidtype")));
            out.add(row);
        }
        out.sort((x, y) -> Double.compare(d(x.get("fixedprice")), d(y.get("fixedprice"))) * (r.p("buyorsell").equals("0") ? -1 : 1));
        return out;
    }

    /** Open listings specified for the user by others, as match rows. */
    private static Object specified(Http.Req r) {
        Store st = r.store;
        long me = viewer(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : described(st, st.table("wrorders"))) {
            if (!open(o) || n(o.get("isspecified")) != 1 || n(o.get("userid")) == me || !visible(st, o, me)) continue;
            Map<String, Object> row = new LinkedHashMap<>(o);
            row.putAll(row("tradeprice", price(st, o), "tradeqty", left(o), "amount", Rows.round(price(st, o) * left(o)), "chargevalue", 0,
                    "username", Rows.userName(st, me), "matchusername", Rows.userName(st, o.get("userid")), "tradetime", o.get("ordertime"),
                    "wrtradedetailid", o.get("wrtradeorderid")));
            out.add(row);
        }
        return out;
    }

    private static WarehouseTradeMI1.HdWROrderRsp list(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> acct = Rows.account(st, n(q.get("accountid")), user);
        check(n(acct.get("userid")) == user, "资金账户不属于当前用户");
        long dir = n(q.get("buyorsell"));
        long qty = n(q.get("orderqty"));
        check(qty > 0, "挂牌数量无效");
        long haswr = n(q.get("haswr"));
        Map<String, Object> bill = null;
        Map<String, Object> f;
        if (dir == 1 && haswr == 1) {
            bill = bill(st, q.get("ladingbillid"), q.get("subnum"));
            check(bill != null && s(bill.get("accountid")).equals(s(acct.get("accountid"))), "提单不存在");
            check(n(bill.get("enableqty")) >= qty, "提单可用数量不足");
            f = factor(st, bill.get("wrfactortypeid"));
        } else if (n(q.get("wrfactortypeid")) != 0) {
            f = factor(st, q.get("wrfactortypeid"));
        } else {
            List<Long> ids = new ArrayList<>();
            Object warehouse = 0L;
            for (Object x : (List<?>) q.get("factoryitems")) {
                Map<?, ?> item = (Map<?, ?>) x;
                Map<String, Object> known = st.find("dgfactoryitems", "dgfactoryitemid", item.get("dgfactoryitemid"));
                check(known != null, "仓单要素不存在");
                if (!s(known.get("warehouseid")).isEmpty()) warehouse = known.get("warehouseid");
                else ids.add(n(item.get("dgfactoryitemid")));
            }
            f = factorOf(st, q.get("wrstandardid"), warehouse, ids);
        }
        check(f != null, "仓单类型不存在");
        Map<String, Object> o = row("wrtradeorderid", st.nextId("wrorders", "wrtradeorderid", 900000001L), "marketid", MARKET,
                "userid", user, "accountid", acct.get("accountid"), "buyorsell", dir, "haswr", haswr, "wrfactortypeid", f.get("wrfactortypeid"),
                "deliverygoodsid", f.get("deliverygoodsid"), "wrstandardid", f.get("wrstandardid"), "warehouseid", f.get("warehouseid"),
                "ladingbillid", bill == null ? "" : bill.get("ladingbillid"), "subnum", bill == null ? "" : bill.get("subnum"),
                "orderqty", qty, "tradeqty", 0L, "wrpricetype", n(q.get("wrpricetype")), "fixedprice", d(q.get("fixedprice")),
                "goodsid", 0L, "pricemove", d(q.get("pricemove")), "canbargain", n(q.get("canbargain")), "canpart", n(q.get("canpart")),
                "delistminqty", n(q.get("delistminqty")), "isspecified", n(q.get("isspecified")), "allfriendsflag", n(q.get("allfriendsflag")),
                "matchaccids", q.getOrDefault("matchaccidsstring", List.of()), "performancetemplateid", n(q.get("performancetemplateid")),
                "deliverymonth", s(q.get("deliverymonth")), "timevalidtype", n(q.get("timevalidtype")), "validtime", validTime(s(q.get("validtime"))),
                "firstratio", d(q.get("firstratio")), "marginflag", n(q.get("marginflag")), "marginvalue", d(q.get("marginvalue")),
                "remark", s(q.get("remark")), "ordertime", Rows.now(), "tradedate", Rows.today(), "wrtradeorderstatus", 3, "frozenamount", 0.0);
        if (n(o.get("wrpricetype")) == 2) {
            List<?> goods = (List<?>) q.getOrDefault("wrtradegoods", List.of());
            Map<?, ?> g = goods.isEmpty() ? Map.of() : (Map<?, ?>) goods.get(0);
            check(Rows.goods(st, g.get("goodsid")) != null, "基差挂牌须指定参考商品");
            o.put("goodsid", n(g.get("goodsid")));
        }
        double price = price(st, o);
        check(price > 0, "挂牌价格无效");
        if (bill != null) {
            bill.put("enableqty", n(bill.get("enableqty")) - qty);
            bill.put("freezerqty", n(bill.get("freezerqty")) + qty);
        } else {
            // A buy (or a pre-sale sell) holds the amount its deals may need: in full, or its first ratio.
            double amount = Rows.round(price * qty * (n(o.get("firstratio")) > 0 ? d(o.get("firstratio")) : dir == 1 ? marginRatio(st) : 1));
            Rows.freeze(acct, "freezemargin", amount);
            o.put("frozenamount", amount);
        }
        st.insert("wrorders", o);
        c.push(user, FunCode.FID_MoneyChangedNtf);
        return WarehouseTradeMI1.HdWROrderRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    private static double marginRatio(Store st) {
        Map<String, Object> cfg = st.find("markettradeconfigs", "marketid", MARKET);
        return cfg == null ? 0.2 : d(cfg.get("sellmarginvalue"));
    }

    /** 仓单预售 listing: a listing without receipts of a delivery goods' standard in a warehouse. */
    private static WarehouseTradeMI1.WRListingOrderRsp preSaleList(TradeLink.Call c, Map<String, Object> q) {
        Map<String, Object> std = null;
        for (Map<String, Object> dg : c.store.where("wrdeliverygoods", "deliverygoodsid", q.get("deliverygoodsid"))) {
            List<?> w = (List<?>) dg.getOrDefault("wdlst", List.of());
            if (!w.isEmpty()) std = standard(c.store, ((Map<?, ?>) w.get(0)).get("wrstandardid"));
        }
        check(std != null, "商品不存在");
        List<Long> items = n(q.get("brandid")) == 0 ? List.of() : List.of(n(q.get("brandid")));
        Map<String, Object> f = factorOf(c.store, std.get("wrstandardid"), q.get("warehouseid"), items);
        Map<String, Object> hd = new LinkedHashMap<>(q);
        hd.put("haswr", 0L);
        hd.put("wrfactortypeid", f.get("wrfactortypeid"));
        hd.put("matchaccidsstring", List.of());
        hd.put("wrtradegoods", q.get("wrtradegoods"));
        list(c, hd);
        return WarehouseTradeMI1.WRListingOrderRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    private static WarehouseTradeMI1.WRListingCancelOrderRsp cancel(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> o = Rows.need(st, "wrorders", "wrtradeorderid", q.get("oldwrtradeorderid"));
        check(n(o.get("userid")) == user, Rows.NOT_FOUND);
        check(open(o), "挂牌单已成交或已撤销");
        releaseListing(st, o, left(o));
        o.put("wrtradeorderstatus", n(o.get("tradeqty")) > 0 ? 9 : 6);
        o.put("canceltime", Rows.now());
        c.push(user, FunCode.FID_MoneyChangedNtf);
        return WarehouseTradeMI1.WRListingCancelOrderRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    /** What a listing holds for qty goes back: the bill quantity, or that share of the frozen amount. */
    private static void releaseListing(Store st, Map<String, Object> o, long qty) {
        Map<String, Object> bill = bill(st, o.get("ladingbillid"), o.get("subnum"));
        if (bill != null && n(o.get("buyorsell")) == 1 && n(o.get("haswr")) == 1) {
            bill.put("freezerqty", n(bill.get("freezerqty")) - qty);
            bill.put("enableqty", n(bill.get("enableqty")) + qty);
        } else if (d(o.get("frozenamount")) > 0) {
            Rows.freeze(st.find("accounts", "accountid", o.get("accountid")), "freezemargin", -d(o.get("frozenamount")) * qty / Math.max(1, n(o.get("orderqty"))));
        }
    }

    // ---- deals ----

    static Map<String, Object> bill(Store st, Object ladingBillId, Object subNum) {
        for (Map<String, Object> b : st.where("holdlbs", "ladingbillid", ladingBillId)) {
            if (n(subNum) == 0 || n(b.get("subnum")) == n(subNum)) return b;
        }
        return null;
    }

    /** HdWRDealOrderReq / WRDelistingOrderReq: delists qty of a listing. */
    private static void delist(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> o = Rows.need(st, "wrorders", "wrtradeorderid", q.get("relatedwrtradeorderid"));
        long acctId = n(q.get("accountid")) != 0 ? n(q.get("accountid")) : n(Rows.header(q, "accountid"));
        Map<String, Object> acct = Rows.account(st, acctId, user);
        check(n(acct.get("userid")) == user, "资金账户不属于当前用户");
        long qty = n(q.get("orderqty"));
        check(open(o), "挂牌单已成交或已撤销");
        check(n(o.get("userid")) != user, "不能摘自己的挂牌单");
        check(visible(st, o, user), "该挂牌单只对指定对象开放");
        check(qty > 0 && qty <= left(o), "摘牌数量无效");
        check(n(o.get("canpart")) == 1 || qty == left(o), "该挂牌单不允许部分成交");
        check(n(o.get("delistminqty")) <= 0 || qty >= Math.min(n(o.get("delistminqty")), left(o)), "低于最小摘牌数量");
        boolean iSell = n(o.get("buyorsell")) == 0;
        Map<String, Object> bill = null;
        if (iSell && n(o.get("haswr")) == 1) {
            bill = n(q.get("ladingbillid")) != 0 ? bill(st, q.get("ladingbillid"), q.get("subnum"))
                    : Rows.where(st.where("holdlbs", "accountid", acct.get("accountid")), b -> s(b.get("wrfactortypeid")).equals(s(o.get("wrfactortypeid")))
                    && n(b.get("enableqty")) >= qty).stream().findFirst().orElse(null);
            check(bill != null && s(bill.get("accountid")).equals(s(acct.get("accountid"))), "提单不存在");
            check(s(bill.get("wrfactortypeid")).equals(s(o.get("wrfactortypeid"))), "提单与挂牌仓单类型不符");
            check(n(bill.get("enableqty")) >= qty, "提单可用数量不足");
        }
        double price = price(st, o);
        if (n(q.get("isfinancing")) == 1) {
            check(!iSell, "卖方不能融资");
            financeApply(c, q, o, acct, qty, price);
        } else {
            deal(c, o, acct, bill, qty, price);
        }
    }

    /**
     * Deals qty of a listing with a delisting account at price: the bill moves to the buyer (for
     * receipts), the money to the seller, or with a performance template stays frozen for the plan.
     */
    static void deal(TradeLink.Call c, Map<String, Object> o, Map<String, Object> taker, Map<String, Object> takerBill, long qty, double price) {
        Store st = c.store;
        boolean listerSells = n(o.get("buyorsell")) == 1;
        Map<String, Object> lister = st.find("accounts", "accountid", o.get("accountid"));
        Map<String, Object> buyer = listerSells ? taker : lister;
        Map<String, Object> seller = listerSells ? lister : taker;
        double amount = Rows.round(price * qty);
        boolean plan = n(o.get("performancetemplateid")) != 0 && st.find("performancetemplates", "autoid", o.get("performancetemplateid")) != null;
        // The buyer's funds: a buying listing's hold for qty counts; a buying taker must have the amount.
        double held = listerSells ? 0 : d(o.get("frozenamount")) * qty / Math.max(1, n(o.get("orderqty")));
        check(Rows.available(buyer) + held + 1e-6 >= amount, "可用资金不足");
        releaseListing(st, o, qty);
        Map<String, Object> sellBill = listerSells ? bill(st, o.get("ladingbillid"), o.get("subnum")) : takerBill;
        if (n(o.get("haswr")) == 1 && sellBill != null) {
            sellBill.put("qty", n(sellBill.get("qty")) - qty);
            sellBill.put("enableqty", n(sellBill.get("enableqty")) - qty);
            st.insert("holdlbs", row("ladingbillid", st.nextId("holdlbs", "ladingbillid", 1), "subnum", 1L, "userid", buyer.get("userid"),
                    "accountid", buyer.get("accountid"), "wrfactortypeid", o.get("wrfactortypeid"), "qty", qty, "enableqty", qty,
                    "freezerqty", 0L, "parentsubnum", 0L, "wrholdeno", "LB" + st.nextId("holdlbs", "ladingbillid", 1),
                    "wrid", sellBill.get("wrid"), "tradedate", Rows.today(), "createtime", Rows.now()));
        }
        Map<String, Object> goods = Rows.goods(st, o.get("goodsid"));
        long dealId = st.nextId("wrdeals", "wrtradedetailid", 600000001L);
        if (plan) {
            Rows.freeze(buyer, "freezemargin", amount);
        } else {
            Rows.money(st, buyer, -amount, 31, "仓单买入", goods, dealId);
            Rows.money(st, seller, amount, 32, "仓单卖出", goods, dealId);
        }
        for (Map<String, Object> a : List.of(buyer, seller)) {
            boolean isBuyer = a == buyer;
            Map<String, Object> other = isBuyer ? seller : buyer;
            st.insert("wrdeals", row("wrtradedetailid", dealId, "wrtradeorderid", o.get("wrtradeorderid"), "userid", a.get("userid"),
                    "accountid", a.get("accountid"), "buyorsell", isBuyer ? 0 : 1, "haswr", o.get("haswr"), "wrfactortypeid", o.get("wrfactortypeid"),
                    "deliverymonth", o.get("deliverymonth"), "tradeprice", price, "tradeqty", qty, "amount", amount, "chargevalue", 0.0,
                    "tradetime", Rows.now(), "tradedate", Rows.today(), "ordertime", o.get("ordertime"),
                    "username", Rows.userName(st, a.get("userid")), "matchusername", Rows.userName(st, other.get("userid"))));
        }
        o.put("tradeqty", n(o.get("tradeqty")) + qty);
        o.put("wrtradeorderstatus", left(o) == 0 ? 8 : 7);
        if (plan) Performance.plan(st, o, buyer, seller, dealId, amount, qty);
        if (goods != null) Rows.dealt(st, goods, Rows.price(st, goods, "last"), 0);
        Rows.pushDeal(c, n(buyer.get("userid")), n(seller.get("userid")));
    }

    /** A financed buy waits as an application with the margin share of the amount frozen. */
    private static void financeApply(TradeLink.Call c, Map<String, Object> q, Map<String, Object> o, Map<String, Object> acct, long qty, double price) {
        Store st = c.store;
        Map<String, Object> p = Rows.need(st, "faproducts", "productdetailid", q.get("productdetailid"));
        double amount = Rows.round(price * qty);
        double margin = Rows.round(amount * d(p.get("marginratio")));
        Rows.freeze(acct, "freezemargin", margin);
        st.insert("wrfinanceapplies", row("financeapplyid", st.nextId("wrfinanceapplies", "financeapplyid", 1), "userid", acct.get("userid"),
                "accountid", acct.get("accountid"), "marketid", MARKET, "wrtradeorderid", o.get("wrtradeorderid"), "wrfactortypeid", o.get("wrfactortypeid"),
                "deliverymonth", o.get("deliverymonth"), "orderqty", qty, "tradeamount", amount, "freezebuymargin", margin,
                "productname", p.get("productname"), "financename", p.get("username"), "financingdays", p.get("financingdays"),
                "interestrate", p.get("interestrate"), "interestratemode", p.get("interestratemode"), "interestsettlemode", p.get("interestsettlemode"),
                "interestminlen", p.get("interestminlen"), "marginratio", p.get("marginratio"), "applystatus", 1, "applydate", Rows.now()));
        c.push(n(acct.get("userid")), FunCode.FID_MoneyChangedNtf);
    }

    private static WarehouseTradeMI1.WRTradeFinanceBuyCancelRsp financeCancel(TradeLink.Call c, Map<String, Object> q) {
        Map<String, Object> a = Rows.need(c.store, "wrfinanceapplies", "financeapplyid", q.get("financeapplyid"));
        long user = Rows.user(c, q);
        check(n(a.get("userid")) == user, Rows.NOT_FOUND);
        check(n(a.get("applystatus")) == 1, "申请不是待处理状态");
        Rows.freeze(c.store.find("accounts", "accountid", a.get("accountid")), "freezemargin", -d(a.get("freezebuymargin")));
        a.put("applystatus", 6);
        c.push(user, FunCode.FID_MoneyChangedNtf);
        return WarehouseTradeMI1.WRTradeFinanceBuyCancelRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    /** Buys back receipts of a financing contract: pays their share of the debt and gets them released. */
    private static SCFMI1.WarehouseRepurchaseRsp repurchase(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> k = Rows.need(st, "wrscfcontracts", "scfcontractid", q.get("scfcontractid"));
        check(n(k.get("userid")) == user, Rows.NOT_FOUND);
        long qty = n(q.get("wrpositionqty"));
        long remain = n(k.get("remainwrpositionqty"));
        check(qty > 0 && qty <= remain, "回购数量无效");
        double pay = Rows.round(d(k.get("remainamount")) * qty / remain);
        Map<String, Object> acct = Rows.account(st, 0, user);
        Rows.money(st, acct, -pay, 41, "仓单回购", null, k.get("scfcontractid"));
        k.put("remainamount", Rows.round(d(k.get("remainamount")) - pay));
        k.put("remainwrpositionqty", remain - qty);
        k.put("buybackwrpositionqty", n(k.get("buybackwrpositionqty")) + qty);
        if (remain == qty) k.put("scfcontractstatus", 3);
        Map<String, Object> bill = Rows.where(st.where("holdlbs", "accountid", acct.get("accountid")), b -> s(b.get("wrfactortypeid")).equals(s(k.get("wrfactortypeid")))
                && n(b.get("pledgeqty")) >= qty).stream().findFirst().orElse(null);
        if (bill != null) {
            bill.put("pledgeqty", n(bill.get("pledgeqty")) - qty);
            bill.put("enableqty", n(bill.get("enableqty")) + qty);
        }
        st.insert("wrbuybacks", row("scfwrbuybackid", st.nextId("wrbuybacks", "scfwrbuybackid", 1), "scfcontractid", k.get("scfcontractid"),
                "buybackqty", qty, "buybackamount", pay, "buybackreleasemargin", 0.0, "buybacktime", Rows.now(), "tradedate", Rows.today(),
                "relatedwrid", bill == null ? "" : bill.get("ladingbillid"), "handlestatus", 1, "errordesc", ""));
        c.push(user, FunCode.FID_MoneyChangedNtf);
        return SCFMI1.WarehouseRepurchaseRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    /** Pays the open interest of a financing contract. */
    private static SCFMI1.PaymentArrearsRsp payArrears(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> k = Rows.need(st, "wrscfcontracts", "scfcontractid", q.get("scfcontractid"));
        check(n(k.get("userid")) == user, Rows.NOT_FOUND);
        List<Map<String, Object>> open = Rows.where(st.where("wrinterests", "scfcontractid", k.get("scfcontractid")), i -> n(i.get("closeintereststatus")) == 1);
        double due = open.stream().mapToDouble(i -> d(i.get("interestamount")) - d(i.get("closeinterest"))).sum();
        check(due > 0, "无欠款");
        Rows.money(st, Rows.account(st, 0, user), -due, 42, "支付欠息", null, k.get("scfcontractid"));
        for (Map<String, Object> i : open) {
            i.put("closeinterest", i.get("interestamount"));
            i.put("closeintereststatus", 2); // FinancePayalanceViewHolder: 1 未结, any other 已结
            i.put("closetime", Rows.now());
            i.put("closetradedate", Rows.today());
        }
        k.put("closeinterest", Rows.round(d(k.get("closeinterest")) + due));
        k.put("unpaidinterest", 0.0);
        k.put("interestdebt", 0.0);
        c.push(user, FunCode.FID_MoneyChangedNtf);
        return SCFMI1.PaymentArrearsRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    // ---- holdings ----

    /** Receipt positions of a user: bills summed by type (querytype 2) or by standard (1); pre-sale from deals. */
    private static Object positions(Http.Req r) {
        Store st = r.store;
        long user = Rows.n(r.p("userid"));
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        boolean byStandard = "1".equals(r.p("querytype"));
        List<Map<String, Object>> src = new ArrayList<>();
        if (!"0".equals(r.p("haswr"))) {
            for (Map<String, Object> b : st.where("holdlbs", "userid", user)) {
                if (n(b.get("qty")) > 0) src.add(row("wrfactortypeid", b.get("wrfactortypeid"), "accountid", b.get("accountid"), "totalqty", n(b.get("qty")),
                        "enalbeqty", n(b.get("enableqty")), "freezeqty", n(b.get("freezerqty")), "pledgeqty", n(b.get("pledgeqty")), "haswr", 1));
            }
        }
        if (!"1".equals(r.p("haswr"))) {
            for (Map<String, Object> t : Rows.where(st.where("wrdeals", "userid", user), x -> n(x.get("haswr")) == 0)) {
                long q = n(t.get("tradeqty"));
                src.add(row("wrfactortypeid", t.get("wrfactortypeid"), "accountid", t.get("accountid"), "totalqty", 0L, "enalbeqty", 0L,
                        "freezeqty", 0L, "pledgeqty", 0L, "haswr", 0, "buyexcuteqty", n(t.get("buyorsell")) == 0 ? q : 0,
                        "sellexcuteqty", n(t.get("buyorsell")) == 1 ? q : 0));
            }
        }
        for (Map<String, Object> p : Rows.match(described(st, src), r, "deliverygoodsid", "warehouseid", "wrstandardid")) {
            if (!named(p, r.p("dgitemname"))) continue;
            String key = byStandard ? s(p.get("wrstandardid")) : s(p.get("wrfactortypeid"));
            Map<String, Object> g = groups.computeIfAbsent(key, k -> {
                Map<String, Object> m = new LinkedHashMap<>(p);
                for (String col : new String[]{"totalqty", "enalbeqty", "freezeqty", "pledgeqty", "buyexcuteqty", "sellexcuteqty"}) m.put(col, 0L);
                m.putAll(row("wrpositionid", key, "wrpositionno", key, "wruserid", user, "querytype", r.p("querytype"),
                        "creditcurqty", 0, "creditenableqty", 0, "creditfreezeqty", 0, "credittotalqty", 0, "credittradeqty", 0, "modifytime", Rows.now()));
                if (byStandard) m.putAll(row("warehouseid", "", "warehousename", "", "wrfactortypeid", ""));
                return m;
            });
            for (String col : new String[]{"totalqty", "enalbeqty", "freezeqty", "pledgeqty", "buyexcuteqty", "sellexcuteqty"}) {
                g.put(col, n(g.get(col)) + n(p.get(col)));
            }
        }
        return new ArrayList<>(groups.values());
    }

    private static Object goodsInfo(Http.Req r) {
        Store st = r.store;
        Map<String, Object> f = factor(st, r.p("wrfactortypeid"));
        List<Object> steps = new ArrayList<>();
        Map<String, Object> tmpl = st.find("performancetemplates", "autoid", r.p("tmplateid"));
        if (tmpl != null) steps.addAll((List<?>) tmpl.getOrDefault("LstStep", List.of()));
        return f == null && tmpl == null ? List.of() : List.of(row("haswr", r.p("haswr"), "marketid", MARKET, "lstitem", items(st, f), "lststep", steps));
    }

    /** Goods of a float-price listing: name, code and price as items. */
    private static Object bsGoodsInfo(Http.Req r) {
        Map<String, Object> g = Rows.goods(r.store, r.p("goodsid"));
        if (g == null) return List.of();
        return List.of(row("haswr", 1, "marketid", g.get("marketid"), "lststep", List.of(), "lstitem", List.of(
                row("name", "参考商品", "value", g.get("goodsname")), row("name", "商品代码", "value", g.get("goodscode")),
                row("name", "最新价", "value", Rows.price(r.store, g, "last")))));
    }

    private static Object averagePrice(Http.Req r) {
        Map<String, double[]> days = new TreeMap<>();
        for (Map<String, Object> t : Rows.match(r.store.table("wrdeals"), r, "wrfactortypeid", "haswr")) {
            if (n(t.get("buyorsell")) != 0) continue;
            double[] sum = days.computeIfAbsent(s(t.get("tradedate")), k -> new double[2]);
            sum[0] += d(t.get("amount"));
            sum[1] += n(t.get("tradeqty"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        days.forEach((day, sum) -> out.add(row("tradedate", day, "averageprice", Rows.round(sum[0] / Math.max(1, sum[1])))));
        return out;
    }

    // ---- bargains ----

    private static ManageServiceMI3.WrBargainApplyRsp bargain(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> o = Rows.need(st, "wrorders", "wrtradeorderid", q.get("wrtradeorderid"));
        check(open(o) && n(o.get("canbargain")) == 1, "该挂牌单不允许议价");
        check(n(o.get("userid")) != user, "不能对自己的挂牌单议价");
        long qty = n(q.get("applyqty"));
        check(qty > 0 && qty <= left(o) && d(q.get("applyprice")) > 0, "议价数量或价格无效");
        Map<String, Object> acct = Rows.account(st, n(q.get("accountid")), user);
        st.insert("wrbargains", row("wrbargainid", st.nextId("wrbargains", "wrbargainid", 1), "wrtradeorderid", o.get("wrtradeorderid"),
                "userid", user, "accountid", acct.get("accountid"), "listeruserid", o.get("userid"), "buyorsell", 1 - n(o.get("buyorsell")),
                "haswr", o.get("haswr"), "wrfactortypeid", o.get("wrfactortypeid"), "applyprice", d(q.get("applyprice")), "applyqty", qty,
                "applyremark", q.get("applyremark"), "ladingbillid", q.get("ladingbillid"), "subnum", q.get("subnum"),
                "fixedprice", price(st, o), "orderqty", left(o), "deliverymonth", o.get("deliverymonth"), "validtime", o.get("validtime"),
                "marginvalue", o.get("marginvalue"), "templatename", "", "matchusername", Rows.userName(st, o.get("userid")),
                "warehousename", names(st, factor(st, o.get("wrfactortypeid"))).get("warehousename"),
                "wrtypename", names(st, factor(st, o.get("wrfactortypeid"))).get("wrtypename"),
                "deliverygoodsname", names(st, factor(st, o.get("wrfactortypeid"))).get("deliverygoodsname"),
                "applystatus", 1, "applytime", Rows.now()));
        c.push(n(o.get("userid")), FunCode.FID_MoneyChangedNtf);
        return ManageServiceMI3.WrBargainApplyRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    /** A bargain as its lister sees it: the other party (交易对象, matchusername) is the applicant, as the lister is the applicant's. */
    private static Map<String, Object> counterparty(Http.Req r, Map<String, Object> b) {
        if (!r.p("userid").equals(s(b.get("listeruserid")))) return b;
        Map<String, Object> v = new LinkedHashMap<>(b);
        v.put("matchusername", Rows.userName(r.store, b.get("userid")));
        return v;
    }

    private static Map<String, Object> waiting(TradeLink.Call c, Object id) {
        Map<String, Object> b = Rows.need(c.store, "wrbargains", "wrbargainid", id);
        check(n(b.get("applystatus")) == 1, "议价申请不是待确认状态");
        return b;
    }

    private static ManageServiceMI1.WrBargainBackRsp bargainBack(TradeLink.Call c, Map<String, Object> q) {
        Map<String, Object> b = waiting(c, q.get("wrbargainid"));
        check(n(b.get("userid")) == Rows.user(c, q), "只能撤销自己的议价申请");
        b.put("applystatus", 4);
        return ManageServiceMI1.WrBargainBackRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    /** The lister answers: Status 2 agrees (deals at the asked price), 3 refuses. */
    private static ManageServiceMI3.WrBargainNoAgreeRsp bargainAnswer(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        Map<String, Object> b = waiting(c, q.get("wrbargainid"));
        check(n(b.get("listeruserid")) == Rows.user(c, q), "只能答复对自己挂牌单的议价");
        long status = n(q.get("status"));
        check(status == 2 || status == 3, "答复状态无效");
        if (status == 2) {
            Map<String, Object> o = Rows.need(st, "wrorders", "wrtradeorderid", b.get("wrtradeorderid"));
            check(open(o) && left(o) >= n(b.get("applyqty")), "挂牌单剩余数量不足");
            Map<String, Object> taker = st.find("accounts", "accountid", b.get("accountid"));
            Map<String, Object> bill = n(o.get("buyorsell")) == 0 && n(o.get("haswr")) == 1 ? bill(st, b.get("ladingbillid"), b.get("subnum")) : null;
            check(n(o.get("buyorsell")) == 1 || n(o.get("haswr")) == 0 || (bill != null && n(bill.get("enableqty")) >= n(b.get("applyqty"))), "申请方提单可用数量不足");
            deal(c, o, taker, bill, n(b.get("applyqty")), d(b.get("applyprice")));
        }
        b.put("applystatus", status);
        return ManageServiceMI3.WrBargainNoAgreeRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    // ---- pick-up of receipts ----

    private static ManageServiceMI1.WROutApplyRsp outApply(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        List<?> details = (List<?>) q.get("wroutindetails");
        check(!details.isEmpty(), "提货明细为空");
        Map<?, ?> dt = (Map<?, ?>) details.get(0);
        Map<String, Object> bill = bill(st, dt.get("ladingbillid"), dt.get("subnum"));
        check(bill != null && n(bill.get("userid")) == user, "提单不存在");
        long qty = Math.max(n(dt.get("outqty")), n(dt.get("qty")));
        check(qty > 0 && n(bill.get("enableqty")) >= qty, "提单可用数量不足");
        bill.put("enableqty", n(bill.get("enableqty")) - qty);
        bill.put("freezerqty", n(bill.get("freezerqty")) + qty);
        st.insert("wroutapplies", row("applyid", st.nextId("wroutapplies", "applyid", 1), "userid", user, "accountid", bill.get("accountid"),
                "applytype", 2, "applystatus", 1, "applytime", Rows.now(), "ladingbillid", bill.get("ladingbillid"), "subnum", bill.get("subnum"),
                "wrfactortypeid", bill.get("wrfactortypeid"), "qty", qty, "appointmentdate", q.get("appointmentdate"),
                "appointmentmodel", q.get("appointmentmodel"), "contactname", q.get("contactname"), "contactnum", q.get("contactnum"),
                "address", q.get("address"), "expresscompany", "", "expressnum", "", "optioncompare", ""));
        return ManageServiceMI1.WROutApplyRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    /** Confirm: the goods left the warehouse, the bill quantity is gone; cancel: it is enabled again. */
    private static com.google.protobuf.Message outEnd(TradeLink.Call c, Map<String, Object> q, boolean confirm) {
        Store st = c.store;
        Map<String, Object> a = Rows.need(st, "wroutapplies", "applyid", q.get("applyid"));
        check(n(a.get("userid")) == Rows.user(c, q), Rows.NOT_FOUND);
        check(n(a.get("applystatus")) <= 2 || n(a.get("applystatus")) == 5 && confirm, "提货申请状态不允许此操作");
        Map<String, Object> bill = bill(st, a.get("ladingbillid"), a.get("subnum"));
        long qty = n(a.get("qty"));
        if (bill != null) {
            bill.put("freezerqty", n(bill.get("freezerqty")) - qty);
            if (confirm) bill.put("qty", n(bill.get("qty")) - qty);
            else bill.put("enableqty", n(bill.get("enableqty")) + qty);
        }
        a.put("applystatus", confirm ? 5 : 8);
        a.put("audittime", Rows.now());
        return Rows.ok(confirm ? ManageServiceMI3.WROutConfirmRsp.getDefaultInstance() : ManageServiceMI3.WROutCancelRsp.getDefaultInstance());
    }

    // ---- delivery of order-trading positions ----

    /** Bills of an account that can deliver a goods: those of the delivery goods of its delivery relation. */
    private static Object deliverable(Http.Req r) {
        Store st = r.store;
        Map<String, Object> rel = st.find("deliveryrelations", "goodsid", r.p("goodsid"));
        if (rel == null) return List.of();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : described(st, Rows.match(st.table("holdlbs"), r, "accountid"))) {
            if (!s(b.get("deliverygoodsid")).equals(s(rel.get("deliverygoodsid"))) || n(b.get("enableqty")) <= 0) continue;
            Map<String, Object> m = new LinkedHashMap<>(b);
            m.putAll(row("goodsid", rel.get("goodsid"), "pgoodsid", rel.get("pgoodsid"), "pgoodscode", rel.get("pgoodscode"),
                    "pgoodsname", rel.get("goodsname"), "xgoodscode", rel.get("deliverygoodscode"), "xgoodsname", rel.get("deliverygoodsname"), "avalidqty", b.get("enableqty"), "uqty", b.get("enableqty"),
                    "pricemove", 0, "username", Rows.userName(st, b.get("userid"))));
            out.add(m);
        }
        return out;
    }

    /**
     * Delivers a position of an order-trading goods with a bill: the seller's bill goes to a buyer
     * holding the goods, who pays the delivery price; both positions close for the quantity.
     */
    private static DeliveryMI1.DeliveryOrderRsp delivery(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<?, ?> dt = (Map<?, ?>) q.get("deliveryorderdetail");
        Object goodsId = n(q.get("pgoodsid")) != 0 ? q.get("pgoodsid") : Rows.header(q, "goodsid");
        Map<String, Object> goods = Rows.goods(st, goodsId);
        check(goods != null, "商品不存在");
        long qty = n(q.get("pqty")) != 0 ? n(q.get("pqty")) : n(q.get("deliveryqty"));
        check(qty > 0, "交割数量无效");
        Map<String, Object> bill = bill(st, dt.get("ladingbillid"), dt.get("subnum"));
        check(bill != null && n(bill.get("enableqty")) >= qty, "提单可用数量不足");
        Map<String, Object> sellerAcct = st.find("accounts", "accountid", bill.get("accountid"));
        boolean iSell = n(sellerAcct.get("userid")) == user;
        Map<String, Object> sellPos = Contracts.position(st, sellerAcct.get("accountid"), goods.get("goodsid"), 1, false);
        check(sellPos != null && n(sellPos.get("enableqty")) >= qty, "卖方可交割持仓不足");
        Map<String, Object> buyPos = null;
        if (iSell) {
            for (Map<String, Object> p : Rows.where(st.where("tradepositions", "goodsid", goods.get("goodsid")), p -> n(p.get("buyorsell")) == 0 && n(p.get("enableqty")) >= qty)) {
                if (!s(p.get("accountid")).equals(s(sellerAcct.get("accountid")))) buyPos = p;
            }
        } else {
            buyPos = Contracts.position(st, Rows.account(st, n(q.get("accountid")), user).get("accountid"), goods.get("goodsid"), 0, false);
        }
        check(buyPos != null && n(buyPos.get("enableqty")) >= qty, "买方可交割持仓不足");
        Map<String, Object> buyerAcct = st.find("accounts", "accountid", buyPos.get("accountid"));
        Map<String, Object> rel = st.find("deliveryrelations", "goodsid", goods.get("goodsid"));
        double price = rel != null && d(rel.get("pdeliveryprice")) > 0 ? d(rel.get("pdeliveryprice")) : d(sellPos.get("averageprice"));
        double unit = Math.max(1, d(goods.get("agreeunit")));
        double amount = Rows.round(price * qty * unit);
        check(Rows.available(buyerAcct) + d(buyPos.get("usedmargin")) * qty / Math.max(1, n(buyPos.get("curpositionqty"))) + 1e-6 >= amount, "买方可用资金不足");
        Contracts.closePosition(st, buyerAcct, buyPos, d(buyPos.get("averageprice")), qty, goods, null);
        Contracts.closePosition(st, sellerAcct, sellPos, d(sellPos.get("averageprice")), qty, goods, null);
        Rows.money(st, buyerAcct, -amount, 51, "交割货款", goods, bill.get("ladingbillid"));
        Rows.money(st, sellerAcct, amount, 51, "交割货款", goods, bill.get("ladingbillid"));
        bill.put("qty", n(bill.get("qty")) - qty);
        bill.put("enableqty", n(bill.get("enableqty")) - qty);
        long newBill = st.nextId("holdlbs", "ladingbillid", 1);
        st.insert("holdlbs", row("ladingbillid", newBill, "subnum", 1L, "userid", buyerAcct.get("userid"), "accountid", buyerAcct.get("accountid"),
                "wrfactortypeid", bill.get("wrfactortypeid"), "qty", qty, "enableqty", qty, "freezerqty", 0L, "wrholdeno", "LB" + newBill,
                "tradedate", Rows.today(), "createtime", Rows.now()));
        long id = st.nextId("wrdeliveries", "deliveryid", 1);
        Map<String, Object> wn = names(st, factor(st, bill.get("wrfactortypeid")));
        for (Map<String, Object> a : List.of(buyerAcct, sellerAcct)) {
            st.insert("wrdeliveries", row("deliveryid", id, "userid", a.get("userid"), "accountid", a.get("accountid"),
                    "username", Rows.userName(st, a.get("userid")), "buyorsell", a == buyerAcct ? 0 : 1, "pgoodsid", goods.get("goodsid"),
                    "pgoodscode", goods.get("goodscode"), "pgoodsname", goods.get("goodsname"), "enumdicname", goods.get("enumdicname"),
                    "deliveryqty", qty, "pdeliveryprice", price, "averageprice", (a == buyerAcct ? buyPos : sellPos).get("averageprice"), "deliverypricemove", 0, "deliverytotalamount", amount,
                    "xgoodsamount", 0, "xgoodscode", wn.get("deliverygoodscode"), "xgoodsname", wn.get("deliverygoodsname"), "xdeliverycloseqty", 0, "p1goodsremainamount", 0,
                    "deliverystatus", 2, "deliverytime", Rows.now(), "tradedate", Rows.today(),
                    "warehousename", wn.get("warehousename"), "wrtypename", wn.get("wrtypename")));
        }
        Rows.pushDeal(c, n(buyerAcct.get("userid")), n(sellerAcct.get("userid")));
        return DeliveryMI1.DeliveryOrderRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    // ---- friends, invoice details ----

    private static Object friends(Http.Req r) {
        Store st = r.store;
        long me = Rows.n(r.p("userid"));
        if (!r.p("newuserid").isEmpty()) {
            Map<String, Object> u = st.user(Rows.n(r.p("newuserid")));
            return u == null || n(u.get("userid")) == me ? List.of() : List.of(row("userid", me, "frienduserid", u.get("userid"),
                    "friendname", u.get("customername"), "isfriend", friends(st, me, n(u.get("userid"))) ? 1 : 0));
        }
        return st.where("wrfriends", "userid", me);
    }

    /** Operatetype 1 adds a friend (both ways); 2 or 4 removes the friendship. */
    private static ManageServiceMI3.FriendOperateRsp friend(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long me = Rows.user(c, q);
        long other = n(q.get("frienduserid"));
        check(st.user(other) != null && other != me, "用户不存在");
        long op = n(q.get("operatetype"));
        if (op == 1) {
            check(!friends(st, me, other), "已是好友");
            st.insert("wrfriends", row("userid", me, "frienduserid", other, "friendname", Rows.userName(st, other), "isfriend", 1));
            st.insert("wrfriends", row("userid", other, "frienduserid", me, "friendname", Rows.userName(st, me), "isfriend", 1));
        } else {
            check(friends(st, me, other), "不是好友");
            st.table("wrfriends").removeIf(f -> n(f.get("userid")) == me && n(f.get("frienduserid")) == other
                    || n(f.get("userid")) == other && n(f.get("frienduserid")) == me);
        }
        return ManageServiceMI3.FriendOperateRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    private static ManageServiceMI1.UserReceiptInfoRsp receiptInfo(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        check(!s(q.get("username")).isEmpty(), "发票抬头不能为空");
        Map<String, Object> info;
        if (n(q.get("receiptinfoid")) != 0) {
            info = Rows.need(st, "wrreceiptinfos", "autoid", q.get("receiptinfoid"));
            check(n(info.get("userid")) == user, Rows.NOT_FOUND);
        } else {
            info = st.insert("wrreceiptinfos", row("autoid", st.nextId("wrreceiptinfos", "autoid", 1), "userid", user,
                    "isdefault", st.where("wrreceiptinfos", "userid", user).isEmpty() ? 1 : 0));
        }
        info.putAll(row("username", q.get("username"), "receipttype", q.get("receipttype"), "taxpayerid", q.get("taxpayerid"),
                "receiptbank", q.get("receiptbank"), "receiptaccount", q.get("receiptaccount"), "address", q.get("address"),
                "contactinfo", q.get("contactinfo"), "idnum", q.get("idnum")));
        return ManageServiceMI1.UserReceiptInfoRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }
}
