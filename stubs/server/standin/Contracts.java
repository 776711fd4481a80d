// Stand-in server (stubs/server), written for this project's runs and tests: contract goods orders (铂金宝, 订单交易, 掉期).
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3;
import cn.taldevan.rma.protobuf.protoclasses.TkernelMI1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.Rows.check;
import static standin.Rows.d;
import static standin.Rows.n;
import static standin.Rows.row;
import static standin.Rows.s;

/**
 * Stand-in server: the orders of contract goods, which the 铂金宝 screens, the order-trading
 * (trademode 16) and the swap (trademode 46) screens send as TkernelMI1.OrderReq.
 *
 * <p>Goods of a market maker (trademode 69 铂金宝, 97 饰品回收) deal at once against the goods'
 * default trade user: a buy opens a position held frozen until its pay order is paid (balance
 * payment) or cancelled; a sell closes a held position and credits the money. Other goods list
 * and delist: an order without RelatedID is a listing, which freezes margin (or the position it
 * closes) and deals with opposite listings it crosses; an order with RelatedID delists that
 * listing. A deal opens or closes positions (margin, averaged price, P/L into the funds), writes
 * deal rows for both sides, moves the quote and pushes 131081/131075/131076.
 *
 * <p>Tables: tradeorders, tradedetails (holderqty = open quantity left of an opening deal),
 * tradepositions, payorders, scfcontracts/contractlogs (financed buys), transferapplies,
 * amountlogs.
 */
final class Contracts {
    private Contracts() {
    }

    /** The cancel of other orders on FunCode 196611 (futures orders), when one is set. */
    static TradeLink.Handler otherCancel;

    static void register(Server s) {
        Http h = s.http;
        String a = Http.API;
        h.route(a + "/Order/QueryTradeOrderDetail", true, r -> Rows.isoTimes(Rows.newest(Rows.match(orders(r, true), r, "orderstatus"), "ordertime"), "ordertime"));
        h.route(a + "/Order/QueryHisTradeOrderDetail", true, r -> Rows.isoTimes(Rows.newest(orders(r, false), "ordertime"), "ordertime"));
        h.route(a + "/Order/QueryTradeDetail", true, r -> Rows.isoTimes(Rows.newest(Rows.match(deals(r, true), r, "goodsID=goodsid", "buyorsell"), "tradetime"), "tradetime"));
        h.route(a + "/Order/QueryHisTradeDetail", true, r -> Rows.isoTimes(Rows.newest(Rows.match(deals(r, false), r, "goodsID=goodsid", "buyorsell"), "tradetime"), "tradetime"));
        h.route(a + "/Order/QueryTradeHolderDetail", true, Contracts::holders);
        h.route(a + "/Qhj/QueryPayOrder", true, Contracts::payOrders);
        h.route(a + "/Qhj/QueryContractLog", true, r -> Rows.newest(Rows.match(r.store.table("contractlogs"), r, "scfcontractid"), "updatetime"));
        h.route(a + "/TaAccount/QueryAmountLog", true, r -> amountLogs(r, true));
        h.route(a + "/TaAccount/QueryHisAmountLog", true, r -> amountLogs(r, false));

        TradeLink t = s.trade;
        Rows.trade(t, FunCode.FID_OrderReq, TkernelMI1.OrderReq.getDefaultInstance(), TkernelMI1.OrderRsp.getDefaultInstance(), Contracts::order);
        // 196611 also cancels futures orders (MSIM.CancelOrderReq, same fields): those go to otherCancel when set.
        t.register(FunCode.FID_CancelOrderReq, FunCode.FID_CancelOrderRsp, TkernelMI1.CancelOrderRsp.getDefaultInstance(), true, c -> {
            Map<String, Object> q = Rows.req(c, TkernelMI1.CancelOrderReq.getDefaultInstance());
            if (c.store.find("tradeorders", "orderid", q.get("oldorderid")) == null && otherCancel != null) return otherCancel.handle(c);
            try {
                return cancel(c, q);
            } catch (Rows.Refused e) {
                return Rows.no(TkernelMI1.CancelOrderRsp.getDefaultInstance(), e.getMessage());
            }
        });
        Rows.trade(t, FunCode.FID_CancelPaymentReq, TkernelMI1.CancelPaymentReq.getDefaultInstance(), TkernelMI1.CancelPaymentRsp.getDefaultInstance(), Contracts::cancelPayment);
        Rows.trade(t, FunCode.FID_BalancePaymentReq, TkernelMI1.BalancePaymentReq.getDefaultInstance(), TkernelMI1.BalancePaymentRsp.getDefaultInstance(), Contracts::pay);
        Rows.trade(t, FunCode.FID_HolderCloseReq, ErmcpMI1.HolderCloseReq.getDefaultInstance(), ErmcpMI1.HolderCloseRsp.getDefaultInstance(), Contracts::holderClose);
        Rows.trade(t, FunCode.FID_TradeHoldTransferApplyReq, ManageServiceMI3.TradeHoldTransferApplyReq.getDefaultInstance(), ManageServiceMI3.TradeHoldTransferApplyRsp.getDefaultInstance(), Contracts::transferApply);
        Rows.trade(t, FunCode.FID_TradeHoldTransferApplyAuditReq, ManageServiceMI3.TradeHoldTransferApplyAuditReq.getDefaultInstance(), ManageServiceMI3.TradeHoldTransferApplyAuditRsp.getDefaultInstance(), Contracts::transferAudit);
    }

    // ---- queries ----

    /** Orders of the account: today's and those still pending, or (history) the earlier ones. */
    private static List<Map<String, Object>> orders(Http.Req r, boolean current) {
        String today = Rows.today();
        return Rows.where(r.store.where("tradeorders", "accountid", r.p("accountID")), o -> {
            boolean now = today.equals(s(o.get("tradedate"))) || pending(o);
            return current == now;
        });
    }

    private static List<Map<String, Object>> deals(Http.Req r, boolean current) {
        String today = Rows.today();
        return Rows.where(r.store.where("tradedetails", "accountid", r.p("accountID")), t -> current == today.equals(s(t.get("tradedate"))));
    }

    /** Opening deals with quantity still held, of the accounts (comma list) or the user's accounts. */
    private static Object holders(Http.Req r) {
        String accids = r.p("accids");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : Rows.match(r.store.table("tradedetails"), r, "goodsid", "buyorsell", "marketids=marketid")) {
            boolean mine = accids.isEmpty() ? s(t.get("userid")).equals(r.p("userid")) : List.of(accids.split(",")).contains(s(t.get("accountid")));
            if (!mine || n(t.get("holderqty")) <= 0) continue;
            Map<String, Object> g = Rows.goods(r.store, t.get("goodsid"));
            if (!r.p("trademodes").isEmpty() && g != null && !List.of(r.p("trademodes").split(",")).contains(s(g.get("trademode")))) continue;
            Map<String, Object> ref = r.store.find("quotegoodslist", "goodsid", t.get("goodsid"));
            out.add(row("tradeid", t.get("tradeid"), "buyorsell", t.get("buyorsell"), "goodsid", t.get("goodsid"),
                    "openqty", t.get("tradeqty"), "openprice", t.get("tradeprice"), "holderqty", t.get("holderqty"),
                    "holderprice", t.get("tradeprice"), "tradeamount", t.get("tradeamount"),
                    // The days left before it may be closed (ContractUnwindViewHolder takes "0").
                    "holderdays", daysLeft(g, t),
                    "expiredate", g == null ? "" : g.get("lasttradedate"), "refgoodscode", ref == null ? "" : ref.get("refgoodscode"),
                    "refgoodsid", ref == null ? "" : ref.get("refgoodsid"), "marketid", t.get("marketid"), "accountid", t.get("accountid")));
        }
        return out;
    }

    /** The days an opening deal must still be held before it may be closed: its goods' holddays less the days held. */
    private static long daysLeft(Map<String, Object> goods, Map<String, Object> t) {
        long held = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(s(t.get("tradedate"))), java.time.LocalDate.now());
        return Math.max(0, (goods == null ? 0 : n(goods.get("holddays"))) - held);
    }

    /** Pay orders of a buying account; unpaid ones past their time limit turn expired first. */
    private static Object payOrders(Http.Req r) {
        expire(r.store);
        return Rows.newest(Rows.match(r.store.table("payorders"), r, "accountid=buyaccountid", "payflag", "tradeid"), "createtime");
    }

    private static void expire(Store st) {
        String now = Rows.now();
        for (Map<String, Object> p : st.table("payorders")) {
            if ("1".equals(s(p.get("payflag"))) && s(p.get("paylimitedtime")).compareTo(now) < 0) {
                p.put("payflag", 3);
                unfreezeBought(st, p, false);
            }
        }
    }

    /**
     * Money log of the account: today's, or (history) the earlier days within startDate/endDate;
     * lines that name only a goods id (ERM futures charges, P/L) get its code and name.
     */
    private static Object amountLogs(Http.Req r, boolean current) {
        String today = Rows.today().replace("-", "");
        List<Map<String, Object>> rows = Rows.where(r.store.where("amountlogs", "accountid", r.p("accountID")),
                l -> current == today.equals(s(l.get("histradedate")).replace("-", "")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : Rows.newest(current ? rows : Rows.dated(rows, r, "histradedate"), "createtime")) out.add(Erm.fill(r.store, l));
        return out;
    }

    // ---- orders ----

    static boolean pending(Map<String, Object> o) {
        String st = s(o.get("orderstatus"));
        return st.equals("3") || st.equals("7");
    }

    static boolean marketMaker(Map<String, Object> goods) {
        long tm = n(goods.get("trademode"));
        return tm == 69 || tm == 97;
    }

    private static TkernelMI1.OrderRsp order(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> goods = Rows.goods(st, q.get("goodsid"));
        check(goods != null, "商品不存在");
        check(n(goods.get("goodsstatus")) == 3, "商品不在交易状态");
        Map<String, Object> acct = Rows.account(st, n(q.get("accountid")), user);
        check(n(acct.get("userid")) == user, "资金账户不属于当前用户");
        int dir = (int) n(q.get("buyorsell"));
        double unit = Math.max(1, d(goods.get("agreeunit")));
        double price = d(q.get("orderprice"));
        if (price <= 0) price = Rows.price(st, goods, dir == 0 ? "ask" : "bid");
        check(price > 0, "无有效价格");
        long qty = n(q.get("orderflag")) == 1 || d(q.get("orderamount")) <= 0 ? n(q.get("orderqty")) : (long) Math.floor(d(q.get("orderamount")) / price / unit);
        check(qty > 0, "委托数量无效");

        Map<String, Object> o = row("orderid", st.nextId("tradeorders", "orderid", 300000001L), "accountid", acct.get("accountid"),
                "userid", user, "goodsid", goods.get("goodsid"), "goodscode", goods.get("goodscode"), "goodsname", goods.get("goodsname"),
                "marketid", goods.get("marketid"), "trademode", goods.get("trademode"), "enumdicname", goods.get("enumdicname"),
                "buyorsell", dir, "buildtype", n(q.get("buildtype")), "operatetype", n(q.get("operatetype")), "orderprice", price,
                "orderqty", qty, "tradeqty", 0L, "orderstatus", 3, "ordertime", Rows.now(), "tradedate", Rows.today(),
                "relatedid", n(q.get("relatedid")), "frozenmargin", 0.0, "posfrozen", 0);

        if (marketMaker(goods)) {
            Map<String, Object> ex = st.find("goodsex", "goodsid", goods.get("goodsid"));
            check(dir == 0 || closable(st, o, qty), "可用持仓不足");
            check(dir == 1 || ex == null || d(ex.get("minamount")) <= 0 || price * qty * unit >= d(ex.get("minamount")) - 1e-6, "低于最小交易金额");
            st.insert("tradeorders", o);
            fill(c, o, null, price, qty);
        } else if (n(q.get("relatedid")) != 0) {
            Map<String, Object> listing = st.find("tradeorders", "orderid", q.get("relatedid"));
            check(listing != null && pending(listing), "挂牌单不存在或已失效");
            check(s(listing.get("goodsid")).equals(s(goods.get("goodsid"))) && n(listing.get("buyorsell")) != dir, "挂牌单与摘牌方向或商品不符");
            check(n(listing.get("userid")) != user, "不能摘自己的挂牌单");
            check(qty <= n(listing.get("orderqty")) - n(listing.get("tradeqty")), "摘牌数量超过挂牌剩余数量");
            price = d(listing.get("orderprice"));
            o.put("orderprice", price);
            takerCheck(st, o, qty, price);
            st.insert("tradeorders", o);
            fill(c, o, listing, price, qty);
        } else {
            reserve(st, o, acct, goods, qty, price);
            st.insert("tradeorders", o);
            // A listing deals with the opposite listings it crosses, best price first.
            for (Map<String, Object> other : crossing(st, o)) {
                long left = n(o.get("orderqty")) - n(o.get("tradeqty"));
                if (left <= 0) break;
                long q2 = Math.min(left, n(other.get("orderqty")) - n(other.get("tradeqty")));
                fill(c, o, other, d(other.get("orderprice")), q2);
            }
        }
        c.push(user, FunCode.FID_MoneyChangedNtf);
        return TkernelMI1.OrderRsp.newBuilder().setRetCode(0).setRetDesc("").setOrderID(n(o.get("orderid"))).build();
    }

    private static List<Map<String, Object>> crossing(Store st, Map<String, Object> o) {
        int dir = (int) n(o.get("buyorsell"));
        double p = d(o.get("orderprice"));
        List<Map<String, Object>> out = Rows.where(st.where("tradeorders", "goodsid", o.get("goodsid")), x -> pending(x)
                && n(x.get("buyorsell")) != dir && n(x.get("userid")) != n(o.get("userid"))
                && (dir == 0 ? d(x.get("orderprice")) <= p : d(x.get("orderprice")) >= p));
        out.sort((x, y) -> Double.compare(d(x.get("orderprice")), d(y.get("orderprice"))) * (dir == 0 ? 1 : -1));
        return out;
    }

    /** The position of an account in a goods and direction; created empty when asked to. */
    static Map<String, Object> position(Store st, Object accountId, Object goodsId, long dir, boolean create) {
        for (Map<String, Object> p : st.where("tradepositions", "accountid", accountId)) {
            if (s(p.get("goodsid")).equals(s(goodsId)) && n(p.get("buyorsell")) == dir) return p;
        }
        if (!create) return null;
        Map<String, Object> g = Rows.goods(st, goodsId);
        return st.insert("tradepositions", row("accountid", n(accountId), "goodsid", n(goodsId), "buyorsell", dir,
                "curpositionqty", 0L, "enableqty", 0L, "frozenqty", 0L, "averageprice", 0.0, "curholderamount", 0.0,
                "usedmargin", 0.0, "goodunit", g == null ? "" : g.get("enumdicname")));
    }

    private static boolean closable(Store st, Map<String, Object> o, long qty) {
        Map<String, Object> pos = position(st, o.get("accountid"), o.get("goodsid"), 1 - n(o.get("buyorsell")), false);
        return pos != null && n(pos.get("enableqty")) >= qty;
    }

    private static boolean closes(Store st, Map<String, Object> o, long qty) {
        return n(o.get("buildtype")) == 2 && (n(o.get("posfrozen")) == 1 || closable(st, o, qty));
    }

    static double marginRatio(Map<String, Object> goods) {
        return goods.containsKey("marginratio") ? d(goods.get("marginratio")) : 0.2;
    }

    /** A delisting must close a held position or find the margin of the position it opens. */
    private static void takerCheck(Store st, Map<String, Object> o, long qty, double price) {
        Map<String, Object> goods = Rows.goods(st, o.get("goodsid"));
        if (closes(st, o, qty)) return;
        check(n(o.get("operatetype")) != 23, "可转让持仓不足");
        double margin = price * qty * Math.max(1, d(goods.get("agreeunit"))) * marginRatio(goods);
        check(Rows.available(st.find("accounts", "accountid", o.get("accountid"))) + 1e-6 >= margin, "可用资金不足");
    }

    /** A listing holds what its deal will need: the position it closes, or the margin of the one it opens. */
    private static void reserve(Store st, Map<String, Object> o, Map<String, Object> acct, Map<String, Object> goods, long qty, double price) {
        if (closes(st, o, qty)) {
            Map<String, Object> pos = position(st, o.get("accountid"), o.get("goodsid"), 1 - n(o.get("buyorsell")), false);
            pos.put("enableqty", n(pos.get("enableqty")) - qty);
            pos.put("frozenqty", n(pos.get("frozenqty")) + qty);
            o.put("posfrozen", 1);
            return;
        }
        check(n(o.get("operatetype")) != 23, "可转让持仓不足");
        double margin = Rows.round(price * qty * Math.max(1, d(goods.get("agreeunit"))) * marginRatio(goods));
        Rows.freeze(acct, "freezemargin", margin);
        o.put("frozenmargin", margin);
    }

    /** Releases what a listing still holds for its remaining quantity (cancel) or for a dealt part. */
    private static void release(Store st, Map<String, Object> o, long qty) {
        long total = Math.max(1, n(o.get("orderqty")));
        if (n(o.get("posfrozen")) == 1) {
            Map<String, Object> pos = position(st, o.get("accountid"), o.get("goodsid"), 1 - n(o.get("buyorsell")), false);
            if (pos != null) {
                pos.put("frozenqty", n(pos.get("frozenqty")) - qty);
                pos.put("enableqty", n(pos.get("enableqty")) + qty);
            }
        } else if (d(o.get("frozenmargin")) > 0) {
            Rows.freeze(st.find("accounts", "accountid", o.get("accountid")), "freezemargin", -d(o.get("frozenmargin")) * qty / total);
        }
    }

    /** Deals qty at price between an order and the listing it meets (null: the market maker). */
    static void fill(TradeLink.Call c, Map<String, Object> o, Map<String, Object> other, double price, long qty) {
        Store st = c.store;
        long tradeId = st.nextId("tradedetails", "tradeid", 500000001L);
        release(st, o, qty);
        if (other != null) release(st, other, qty);
        side(st, o, other, price, qty, tradeId);
        if (other != null) side(st, other, o, price, qty, tradeId);
        Rows.dealt(st, Rows.goods(st, o.get("goodsid")), price, qty);
        Rows.pushDeal(c, n(o.get("userid")));
        if (other != null) Rows.pushDeal(c, n(other.get("userid")));
    }

    /** One side of a deal: its order, position, funds and deal row. */
    private static void side(Store st, Map<String, Object> o, Map<String, Object> other, double price, long qty, long tradeId) {
        Map<String, Object> goods = Rows.goods(st, o.get("goodsid"));
        Map<String, Object> acct = st.find("accounts", "accountid", o.get("accountid"));
        double unit = Math.max(1, d(goods.get("agreeunit")));
        double amount = Rows.round(price * qty * unit);
        long dir = n(o.get("buyorsell"));
        boolean close = n(o.get("buildtype")) == 2 && closable(st, o, qty);
        Map<String, Object> deal = row("tradeid", tradeId, "orderid", o.get("orderid"), "accountid", o.get("accountid"),
                "userid", o.get("userid"), "goodsid", goods.get("goodsid"), "goodscode", goods.get("goodscode"),
                "goodsname", goods.get("goodsname"), "marketid", goods.get("marketid"), "enumdicname", goods.get("enumdicname"),
                "buyorsell", dir, "buildtype", close ? 2 : 1, "tradetype", close ? 2 : 1, "tradeprice", price, "tradeqty", qty,
                "tradeamount", amount, "totalamount", amount, "charge", 0.0, "payamount", 0.0, "advanceratio", "",
                "tradetime", Rows.now(), "tradedate", Rows.today(), "holderqty", close ? 0L : qty,
                "matchaccountid", other == null ? "" : other.get("accountid"), "matchuserid", other == null ? "" : other.get("userid"));
        if (close) {
            closePosition(st, acct, position(st, o.get("accountid"), o.get("goodsid"), 1 - dir, false), price, qty, goods, null);
        } else {
            Map<String, Object> pos = position(st, o.get("accountid"), o.get("goodsid"), dir, true);
            long cur = n(pos.get("curpositionqty"));
            pos.put("averageprice", Rows.round((d(pos.get("averageprice")) * cur + price * qty) / (cur + qty)));
            pos.put("curpositionqty", cur + qty);
            pos.put("curholderamount", Rows.round(d(pos.get("curholderamount")) + amount));
            if (marketMaker(goods)) {
                pos.put("frozenqty", n(pos.get("frozenqty")) + qty);
                payOrder(st, o, deal, amount);
            } else {
                double margin = Rows.round(amount * marginRatio(goods));
                Rows.freeze(acct, "usedmargin", margin);
                pos.put("usedmargin", Rows.round(d(pos.get("usedmargin")) + margin));
                pos.put("enableqty", n(pos.get("enableqty")) + qty);
            }
        }
        st.insert("tradedetails", deal);
        o.put("tradeqty", n(o.get("tradeqty")) + qty);
        o.put("orderstatus", n(o.get("tradeqty")) >= n(o.get("orderqty")) ? 8 : 7);
    }

    /**
     * Closes qty of a position at price: its margin is released pro rata and the P/L (or, for
     * market-maker goods, the sale amount) goes into the funds; the given opening deal, else its
     * opening deals oldest first, give up their held quantity.
     */
    static void closePosition(Store st, Map<String, Object> acct, Map<String, Object> pos, double price, long qty, Map<String, Object> goods,
                              Map<String, Object> trade) {
        long cur = n(pos.get("curpositionqty"));
        double unit = Math.max(1, d(goods.get("agreeunit")));
        double avg = d(pos.get("averageprice"));
        double margin = d(pos.get("usedmargin")) * qty / Math.max(1, cur);
        Rows.freeze(acct, "usedmargin", -margin);
        pos.put("usedmargin", Rows.round(d(pos.get("usedmargin")) - margin));
        pos.put("curpositionqty", cur - qty);
        pos.put("enableqty", n(pos.get("enableqty")) - qty);
        pos.put("curholderamount", Rows.round(avg * (cur - qty) * unit));
        if (marketMaker(goods)) {
            Rows.money(st, acct, price * qty * unit, 11, "卖出货款", goods, pos.get("goodsid"));
        } else {
            double pl = (price - avg) * qty * unit * (n(pos.get("buyorsell")) == 0 ? 1 : -1);
            Rows.money(st, acct, pl, 12, "平仓盈亏", goods, pos.get("goodsid"));
        }
        long left = qty;
        for (Map<String, Object> t : trade != null ? List.of(trade) : st.where("tradedetails", "accountid", acct.get("accountid"))) {
            if (left == 0) break;
            if (!s(t.get("goodsid")).equals(s(pos.get("goodsid"))) || n(t.get("buyorsell")) != n(pos.get("buyorsell"))) continue;
            long h = Math.min(left, n(t.get("holderqty")));
            t.put("holderqty", n(t.get("holderqty")) - h);
            left -= h;
        }
        if (n(pos.get("curpositionqty")) <= 0) st.table("tradepositions").remove(pos);
    }

    // ---- market-maker buys: pay orders ----

    private static void payOrder(Store st, Map<String, Object> o, Map<String, Object> deal, double amount) {
        Map<String, Object> goods = Rows.goods(st, o.get("goodsid"));
        Map<String, Object> ex = st.find("goodsex", "goodsid", goods.get("goodsid"));
        Map<String, Object> maker = ex == null ? null : Rows.account(st, 0, n(ex.get("defaulttradeuserid")));
        boolean financed = n(o.get("operatetype")) == 23;
        double ratio = financed ? advanceRatio(st, n(o.get("userid"))) : 1;
        double pay = Rows.round(amount * ratio);
        deal.put("payamount", pay);
        deal.put("advanceratio", financed ? ratio : "");
        st.insert("payorders", row("tradeid", deal.get("tradeid"), "buyaccountid", o.get("accountid"), "buyorderid", s(o.get("orderid")),
                "sellaccountid", maker == null ? "" : maker.get("accountid"), "sellorderid", "", "goodsid", goods.get("goodsid"),
                "goodscode", goods.get("goodscode"), "goodsname", goods.get("goodsname"), "enumdicname", goods.get("enumdicname"),
                "marketid", goods.get("marketid"), "decimalplace", goods.get("decimalplace"), "tradeprice", deal.get("tradeprice"),
                "tradeqty", deal.get("tradeqty"), "tradeamount", amount, "tradecharge", 0.0, "payamount", pay, "offamount", 0.0,
                "advanceratio", financed ? ratio : "", "operatetype", financed ? 16 : 1, "payflag", 1, "createtime", Rows.now(),
                "tradedate", Rows.today() + " 00:00:00", "paytime", "", "paylimitedtime", Rows.later(30 * 60_000L)));
    }

    /** Down-payment ratio of a financed buy: the advance ratio of the user's area finance config. */
    private static double advanceRatio(Store st, long userId) {
        Map<String, Object> cfg = Qhj.areaConfig(st, userId);
        return cfg == null || d(cfg.get("advanceratio")) <= 0 ? 1 : d(cfg.get("advanceratio"));
    }

    private static Map<String, Object> unpaid(Store st, Map<String, Object> q, long user) {
        expire(st);
        Map<String, Object> p = Rows.need(st, "payorders", "tradeid", q.get("tradeid"));
        Map<String, Object> acct = st.find("accounts", "accountid", p.get("buyaccountid"));
        check(acct != null && n(acct.get("userid")) == user, "付款单不属于当前用户");
        check("1".equals(s(p.get("payflag"))), "付款单不是未支付状态");
        return p;
    }

    /** The bought quantity of a pay order leaves frozen: enabled when paid, dropped when not. */
    private static void unfreezeBought(Store st, Map<String, Object> p, boolean paid) {
        Map<String, Object> pos = position(st, p.get("buyaccountid"), p.get("goodsid"), 0, false);
        if (pos == null) return;
        long qty = n(p.get("tradeqty"));
        pos.put("frozenqty", Math.max(0, n(pos.get("frozenqty")) - qty));
        if (paid) {
            pos.put("enableqty", n(pos.get("enableqty")) + qty);
        } else {
            pos.put("curpositionqty", n(pos.get("curpositionqty")) - qty);
            pos.put("curholderamount", Rows.round(d(pos.get("curholderamount")) - d(p.get("tradeamount"))));
            Map<String, Object> deal = st.find("tradedetails", "tradeid", p.get("tradeid"));
            if (deal != null) deal.put("holderqty", 0L);
            if (n(pos.get("curpositionqty")) <= 0) st.table("tradepositions").remove(pos);
        }
    }

    private static TkernelMI1.BalancePaymentRsp pay(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> p = unpaid(st, q, user);
        Map<String, Object> acct = st.find("accounts", "accountid", p.get("buyaccountid"));
        Map<String, Object> goods = Rows.goods(st, p.get("goodsid"));
        Rows.money(st, acct, -d(p.get("payamount")), 13, "货款支付", goods, p.get("tradeid"));
        p.put("payflag", 2);
        p.put("paytime", Rows.now());
        unfreezeBought(st, p, true);
        Qhj.paid(st, user, p);
        if (n(p.get("operatetype")) == 16) {
            long id = st.nextId("scfcontracts", "scfcontractid", 700000001L);
            double lend = Rows.round(d(p.get("tradeamount")) - d(p.get("payamount")));
            st.insert("scfcontracts", row("scfcontractid", id, "scfcontracttype", 1, "scfcontractstatus", 2, "userid", user,
                    "username", Rows.userName(st, user), "goodsid", goods.get("goodsid"), "goodscode", goods.get("goodscode"),
                    "goodsname", goods.get("goodsname"), "goodunitid", goods.get("goodunitid"), "enumdicname", goods.get("enumdicname"),
                    "tradeprice", p.get("tradeprice"), "wrqty", p.get("tradeqty"), "initmargin", p.get("payamount"),
                    "marginratio", p.get("advanceratio"), "lenderamount", lend, "remainamount", lend, "payamount", p.get("payamount"),
                    "recoveredmargin", 0.0, "reckonrecovermargin", 0.0, "totalinterest", 0.0, "currisklevel", 1,
                    "contractconfirmtime", Rows.now(), "updatetime", Rows.now(), "tradeid", p.get("tradeid")));
            st.insert("contractlogs", row("logid", st.nextId("contractlogs", "logid", 1), "scfcontractid", id, "amount", lend,
                    "amounttype", 1, "remainamount", lend, "updatetime", Rows.now()));
        }
        c.push(user, FunCode.FID_PosChangedNtf);
        c.push(user, FunCode.FID_MoneyChangedNtf);
        return TkernelMI1.BalancePaymentRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    private static TkernelMI1.CancelPaymentRsp cancelPayment(TradeLink.Call c, Map<String, Object> q) {
        long user = Rows.user(c, q);
        Map<String, Object> p = unpaid(c.store, q, user);
        p.put("payflag", 4);
        unfreezeBought(c.store, p, false);
        c.push(user, FunCode.FID_PosChangedNtf);
        return TkernelMI1.CancelPaymentRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    // ---- cancel, close, transfer ----

    private static TkernelMI1.CancelOrderRsp cancel(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> o = st.find("tradeorders", "orderid", q.get("oldorderid"));
        check(o != null && n(o.get("userid")) == user, "委托单不存在");
        check(pending(o), "委托单已成交或已撤销");
        release(st, o, n(o.get("orderqty")) - n(o.get("tradeqty")));
        o.put("orderstatus", n(o.get("tradeqty")) > 0 ? 9 : 6);
        o.put("canceltime", Rows.now());
        c.push(user, FunCode.FID_PosChangedNtf);
        c.push(user, FunCode.FID_MoneyChangedNtf);
        return TkernelMI1.CancelOrderRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    /** Closes the held quantity of one opening deal at the quote price (against the market). */
    private static ErmcpMI1.HolderCloseRsp holderClose(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> t = Rows.where(st.where("tradedetails", "tradeid", q.get("tradeid")), x -> n(x.get("userid")) == user && n(x.get("holderqty")) > 0)
                .stream().findFirst().orElse(null);
        check(t != null, "成交单无可平持仓");
        Map<String, Object> goods = Rows.goods(st, t.get("goodsid"));
        check(daysLeft(goods, t) == 0, "持仓天数未满，不能平仓");
        long dir = n(t.get("buyorsell"));
        double price = Rows.price(st, goods, dir == 0 ? "bid" : "ask");
        check(price > 0, "无有效价格");
        long qty = n(t.get("holderqty"));
        Map<String, Object> pos = position(st, t.get("accountid"), t.get("goodsid"), dir, false);
        check(pos != null && n(pos.get("enableqty")) >= qty, "可用持仓不足");
        closeTrade(c, t, pos, price, qty);
        return ErmcpMI1.HolderCloseRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    /** Closes qty held by one opening deal: a closing deal row, the position and the funds. */
    private static void closeTrade(TradeLink.Call c, Map<String, Object> t, Map<String, Object> pos, double price, long qty) {
        Store st = c.store;
        Map<String, Object> goods = Rows.goods(st, t.get("goodsid"));
        Map<String, Object> acct = st.find("accounts", "accountid", t.get("accountid"));
        closePosition(st, acct, pos, price, qty, goods, t);
        double amount = Rows.round(price * qty * Math.max(1, d(goods.get("agreeunit"))));
        st.insert("tradedetails", row("tradeid", st.nextId("tradedetails", "tradeid", 500000001L), "orderid", "", "accountid", t.get("accountid"),
                "userid", t.get("userid"), "goodsid", t.get("goodsid"), "goodscode", t.get("goodscode"), "goodsname", t.get("goodsname"),
                "marketid", t.get("marketid"), "enumdicname", t.get("enumdicname"), "buyorsell", 1 - n(t.get("buyorsell")),
                "buildtype", 2, "tradetype", 2, "tradeprice", price, "tradeqty", qty, "tradeamount", amount, "totalamount", amount,
                "charge", 0.0, "payamount", 0.0, "advanceratio", "", "tradetime", Rows.now(), "tradedate", Rows.today(),
                "holderqty", 0L, "relatedtradeid", t.get("tradeid")));
        Rows.pushDeal(c, n(t.get("userid")));
    }

    /** 协议平仓: the holder of an opening deal asks its counterparty to close both at a price. */
    private static ManageServiceMI3.TradeHoldTransferApplyRsp transferApply(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> t = Rows.where(st.where("tradedetails", "tradeid", q.get("tradeid")), x -> n(x.get("userid")) == user)
                .stream().findFirst().orElse(null);
        check(t != null && n(t.get("holderqty")) > 0, "成交单无可转让持仓");
        check(!s(t.get("matchaccountid")).isEmpty(), "该持仓无对手方");
        check(d(q.get("transferprice")) > 0, "转让价格无效");
        check(Rows.where(st.where("transferapplies", "tradeid", q.get("tradeid")), x -> n(x.get("applystatus")) == 1).isEmpty(), "该持仓已有待审核的申请");
        Map<String, Object> goods = Rows.goods(st, t.get("goodsid"));
        double price = d(q.get("transferprice"));
        long qty = n(t.get("holderqty"));
        st.insert("transferapplies", row("applyid", st.nextId("transferapplies", "applyid", 1), "applystatus", 1, "applytime", Rows.now(),
                "auditremark", "", "buyorsell", t.get("buyorsell"), "goodsid", t.get("goodsid"), "goodscode", t.get("goodscode"),
                "goodsname", t.get("goodsname"), "marketid", t.get("marketid"), "qty", qty, "tradeid", t.get("tradeid"),
                "transferprice", price, "transferamount", Rows.round(price * qty * Math.max(1, d(goods.get("agreeunit")))),
                "accountid", t.get("accountid"), "matchaccountid", t.get("matchaccountid"), "applicantid", user));
        return ManageServiceMI3.TradeHoldTransferApplyRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    /** ApplyStatus 1: the applicant withdraws; 2: the counterparty refuses; 3: it agrees and both sides close. */
    private static ManageServiceMI3.TradeHoldTransferApplyAuditRsp transferAudit(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        Map<String, Object> a = Rows.need(st, "transferapplies", "applyid", q.get("applyid"));
        check(n(a.get("applystatus")) == 1, "申请不是待审核状态");
        long status = n(q.get("applystatus"));
        Map<String, Object> matchAcct = st.find("accounts", "accountid", a.get("matchaccountid"));
        long matchUser = matchAcct == null ? 0 : n(matchAcct.get("userid"));
        if (status == 1) {
            check(n(a.get("applicantid")) == user, "只能撤销自己的申请");
            a.put("applystatus", 6);
        } else {
            check(matchUser == user, "只能审核对手方的申请");
            if (status == 3) {
                double price = d(a.get("transferprice"));
                long qty = n(a.get("qty"));
                Map<String, Object> t = Rows.where(st.where("tradedetails", "tradeid", a.get("tradeid")), x -> s(x.get("accountid")).equals(s(a.get("accountid")))).stream().findFirst().orElse(null);
                check(t != null, Rows.NOT_FOUND);
                Map<String, Object> mt = Rows.where(st.where("tradedetails", "tradeid", a.get("tradeid")), x -> s(x.get("accountid")).equals(s(a.get("matchaccountid")))).stream().findFirst().orElse(null);
                Map<String, Object> pos = position(st, t.get("accountid"), t.get("goodsid"), n(t.get("buyorsell")), false);
                Map<String, Object> mpos = mt == null ? null : position(st, mt.get("accountid"), mt.get("goodsid"), n(mt.get("buyorsell")), false);
                check(pos != null && n(pos.get("enableqty")) >= qty && n(t.get("holderqty")) >= qty, "申请方持仓不足");
                check(mpos != null && n(mpos.get("enableqty")) >= qty && n(mt.get("holderqty")) >= qty, "对手方持仓不足");
                closeTrade(c, t, pos, price, qty);
                closeTrade(c, mt, mpos, price, qty);
            }
            a.put("applystatus", status == 3 ? 3 : 4);
        }
        a.put("audittime", Rows.now());
        return ManageServiceMI3.TradeHoldTransferApplyAuditRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }
}
