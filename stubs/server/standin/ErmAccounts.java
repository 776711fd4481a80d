// Stand-in server (stubs/server), written for this project's runs and tests: ERM account & role management, funds and bank.
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;
import cn.taldevan.rma.protobuf.protoclasses.BankMI1;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Login users grouped by role (roles.roletype: 1 business, 2 trading, 3 manager; the app's fixed roles 22 业务员,
 * 23 跟单员, 24 交易员; a login's roleids, its first as roleid, answered as its roletype "22,23"; logins.loginstatus
 * 1 normal, 2 frozen, 3 closed), roles and their menus, futures main/sub funds accounts, business
 * groups; bank signing, deposits and withdrawals with their money log.
 */
final class ErmAccounts {

    static void register(Server s) {
        Http h = s.http;
        String a = Http.API;
        h.route(a + "/Ermcp/QueryAccMgrLoginUser", true, ErmAccounts::loginUsers);
        h.route(a + "/Ermcp/QueryAccMgrRole", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> role : r.store.table("roles")) {
                if (inArea(role, Erm.p(r, "userid"))) out.add(Erm.put(Store.without(role, "menus"), "autoid", role.get("roleid"), "rolestatus", role.getOrDefault("rolestatus", 1)));
            }
            return out;
        });
        h.route(a + "/Ermcp/QueryAccMgrRoleMenu", true, r -> menuTree(r.store, r.store.table("menus"), "",
                r.store.find("roles", "roleid", Erm.p(r, "roleid")), 1));
        h.route(a + "/Ermcp/QueryAccMgrTaaccount", true, ErmAccounts::taAccounts);
        h.route(a + "/Ermcp/QueryAccMgrMainAccountInfo", true, r -> Erm.list(r, "accounts", "accountid"));
        h.route(a + "/Ermcp/QueryAccMgrTaAccountInfo", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> acc : Erm.rows(r.store, "accounts", r, "accountid")) {
                out.add(Erm.map("capitalbalance", acc.get("currentbalance"), "mortgagecredit", acc.getOrDefault("mortgagecredit", 0)));
            }
            return out;
        });
        Erm.get(s, "/Ermcp/QueryFuturesCompany", "futurescompanies");
        Erm.get(s, "/Ermcp/QueryTradeConfigTMP", "tradeconfigtmps", "areauserid");
        h.route(a + "/Ermcp/QueryAccMgrBizGroupSet", true, ErmAccounts::bizGroups);
        Erm.get(s, "/Qhj/QueryAccountInOutApply", "inoutapplies", "userid");
        Erm.get(s, "/Qhj/QueryUserCollectConfig", "collectconfigs");
        Erm.get(s, "/Qhj/QueryCusBankSignBank", "cusbanks");
        Erm.get(s, "/Qhj/QueryBankInfo", "bankinfos");

        Erm.op(s, FunCode.LoginaccountOperateReq, FunCode.LoginaccountOperateRsp, ManageServiceMI2.LoginaccountOperateReq.getDefaultInstance(),
                ManageServiceMI2.LoginaccountOperateRsp.getDefaultInstance(), ErmAccounts::loginOperate);
        Erm.op(s, FunCode.ManagerRoleOperateReq, FunCode.ManagerRoleOperateRsp, ManageServiceMI2.ManagerRoleOperateReq.getDefaultInstance(),
                ManageServiceMI2.ManagerRoleOperateRsp.getDefaultInstance(), ErmAccounts::roleOperate);
        Erm.op(s, FunCode.HedgeOutMainConfigReq, FunCode.HedgeOutMainConfigRsp, ManageServiceMI2.HedgeOutMainConfigReq.getDefaultInstance(),
                ManageServiceMI2.HedgeOutMainConfigRsp.getDefaultInstance(), ErmAccounts::mainConfig);
        Erm.op(s, FunCode.TaaccountOperateReq, FunCode.TaaccountOperateRsp, ManageServiceMI2.TaaccountOperateReq.getDefaultInstance(),
                ManageServiceMI2.TaaccountOperateRsp.getDefaultInstance(), (c, q) ->
                        Erm.need(c.store, "accounts", "accountid", q.getAccountid(), "资金账户").put("tradestatus", (long) q.getTradestatus()));
        Erm.op(s, FunCode.TaaccountTransfersxmoneyReq, FunCode.TaaccountTransfersxmoneyRsp, ManageServiceMI2.TaaccountTransfersxmoneyReq.getDefaultInstance(),
                ManageServiceMI2.TaaccountTransfersxmoneyRsp.getDefaultInstance(), (c, q) -> {
                    Map<String, Object> acc = Erm.need(c.store, "accounts", "accountid", q.getAccountid(), "资金账户");
                    double credit = Store.dbl(acc.get("mortgagecredit")) + q.getSxmoney();
                    if (credit < 0) throw Erm.refuse("授信总额不能小于0");
                    acc.put("mortgagecredit", credit);
                    c.push(Store.num(acc.get("userid")), FunCode.FID_MoneyChangedNtf);
                });
        Erm.op(s, FunCode.ErmcpBizGroupReq, FunCode.ErmcpBizGroupRsp, ManageServiceMI2.ErmcpBizGroupReq.getDefaultInstance(),
                ManageServiceMI2.ErmcpBizGroupRsp.getDefaultInstance(), ErmAccounts::bizGroupOperate);

        Erm.op(s, FunCode.T2BBANKSIGNREQ, FunCode.T2BBANKSIGNRSP, BankMI1.t2bBankSignReq.getDefaultInstance(), BankMI1.t2bBankSignRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> acc = account(c, q.getAccountCode());
            Map<String, Object> sign = c.store.find("banksigns", "accountcode", q.getAccountCode());
            if (sign != null && q.getOperateType() != 2) throw Erm.refuse("该资金账户已签约");
            if (q.getBankAccountNo().isEmpty()) throw Erm.refuse("银行卡号不能为空");
            if (sign == null) sign = c.store.insert("banksigns", Erm.map("userid", acc.get("userid"), "accountcode", q.getAccountCode()));
            Map<String, Object> bank = c.store.find("bankinfos", "bankid", q.getOpenBankAccId());
            Erm.put(sign, "bankaccountname", q.getBankAccountName(), "bankaccountno", q.getBankAccountNo(), "bankid", q.getOpenBankAccId(),
                    "bankname", bank == null ? q.getExBankName() : bank.get("bankname"), "branchbankname", q.getOpenBankName(),
                    "currency", q.getCurrency(), "cusbankid", q.getCusBankID(), "signstatus", "4");
            acc.put("signstatus", 4L);
        });
        Erm.op(s, FunCode.FID_t2bBankCancelSignReq, FunCode.FID_t2bBankCancelSignRsp, BankMI1.t2bBankCancelSignReq.getDefaultInstance(), BankMI1.t2bBankCancelSignRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> acc = account(c, q.getAccountCode());
            Map<String, Object> sign = Erm.need(c.store, "banksigns", "accountcode", q.getAccountCode(), "签约信息");
            c.store.table("banksigns").remove(sign);
            acc.put("signstatus", 1L);
        });
        Erm.op(s, FunCode.FID_t2bBankDepositReq, FunCode.FID_t2bBankDepositRsp, BankMI1.t2bBankDepositReq.getDefaultInstance(), BankMI1.t2bBankDepositRsp.getDefaultInstance(), (c, q) ->
                inOut(c, q.getAccountCode(), q.getAmount(), false, q.getExtendInfo()));
        Erm.op(s, FunCode.FID_t2bBankWithdrawReq, FunCode.FID_t2bBankWithdrawRsp, BankMI1.t2bBankWithdrawReq.getDefaultInstance(), BankMI1.t2bBankWithdrawRsp.getDefaultInstance(), (c, q) ->
                inOut(c, q.getAccountCode(), q.getAmount(), true, q.getExtendInfo()));
    }

    static boolean inArea(Map<String, Object> row, String area) {
        Object a = row.get("areauserid");
        return area.isEmpty() || a == null || area.equals(Store.str(a));
    }

    /** Funds an account has free: balance less margins, frozen charges and frozen withdrawals. */
    static double available(Map<String, Object> acc) {
        double v = Store.dbl(acc.get("currentbalance"));
        for (String k : new String[]{"usedmargin", "freezemargin", "freezecharge", "otherfreezemargin", "outamountfreeze"}) v -= Store.dbl(acc.get(k));
        return v;
    }

    /** Changes an account's balance and writes the money log line (operatetype as the app names it). */
    static void money(Store st, Map<String, Object> acc, double amount, int operateType, String name, Object goodsId) {
        double balance = Store.dbl(acc.get("currentbalance")) + amount;
        acc.put("currentbalance", Erm.round(balance));
        long id = st.nextId("amountlogs", "autoid", 1);
        st.insert("amountlogs", Erm.map("autoid", id, "accountid", acc.get("accountid"), "amount", Erm.round(amount), "balance",
                Erm.round(balance - amount), "currentbalance", Erm.round(balance), "operatetype", operateType, "OPERATETYPENAME", name,
                "goodsid", goodsId == null ? "" : goodsId, "currencyid", acc.get("currencyid"), "createtime", Erm.iso(),
                "tradedate", Erm.today(), "histradedate", Erm.today(), "moneyticket", Erm.today() + id));
    }

    private static Map<String, Object> account(TradeLink.Call c, String code) {
        Map<String, Object> acc = Erm.need(c.store, "accounts", "accountid", code, "资金账户");
        if (Store.num(acc.get("userid")) != Erm.user(c)) throw Erm.refuse("不能操作他人的资金账户");
        return acc;
    }

    /** A deposit or a withdrawal of a signed account, done at once and logged as an in/out application. */
    private static void inOut(TradeLink.Call c, String code, double amount, boolean out, String remark) {
        Map<String, Object> acc = account(c, code);
        if (amount <= 0) throw Erm.refuse("金额必须大于0");
        Map<String, Object> sign = c.store.find("banksigns", "accountcode", code);
        if (sign == null || !"4".equals(Store.str(sign.get("signstatus")))) throw Erm.refuse("资金账户未签约");
        if (out && available(acc) < amount) throw Erm.refuse("可出金额不足");
        money(c.store, acc, out ? -amount : amount, out ? 12 : 11, out ? "出金" : "入金", null);
        acc.put(out ? "outamount" : "inamount", Store.dbl(acc.get(out ? "outamount" : "inamount")) + amount);
        c.store.insert("inoutapplies", Erm.map("userid", acc.get("userid"), "accountcode", code, "accountname", acc.get("accountname"),
                "amount", amount, "executetype", out ? "1" : "2", "applystatus", "11", "bankaccountno", sign.get("bankaccountno"),
                "bankaccountname", sign.get("bankaccountname"), "bankid", sign.get("bankid"), "cusbankid", sign.get("cusbankid"),
                "currency", sign.get("currency"), "remark", remark, "tradedate", Erm.today(), "updatetime", Erm.now()));
        c.push(Store.num(acc.get("userid")), FunCode.FID_MoneyChangedNtf);
    }

    /**
     * Roles of the query type, each with the area's logins holding it; for querytype 2 the trading users instead (the
     * users the area's funds accounts relate to, as the app reads them: roleid the user's id, rolename its name), each
     * with its logins holding a trading role.
     */
    private static Object loginUsers(Http.Req r) {
        Store st = r.store;
        String area = Erm.p(r, "userid");
        Map<String, Object> areaUser = st.user(Store.num(area));
        List<Object> out = new ArrayList<>();
        if ("2".equals(Erm.p(r, "querytype"))) {
            List<Object> seen = new ArrayList<>();
            for (Object id : tradeUserIds(st, area)) {
                if (seen.contains(Store.str(id))) continue;
                seen.add(Store.str(id));
                Map<String, Object> user = st.user(Store.num(id));
                List<Object> users = new ArrayList<>();
                for (Map<String, Object> role : st.table("roles")) {
                    if ("2".equals(Store.str(role.get("roletype")))) users.addAll(logins(st, role, Store.str(id)));
                }
                out.add(Erm.map("roleid", Store.str(id), "rolename", user == null ? "" : user.get("accountname"), "mobile", user == null ? "" : user.get("mobile"),
                        "usertype", user == null ? "" : user.get("usertype"), "accountstatus", user == null ? "" : user.get("accountstatus"), "querytype", "2", "userlist", users));
            }
            return out;
        }
        for (Map<String, Object> role : st.table("roles")) {
            if (!inArea(role, area) || !Erm.p(r, "querytype").isEmpty() && !Erm.p(r, "querytype").equals(Store.str(role.getOrDefault("roletype", 3)))) continue;
            out.add(Erm.map("roleid", role.get("roleid"), "rolename", role.get("rolename"), "usertype", areaUser == null ? "" : areaUser.get("usertype"),
                    "accountstatus", areaUser == null ? "" : areaUser.get("accountstatus"), "querytype", Erm.p(r, "querytype"), "userlist", logins(st, role, area)));
        }
        return out;
    }

    /** The area's trading users: those its funds accounts relate to, then those added to it as trading users. */
    private static List<Object> tradeUserIds(Store st, String area) {
        List<Object> ids = new ArrayList<>();
        if (area.isEmpty()) return ids;
        for (Map<String, Object> acc : st.table("accounts")) {
            if (area.equals(Store.str(acc.get("userid"))) && acc.get("relateduserid") != null) ids.add(acc.get("relateduserid"));
        }
        for (Map<String, Object> u : st.table("users")) if (area.equals(Store.str(u.get("areauserid")))) ids.add(u.get("userid"));
        return ids;
    }

    /**
     * Operatetype 1 without a login code adds a trading user (a user of the area, named by accountname); 13 changes a
     * trading user's name and mobile, 11 cancels it (accountstatus 6, its logins closed) unless a funds account relates to it.
     */
    private static void tradeUserOperate(TradeLink.Call c, ManageServiceMI2.LoginaccountOperateReq q) {
        Store st = c.store;
        long area = q.getAreauserid() != 0 ? q.getAreauserid() : Erm.user(c);
        Map<String, Object> user;
        if (q.getOperatetype() == 1) {
            if (q.getAccountname().isEmpty()) throw Erm.refuse("用户名称不能为空");
            Map<String, Object> areaUser = st.user(area);
            long id = Math.max(st.nextId("users", "userid", 200), st.nextId("customers", "userid", 200));
            user = st.insert("users", Erm.map("userid", id, "areauserid", area, "memberuserid", area, "usertype", areaUser == null ? 2L : areaUser.get("usertype"),
                    "accountstatus", 4L, "userstatus", 1L, "mobile", "", "createtime", Erm.now()));
        } else {
            user = q.getUserid() == 0 || !tradeUserIds(st, String.valueOf(area)).stream().map(Store::str).toList().contains(String.valueOf(q.getUserid()))
                    ? null : st.user(q.getUserid());
            if (user == null || "6".equals(Store.str(user.get("accountstatus")))) throw Erm.refuse("交易用户不存在");
            if (q.getOperatetype() == 11) {
                for (Map<String, Object> acc : st.table("accounts")) {
                    if (Store.str(acc.get("relateduserid")).equals(String.valueOf(q.getUserid()))) throw Erm.refuse("交易用户已关联资金账户，不能注销");
                }
                user.put("accountstatus", 6L);
                for (Map<String, Object> login : st.where("logins", "userid", q.getUserid())) {
                    login.put("loginstatus", 3L);
                    c.link().endOtherSessions(Store.num(login.get("loginid")), null, FunCode.CustOfflineNtf);
                }
                return;
            }
        }
        if (!q.getAccountname().isEmpty()) Erm.put(user, "accountname", q.getAccountname(), "customername", q.getAccountname());
        if (!q.getMobile().isEmpty()) user.put("mobile", q.getMobile());
        user.put("modifytime", Erm.now());
    }

    /** The logins of a user ("" any) holding the role, as login-user rows. */
    private static List<Object> logins(Store st, Map<String, Object> role, String userId) {
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> login : st.table("logins")) {
            List<?> roleids = login.get("roleids") instanceof List ? (List<?>) login.get("roleids") : List.of(Store.num(login.get("roleid")));
            if (!roleids.contains(Store.num(role.get("roleid")))) continue;
            if (!userId.isEmpty() && !userId.equals(Store.str(login.get("userid")))) continue;
            List<Object> acclist = new ArrayList<>();
            if (login.get("accountids") instanceof List) {
                for (Object id : (List<?>) login.get("accountids")) {
                    Map<String, Object> acc = st.find("accounts", "accountid", id);
                    if (acc != null) acclist.add(Erm.map("accountid", id, "accountname", acc.get("accountname"), "ismain", acc.get("ismain")));
                }
            }
            users.add(Erm.put(Store.without(login, "pwdhash", "accountids", "password"), "loginname", login.get("accountname"),
                    "rolename", role.get("rolename"), "roletype", String.join(",", roleids.stream().map(Store::str).toList()), "clientroleid", role.get("roleid"),
                    "rolestatus", role.getOrDefault("rolestatus", 1), "memberuserid", login.get("userid"), "acclist", acclist));
        }
        return users;
    }

    /** The menu tree as role menus, ishadrole telling whether the role holds each code ("*" = all). */
    @SuppressWarnings("unchecked")
    private static List<Object> menuTree(Store st, List<Map<String, Object>> nodes, String parent, Map<String, Object> role, int level) {
        List<?> held = role == null ? new ArrayList<>() : (List<?>) role.getOrDefault("menus", new ArrayList<>());
        List<Object> out = new ArrayList<>();
        int sort = 0;
        for (Map<String, Object> n : nodes) {
            String code = Store.str(n.get("code"));
            Map<String, Object> menu = Erm.map("resourcecode", code, "resourcename", n.get("title"), "parentcode", parent,
                    "resourcelevel", String.valueOf(level), "menutype", "2", "sort", String.valueOf(++sort), "iconame", "", "url", "", "remark", "",
                    "roleid", role == null ? "" : Store.str(role.get("roleid")), "userid", role == null ? "" : Store.str(role.get("areauserid")),
                    "ishadrole", held.contains("*") || held.contains(code));
            List<Map<String, Object>> children = n.get("children") instanceof List ? (List<Map<String, Object>>) n.get("children") : new ArrayList<>();
            out.add(Erm.map("Menu", menu, "SubMenu", menuTree(st, children, code, role, level + 1)));
        }
        return out;
    }

    /** Main funds accounts of the area, each with its sub accounts. */
    private static Object taAccounts(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> main : r.store.where("accounts", "ismain", 1)) {
            if (!Erm.p(r, "userid").isEmpty() && !Erm.p(r, "userid").equals(Store.str(main.get("userid")))) continue;
            List<Object> subs = new ArrayList<>();
            for (Map<String, Object> sub : r.store.where("accounts", "parentaccountid", main.get("accountid"))) subs.add(account(r.store, sub));
            out.add(Erm.map("mainAcc", account(r.store, main), "subacclist", subs));
        }
        return out;
    }

    private static Map<String, Object> account(Store st, Map<String, Object> acc) {
        Map<String, Object> out = Erm.fill(st, acc);
        Map<String, Object> fc = st.find("futurescompanies", "fcid", acc.get("fcid"));
        if (fc != null) out.putIfAbsent("fcname", fc.get("fcname"));
        return out;
    }

    private static Object bizGroups(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : r.store.table("bizgroups")) {
            if (!inArea(g, Erm.p(r, "userid"))) continue;
            List<Object> acclist = new ArrayList<>(), wrlist = new ArrayList<>();
            for (Object id : (List<?>) g.getOrDefault("accountids", new ArrayList<>())) {
                Map<String, Object> acc = r.store.find("accounts", "accountid", id);
                if (acc != null) acclist.add(Erm.map("accountid", id, "accountname", acc.get("accountname"), "ismain", acc.get("ismain"),
                        "areauserid", g.get("areauserid"), "bizgroupid", g.get("bizgroupid")));
            }
            for (Object id : (List<?>) g.getOrDefault("deliverygoodsids", new ArrayList<>())) {
                wrlist.add(Erm.fill(r.store, Erm.map("deliverygoodsid", id, "areauserid", g.get("areauserid"), "bizgroupid", g.get("bizgroupid"), "biztype", g.get("biztype"))));
            }
            out.add(Erm.map("bizgroupid", g.get("bizgroupid"), "biztype", g.get("biztype"), "acclist", acclist, "wrlist", wrlist));
        }
        return out;
    }

    /** Operatetype 5 freezes, 6 unfreezes, 7 closes a login; otherwise a login id that exists is changed, else a login is added. */
    private static void loginOperate(TradeLink.Call c, ManageServiceMI2.LoginaccountOperateReq q) {
        Store st = c.store;
        Map<String, Object> login = q.getLoginid() == 0 ? null : st.login(q.getLoginid());
        int op = q.getOperatetype();
        if (op == 1 && q.getLogincode().isEmpty() || op == 11 || op == 13) {
            tradeUserOperate(c, q);
            return;
        }
        if (op == 5 || op == 6 || op == 7) {
            if (login == null) throw Erm.refuse("登录账号不存在");
            login.put("loginstatus", op == 5 ? 2L : op == 6 ? 1L : 3L);
            if (op != 6) c.link().endOtherSessions(q.getLoginid(), null, FunCode.CustOfflineNtf);
            return;
        }
        if (q.getRoleidsCount() > 0) Erm.need(st, "roles", "roleid", q.getRoleids(0), "角色");
        for (ManageServiceMI2.LoginTaaccount t : q.getLogintaaccountsList()) Erm.need(st, "accounts", "accountid", t.getAccountid(), "资金账户");
        if (login == null) {
            if (q.getLogincode().isEmpty()) throw Erm.refuse("登录账号不能为空");
            if (st.find("logins", "logincode", q.getLogincode()) != null) throw Erm.refuse("登录账号已存在");
            long id = st.nextId("logins", "loginid", 1001);
            login = st.insert("logins", Erm.map("loginid", id, "userid", q.getUserid() != 0 ? q.getUserid() : q.getAreauserid() != 0 ? q.getAreauserid() : Erm.user(c),
                    "clientid", id, "loginstatus", 1L, "loginusertype", 1L, "pwdwrongcount", 0L, "unfreezetime", "", "createtime", Erm.now(),
                    "pwdhash", Store.sha256(id + (q.getPassword().isEmpty() ? "123456" : q.getPassword()))));
            login.put("logincode", q.getLogincode());
        } else if (!q.getPassword().isEmpty() && !(op == 4 && q.getPassword().equals("********"))) { // 管理账户's 修改 (4) sends "********" for the kept password
            login.put("pwdhash", q.getPassword().matches("[0-9a-f]{64}") ? q.getPassword() : Store.sha256(q.getLoginid() + q.getPassword()));
            login.put("pwdwrongcount", 0L);
        }
        if (!q.getAccountname().isEmpty()) login.put("accountname", q.getAccountname());
        if (!q.getMobile().isEmpty()) login.put("mobile", q.getMobile());
        if (q.getRoleidsCount() > 0) Erm.put(login, "roleid", q.getRoleids(0), "roleids", new ArrayList<Object>(q.getRoleidsList()));
        if (q.getLogintaaccountsCount() > 0) {
            List<Object> ids = new ArrayList<>();
            for (ManageServiceMI2.LoginTaaccount t : q.getLogintaaccountsList()) ids.add(st.find("accounts", "accountid", t.getAccountid()).get("accountid"));
            login.put("accountids", ids);
        }
        login.put("modifytime", Erm.now());
    }

    /** Operatetype 1 adds a role, 2 changes its name and menus, 3 deletes an unused role. */
    private static void roleOperate(TradeLink.Call c, ManageServiceMI2.ManagerRoleOperateReq q) {
        Store st = c.store;
        Map<String, Object> role;
        if (q.getOperatetype() == 1) {
            if (q.getRolename().isEmpty()) throw Erm.refuse("角色名称不能为空");
            role = st.insert("roles", Erm.map("roleid", st.nextId("roles", "roleid", 1), "areauserid", q.getAreauserid(), "roletype", 3L, "rolestatus", 1L));
        } else {
            role = Erm.need(st, "roles", "roleid", q.getAutoid(), "角色");
            if (q.getOperatetype() == 3) {
                if (!st.where("logins", "roleid", q.getAutoid()).isEmpty()) throw Erm.refuse("角色已分配给用户，不能删除");
                st.table("roles").remove(role);
                return;
            }
        }
        if (!q.getRolename().isEmpty()) role.put("rolename", q.getRolename());
        if (q.getMemberfuncmenusCount() > 0 || q.getOperatetype() == 1) {
            List<Object> menus = new ArrayList<>();
            for (ManageServiceMI2.MemberFuncMenu m : q.getMemberfuncmenusList()) menus.add(m.getResourcecode());
            role.put("menus", menus);
        }
        Erm.put(role, "modifierid", q.getModifierid(), "modifiername", Erm.userName(st, q.getModifierid()), "modifytime", Erm.now());
    }

    /** Adds (Accountid 0) or changes a futures main or sub funds account. */
    private static void mainConfig(TradeLink.Call c, ManageServiceMI2.HedgeOutMainConfigReq q) {
        Store st = c.store;
        Map<String, Object> acc;
        if (q.getAccountid() == 0) {
            if (q.getIsmain() != 1) Erm.need(st, "accounts", "accountid", q.getParentaccountid(), "主账户");
            long area = q.getAreauserid() != 0 ? q.getAreauserid() : Erm.user(c);
            acc = st.insert("accounts", Erm.map("accountid", st.nextId("accounts", "accountid", 10010001), "userid", area,
                    "relateduserid", q.getRelateduserid() != 0 ? q.getRelateduserid() : area, "balance", 0.0, "currentbalance", 0.0,
                    "usedmargin", 0.0, "freezemargin", 0.0, "freezecharge", 0.0, "otherfreezemargin", 0.0, "outamountfreeze", 0.0,
                    "closepl", 0.0, "inamount", 0.0, "outamount", 0.0, "paycharge", 0.0, "mortgagecredit", 0.0, "signstatus", 1L));
        } else {
            acc = Erm.need(st, "accounts", "accountid", q.getAccountid(), "资金账户");
        }
        Map<String, Object> m = Erm.row(q);
        if (q.hasStatus()) m.put("tradestatus", (long) q.getStatus());
        Erm.merge(acc, m, "accountid", "areauserid", "status");
        Map<String, Object> fc = st.find("futurescompanies", "fcid", q.getFcid());
        if (fc != null) acc.put("fcname", fc.get("fcname"));
        acc.putIfAbsent("tradestatus", 1L);
        acc.putIfAbsent("currencyid", 1L);
    }

    /** OptType 1 adds a business group, 2 changes it, 3 deletes it. */
    private static void bizGroupOperate(TradeLink.Call c, ManageServiceMI2.ErmcpBizGroupReq q) {
        Store st = c.store;
        List<Object> goods = new ArrayList<>(), accounts = new ArrayList<>();
        for (ManageServiceMI2.ErmcpBizGroupSpotGoods sg : q.getSpotGoodsList()) goods.add(Erm.need(st, "deliverygoods", "deliverygoodsid", sg.getDeliveryGoodsID(), "现货品种").get("deliverygoodsid"));
        for (ManageServiceMI2.ErmcpBizGroupTAAccount ta : q.getTAAccountList()) accounts.add(Erm.need(st, "accounts", "accountid", ta.getAccountID(), "资金账户").get("accountid"));
        Map<String, Object> g;
        if (q.getOptType() == 1) {
            g = st.insert("bizgroups", Erm.map("bizgroupid", st.nextId("bizgroups", "bizgroupid", 1), "areauserid", q.getAreaUserID() != 0 ? q.getAreaUserID() : Erm.user(c)));
        } else {
            g = Erm.need(st, "bizgroups", "bizgroupid", q.getBizGroupID(), "业务组");
            if (q.getOptType() == 3) {
                st.table("bizgroups").remove(g);
                return;
            }
        }
        Erm.put(g, "biztype", (long) q.getBizType(), "deliverygoodsids", goods, "accountids", accounts, "remark", q.getRemark());
    }
}
