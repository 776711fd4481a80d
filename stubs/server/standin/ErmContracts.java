// Stand-in server (stubs/server), written for this project's runs and tests: ERM spot contracts, their registrations and audits, hedge plans, audit settings.
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Spot contracts ("contracts") and hedge plans ("hedgeplans") share one status set: 0 not
 * submitted, 1 pending audit, 2 executing, 3 completed, 4 refused, 5 ended abnormally, 6
 * withdrawn. Their operate types: 1 save a draft, 2 submit, 3 delete, 4 pass the audit (a
 * contract also 5), 6 refuse it (a hedge plan also 5, as its audit screen sends), 7 withdraw,
 * 8 complete, 9 end abnormally. A submit goes straight to executing when
 * the area's audit setting for it is "0".
 *
 * <p>Registrations on an executing contract ("operateapplies", operateapplytype 1 pricing,
 * 2 settlement, 3 payment, 4 invoice; applystatus 1 pending, 2 passed, 3 refused, 5 withdrawn)
 * change the contract when they pass (ContractOperateApplyReq OperateType 2 pass, 3 refuse,
 * 4 withdraw).
 */
final class ErmContracts {
    /** Audit setting flag of each registration type. */
    private static final String[] APPLY_FLAGS = {"", "pointpriceauditflag", "deliveryauditflag", "moneyauditflag", "invoiceauditflag"};

    static void register(Server s) {
        Http h = s.http;
        String a = Http.API;
        h.route(a + "/Ermcp3/QuerySpotContract", true, r -> contracts(r, false));
        h.route(a + "/Ermcp3/QuerySpotContractBS", true, r -> contracts(r, true));
        h.route(a + "/Ermcp/QueryBusinessDj", true, r -> applies(r, "1"));
        h.route(a + "/Ermcp/QueryBusinessJs", true, r -> applies(r, "2"));
        h.route(a + "/Ermcp/QueryBusinessJsEx", true, r -> applies(r, "2"));
        h.route(a + "/Ermcp/QueryBusinessKx", true, r -> applies(r, "3"));
        h.route(a + "/Ermcp/QueryBusinessFp", true, r -> applies(r, "4"));
        Erm.get(s, "/Ermcp3/QueryHedgePlan", "hedgeplans", "userid>areauserid", "hedgeplanstatus", "contracttype");
        h.route(a + "/Ermcp3/QueryPaAreaAuditCfg", true, r -> {
            List<Object> out = new ArrayList<>();
            out.add(auditCfg(r.store, Store.num(Erm.p(r, "userid"))));
            return out;
        });

        Erm.op(s, FunCode.GldErmcpSpotContractOperateReq, FunCode.GldErmcpSpotContractOperateRsp, ManageServiceMI2.GldErmcpSpotContractOperateReq.getDefaultInstance(),
                ManageServiceMI2.GldErmcpSpotContractOperateRsp.getDefaultInstance(),
                (c, q) -> contract(c, q.getOperateType(), q.getSpotContractID(), q.hasInfo() ? q.getInfo() : null, q.getRemark()));
        Erm.op(s, FunCode.SpotContractOperateReq, FunCode.SpotContractOperateRsp, ErmcpMI1.SpotContractOperateReq.getDefaultInstance(), ErmcpMI1.SpotContractOperateRsp.getDefaultInstance(),
                (c, q) -> contract(c, q.getOperateType(), q.getSpotContractID(), q.hasInfo() ? q.getInfo() : null, q.getRemark()));
        Erm.op(s, FunCode.ErmcpContractOperateApplyReq, FunCode.ErmcpContractOperateApplyRsp, ManageServiceMI2.ErmcpContractOperateApplyReq.getDefaultInstance(),
                ManageServiceMI2.ErmcpContractOperateApplyRsp.getDefaultInstance(), ErmContracts::apply);
        Erm.op(s, FunCode.ContractOperateApplyReq, FunCode.ContractOperateApplyRsp, ErmcpMI1.ContractOperateApplyReq.getDefaultInstance(), ErmcpMI1.ContractOperateApplyRsp.getDefaultInstance(),
                (c, q) -> audit(c, q.getOperateApplyID(), q.getOperateType(), q.getRemark()));
        Erm.op(s, FunCode.ErmcpHedgePlanReq, FunCode.ErmcpHedgePlanRsp, ManageServiceMI2.ErmcpHedgePlanReq.getDefaultInstance(), ManageServiceMI2.ErmcpHedgePlanRsp.getDefaultInstance(), ErmContracts::hedgePlan);
        Erm.op(s, FunCode.FID_AreaAuditConfigOperateReq, FunCode.FID_AreaAuditConfigOperateRsp, ManageServiceMI3.AreaAuditConfigOperateReq.getDefaultInstance(), ManageServiceMI3.AreaAuditConfigOperateRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> cfg = auditCfg(c.store, q.getUserID() != 0 ? q.getUserID() : Erm.user(c));
            Erm.row(q).forEach((k, v) -> {
                if (k.endsWith("auditflag") && !Store.str(v).isEmpty()) cfg.put(k, Store.str(v));
            });
        });
    }

    /** The area's audit settings ("1" audits, "0" passes at once), all "1" until set. */
    static Map<String, Object> auditCfg(Store st, long area) {
        Map<String, Object> cfg = st.find("auditcfgs", "userid", area);
        if (cfg != null) return cfg;
        cfg = st.insert("auditcfgs", Erm.map("userid", area));
        for (String f : new String[]{"buyin", "costratio", "customer", "delivery", "invoice", "mgneedhedgeratio", "money", "pointprice",
                "producein", "produceout", "sellout", "sgconvertratio", "sgvtaratio", "spotcontract"}) cfg.put(f + "auditflag", "1");
        return cfg;
    }

    static boolean audited(Store st, long area, String flag) {
        return !"0".equals(Store.str(auditCfg(st, area).get(flag)));
    }

    /** A contract with the figures its registrations give. */
    /** 点价金额 of a pricing registration: (its price + the contract's 升贴水) × its quantity, as the 点价登记 form shows it. */
    static double pricingAmount(Map<String, Object> ap, Map<String, Object> contract) {
        return Store.dbl(ap.get("pricedqty")) * (Store.dbl(ap.get("pricedprice")) + Store.dbl(contract.get("pricemove")));
    }

    static Map<String, Object> view(Store st, Map<String, Object> c) {
        Map<String, Object> v = Erm.fill(st, c);
        double qty = Store.dbl(c.get("qty")), priced = Store.dbl(c.get("pricedqty")), pricedAmount = Store.dbl(c.get("pricedamount"));
        boolean fixed = Store.num(c.get("pricetype")) == 1;
        double total = fixed ? qty * Store.dbl(c.get("price")) : pricedAmount;
        double paid = Store.dbl(c.get("payamount")), invoiced = Store.dbl(c.get("invoiceamount"));
        Erm.put(v, "contractid", c.get("spotcontractid"), "pricedqty", fixed ? qty : priced, "unpricedqty", fixed ? 0 : qty - priced,
                "pricedamount", fixed ? total : pricedAmount, "pricedavg", fixed ? c.get("price") : priced == 0 ? 0 : Erm.round(pricedAmount / priced),
                "totalamount", Erm.round(total), "amount", Erm.round(total), "unpayamount", Erm.round(total - paid), "daikaiamount", Erm.round(total - invoiced),
                "unsureqty", qty - Store.dbl(c.get("reckonrealqty")), "margin", c.get("contractmargin"),
                "customername", Store.num(c.get("contracttype")) == 1 ? v.get("sellusername") : v.get("buyusername"));
        // accountname/nickname: the counterparty (seller of a purchase, buyer of a sale), as the registration screens and
        // ContractDetailsUI show them under 销售方/采购方, not the trading account's name; sell/buynickname as the 采购/销售 lists read it.
        Object other = Store.num(c.get("contracttype")) == 1 ? c.get("selluserid") : c.get("buyuserid");
        Map<String, Object> party = other == null ? null : st.user(Store.num(other));
        if (party == null && other != null) party = st.find("customers", "userid", other);
        if (other != null) Erm.put(v, "accountname", Erm.userName(st, other), "nickname", party == null ? "" : Store.str(party.get("nickname")),
                Store.num(c.get("contracttype")) == 1 ? "sellnickname" : "buynickname", party == null ? "" : Store.str(party.get("nickname")));
        // The settled adjustment is a figure from the start (0 until a settlement sets it), as the registration screens parse it.
        v.putIfAbsent("reckonadjustamount", 0.0);
        return v;
    }

    /**
     * QuerySpotContract querytype: 1 not submitted/refused/withdrawn, 2 pending, 3 executing,
     * 4 ended. QuerySpotContractBS querytype: 1 executing and ended, 2 executing with an unpriced
     * quantity, 3 executing. contractno and wrstandardname match in part.
     */
    private static Object contracts(Http.Req r, boolean bs) {
        String type = Erm.p(r, "querytype");
        String states = bs ? (type.equals("1") ? "2,3,5" : "2") : type.equals("1") ? "0,4,6" : type.equals("2") ? "1" : type.equals("3") ? "2" : type.equals("4") ? "3,5" : "";
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : Erm.rows(r.store, "contracts", r, "userid>areauserid", "contracttype")) {
            Map<String, Object> v = view(r.store, c);
            if (!states.isEmpty() && !Erm.csv(states).contains(Store.str(c.get("contracctstatus")))) continue;
            if (bs && type.equals("2") && Store.dbl(v.get("unpricedqty")) <= 0) continue;
            if (!Store.str(c.get("contractno")).contains(Erm.p(r, "contractno"))) continue;
            if (!Store.str(v.get("wrstandardname")).contains(Erm.p(r, "wrstandardname"))) continue;
            out.add(v);
        }
        return out;
    }

    /** Registrations of a type for the area, or for one contract (relatedid). */
    private static Object applies(Http.Req r, String type) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> ap : Erm.rows(r.store, "operateapplies", r, "UserId>areauserid", "relatedid", "operateapplyid")) {
            if (!type.equals(Store.str(ap.get("operateapplytype")))) continue;
            Map<String, Object> c = r.store.find("contracts", "spotcontractid", ap.get("relatedid"));
            Map<String, Object> v = c == null ? new java.util.LinkedHashMap<>() : view(r.store, c);
            // A row's audit time and amounts are the registration's (none while pending / not registered), not the contract's.
            v.remove("audittime");
            v.remove("payamount");
            v.remove("invoiceamount");
            v.putAll(Erm.fill(r.store, ap));
            if (type.equals("1")) v.put("amount", Erm.round(pricingAmount(ap, v)));
            // 交收类型 / 值 of a settlement row: the items its form registered, in the form's order.
            if (type.equals("2")) {
                List<String> names = new ArrayList<>(), values = new ArrayList<>();
                String[][] items = {{"reckonrealqty", "交收量"}, {"reckonotheramount", "其他费用"}, {"addmargin", "追加保证金"}, {"decmargin", "退还保证金"}, {"reckonadjustamount", "调整金额"}};
                for (String[] it : items) if (ap.containsKey(it[0])) { names.add(it[1]); values.add(Store.str(ap.get(it[0]))); }
                Erm.put(v, "reckontype", String.join("/", names), "reckonvalue", String.join("/", values));
            }
            out.add(v);
        }
        return out;
    }

    private static void contract(TradeLink.Call c, int op, long id, Message info, String remark) {
        Store st = c.store;
        long area = Erm.user(c);
        Map<String, Object> k = id == 0 ? null : Erm.need(st, "contracts", "spotcontractid", id, "合同");
        if (k == null && op > 2) throw Erm.refuse("合同不存在");
        Map<String, Object> m = info == null ? new java.util.LinkedHashMap<>() : Erm.row(info);
        switch (op) {
            case 1:
            case 2:
                if (k != null) Erm.state(k, "contracctstatus", "0,4,6", "合同当前状态不能修改");
                // The pricing types AddContractActivity offers: 1 定价, 2 点价, 3 暂定; its "--" (0) the request leaves out.
                Object priceType = m.containsKey("pricetype") ? m.get("pricetype") : k == null ? null : k.get("pricetype");
                if (priceType == null || !Erm.csv("1,2,3").contains(Store.str(priceType))) throw Erm.refuse("请选择定价方式");
                if (op == 2) {
                    if (Store.dbl(m.getOrDefault("qty", k == null ? 0 : k.get("qty"))) <= 0) throw Erm.refuse("合同数量必须大于0");
                    Erm.need(st, "deliverygoods", "deliverygoodsid", m.getOrDefault("deliverygoodsid", k == null ? 0 : k.get("deliverygoodsid")), "现货品种");
                }
                if (k == null) {
                    long nid = st.nextId("contracts", "spotcontractid", 1);
                    k = st.insert("contracts", Erm.map("spotcontractid", nid, "areauserid", area, "userid", area, "contracctstatus", 0L,
                            "pricedqty", 0.0, "pricedamount", 0.0, "payamount", 0.0, "invoiceamount", 0.0, "reckonrealqty", 0.0, "createtime", Erm.now()));
                }
                fields(st, k, m, area);
                if (Store.str(k.get("contractno")).isEmpty()) k.put("contractno", "HT" + Erm.today() + k.get("spotcontractid"));
                if (op == 2) k.put("contracctstatus", audited(st, area, "spotcontractauditflag") ? 1L : 2L);
                break;
            case 3:
                Erm.state(k, "contracctstatus", "0,4,6", "只能删除未提交的合同");
                st.table("contracts").remove(k);
                return;
            case 4:
            case 5:
            case 6:
                Erm.state(k, "contracctstatus", "1", "合同不在待审核状态");
                for (String f : new String[]{"tradeuserid", "saleuserid", "meruserid", "accountid"}) if (m.containsKey(f)) k.put(f, m.get(f));
                Erm.put(k, "contracctstatus", op == 6 ? 4L : 2L, "audittime", Erm.now(), "auditremark", remark);
                break;
            case 7:
                Erm.state(k, "contracctstatus", "1", "合同不在待审核状态");
                k.put("contracctstatus", 6L);
                break;
            case 8:
            case 9:
                Erm.state(k, "contracctstatus", "2", "合同不在执行中");
                k.put("contracctstatus", op == 8 ? 3L : 5L);
                break;
            default:
                throw Erm.refuse("操作类型错误");
        }
        if (!remark.isEmpty()) k.put("remark", remark);
        k.put("updatetime", Erm.now());
        st.insert("changelogs", Erm.map("relatedid", k.get("spotcontractid"), "biztype", k.get("biztype"), "contracttype", k.get("contracttype"),
                "operatelogtype", op, "operatelogtypedesc", new String[]{"", "保存", "提交", "删除", "审核通过", "审核通过", "审核拒绝", "撤回", "正常完结", "异常完结"}[op],
                "applyid", c.session().loginId, "applyname", Erm.userName(st, c.session().loginId), "logvalue", remark, "updatetime", Erm.now()));
    }

    /** Takes the contract fields the request gives; the area is the buyer of a purchase, the seller of a sale. */
    private static void fields(Store st, Map<String, Object> k, Map<String, Object> m, long area) {
        m.remove("userid");
        Erm.merge(k, m, "spotcontractid", "contracctstatus");
        if (m.containsKey("contractattachment")) k.put("attachment", m.get("contractattachment"));
        long type = Store.num(k.get("contracttype"));
        if (type == 1) k.put("buyuserid", area);
        if (type == -1) k.put("selluserid", area);
        k.putIfAbsent("currencyid", 1L);
        k.putIfAbsent("pricetype", 1L);
        // A 一口价 form sends no PriceMove; its 升贴水 is 0, as the lists read it (pricemove) under 点价合约.
        k.putIfAbsent("pricemove", 0.0);
    }

    /** A registration on an executing contract (OperateApplyType in Info, details in DetailJson). */
    @SuppressWarnings("unchecked")
    private static void apply(TradeLink.Call c, ManageServiceMI2.ErmcpContractOperateApplyReq q) {
        Store st = c.store;
        ManageServiceMI2.ErmcpContractOperateApplyInfo info = q.getInfo();
        int type = info.getOperateApplyType();
        if (type < 1 || type > 4) throw Erm.refuse("登记类型错误");
        Map<String, Object> k = Erm.need(st, "contracts", "spotcontractid", info.getRelatedID(), "合同");
        Erm.state(k, "contracctstatus", "2", "合同不在执行中");
        Map<String, Object> detail = new java.util.LinkedHashMap<>();
        String json = info.getDetailJson().toStringUtf8();
        if (!json.isEmpty()) {
            Map<String, Object> d = (Map<String, Object>) Http.GSON.fromJson(json, Map.class);
            d.forEach((key, v) -> {
                detail.put(key, v);
                detail.put(key.toLowerCase(), v);
                detail.put(Character.toLowerCase(key.charAt(0)) + key.substring(1), v);
            });
        }
        if (type == 1) {
            double qty = Store.dbl(detail.get("pricedqty"));
            if (qty <= 0 || Store.dbl(detail.get("pricedprice")) <= 0) throw Erm.refuse("点价价格和数量必须大于0");
            if (qty > Store.dbl(view(st, k).get("unpricedqty"))) throw Erm.refuse("点价数量超过未点价数量");
        }
        if (type == 3 && Store.dbl(detail.get("payamount")) == 0 && Store.dbl(detail.get("deductamount")) == 0) throw Erm.refuse("款项金额不能为0");
        if (type == 4 && Store.dbl(detail.get("invoiceamount")) == 0) throw Erm.refuse("发票金额不能为0");
        long id = q.getOperateApplyID() != 0 && st.find("operateapplies", "operateapplyid", q.getOperateApplyID()) == null
                ? q.getOperateApplyID() : st.nextId("operateapplies", "operateapplyid", 1);
        Map<String, Object> ap = st.insert("operateapplies", Erm.map("operateapplyid", id, "operateapplytype", (long) type, "relatedid", k.get("spotcontractid"),
                "areauserid", k.get("areauserid"), "applystatus", 1L, "applyid", c.session().loginId, "applyname", Erm.userName(st, c.session().loginId),
                "applytime", Erm.now(), "remark", q.getRemark(), "attachurl", Store.str(detail.get("attachurl"))));
        ap.putAll(detail);
        if (type == 3) {
            // kxtype as FinancialViewholder and PaymentReviewActivity read it: 1 付款, 2 退款, 3 付款/退款.
            boolean pay = Store.dbl(detail.get("payamount")) != 0, deduct = Store.dbl(detail.get("deductamount")) != 0;
            ap.put("kxtype", pay && deduct ? "3" : pay ? "1" : "2");
            ap.put("amount", pay ? detail.get("payamount") : detail.get("deductamount"));
        }
        if (type == 4) ap.put("amount", detail.get("invoiceamount"));
        if (!audited(st, Store.num(k.get("areauserid")), APPLY_FLAGS[type])) audit(c, id, 2, "");
    }

    /** OperateType 2 passes a pending registration and applies it to its contract, 3 refuses it, 4 withdraws it. */
    private static void audit(TradeLink.Call c, long id, int op, String remark) {
        Store st = c.store;
        Map<String, Object> ap = Erm.need(st, "operateapplies", "operateapplyid", id, "登记申请");
        Erm.state(ap, "applystatus", "1", "申请已处理");
        if (op < 2 || op > 4) throw Erm.refuse("操作类型错误");
        Map<String, Object> k = Erm.need(st, "contracts", "spotcontractid", ap.get("relatedid"), "合同");
        if (op == 2) {
            Erm.state(k, "contracctstatus", "2", "合同不在执行中");
            switch ((int) Store.num(ap.get("operateapplytype"))) {
                case 1:
                    double qty = Store.dbl(ap.get("pricedqty"));
                    if (qty > Store.dbl(view(st, k).get("unpricedqty"))) throw Erm.refuse("点价数量超过未点价数量");
                    k.put("pricedqty", Store.dbl(k.get("pricedqty")) + qty);
                    k.put("pricedamount", Erm.round(Store.dbl(k.get("pricedamount")) + pricingAmount(ap, k)));
                    break;
                case 2:
                    for (String f : new String[]{"reckonrealqty", "reckonadjustamount", "reckonotheramount"}) if (ap.containsKey(f)) k.put(f, ap.get(f));
                    k.put("contractmargin", Store.dbl(k.get("contractmargin")) + Store.dbl(ap.get("addmargin")) - Store.dbl(ap.get("decmargin")));
                    break;
                case 3:
                    k.put("payamount", Erm.round(Store.dbl(k.get("payamount")) + Store.dbl(ap.get("payamount")) - Store.dbl(ap.get("deductamount"))));
                    break;
                default:
                    k.put("invoiceamount", Erm.round(Store.dbl(k.get("invoiceamount")) + Store.dbl(ap.get("invoiceamount"))));
            }
            k.put("updatetime", Erm.now());
        }
        Erm.put(ap, "applystatus", op == 2 ? 2L : op == 3 ? 3L : 5L, "auditid", c.session().loginId, "auditname", Erm.userName(st, c.session().loginId),
                "audittime", Erm.now(), "auditremark", remark);
    }

    /** Hedge plans with the operate types of the class comment. */
    private static void hedgePlan(TradeLink.Call c, ManageServiceMI2.ErmcpHedgePlanReq q) {
        Store st = c.store;
        int op = q.getOperateType();
        Map<String, Object> p = q.getHedgePlanID() == 0 ? null : Erm.need(st, "hedgeplans", "hedgeplanid", q.getHedgePlanID(), "套保计划");
        if (p == null && op > 2) throw Erm.refuse("套保计划不存在");
        long area = q.getAreaUserID() != 0 ? q.getAreaUserID() : Erm.user(c);
        switch (op) {
            case 1:
            case 2:
                if (p != null) Erm.state(p, "hedgeplanstatus", "0,4,6", "套保计划当前状态不能修改");
                Map<String, Object> m = Erm.row(q);
                if (m.containsKey("wrstandardid")) {
                    Map<String, Object> w = Erm.need(st, "wrstandards", "wrstandardid", m.get("wrstandardid"), "品类");
                    m.put("wrunitid", w.get("unitid"));
                }
                if (op == 2) {
                    if (Store.dbl(m.getOrDefault("planqty", p == null ? 0 : p.get("planqty"))) <= 0) throw Erm.refuse("计划数量必须大于0");
                    Erm.need(st, "deliverygoods", "deliverygoodsid", m.getOrDefault("deliverygoodsid", p == null ? 0 : p.get("deliverygoodsid")), "现货品种");
                }
                if (p == null) {
                    long id = st.nextId("hedgeplans", "hedgeplanid", 1);
                    p = st.insert("hedgeplans", Erm.map("hedgeplanid", id, "areauserid", area, "hedgeplanstatus", 0L, "createtime", Erm.now()));
                }
                Erm.merge(p, m, "hedgeplanid", "areauserid", "operatetype", "applyid", "applysrc", "auditid", "auditremark", "auditsrc");
                if (Store.str(p.get("hedgeplanno")).isEmpty()) p.put("hedgeplanno", "TB" + Erm.today() + p.get("hedgeplanid"));
                if (q.getTradeuserid() != 0) p.put("tradeusername", Erm.userName(st, q.getTradeuserid()));
                if (op == 2) p.put("hedgeplanstatus", audited(st, area, "spotcontractauditflag") ? 1L : 2L);
                break;
            case 3:
                Erm.state(p, "hedgeplanstatus", "0,4,6", "只能删除未提交的套保计划");
                st.table("hedgeplans").remove(p);
                return;
            case 4:
            case 5:
            case 6:
                Erm.state(p, "hedgeplanstatus", "1", "套保计划不在待审核状态");
                if (q.getTradeuserid() != 0) Erm.put(p, "tradeuserid", q.getTradeuserid(), "tradeusername", Erm.userName(st, q.getTradeuserid()));
                if (q.getCurrencyid() != 0) p.put("currencyid", q.getCurrencyid());
                Erm.put(p, "hedgeplanstatus", op == 4 ? 2L : 4L, "audittime", Erm.now(), "auditremark", q.getAuditremark());
                break;
            case 7:
                Erm.state(p, "hedgeplanstatus", "1", "套保计划不在待审核状态");
                p.put("hedgeplanstatus", 6L);
                break;
            case 8:
            case 9:
                Erm.state(p, "hedgeplanstatus", "2", "套保计划不在执行中");
                p.put("hedgeplanstatus", op == 8 ? 3L : 5L);
                break;
            default:
                throw Erm.refuse("操作类型错误");
        }
        p.put("updatetime", Erm.now());
    }
}
