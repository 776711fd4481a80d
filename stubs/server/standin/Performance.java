// Stand-in server (stubs/server), written for this project's runs and tests: performance (履约) plans and templates of warehouse-receipt deals.
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3;
import cn.taldevan.rma.protobuf.protoclasses.PerformanceMI1;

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
 * Stand-in server, performance: a warehouse-receipt deal whose listing names a template gets a
 * plan (performanceplans) with the template's steps (performancesteps). The buyer's amount stays
 * frozen; activating starts the first step, confirming a step pays its share (stepvalue %) to the
 * seller and starts the next, the last one pays the rest and completes the plan. Templates
 * (performancetemplates) are the user's own plus the shared ones (userid 0).
 */
final class Performance {
    private Performance() {
    }

    static void register(Server s) {
        Http h = s.http;
        String a = Http.API + "/WrTrade2";
        h.route(a + "/QueryPerformancePlan", true, Performance::plans);
        h.route(a + "/QueryWrPerformancePlanStep", true, r -> Rows.where(r.store.where("performancesteps", "performanceplanid", r.p("planid")),
                x -> r.p("curstepid").isEmpty() || r.p("curstepid").equals(s(x.get("performancestepid")))));
        h.route(a + "/QueryPermancePlanTmp", true, r -> Rows.where(r.store.table("performancetemplates"),
                x -> n(x.get("userid")) == 0 || r.session == null || n(x.get("userid")) == r.session.userId));
        h.route(a + "/QueryWrPerformanceStepType", true, r -> r.store.table("wrsteptypes"));

        TradeLink t = s.trade;
        Rows.trade(t, FunCode.FID_PerformancePlanTemplateReq, ManageServiceMI3.PerformancePlanTemplateReq.getDefaultInstance(), ManageServiceMI3.PerformancePlanTemplateRsp.getDefaultInstance(), Performance::template);
        Rows.trade(t, FunCode.FID_DelPerformancePlanTemplateReq, ManageServiceMI3.DelPerformancePlanTemplateReq.getDefaultInstance(), ManageServiceMI3.DelPerformancePlanTemplateRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> tm = Rows.need(c.store, "performancetemplates", "autoid", q.get("autoid"));
            check(n(tm.get("userid")) == Rows.user(c, q), "只能删除自己的模板");
            c.store.table("performancetemplates").remove(tm);
            return Rows.ok(ManageServiceMI3.DelPerformancePlanTemplateRsp.getDefaultInstance());
        });
        Rows.trade(t, FunCode.PerformanceActivateReq, PerformanceMI1.PerformanceActivateReq.getDefaultInstance(), PerformanceMI1.PerformanceActivateRsp.getDefaultInstance(), Performance::activate);
        Rows.trade(t, FunCode.PerformanceManualConfirmReq, PerformanceMI1.PerformanceManualConfirmReq.getDefaultInstance(), PerformanceMI1.PerformanceManualConfirmRsp.getDefaultInstance(), Performance::confirm);
        Rows.trade(t, FunCode.PerformanceDelayApplyReq, PerformanceMI1.PerformanceDelayApplyReq.getDefaultInstance(), PerformanceMI1.PerformanceDelayApplyRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> step = current(c, q.get("performanceplanstepid"));
            check(n(q.get("delaydays")) > 0, "延期天数无效");
            step.put("remaindays", n(step.get("remaindays")) + n(q.get("delaydays")));
            step.put("stepdays", n(step.get("stepdays")) + n(q.get("delaydays")));
            step.put("remark", q.get("applyremark"));
            return Rows.ok(PerformanceMI1.PerformanceDelayApplyRsp.getDefaultInstance());
        });
        Rows.trade(t, FunCode.PerformanceContractedApplyReq, PerformanceMI1.PerformanceContractedApplyReq.getDefaultInstance(), PerformanceMI1.PerformanceContractedApplyRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> p = party(c, q.get("performanceplanid"));
            check(n(p.get("performancestatus")) <= 2, "履约计划状态不允许违约申请");
            p.putAll(row("performancestatus", 4, "breachtype", q.get("breachtype"), "breachremark", q.get("applyremark"),
                    "breachattachment", q.get("attachment"), "breachapplicant", Rows.user(c, q)));
            return Rows.ok(PerformanceMI1.PerformanceContractedApplyRsp.getDefaultInstance());
        });
        Rows.trade(t, FunCode.PerformanceModifyContactReq, PerformanceMI1.PerformanceModifyContactReq.getDefaultInstance(), PerformanceMI1.PerformanceModifyContactRsp.getDefaultInstance(), (c, q) -> {
            party(c, q.get("performanceplanid")).put(Rows.user(c, q) == n(party(c, q.get("performanceplanid")).get("buyuserid"))
                    ? "buyercontactinfo" : "sellercontactinfo", q.get("contactinfo"));
            return Rows.ok(PerformanceMI1.PerformanceModifyContactRsp.getDefaultInstance());
        });
    }

    /** Plans of a user as buyer (buyorsell 0), seller (1) or either, each with the user's side. */
    private static Object plans(Http.Req r) {
        long me = Rows.n(r.p("userid"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : r.store.table("performanceplans")) {
            for (int side = 0; side < 2; side++) {
                if (n(p.get(side == 0 ? "buyuserid" : "selluserid")) != me || (!r.p("buyorsell").isEmpty() && !r.p("buyorsell").equals(String.valueOf(side)))) continue;
                Map<String, Object> row = new LinkedHashMap<>(p);
                row.put("buyorsell", side);
                Map<String, Object> cur = r.store.find("performancesteps", "performancestepid", p.get("curstepid"));
                row.put("curstepname", cur == null ? "" : cur.get("steptypename"));
                row.put("steptypeid", cur == null ? "" : cur.get("steptypeid"));
                out.add(row);
            }
        }
        return Rows.newest(out, "createtime");
    }

    /** The plan of a deal: the template's steps, the buyer's amount frozen until the steps pay it. */
    static void plan(Store st, Map<String, Object> order, Map<String, Object> buyer, Map<String, Object> seller, long dealId, double amount, long qty) {
        Map<String, Object> tm = st.find("performancetemplates", "autoid", order.get("performancetemplateid"));
        long id = st.nextId("performanceplans", "performanceplanid", 1);
        Map<String, Object> names = WarehouseReceipts.names(st, WarehouseReceipts.factor(st, order.get("wrfactortypeid")));
        st.insert("performanceplans", row("performanceplanid", id, "marketid", order.get("marketid"), "performancetype", 2,
                "performancestatus", 1, "relatedorderid", dealId, "haswr", order.get("haswr"), "buyuserid", buyer.get("userid"),
                "selluserid", seller.get("userid"), "buyaccountid", buyer.get("accountid"), "sellaccountid", seller.get("accountid"),
                "buyusername", Rows.userName(st, buyer.get("userid")), "sellusername", Rows.userName(st, seller.get("userid")),
                "amount", amount, "qty", qty, "buyerfreezeamount", amount, "buyerfreezeamountremain", amount, "buypaidamount", 0.0,
                "unpaidamount", amount, "sellerfreezeamount", 0.0, "sellerfreezeamountremain", 0.0, "overshortamount", 0.0,
                "paymenttype", tm.get("paymenttype"), "activatemonth", "", "curstepid", "", "createtime", Rows.now(),
                "deliverygoodsname", names.get("deliverygoodsname"), "wrstandardname", names.get("wrstandardname"),
                "warehousename", names.get("warehousename"), "wrtypename", names.get("wrtypename")));
        for (Object x : (List<?>) tm.getOrDefault("LstStep", List.of())) {
            Map<?, ?> step = (Map<?, ?>) x;
            Map<String, Object> type = st.find("wrsteptypes", "steptypeid", step.get("steptypeid"));
            st.insert("performancesteps", row("performancestepid", st.nextId("performancesteps", "performancestepid", 1), "performanceplanid", id,
                    "stepindex", n(step.get("stepindex")), "steptypeid", step.get("steptypeid"), "steptypename", type == null ? "" : type.get("steptypename"),
                    "stepdays", n(step.get("stepdays")), "remaindays", n(step.get("stepdays")), "stepvalue", d(step.get("stepvalue")),
                    "stepamount", Rows.round(amount * d(step.get("stepvalue")) / 100),
                    "isauto", step.get("isauto"), "stepstatus", 1, "starttime", "", "endtime", "", "remark", ""));
        }
    }

    /** A plan of the requesting user (as buyer or seller). */
    private static Map<String, Object> party(TradeLink.Call c, Object planId) {
        Map<String, Object> p = Rows.need(c.store, "performanceplans", "performanceplanid", planId);
        long me = Rows.user(c, Map.of());
        check(n(p.get("buyuserid")) == me || n(p.get("selluserid")) == me, Rows.NOT_FOUND);
        return p;
    }

    private static List<Map<String, Object>> steps(Store st, Object planId) {
        List<Map<String, Object>> steps = st.where("performancesteps", "performanceplanid", planId);
        steps.sort((a, b) -> Long.compare(n(a.get("stepindex")), n(b.get("stepindex"))));
        return steps;
    }

    private static void start(Map<String, Object> p, Map<String, Object> step) {
        step.put("stepstatus", 2);
        step.put("starttime", Rows.now());
        p.put("curstepid", step.get("performancestepid"));
    }

    private static PerformanceMI1.PerformanceActivateRsp activate(TradeLink.Call c, Map<String, Object> q) {
        Map<String, Object> p = party(c, q.get("performanceplanid"));
        check(n(p.get("performancestatus")) == 1, "履约计划不是待激活状态");
        List<Map<String, Object>> steps = steps(c.store, p.get("performanceplanid"));
        p.put("performancestatus", 2);
        p.put("activatemonth", Rows.today().substring(0, 7));
        if (steps.isEmpty()) finish(c, p);
        else start(p, steps.get(0));
        return PerformanceMI1.PerformanceActivateRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    private static Map<String, Object> current(TradeLink.Call c, Object stepId) {
        Map<String, Object> step = Rows.need(c.store, "performancesteps", "performancestepid", stepId);
        Map<String, Object> p = party(c, step.get("performanceplanid"));
        check(n(p.get("performancestatus")) == 2 && s(p.get("curstepid")).equals(s(stepId)), "不是履约计划的当前步骤");
        return step;
    }

    /** Confirms the current step: its share of the amount goes to the seller, the next step starts. */
    private static PerformanceMI1.PerformanceManualConfirmRsp confirm(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        Map<String, Object> step = current(c, q.get("performanceplanstepid"));
        Map<String, Object> p = st.find("performanceplans", "performanceplanid", step.get("performanceplanid"));
        pay(c, p, Math.min(d(p.get("unpaidamount")), Rows.round(d(p.get("amount")) * d(step.get("stepvalue")) / 100)));
        step.put("stepstatus", 3);
        step.put("endtime", Rows.now());
        step.put("remaindays", 0);
        Map<String, Object> next = steps(st, p.get("performanceplanid")).stream().filter(x -> n(x.get("stepstatus")) == 1).findFirst().orElse(null);
        if (next == null) finish(c, p);
        else start(p, next);
        return PerformanceMI1.PerformanceManualConfirmRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    private static void finish(TradeLink.Call c, Map<String, Object> p) {
        pay(c, p, d(p.get("unpaidamount")));
        p.put("performancestatus", 6);
        p.put("curstepid", "");
    }

    /** Pays part of a plan: out of the buyer's frozen amount into the seller's funds. */
    private static void pay(TradeLink.Call c, Map<String, Object> p, double amount) {
        if (amount <= 0) return;
        Store st = c.store;
        Map<String, Object> buyer = st.find("accounts", "accountid", p.get("buyaccountid"));
        Map<String, Object> seller = st.find("accounts", "accountid", p.get("sellaccountid"));
        Rows.freeze(buyer, "freezemargin", -amount);
        Rows.money(st, buyer, -amount, 33, "履约付款", null, p.get("performanceplanid"));
        Rows.money(st, seller, amount, 34, "履约收款", null, p.get("performanceplanid"));
        p.put("unpaidamount", Rows.round(d(p.get("unpaidamount")) - amount));
        p.put("buypaidamount", Rows.round(d(p.get("buypaidamount")) + amount));
        p.put("buyerfreezeamountremain", p.get("unpaidamount"));
        c.push(n(buyer.get("userid")), FunCode.FID_MoneyChangedNtf);
        c.push(n(seller.get("userid")), FunCode.FID_MoneyChangedNtf);
    }

    /** Adds a template of the user's (Autoid 0) or changes one of theirs. */
    private static ManageServiceMI3.PerformancePlanTemplateRsp template(TradeLink.Call c, Map<String, Object> q) {
        Store st = c.store;
        long user = Rows.user(c, q);
        check(!s(q.get("templatename")).isEmpty(), "模板名称不能为空");
        List<Map<String, Object>> steps = new ArrayList<>();
        // The buyer's payments (type 1) and the seller's receipts (type 2) each come to at most 100, as the form checks them.
        double[] total = new double[3];
        for (Object x : (List<?>) q.get("performancesteps")) {
            Map<?, ?> step = (Map<?, ?>) x;
            Map<String, Object> type = st.find("wrsteptypes", "steptypeid", step.get("steptypeid"));
            check(type != null, "履约步骤类型不存在");
            if (n(step.get("steptypeid")) == 1 || n(step.get("steptypeid")) == 2) total[(int) n(step.get("steptypeid"))] += d(step.get("stepvalue"));
            steps.add(row("stepindex", step.get("stepindex"), "steptypeid", step.get("steptypeid"), "steptypename", type.get("steptypename"),
                    "stepdays", step.get("stepdays"), "stepvalue", step.get("stepvalue"), "isauto", step.get("isauto"), "remark", "", "stepinfo", ""));
        }
        check(!steps.isEmpty(), "履约步骤不能为空");
        check(total[1] <= 100 + 1e-6 && total[2] <= 100 + 1e-6, "各步骤比例之和不能超过100");
        Map<String, Object> tm;
        if (n(q.get("autoid")) != 0) {
            tm = Rows.need(st, "performancetemplates", "autoid", q.get("autoid"));
            check(n(tm.get("userid")) == user, "只能修改自己的模板");
        } else {
            tm = st.insert("performancetemplates", row("autoid", st.nextId("performancetemplates", "autoid", 1), "userid", user,
                    "creatorid", q.get("creatorid"), "createtime", Rows.now(), "templatetype", 2));
        }
        for (Map<String, Object> step : steps) step.put("templateid", tm.get("autoid"));
        tm.putAll(row("templatename", q.get("templatename"), "paymenttype", q.get("paymenttype"), "takemode", q.get("takemode"), "LstStep", steps));
        return ManageServiceMI3.PerformancePlanTemplateRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }
}
