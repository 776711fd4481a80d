// Stand-in server (stubs/server), written for this project's runs and tests: ERM customers (客户资料).
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Customers of an area user (table "customers", UserInfoData rows under parentuserid). status:
 * 1 draft, 2 pending audit, 4 normal, 5 refused; accountstatus 6 = disabled. The list's querytype:
 * 1 drafts and refused, 2 pending, 3 normal, 4 disabled.
 */
final class ErmCustomer {
    /** Card type names as the app's cardtype() reads the codes (0 身份证, 4 营业执照 …) and 证件类型 offers them. */
    private static final Map<Long, String> CARD_TYPES = Map.of(0L, "身份证", 4L, "营业执照", 5L, "军官证", 12L, "护照", 20L, "统一社会信用代码");

    static void register(Server s) {
        String a = Http.API;
        s.http.route(a + "/Qhj/QueryCustomerInfo", true, ErmCustomer::query);
        s.http.route(a + "/Qhj/QueryParentAreaList", true, ErmCustomer::parents);
        s.http.route(a + "/Erms3/AddUserInfoApply", true, Erm.http(r -> save(r.store, Erm.user(r), r.params, true)));
        s.http.route(a + "/Erms3/ModifyUserInfoApply", true, Erm.http(r -> save(r.store, Erm.user(r), r.params, false)));
        s.http.route(a + "/Erms3/DeleteUserInfoApply", true, ErmCustomer::delete);
        s.http.route(a + "/User/UpdateUserAccountStatus", true, ErmCustomer::accountStatus);
        Erm.op(s, FunCode.FID_CustomerInfoOperateReq, FunCode.FID_CustomerInfoOperateRsp, ManageServiceMI3.CustomerInfoOperateReq.getDefaultInstance(),
                ManageServiceMI3.CustomerInfoOperateRsp.getDefaultInstance(), (c, q) -> {
                    Map<String, Object> m = Erm.row(q);
                    m.put("userid", q.getOperatetype() == 1 ? "" : String.valueOf(q.getUserid()));
                    m.put("userstate", String.valueOf(q.getUserstate()));
                    save(c.store, Erm.user(c), m, q.getOperatetype() == 1);
                });
        Erm.op(s, FunCode.AuditWskhUserInfoReq, FunCode.AuditWskhUserInfoRsp, ManageServiceMI3.AuditWskhUserInfoReq.getDefaultInstance(),
                ManageServiceMI3.AuditWskhUserInfoRsp.getDefaultInstance(), (c, q) -> {
                    Map<String, Object> cu = Erm.need(c.store, "customers", "userid", q.getUserID(), "客户");
                    Erm.state(cu, "status", "2,3", "客户资料不在待审核状态");
                    // The audit screen sends 5 for 审核通过 and 4 for 审核拒绝.
                    Erm.put(cu, "status", q.getUserState() == 5 ? 4L : 5L, "audittime", Erm.now(),
                            "auditremark", q.getAuditRemark(), "audituserid", q.getAuditedBy());
                    // A self-registered account's login opens once its customer record passes.
                    for (Map<String, Object> login : c.store.where("logins", "userid", q.getUserID())) {
                        if (q.getUserState() == 5 && Store.num(login.get("loginstatus")) == 0) login.put("loginstatus", 1L);
                    }
                });
    }

    private static Object query(Http.Req r) {
        String type = Erm.p(r, "querytype");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> cu : Erm.rows(r.store, "customers", r, "userid>parentuserid")) {
            String st = Store.str(cu.get("status"));
            boolean disabled = "6".equals(Store.str(cu.get("accountstatus")));
            boolean in = type.isEmpty()
                    || type.equals("1") && (st.equals("1") || st.equals("5"))
                    || type.equals("2") && (st.equals("2") || st.equals("3"))
                    || type.equals("3") && st.equals("4") && !disabled
                    || type.equals("4") && st.equals("4") && disabled;
            if (in) out.add(Erm.fill(r.store, cu));
        }
        return out;
    }

    /** The area user and the users under it, as the orgs a customer can belong to. */
    private static Object parents(Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        String id = Erm.p(r, "userid");
        for (Map<String, Object> u : r.store.table("users")) {
            if (id.equals(Store.str(u.get("userid"))) || id.equals(Store.str(u.get("parentuserid")))) {
                out.add(Erm.map("userid", u.get("userid"), "accountname", u.get("accountname"), "usertype", u.get("usertype")));
            }
        }
        return out;
    }

    /** Adds or changes a customer from the request's fields; userstate 1 keeps it a draft, 2 submits it. */
    static Object save(Store st, long area, Map<String, ?> in, boolean add) {
        Map<String, Object> cu;
        if (add) {
            long id = Math.max(st.nextId("customers", "userid", 200), st.nextId("users", "userid", 200));
            cu = st.insert("customers", Erm.map("userid", id, "parentuserid", area, "memberuserid", area, "createtime", Erm.now(), "status", 1L));
        } else {
            cu = Erm.need(st, "customers", "userid", Store.str(in.get("userid")), "客户");
            Erm.state(cu, "status", "1,2,5", "客户资料当前状态不能修改");
        }
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        in.forEach((k, v) -> m.put(k.toLowerCase(), v));
        Object name = m.get("username");
        if (name != null && !Store.str(name).isEmpty()) m.put("customername", name);
        if (m.containsKey("mobilephone")) m.put("mobile", m.get("mobilephone"));
        if (m.containsKey("ipaddress")) m.put("address", m.get("ipaddress"));
        if (m.containsKey("areaid") && Store.num(m.get("areaid")) != 0) m.put("parentuserid", m.get("areaid"));
        if (m.containsKey("cardtype")) m.put("cardtypename", CARD_TYPES.getOrDefault(Store.num(m.get("cardtype")), ""));
        Erm.merge(cu, m, "userid", "loginpwd", "operatetype", "userstate", "areaid");
        String state = Store.str(m.get("userstate"));
        if (!state.isEmpty()) cu.put("status", Store.num(state) == 1 ? 1L : 2L);
        cu.put("modifytime", Erm.now());
        return "";
    }

    private static Object delete(Http.Req r) {
        Map<String, Object> cu = r.store.find("customers", "userid", Erm.p(r, "userID"));
        if (cu == null) throw new Http.Fail(-1, "客户不存在");
        if (!Erm.csv("1,5").contains(Store.str(cu.get("status")))) throw new Http.Fail(-1, "只能删除未提交的客户资料");
        r.store.table("customers").remove(cu);
        return "";
    }

    /** accountStatus 6 disables a normal customer, 4 restores it. */
    private static Object accountStatus(Http.Req r) {
        Map<String, Object> cu = r.store.find("customers", "userid", Erm.p(r, "userID"));
        if (cu == null) throw new Http.Fail(-1, "客户不存在");
        if (!"4".equals(Store.str(cu.get("status")))) throw new Http.Fail(-1, "客户未审核通过");
        cu.put("accountstatus", Store.num(Erm.p(r, "accountStatus")));
        return "";
    }
}
