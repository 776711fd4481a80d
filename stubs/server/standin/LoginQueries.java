// Stand-in server (stubs/server), written for this project's runs and tests: config, login and start-up queries.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server, HTTP: the config service and the queries of the login sequence and of the main
 * screen's start (SplashActivity, LoginActivity, MainActivity/MainViewModel), read from the store.
 */
final class LoginQueries {

    static void register(Server s) {
        Http h = s.http;
        h.route("/cfg", false, r -> config(s, r));
        String a = Http.API;
        h.route(a + "/User/GetLoginID", false, LoginQueries::loginId);
        h.route(a + "/QhjSys/QueryUserNodeCfgAndStatus", false, r -> agreements(s, r));
        // An agreement's text as a page, which the login screen's links open.
        h.route(Http.UPLOAD + "/agreements/*", false, r -> {
            Map<String, Object> ag = r.store.find("agreements", "agreementid", r.path.substring(r.path.lastIndexOf('/') + 1));
            if (ag == null) throw new Http.Fail(404, "no such agreement: " + r.path);
            return new Http.Raw(("<html><head><meta charset=\"utf-8\"><title>" + Store.str(ag.get("agreementname")) + "</title></head><body>"
                    + Store.str(ag.get("agreementcontent")) + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        h.route(a + "/Qhj/QueryGoodsEx", true, r -> filter(r.store.table("goodsex"), "goodsid", r.p("goodsid")));
        h.route(a + "/User/LoginQuery", true, LoginQueries::loginQuery);
        h.route(a + "/Common/GetClientMenus", true, LoginQueries::menus);
        // The client replaces its goods table with the answer, so it gets every goods.
        h.route(a + "/Ermcp/GetErmcpGoods", true, r -> r.store.table("goods"));
        h.route(a + "/Delivery/QueryDeliveryRelation", true, r -> filter(r.store.table("deliveryrelations"), "marketid", r.p("marketid")));
        h.route(a + "/Tjmd/QueryTjmdMarketSection", true, LoginQueries::marketSections);
        h.route(a + "/Tjmd/QueryQuoteGoodsList", true, LoginQueries::quoteGoodsList);
        h.route(a + "/TaAccount/GetTaAccounts", true, LoginQueries::taAccounts);
        h.route(a + "/User/GetUserAccount", true, r -> r.store.user(Store.num(r.p("userID"))));
        h.route(a + "/Order/QueryTradePosition", true, LoginQueries::tradePositions);
        h.route(a + "/Ermcp/QueryErmcpTradePosition", true, LoginQueries::ermcpPositions);
        h.route(a + "/Quote/QueryQuoteDay", true, LoginQueries::quoteDay);
        h.route(a + "/WrTrade2/QueryWrMarketTradeConfig", true, r -> filter(r.store.table("markettradeconfigs"), "marketid", r.p("marketid")));
        h.route(a + "/User/QueryUserFavoriteGoodses", true, LoginQueries::favorites);
        h.route(a + "/Qhj/QueryContract", true, r -> r.store.where("scfcontracts", "userid", r.p("userid")));
        h.route(a + "/Qhj/QueryBankAccountSign", true, r -> r.store.where("banksigns", "userid", r.p("userid")));
    }

    /** Rows whose key equals value; an empty value keeps all rows. */
    static List<Map<String, Object>> filter(List<Map<String, Object>> rows, String key, String value) {
        if (value.isEmpty()) return rows;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value.equals(Store.str(row.get(key)))) out.add(row);
        }
        return out;
    }

    /** BaseUrlData: this server's own addresses, and the oem of the store's config. */
    private static Object config(Server s, Http.Req r) {
        if (!"mtp_20".equals(r.p("key"))) throw new Http.Fail(-1, "unknown key " + r.p("key"));
        String base = "http://127.0.0.1:" + s.httpPort;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("goCommonSearchUrl", base + Http.API);
        d.put("commSearchUrl", base + Http.COMM);
        d.put("quoteHost", "127.0.0.1");
        d.put("quotePort", String.valueOf(s.quotePort));
        d.put("tradeHost", "127.0.0.1");
        d.put("tradePort", String.valueOf(s.tradePort));
        d.put("uploadUrl", base + Http.UPLOAD);
        // Callers append "/path" to these two, and to openApiUrl also an image path minus its
        // first char, so openApiUrl ends in "/" (Http merges the "//" of the first kind).
        d.put("openApiUrl", base + "/");
        d.put("otherPayUrl", base);
        d.put("mobileOpenUrl", base + "/register");
        d.put("oem", Store.str(r.store.config().get("oem")));
        return d;
    }

    /** The login id of a login code or mobile number; an unknown user gets "" (not a number). */
    private static Object loginId(Http.Req r) {
        String name = r.p("username").trim();
        if (!name.isEmpty()) {
            for (Map<String, Object> login : r.store.table("logins")) {
                if (name.equals(Store.str(login.get("logincode"))) || name.equals(Store.str(login.get("mobile")))) {
                    return Store.str(login.get("loginid"));
                }
            }
        }
        throw new Http.Fail(-1, "账号不存在");
    }

    /** Agreements of the nodes (comma list) and goods, with the user's signing time when a user is given. */
    private static Object agreements(Server s, Http.Req r) {
        Set<String> nodes = new HashSet<>(Arrays.asList(r.p("nodetype").split(",")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ag : r.store.table("agreements")) {
            if (!r.p("nodetype").isEmpty() && !nodes.contains(Store.str(ag.get("nodetype")))) continue;
            String goodsId = Store.str(ag.get("goodsid"));
            if (!r.p("goodsid").isEmpty() && !goodsId.isEmpty() && !goodsId.equals("0") && !goodsId.equals(r.p("goodsid"))) continue;
            Map<String, Object> row = new LinkedHashMap<>(ag);
            row.put("userid", r.p("userid"));
            // The login screen's two links (LoginActivity reads them from the first entry): the login agreements' pages.
            String base = "http://127.0.0.1:" + s.httpPort + Http.UPLOAD + "/agreements/";
            for (Map<String, Object> link : r.store.where("agreements", "nodetype", 2)) {
                String key = "XY-LOGIN-01".equals(Store.str(link.get("agreementno"))) ? "futureTradingRisksNoticeUrl" : "customerAgreementUrl";
                row.put(key, base + link.get("agreementid"));
            }
            for (Map<String, Object> sign : r.store.where("agreementsigns", "userid", r.p("userid"))) {
                if (Store.str(sign.get("agreementid")).equals(Store.str(ag.get("agreementid")))) {
                    row.put("signtimestamp", sign.get("signtimestamp"));
                }
            }
            out.add(row);
        }
        return out;
    }

    /** LoginQueryData of a login: its login account, user, markets, goods groups, exchanges, params, roles. */
    private static Object loginQuery(Http.Req r) {
        Map<String, Object> login = r.store.login(Store.num(r.p("loginID")));
        if (login == null) throw new Http.Fail(-1, "账号不存在");
        Map<String, Object> user = r.store.user(Store.num(login.get("userid")));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("username", user == null ? "" : user.get("customername"));
        d.put("loginAccount", Store.without(login, "pwdhash", "accountids", "roleid"));
        d.put("userAccount", user);
        d.put("userInfo", user);
        d.put("markets", r.store.table("markets"));
        d.put("goodsgroups", r.store.table("goodsgroups"));
        d.put("externalExchanges", r.store.table("externalexchanges"));
        d.put("systemParams", r.store.table("systemparams"));
        d.put("areaRoles", r.store.where("arearoles", "userid", login.get("userid")));
        return d;
    }

    /**
     * ClientMenuData tree of the login's role. A role lists menu codes ("*" = all); a listed code
     * brings its node, and its children too unless some of them are listed themselves.
     */
    private static Object menus(Http.Req r) {
        Map<String, Object> login = r.store.login(Store.num(r.p("loginID")));
        if (login == null) throw new Http.Fail(-1, "账号不存在");
        Map<String, Object> role = r.store.find("roles", "roleid", login.get("roleid"));
        Set<String> codes = new HashSet<>();
        if (role != null && role.get("menus") instanceof List) {
            for (Object c : (List<?>) role.get("menus")) codes.add(Store.str(c));
        }
        return menuLevel(r.store.table("menus"), codes, codes.contains("*"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> menuLevel(List<Map<String, Object>> nodes, Set<String> codes, boolean all) {
        List<Map<String, Object>> out = new ArrayList<>();
        int sort = 0;
        for (Map<String, Object> n : nodes) {
            sort++;
            String code = Store.str(n.get("code"));
            boolean listed = codes.contains(code);
            if (!(all || listed)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", code);
            m.put("title", Store.str(n.get("title")));
            m.put("sort", n.containsKey("sort") ? Store.str(n.get("sort")) : String.valueOf(sort));
            m.put("type", Store.str(n.getOrDefault("type", "2")));
            m.put("rulekey", Store.str(n.get("rulekey")));
            m.put("isshow", true);
            List<Map<String, Object>> children = n.get("children") instanceof List
                    ? (List<Map<String, Object>>) n.get("children") : new ArrayList<>();
            boolean childrenListed = false;
            for (Map<String, Object> c : children) childrenListed |= codes.contains(Store.str(c.get("code")));
            m.put("children", menuLevel(children, codes, codes.contains("*") || !childrenListed));
            out.add(m);
        }
        return out;
    }

    /** Market sections, each with its markets (mlist) from the markets table. */
    private static Object marketSections(Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sec : r.store.table("tjmdmarketsections")) {
            Map<String, Object> row = Store.without(sec, "marketids");
            List<Map<String, Object>> mlist = new ArrayList<>();
            if (sec.get("marketids") instanceof List) {
                for (Object id : (List<?>) sec.get("marketids")) {
                    Map<String, Object> m = r.store.find("markets", "marketid", id);
                    if (m != null) mlist.add(m);
                }
            }
            row.put("mlist", mlist);
            if (r.p("marketid").isEmpty() || mlist.stream().anyMatch(m -> Store.str(m.get("marketid")).equals(r.p("marketid")))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Quote goods whose goods lie in one of the markets (comma list) and suit the user type. */
    private static Object quoteGoodsList(Http.Req r) {
        Set<String> markets = new HashSet<>(Arrays.asList((r.p("marketids") + "," + r.p("marketid")).split(",")));
        markets.remove("");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : r.store.table("quotegoodslist")) {
            Map<String, Object> goods = r.store.find("goods", "goodsid", q.get("goodsid"));
            String usertype = Store.str(q.get("usertype"));
            if (goods == null || (!markets.isEmpty() && !markets.contains(Store.str(goods.get("marketid"))))) continue;
            if (!usertype.isEmpty() && !r.p("usertype").isEmpty() && !usertype.equals(r.p("usertype"))) continue;
            out.add(q);
        }
        return out;
    }

    private static Object taAccounts(Http.Req r) {
        Map<String, Object> login = r.store.login(Store.num(r.p("loginID")));
        return login == null ? new ArrayList<>() : r.store.accountsOfLogin(login);
    }

    /** Contract positions of an account (and trade mode), with their goods' names and units. */
    private static Object tradePositions(Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> pos : r.store.where("tradepositions", "accountid", r.p("accountID"))) {
            Map<String, Object> goods = r.store.find("goods", "goodsid", pos.get("goodsid"));
            if (goods == null) continue;
            if (!r.p("tradeMode").isEmpty() && !r.p("tradeMode").equals(Store.str(goods.get("trademode")))) continue;
            Map<String, Object> row = new LinkedHashMap<>(pos);
            for (String k : new String[]{"goodscode", "goodsname", "agreeunit", "marketid", "trademode"}) row.put(k, goods.get(k));
            Map<String, Object> market = r.store.find("markets", "marketid", goods.get("marketid"));
            if (market != null) row.put("tradeproperty", market.get("tradeproperty"));
            // The reference goods the position is valued by: its quote-goods mapping, else the goods' related goods.
            Map<String, Object> ref = r.store.find("quotegoodslist", "goodsid", pos.get("goodsid"));
            Map<String, Object> related = r.store.find("goods", "goodsid", ref != null ? ref.get("refgoodsid") : goods.get("relatedgoodsid"));
            if (related != null) {
                row.put("refgoodsid", related.get("goodsid"));
                row.put("refgoodscode", related.get("goodscode"));
            }
            out.add(row);
        }
        return out;
    }

    /** Futures positions of an account, valued at the stored last price. */
    private static Object ermcpPositions(Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> pos : r.store.where("positions", "accountid", r.p("accountID"))) {
            Map<String, Object> goods = r.store.find("goods", "goodsid", pos.get("goodsid"));
            if (goods == null) continue;
            Map<String, Object> row = new LinkedHashMap<>(pos);
            for (String k : new String[]{"goodscode", "goodsname", "outgoodscode", "agreeunit", "decimalplace", "marketid"}) {
                row.put(k, goods.get(k));
            }
            Map<String, Object> group = r.store.find("goodsgroups", "goodsgroupid", goods.get("goodsgroupid"));
            Map<String, Object> exchange = group == null ? null : r.store.find("externalexchanges", "autoid", group.get("exexchangeid"));
            row.put("exexchangename", exchange == null ? "" : exchange.get("exexchangename"));
            Map<String, Object> quote = r.store.find("quotes", "goodscode", goods.get("goodscode"));
            double last = quote == null ? 0 : Store.dbl(quote.get("last"));
            double qty = Store.dbl(pos.get("curpositionqty")) * Store.dbl(goods.get("agreeunit"));
            int dir = Store.num(pos.get("buyorsell")) == 0 ? 1 : -1;
            double open = Store.dbl(pos.get("openaverageprice"));
            double hold = Store.dbl(pos.get("positionaverageprice"));
            row.put("last", last);
            row.put("opencost", open * qty);
            row.put("positioncost", hold * qty);
            row.put("openpl", last == 0 ? 0 : dir * (last - open) * qty);
            row.put("positionpl", last == 0 ? 0 : dir * (last - hold) * qty);
            row.put("positionplrate", last == 0 || hold == 0 ? 0 : dir * (last - hold) / hold);
            out.add(row);
        }
        return out;
    }

    /** Day quotes of the goods codes (comma list, trailing comma allowed). */
    private static Object quoteDay(Http.Req r) {
        Set<String> codes = new HashSet<>();
        for (String c : r.p("goodsCodes").split(",")) codes.add(c.trim().toUpperCase(Locale.ROOT));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : r.store.table("quotes")) {
            if (codes.contains(Store.str(q.get("goodscode")).toUpperCase(Locale.ROOT))) out.add(q);
        }
        return out;
    }

    /** FavoriteGoodsesData: the user's favourite goods ids, comma-separated. */
    private static Object favorites(Http.Req r) {
        Map<String, Object> user = r.store.user(Store.num(r.p("userID")));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("goodsid", user == null ? "" : Store.str(user.get("favoritegoods")));
        return d;
    }
}
