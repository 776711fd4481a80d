// Stand-in server (stubs/server), written for this project's runs and tests: ERM futures trading and spot–futures linkage.
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;
import cn.taldevan.rma.protobuf.protoclasses.FxglServiceMI;
import cn.taldevan.rma.protobuf.protoclasses.MSIM;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Futures orders ("futureorders": channelbuildtype 1 open / 2 close, channelinnerorderstatus
 * 5 working, 6 cancelled, 7 part dealt then cancelled, 9 dealt) meet the opposite working orders
 * of the same goods first, then the stored quote (a buy at or above the ask, a sell at or below
 * the bid, or any market order, pricemode 1). Each deal ("futuretrades") moves the positions
 * ("positions", with lots in "holddetails"), margins, charges and close P/L of the accounts,
 * books the quote's last price, and pushes 131081, 131075 and 131076 to both sides.
 * Margin = price × lots × agreeunit × config futuresmarginratio (0.1); charge = turnover ×
 * futuresfeerate (0.0001). Trades can be linked to spot contracts ("tradelinks") and recorded
 * by hand against external trades ("outtrades").
 */
final class ErmFutures {
    /** The cancel of other orders on FunCode 196611 (the same request code), when one is set. */
    static TradeLink.Handler otherCancel;

    static void register(Server s) {
        Http h = s.http;
        String a = Http.API;
        h.route(a + "/Ermcp/QueryErmcpOrderDetails", true, r -> dated(r, "futureorders", Erm.today(), Erm.today()));
        h.route(a + "/Ermcp/QueryErmcpHisOrderDetails", true, r -> dated(r, "futureorders", Erm.p(r, "startDate"), Erm.p(r, "endDate")));
        h.route(a + "/Ermcp/QueryErmcpTradeDetails", true, r -> dated(r, "futuretrades", Erm.today(), Erm.today()));
        h.route(a + "/Ermcp/QueryErmcpHisTradeDetails", true, r -> dated(r, "futuretrades", Erm.p(r, "startDate"), Erm.p(r, "endDate")));
        h.route(a + "/Ermcp/QueryErmcpInnerHolderDetails", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : Erm.rows(r.store, "holddetails", r, "accountID>accountid", "buyOrSell>buyorsell", "goodsID>goodsid")) {
                if (Store.num(d.get("holderqty")) > 0) out.add(Erm.fill(r.store, d));
            }
            return out;
        });
        h.route(a + "/Ermcp/GetErmcpGoodsSortByPosition", true, ErmFutures::sortByPosition);
        h.route(a + "/User/AddUserFavoriteGoods", true, r -> favorite(r, true));
        h.route(a + "/User/RemoveUserFavoriteGoods", true, r -> favorite(r, false));
        h.route(a + "/Ermcp3/QuerySubTaaccount", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> acc : Erm.rows(r.store, "accounts", r, "parentaccountid")) {
                Map<String, Object> parent = r.store.find("accounts", "accountid", acc.get("parentaccountid"));
                out.add(Erm.map("accountid", acc.get("accountid"), "parentaccountid", acc.get("parentaccountid"), "taname", acc.get("accountname"),
                        "parentaccountcode", parent == null ? "" : parent.getOrDefault("hedgeaccountcode", parent.get("accountid")),
                        "tradestatus", acc.get("tradestatus"), "username", Erm.userName(r.store, acc.get("userid"))));
            }
            return out;
        });
        h.route(a + "/Ermcp3/QueryPaTradeLink", true, ErmFutures::paTradeLinks);
        h.route(a + "/Ermcp3/QueryPaTradeLinkDetail", true, ErmFutures::paTradeLinkDetails);
        h.route(a + "/Ermcp3/QueryOutTradeLink", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : Erm.rows(r.store, "outtrades", r, "userid>areauserid", "outtradeid", "hasinnerorder", "spotcontractid")) {
                Map<String, Object> v = Erm.fill(r.store, t);
                if (Store.str(v.get("goodsname")).contains(Erm.p(r, "goodsname"))) out.add(v);
            }
            return out;
        });
        h.route(a + "/Ermcp3/QueryInnerTradeLink", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : Erm.rows(r.store, "futuretrades", r, "outtradeid")) {
                if (Erm.p(r, "outtradeid").isEmpty() && Store.str(t.get("outtradeid")).isEmpty()) continue;
                Map<String, Object> acc = r.store.find("accounts", "accountid", t.get("accountid"));
                out.add(Erm.put(Erm.fill(r.store, t), "taname", acc == null ? "" : acc.get("accountname"),
                        "username", acc == null ? "" : Erm.userName(r.store, acc.get("userid"))));
            }
            return out;
        });
        h.route(a + "/Ermcp3/QuerySCMiddleGoods", true, ErmFutures::contractMiddleGoods);

        Erm.op(s, FunCode.ChannelOrderReq, FunCode.ChannelOrderRsp, MSIM.ChannelOrderReq.getDefaultInstance(), MSIM.ChannelOrderRsp.getDefaultInstance(), ErmFutures::order);
        s.trade.register(FunCode.FID_CancelOrderReq, FunCode.FID_CancelOrderRsp, MSIM.CancelOrderRsp.getDefaultInstance(), true, c -> {
            MSIM.CancelOrderReq q = MSIM.CancelOrderReq.parseFrom(c.body);
            if (c.store.find("futureorders", "orderid", q.getOldOrderId()) == null && otherCancel != null) return otherCancel.handle(c);
            try {
                cancel(c, q);
            } catch (Erm.Refused e) {
                return TradeLink.ret(MSIM.CancelOrderRsp.getDefaultInstance(), -1, e.getMessage());
            }
            return TradeLink.ret(MSIM.CancelOrderRsp.getDefaultInstance(), 0, "");
        });
        Erm.op(s, FunCode.InnerTradeLinkReq, FunCode.InnerTradeLinkRsp, FxglServiceMI.InnerTradeLinkReq.getDefaultInstance(), FxglServiceMI.InnerTradeLinkRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> t = Erm.need(c.store, "futuretrades", "tradeid", q.getTradeId(), "成交单");
            Map<String, Object> k = Erm.need(c.store, "contracts", "spotcontractid", q.getSpotContractID(), "合同");
            Erm.state(k, "contracctstatus", "2", "合同不在执行中");
            link(c, t, k, q.getRelatedLot(), q.getRelatedMode(), q.getHedgeFlag());
        });
        Erm.op(s, FunCode.LinkUnbindReq, FunCode.LinkUnbindRsp, FxglServiceMI.LinkUnbindReq.getDefaultInstance(), FxglServiceMI.LinkUnbindRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> l = Erm.need(c.store, "tradelinks", "linkdetailid", q.getLinkDetailId(), "关联记录");
            Erm.state(l, "linkstatus", "1", "关联已解除");
            Erm.put(l, "linkstatus", 2L, "unbindtime", Erm.now());
        });
        Erm.op(s, FunCode.ManageAmendOrderReq, FunCode.ManageAmendOrderRsp, FxglServiceMI.ManageAmendOrderReq.getDefaultInstance(), FxglServiceMI.ManageAmendOrderRsp.getDefaultInstance(), ErmFutures::amend);
        Erm.op(s, FunCode.ManageUnBoundOrderReq, FunCode.ManageUnBoundOrderRsp, FxglServiceMI.ManageUnBoundOrderReq.getDefaultInstance(), FxglServiceMI.ManageUnBoundOrderRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> t = Erm.need(c.store, "futuretrades", "tradeid", q.getTradeID(), "成交单");
            Map<String, Object> out = Erm.need(c.store, "outtrades", "outtradeid", t.get("outtradeid"), "外部成交单");
            out.put("hasinnerorder", 0L);
            t.put("outtradeid", "");
        });
    }

    private static double ratio(Store st, String key, double def) {
        Object v = st.config().get(key);
        return v == null ? def : Store.dbl(v);
    }

    /** Rows of an account (and buyOrSell/goodsID when given) whose trade date lies in the range, newest first. */
    private static Object dated(Http.Req r, String table, String from, String to) {
        String f = from.replace("-", ""), t = to.replace("-", "");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : Erm.rows(r.store, table, r, "accountID>accountid", "buyOrSell>buyorsell", "goodsID>goodsid")) {
            String d = Store.str(row.get("tradedate"));
            if ((f.isEmpty() || d.compareTo(f) >= 0) && (t.isEmpty() || d.compareTo(t) <= 0)) out.add(0, Erm.fill(r.store, row));
        }
        return out;
    }

    private static Map<String, Object> account(TradeLink.Call c, long id) {
        Map<String, Object> acc = Erm.need(c.store, "accounts", "accountid", id, "资金账户");
        Map<String, Object> login = c.store.login(c.session().loginId);
        boolean own = Store.num(acc.get("userid")) == Erm.user(c)
                || login != null && login.get("accountids") instanceof List && ((List<?>) login.get("accountids")).stream().anyMatch(x -> Store.num(x) == id);
        if (!own) throw Erm.refuse("不能使用他人的资金账户");
        if (Store.num(acc.getOrDefault("tradestatus", 1)) != 1) throw Erm.refuse("资金账户不可交易");
        return acc;
    }

    private static Map<String, Object> position(Store st, Object accountId, Object goodsId, long dir) {
        for (Map<String, Object> p : st.where("positions", "accountid", accountId)) {
            if (Store.str(p.get("goodsid")).equals(Store.str(goodsId)) && Store.num(p.get("buyorsell")) == dir) return p;
        }
        return null;
    }

    /** A channel order: checked, frozen, then dealt as far as it meets orders or the quote. */
    private static void order(TradeLink.Call c, MSIM.ChannelOrderReq q) {
        Store st = c.store;
        Map<String, Object> acc = account(c, q.getAccountID());
        Map<String, Object> goods = Erm.need(st, "goods", "goodsid", q.getGoodsID(), "商品");
        if (Store.num(goods.get("marketid")) != 1 && Store.num(goods.get("trademode")) != 15) throw Erm.refuse("该商品不能期货下单");
        if (q.getOrderQty() <= 0) throw Erm.refuse("委托数量必须大于0");
        boolean market = q.getPriceMode() == 1;
        Map<String, Object> quote = st.find("quotes", "goodscode", goods.get("goodscode"));
        double price = market ? Store.dbl(quote == null ? 0 : quote.get(q.getBuyOrSell() == 0 ? "ask" : "bid")) : q.getOrderPrice();
        if (price <= 0) throw Erm.refuse("委托价格错误");
        boolean open = q.getChannelBuildType() != 2;
        double agree = Math.max(1, Store.dbl(goods.get("agreeunit")));
        double margin = 0;
        Map<String, Object> pos = null;
        if (open) {
            margin = Erm.round(price * q.getOrderQty() * agree * ratio(st, "futuresmarginratio", 0.1));
            double charge = price * q.getOrderQty() * agree * ratio(st, "futuresfeerate", 0.0001);
            if (ErmAccounts.available(acc) < margin + charge) throw Erm.refuse("可用资金不足");
            acc.put("freezemargin", Erm.round(Store.dbl(acc.get("freezemargin")) + margin));
        } else {
            pos = position(st, acc.get("accountid"), goods.get("goodsid"), 1 - q.getBuyOrSell());
            if (pos == null || Store.num(pos.get("enableqty")) < q.getOrderQty()) throw Erm.refuse("可平仓数量不足");
            pos.put("enableqty", Store.num(pos.get("enableqty")) - q.getOrderQty());
        }
        Map<String, Object> login = st.login(c.session().loginId);
        Map<String, Object> o = st.insert("futureorders", Erm.map("orderid", st.nextId("futureorders", "orderid", Long.parseLong(Erm.today() + "000001")),
                "accountid", acc.get("accountid"), "goodsid", goods.get("goodsid"), "marketid", goods.get("marketid"), "buyorsell", (long) q.getBuyOrSell(),
                "channelbuildtype", open ? 1L : 2L, "channeloperatetype", (long) Math.max(1, q.getChannelOperateType()), "closetype", (long) q.getCloseType(),
                "hedgeflag", (long) q.getHedgeFlag(), "pricemode", (long) q.getPriceMode(), "orderprice", price, "orderqty", q.getOrderQty(), "tradeqty", 0L,
                "openfreezemargin", margin, "channelinnerorderstatus", 5L, "ordertime", Erm.iso(), "tradedate", Erm.today(), "curexchangerate", 1,
                "exchangefullname", exchange(st, goods), "orderlogincode", login == null ? "" : login.get("logincode"), "cancellogincode", "",
                "relatedid", q.getRelatedID()));
        match(c, o, quote);
        if (market && remaining(o) > 0) cancelRest(c, o, "");
        c.push(Store.num(acc.get("userid")), FunCode.FID_MoneyChangedNtf);
    }

    private static String exchange(Store st, Map<String, Object> goods) {
        Map<String, Object> g = st.find("goodsgroups", "goodsgroupid", goods.get("goodsgroupid"));
        Map<String, Object> ex = g == null ? null : st.find("externalexchanges", "autoid", g.get("exexchangeid"));
        return ex == null ? "" : Store.str(ex.get("exchangefullname"));
    }

    private static long remaining(Map<String, Object> o) {
        return Store.num(o.get("orderqty")) - Store.num(o.get("tradeqty"));
    }

    /** Deals the order against opposite working orders (price, then time), then against the quote. */
    private static void match(TradeLink.Call c, Map<String, Object> o, Map<String, Object> quote) {
        Store st = c.store;
        long dir = Store.num(o.get("buyorsell"));
        double price = Store.dbl(o.get("orderprice"));
        List<Map<String, Object>> book = new ArrayList<>();
        for (Map<String, Object> x : st.where("futureorders", "goodsid", o.get("goodsid"))) {
            if (x != o && Store.num(x.get("buyorsell")) != dir && Store.num(x.get("channelinnerorderstatus")) == 5 && remaining(x) > 0
                    && (dir == 0 ? Store.dbl(x.get("orderprice")) <= price : Store.dbl(x.get("orderprice")) >= price)) book.add(x);
        }
        book.sort(Comparator.comparingDouble((Map<String, Object> x) -> (dir == 0 ? 1 : -1) * Store.dbl(x.get("orderprice"))));
        for (Map<String, Object> x : book) {
            long qty = Math.min(remaining(o), remaining(x));
            if (qty <= 0) break;
            double at = Store.dbl(x.get("orderprice"));
            deal(c, x, at, qty);
            deal(c, o, at, qty);
        }
        if (remaining(o) > 0 && quote != null) {
            double ask = Store.dbl(quote.get("ask")), bid = Store.dbl(quote.get("bid"));
            if (dir == 0 && ask > 0 && price >= ask) deal(c, o, ask, remaining(o));
            else if (dir == 1 && bid > 0 && price <= bid) deal(c, o, bid, remaining(o));
        }
    }

    /** One deal of an order: trade row, position, margin, charge and P/L, quote, pushes. */
    private static void deal(TradeLink.Call c, Map<String, Object> o, double price, long qty) {
        Store st = c.store;
        Map<String, Object> acc = st.find("accounts", "accountid", o.get("accountid"));
        Map<String, Object> goods = st.find("goods", "goodsid", o.get("goodsid"));
        double agree = Math.max(1, Store.dbl(goods.get("agreeunit")));
        long dir = Store.num(o.get("buyorsell"));
        boolean open = Store.num(o.get("channelbuildtype")) == 1;
        double turnover = price * qty * agree;
        double charge = Erm.round(turnover * ratio(st, "futuresfeerate", 0.0001));
        double pl = 0;
        long tradeId = st.nextId("futuretrades", "tradeid", Long.parseLong(Erm.today() + "000001"));
        if (open) {
            double frozen = Store.dbl(o.get("openfreezemargin")) * qty / Store.num(o.get("orderqty"));
            acc.put("freezemargin", Erm.round(Math.max(0, Store.dbl(acc.get("freezemargin")) - frozen)));
            pl = 0;
            openLots(st, acc, goods, dir, price, qty, tradeId);
        } else {
            pl = closeLots(st, acc, goods, 1 - dir, price, qty);
        }
        if (pl != 0) {
            ErmAccounts.money(st, acc, pl, 7, "平仓盈亏", goods.get("goodsid"));
            acc.put("closepl", Erm.round(Store.dbl(acc.get("closepl")) + pl));
        }
        ErmAccounts.money(st, acc, -charge, 8, "手续费", goods.get("goodsid"));
        acc.put("paycharge", Erm.round(Store.dbl(acc.get("paycharge")) + charge));
        o.put("tradeqty", Store.num(o.get("tradeqty")) + qty);
        if (remaining(o) == 0) o.put("channelinnerorderstatus", 9L);
        st.insert("futuretrades", Erm.map("tradeid", tradeId, "orderid", o.get("orderid"), "accountid", o.get("accountid"), "goodsid", o.get("goodsid"),
                "marketid", o.get("marketid"), "buyorsell", dir, "channelbuildtype", o.get("channelbuildtype"), "hedgeflag", o.get("hedgeflag"),
                "tradeprice", price, "tradeqty", qty, "tradeamount", Erm.round(turnover), "closepl3", Erm.round(pl), "closecharge", charge, "tradetype", 1L,
                "tradetime", Erm.iso(), "tradedate", Erm.today(), "curexchangerate", 1, "exchangefullname", o.get("exchangefullname"),
                "orderlogincode", o.get("orderlogincode"), "outtradeid", ""));
        book(st, goods, price, qty);
        long user = Store.num(acc.get("userid"));
        c.push(user, FunCode.FID_OrderDealedNtf);
        c.push(user, FunCode.FID_PosChangedNtf);
        c.push(user, FunCode.FID_MoneyChangedNtf);
    }

    /** Adds lots to a position (averages and margin) and a hold detail line. */
    static void openLots(Store st, Map<String, Object> acc, Map<String, Object> goods, long dir, double price, long qty, long tradeId) {
        double agree = Math.max(1, Store.dbl(goods.get("agreeunit")));
        double margin = Erm.round(price * qty * agree * ratio(st, "futuresmarginratio", 0.1));
        Map<String, Object> p = position(st, acc.get("accountid"), goods.get("goodsid"), dir);
        if (p == null) p = st.insert("positions", Erm.map("accountid", acc.get("accountid"), "goodsid", goods.get("goodsid"), "buyorsell", dir,
                "curpositionqty", 0L, "curtdposition", 0L, "curtdpositionenabled", 0L, "enableqty", 0L, "openaverageprice", 0.0, "positionaverageprice", 0.0, "usedmargin", 0.0));
        long old = Store.num(p.get("curpositionqty"));
        for (String k : new String[]{"openaverageprice", "positionaverageprice"}) {
            p.put(k, Erm.round((Store.dbl(p.get(k)) * old + price * qty) / (old + qty)));
        }
        Erm.put(p, "curpositionqty", old + qty, "enableqty", Store.num(p.get("enableqty")) + qty, "curtdposition", Store.num(p.get("curtdposition")) + qty,
                "curtdpositionenabled", Store.num(p.get("curtdpositionenabled")) + qty, "usedmargin", Erm.round(Store.dbl(p.get("usedmargin")) + margin));
        acc.put("usedmargin", Erm.round(Store.dbl(acc.get("usedmargin")) + margin));
        st.insert("holddetails", Erm.map("tradeid", tradeId, "accountid", acc.get("accountid"), "parentaccountid", acc.get("parentaccountid"),
                "goodsid", goods.get("goodsid"), "marketid", goods.get("marketid"), "buyorsell", dir, "openqty", qty, "holderqty", qty, "freezeqty", 0,
                "openprice", price, "holderprice", price, "holderamount", Erm.round(price * qty * agree), "tradeamount", Erm.round(price * qty * agree),
                "releaseamount", 0, "holderdays", 0, "tradetime", Erm.iso(), "tradedate", Erm.today()));
    }

    /** Takes lots off a position (oldest hold lines first), frees their margin, returns the close P/L. */
    static double closeLots(Store st, Map<String, Object> acc, Map<String, Object> goods, long posDir, double price, long qty) {
        double agree = Math.max(1, Store.dbl(goods.get("agreeunit")));
        Map<String, Object> p = position(st, acc.get("accountid"), goods.get("goodsid"), posDir);
        if (p == null || Store.num(p.get("curpositionqty")) < qty) throw Erm.refuse("持仓数量不足");
        long held = Store.num(p.get("curpositionqty"));
        double freed = Erm.round(Store.dbl(p.get("usedmargin")) * qty / held);
        double pl = Erm.round((price - Store.dbl(p.get("positionaverageprice"))) * qty * agree * (posDir == 0 ? 1 : -1));
        Erm.put(p, "curpositionqty", held - qty, "usedmargin", Erm.round(Store.dbl(p.get("usedmargin")) - freed),
                "curtdposition", Math.max(0, Store.num(p.get("curtdposition")) - qty), "curtdpositionenabled", Math.max(0, Store.num(p.get("curtdpositionenabled")) - qty));
        if (Store.num(p.get("enableqty")) > held - qty) p.put("enableqty", held - qty);
        acc.put("usedmargin", Erm.round(Math.max(0, Store.dbl(acc.get("usedmargin")) - freed)));
        if (held == qty) st.table("positions").remove(p);
        long left = qty;
        for (Map<String, Object> d : st.where("holddetails", "accountid", acc.get("accountid"))) {
            if (left == 0) break;
            if (!Store.str(d.get("goodsid")).equals(Store.str(goods.get("goodsid"))) || Store.num(d.get("buyorsell")) != posDir) continue;
            long take = Math.min(left, Store.num(d.get("holderqty")));
            d.put("holderqty", Store.num(d.get("holderqty")) - take);
            d.put("holderamount", Erm.round(Store.num(d.get("holderqty")) * Store.dbl(d.get("holderprice")) * agree));
            left -= take;
        }
        return pl;
    }

    /** Books a deal on the goods' quote. */
    private static void book(Store st, Map<String, Object> goods, double price, long qty) {
        Map<String, Object> q = st.find("quotes", "goodscode", goods.get("goodscode"));
        if (q != null) {
            double agree = Math.max(1, Store.dbl(goods.get("agreeunit")));
            Erm.put(q, "last", price, "lastvolume", qty, "totalvolume", Store.num(q.get("totalvolume")) + qty,
                    "totalturnover", Store.dbl(q.get("totalturnover")) + price * qty * agree, "highest", Math.max(Store.dbl(q.get("highest")), price),
                    "lowest", Store.dbl(q.get("lowest")) == 0 ? price : Math.min(Store.dbl(q.get("lowest")), price), "lasttime", Erm.now());
        }
    }

    private static void cancel(TradeLink.Call c, MSIM.CancelOrderReq q) {
        Map<String, Object> o = Erm.need(c.store, "futureorders", "orderid", q.getOldOrderId(), "委托单");
        account(c, Store.num(o.get("accountid")));
        if (Store.num(o.get("channelinnerorderstatus")) != 5 || remaining(o) <= 0) throw Erm.refuse("委托单不能撤销");
        Map<String, Object> login = c.store.login(c.session().loginId);
        cancelRest(c, o, login == null ? "" : Store.str(login.get("logincode")));
    }

    /** Cancels what remains of an order and frees its margin or its closable lots. */
    private static void cancelRest(TradeLink.Call c, Map<String, Object> o, String by) {
        Store st = c.store;
        Map<String, Object> acc = st.find("accounts", "accountid", o.get("accountid"));
        long rest = remaining(o);
        if (Store.num(o.get("channelbuildtype")) == 1) {
            double frozen = Store.dbl(o.get("openfreezemargin")) * rest / Store.num(o.get("orderqty"));
            acc.put("freezemargin", Erm.round(Math.max(0, Store.dbl(acc.get("freezemargin")) - frozen)));
        } else {
            Map<String, Object> p = position(st, o.get("accountid"), o.get("goodsid"), 1 - Store.num(o.get("buyorsell")));
            if (p != null) p.put("enableqty", Math.min(Store.num(p.get("curpositionqty")), Store.num(p.get("enableqty")) + rest));
        }
        Erm.put(o, "channelinnerorderstatus", Store.num(o.get("tradeqty")) > 0 ? 7L : 6L, "cancellogincode", by);
        c.push(Store.num(acc.get("userid")), FunCode.FID_MoneyChangedNtf);
    }

    /**
     * A trade recorded by hand (填单): it moves the account's position at the given price and,
     * with an external trade id, marks that trade as having its inner order; with a contract it
     * is linked to it.
     */
    private static void amend(TradeLink.Call c, FxglServiceMI.ManageAmendOrderReq q) {
        Store st = c.store;
        Map<String, Object> acc = account(c, q.getAccountID());
        Map<String, Object> out = q.getOutTradeID() == 0 ? null : Erm.need(st, "outtrades", "outtradeid", q.getOutTradeID(), "外部成交单");
        if (out != null && Store.num(out.get("hasinnerorder")) == 1) throw Erm.refuse("外部成交单已关联");
        // 外部成交单关联 sends only the external trade, the account and 建仓/平仓: the rest is the external trade's.
        boolean fromOut = out != null && q.getGoodsID() == 0;
        Map<String, Object> goods = Erm.need(st, "goods", "goodsid", fromOut ? Store.num(out.get("goodsid")) : q.getGoodsID(), "商品");
        double price = fromOut ? Store.dbl(out.get("tradeprice")) : q.getTradePrice();
        long qty = fromOut ? Store.num(out.get("tradeqty")) : q.getTradeQty();
        if (qty <= 0 || price <= 0) throw Erm.refuse("成交价格和数量必须大于0");
        Map<String, Object> k = q.getSpotContractID() == 0 ? null : Erm.need(st, "contracts", "spotcontractid", q.getSpotContractID(), "合同");
        boolean open = q.getChannelBuildType() != 2;
        long dir = fromOut ? Store.num(out.get("buyorsell")) : q.getBuyOrSell();
        long tradeId = st.nextId("futuretrades", "tradeid", Long.parseLong(Erm.today() + "000001"));
        double agree = Math.max(1, Store.dbl(goods.get("agreeunit")));
        double pl = 0;
        if (open) openLots(st, acc, goods, dir, price, qty, tradeId);
        else pl = closeLots(st, acc, goods, 1 - dir, price, qty);
        if (pl != 0) ErmAccounts.money(st, acc, pl, 7, "平仓盈亏", goods.get("goodsid"));
        Map<String, Object> t = st.insert("futuretrades", Erm.map("tradeid", tradeId, "orderid", 0, "accountid", acc.get("accountid"), "goodsid", goods.get("goodsid"),
                "marketid", goods.get("marketid"), "buyorsell", dir, "channelbuildtype", open ? 1L : 2L, "hedgeflag", (long) q.getHedgeFlag(),
                "tradeprice", price, "tradeqty", qty, "tradeamount", Erm.round(price * qty * agree),
                "closepl3", pl, "closecharge", 0, "tradetype", 3L, "tradetime", Erm.iso(), "tradedate", Erm.today(), "curexchangerate", 1,
                "exchangefullname", exchange(st, goods), "orderlogincode", "", "outtradeid", out == null ? "" : out.get("outtradeid")));
        if (out != null) out.put("hasinnerorder", 1L);
        if (k != null) link(c, t, k, qty, 1, q.getHedgeFlag());
        long user = Store.num(acc.get("userid"));
        c.push(user, FunCode.FID_PosChangedNtf);
        c.push(user, FunCode.FID_MoneyChangedNtf);
    }

    /** Links lots of a trade to a contract, no more than the trade's unlinked lots. */
    private static void link(TradeLink.Call c, Map<String, Object> t, Map<String, Object> k, double lots, int mode, int hedgeFlag) {
        Store st = c.store;
        if (lots <= 0) throw Erm.refuse("关联手数必须大于0");
        if (lots > Store.dbl(t.get("tradeqty")) - linked(st, t.get("tradeid"))) throw Erm.refuse("关联手数超过可关联手数");
        Map<String, Object> goods = st.find("goods", "goodsid", t.get("goodsid"));
        Map<String, Object> mg = goods == null ? null : st.find("mggroups", "goodsgroupid", goods.get("goodsgroupid"));
        st.insert("tradelinks", Erm.map("linkdetailid", st.nextId("tradelinks", "linkdetailid", 1), "tradeid", t.get("tradeid"),
                "spotcontractid", k.get("spotcontractid"), "contractno", k.get("contractno"), "areauserid", k.get("areauserid"), "relatedlot", lots,
                "relatedqty", lots * Math.max(1, Store.dbl(goods == null ? 1 : goods.get("agreeunit"))), "relatedmode", (long) Math.max(1, mode),
                "hedgeflag", (long) hedgeFlag, "middlegoodsid", mg == null ? 0 : mg.get("middlegoodsid"), "linkstatus", 1L, "createtime", Erm.now()));
    }

    private static double linked(Store st, Object tradeId) {
        double n = 0;
        for (Map<String, Object> l : st.where("tradelinks", "tradeid", tradeId)) if (Store.num(l.get("linkstatus")) == 1) n += Store.dbl(l.get("relatedlot"));
        return n;
    }

    /** The area's inner futures trades with the lots linked to contracts. */
    private static Object paTradeLinks(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : r.store.table("futuretrades")) {
            Map<String, Object> acc = r.store.find("accounts", "accountid", t.get("accountid"));
            if (acc == null || !Erm.p(r, "userid").isEmpty() && !Erm.p(r, "userid").equals(Store.str(acc.get("userid")))) continue;
            out.add(0, Erm.put(Erm.fill(r.store, t), "tradetime", ErmExposure.local(t.get("tradetime")), "tradelot", t.get("tradeqty"), "relatedlot", linked(r.store, t.get("tradeid")),
                    "taname", acc.get("accountname"), "username", Erm.userName(r.store, acc.get("userid")),
                    "ordertypename", (Store.num(t.get("buyorsell")) == 0 ? "买入" : "卖出") + (Store.num(t.get("channelbuildtype")) == 1 ? "开仓" : "平仓"), "enumdicname", "手"));
        }
        return out;
    }

    /** Links with their trade's fields; filtered by contract number, trade, status and account name. */
    private static Object paTradeLinkDetails(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : Erm.rows(r.store, "tradelinks", r, "userid>areauserid", "linkstatus", "tradeid")) {
            Map<String, Object> t = r.store.find("futuretrades", "tradeid", l.get("tradeid"));
            Map<String, Object> v = t == null ? new java.util.LinkedHashMap<>() : Erm.fill(r.store, t);
            Map<String, Object> acc = t == null ? null : r.store.find("accounts", "accountid", t.get("accountid"));
            v.putAll(l);
            Erm.put(v, "tradetime", ErmExposure.local(v.get("tradetime")), "tradelot", t == null ? 0 : t.get("tradeqty"), "taname", acc == null ? "" : acc.get("accountname"), "enumdicname", "手",
                    "username", acc == null ? "" : Erm.userName(r.store, acc.get("userid")));
            if (!Store.str(v.get("contractno")).contains(Erm.p(r, "contractno")) || !Store.str(v.get("taname")).contains(Erm.p(r, "taname"))) continue;
            out.add(0, v);
        }
        return out;
    }

    /**
     * Executing contracts of the area with the hedge species of their grade: priced quantity in
     * hedge-species units, and the quantity already linked to futures trades.
     */
    private static Object contractMiddleGoods(Http.Req r) {
        Store st = r.store;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> k : Erm.rows(st, "contracts", r, "userid>areauserid", "biztype")) {
            if (Store.num(k.get("contracctstatus")) != 2) continue;
            Map<String, Object> v = ErmContracts.view(st, k);
            if (!Erm.p(r, "buyorsell").isEmpty() && Store.num(Erm.p(r, "buyorsell")) != (Store.num(k.get("contracttype")) == 1 ? 0 : 1)) continue;
            if (!Store.str(v.get("contractno")).contains(Erm.p(r, "contractno")) || !Store.str(v.get("customername")).contains(Erm.p(r, "customername"))
                    || !Store.str(v.get("wrstandardname")).contains(Erm.p(r, "wrstandardname"))) continue;
            double linkedQty = 0;
            for (Map<String, Object> l : st.where("tradelinks", "spotcontractid", k.get("spotcontractid"))) {
                if (Store.num(l.get("linkstatus")) == 1) linkedQty += Store.dbl(l.get("relatedqty"));
            }
            for (Map<String, Object> cv : st.where("wrsconverts", "wrstandardid", k.get("wrstandardid"))) {
                Map<String, Object> mg = st.find("middlegoods", "middlegoodsid", cv.get("middlegoodsid"));
                if (mg == null) continue;
                if (!Erm.p(r, "goodsgroupid").isEmpty() && st.where("mggroups", "middlegoodsid", mg.get("middlegoodsid")).stream()
                        .noneMatch(g -> Erm.p(r, "goodsgroupid").equals(Store.str(g.get("goodsgroupid"))))) continue;
                Map<String, Object> w = st.find("wrstandards", "wrstandardid", k.get("wrstandardid"));
                double ratio = Store.dbl(cv.get("convertratio"));
                out.add(Erm.put(new java.util.LinkedHashMap<>(v), "middlegoodsid", mg.get("middlegoodsid"), "middlegoodsname", mg.get("middlegoodsname"),
                        "middlegoodscode", mg.get("middlegoodscode"), "convertratio", ratio, "needhedgeratio", mg.get("needhedgeratio"),
                        "customeruserid", Store.num(k.get("contracttype")) == 1 ? k.get("selluserid") : k.get("buyuserid"),
                        "middlegoodspricedqty3", Erm.round(Store.dbl(v.get("pricedqty")) * ratio), "relatedmiddlegoodsqty", Erm.round(linkedQty),
                        "vatrate", w == null ? 0 : w.get("vatrate"), "unitid", w == null ? "" : w.get("unitid")));
            }
        }
        return out;
    }

    /** Futures goods ranked by their open interest. */
    private static Object sortByPosition(Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : r.store.where("goods", "marketid", 1)) {
            Map<String, Object> q = r.store.find("quotes", "goodscode", g.get("goodscode"));
            Map<String, Object> grp = r.store.find("goodsgroups", "goodsgroupid", g.get("goodsgroupid"));
            out.add(Erm.map("goodscode", g.get("goodscode"), "goodsgroupcode", grp == null ? "" : grp.get("outergroupcode"),
                    "prepositionqty", q == null ? 0 : Store.num(q.get("holdvolume")), "tradedate", Erm.today(), "updatetime", Erm.now()));
        }
        out.sort(Comparator.comparingLong((Map<String, Object> x) -> -Store.num(x.get("prepositionqty"))));
        for (int i = 0; i < out.size(); i++) out.get(i).put("sortindex", i + 1);
        int n = (int) Store.num(Erm.p(r, "sortIndex"));
        return n > 0 && n < out.size() ? out.subList(0, n) : out;
    }

    private static Object favorite(Http.Req r, boolean add) {
        Map<String, Object> user = r.store.user(Store.num(Erm.p(r, "userID")));
        if (user == null) throw new Http.Fail(-1, "用户不存在");
        if (r.store.find("goods", "goodsid", Erm.p(r, "goodsID")) == null) throw new Http.Fail(-1, "商品不存在");
        List<String> ids = new ArrayList<>();
        for (String id : Store.str(user.get("favoritegoods")).split(",")) if (!id.isEmpty() && !id.equals(Erm.p(r, "goodsID"))) ids.add(id);
        if (add) ids.add(Erm.p(r, "goodsID"));
        user.put("favoritegoods", String.join(",", ids));
        return Erm.map("goodsid", user.get("favoritegoods"));
    }
}
