// Stand-in server (stubs/server), written for this project's runs and tests: ERM inventory and warehouses.
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Warehouses (warehousestatus 1 normal, 2 stopped), stock in/out applications ("stockapplies":
 * inouttype 5 purchase in, 6 sale out, 7 production in, 8 production out, as the app sends and
 * labels them; applystatus 1 pending, 2 passed, 3 refused) and the stock they make when passed
 * ("areastock", one row per grade, brand and warehouse of an area). The lists' inouttype filter
 * names them 1–4 ("1,3" in, "2,4" out).
 */
final class ErmStock {
    private static final String[] TODAY = {"", "todaybuyinqty", "todayselloutqty", "todayproduceinqty", "todayproduceoutqty"};

    static void register(Server s) {
        Http h = s.http;
        String a = Http.API;
        Erm.get(s, "/Ermcp/QueryWarehouseInfo", "warehouses", "userid>areauserid", "status>warehousestatus");
        Erm.get(s, "/Ermcp3/QueryAreaStock", "areastock", "userid");
        h.route(a + "/Ermcp3/QueryAreaStockApply", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            Set<String> types = types(Erm.p(r, "inouttype"));
            for (Map<String, Object> ap : Erm.rows(r.store, "stockapplies", r, "userid", "applystatus", "spotcontractid")) {
                if (types.isEmpty() || types.contains(Store.str(ap.get("inouttype")))) rows.add(ap);
            }
            return applies(r, rows);
        });
        h.route(a + "/Ermcp3/QueryAreaStockReportDetail", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            Set<String> in = types("1".equals(Erm.p(r, "detailtype")) ? "1,3" : "2".equals(Erm.p(r, "detailtype")) ? "2,4" : "");
            String day = Erm.p(r, "querydate").replace("-", "");
            for (Map<String, Object> ap : Erm.rows(r.store, "stockapplies", r, "userid", "wrstandardid", "spotgoodsbrandid", "warehouseinfoid")) {
                if (Store.num(ap.get("applystatus")) != 2 || !in.isEmpty() && !in.contains(Store.str(ap.get("inouttype")))) continue;
                if (day.isEmpty() || Store.str(ap.get("tradedate")).equals(day)) rows.add(ap);
            }
            return applies(r, rows);
        });
        h.route(a + "/Ermcp3/QueryAreaStockApplySum", true, r -> {
            Map<String, Map<String, Object>> sums = new LinkedHashMap<>();
            for (Map<String, Object> ap : Erm.rows(r.store, "stockapplies", r, "spotcontractid")) {
                if (Store.num(ap.get("applystatus")) != 2) continue;
                Map<String, Object> v = Erm.fill(r.store, ap);
                Map<String, Object> sum = sums.computeIfAbsent(ap.get("wrstandardid") + "/" + ap.get("spotgoodsbrandid"),
                        k -> Erm.map("wrstandardname", v.get("wrstandardname"), "brandname", v.get("brandname"), "totalqty", 0.0));
                sum.put("totalqty", Store.dbl(sum.get("totalqty")) + Store.dbl(ap.get("qty")));
            }
            return new ArrayList<>(sums.values());
        });

        Erm.op(s, FunCode.InOutStockApplyReq, FunCode.InOutStockApplyRsp, ManageServiceMI2.ERMCPAreaInOutStockApplyReq.getDefaultInstance(),
                ManageServiceMI2.ERMCPAreaInOutStockApplyRsp.getDefaultInstance(), ErmStock::apply);
        Erm.op(s, FunCode.AduitInOutStockApplyReq, FunCode.AduitInOutStockApplyRsp, ManageServiceMI2.AuditERMCPAreaInOutStockApplyReq.getDefaultInstance(),
                ManageServiceMI2.AuditERMCPAreaInOutStockApplyRsp.getDefaultInstance(), (c, q) -> audit(c, q.getInOutApplyID(), q.getApplyStatus(), q.getAuditRemark()));
        Erm.op(s, FunCode.AreaInOutApplyAuditPassReq, FunCode.AreaInOutApplyAuditPassRsp, ManageServiceMI2.AreaInOutApplyAuditPassReq.getDefaultInstance(),
                ManageServiceMI2.AreaInOutApplyAuditPassRsp.getDefaultInstance(), (c, q) -> audit(c, q.getInOutApplyID(), 2, q.getRemark()));
        Erm.op(s, FunCode.WareHouseApplyReq, FunCode.WareHouseApplyRsp, ManageServiceMI2.WarehouseApplyReq.getDefaultInstance(), ManageServiceMI2.WarehouseApplyRsp.getDefaultInstance(), (c, q) -> {
            if (q.getType() == 1) {
                if (q.getWarehousename().isEmpty()) throw Erm.refuse("仓库名称不能为空");
                if (c.store.find("warehouses", "warehousename", q.getWarehousename()) != null) throw Erm.refuse("仓库名称已存在");
            }
            Map<String, Object> w = ErmCommodity.common(c, "warehouses", "autoid", q.getType() == 1 ? 1 : 2, q.getWarehouseid(), "仓库", "warehousestatus", 1L, 2L);
            if (q.getType() == 1) Erm.put(w, "areauserid", q.getUserid() != 0 ? q.getUserid() : Erm.user(c), "createtime", Erm.now(), "hasvideo", 0, "provinceid", 0, "cityid", 0, "districtid", 0);
            Erm.merge(w, Erm.row(q), "warehouseid", "type", "userid");
            if (Store.str(w.get("warehousecode")).isEmpty()) w.put("warehousecode", "CK" + w.get("autoid"));
        });
        Erm.op(s, FunCode.WareHouseStateChangeReq, FunCode.WareHouseStateChangeRsp, ManageServiceMI2.WarehouseStateChangeReq.getDefaultInstance(), ManageServiceMI2.WarehouseStateChangeRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> w = Erm.need(c.store, "warehouses", "autoid", q.getWarehouseid(), "仓库");
            if (q.getWarehousestatus() != 1) {
                for (Map<String, Object> st : c.store.where("areastock", "warehouseinfoid", q.getWarehouseid())) {
                    if (Store.dbl(st.get("curstock")) > 0) throw Erm.refuse("仓库尚有库存，不能停用");
                }
            }
            w.put("warehousestatus", (long) q.getWarehousestatus());
        });
    }

    /** The inouttype values a list's filter names (1–4 as 5–8; empty: all). */
    private static Set<String> types(String filter) {
        Set<String> out = new HashSet<>();
        for (String t : filter.split(",")) {
            String n = t.trim();
            if (!n.isEmpty()) out.add("1234".contains(n) && n.length() == 1 ? String.valueOf(Integer.parseInt(n) + 4) : n);
        }
        return out;
    }

    private static List<Object> applies(Http.Req r, List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> ap : rows) {
            Map<String, Object> v = Erm.fill(r.store, ap);
            Map<String, Object> k = r.store.find("contracts", "spotcontractid", ap.get("spotcontractid"));
            if (k != null) {
                Map<String, Object> kv = ErmContracts.view(r.store, k);
                for (String f : new String[]{"contractno", "contracttype", "pricetype", "buyusername", "sellusername"}) v.putIfAbsent(f, kv.get(f));
            }
            out.add(0, v);
        }
        return out;
    }

    /** The stock row of an area's grade, brand and warehouse (added when missing and add is set, else an empty one). */
    private static Map<String, Object> stock(Store st, Map<String, Object> ap, boolean add) {
        for (Map<String, Object> row : st.where("areastock", "userid", ap.get("userid"))) {
            if (Store.str(row.get("wrstandardid")).equals(Store.str(ap.get("wrstandardid"))) && Store.str(row.get("spotgoodsbrandid")).equals(Store.str(ap.get("spotgoodsbrandid")))
                    && Store.str(row.get("warehouseinfoid")).equals(Store.str(ap.get("warehouseinfoid")))) return row;
        }
        if (!add) return Erm.map("curstock", 0.0);
        return st.insert("areastock", Erm.map("userid", ap.get("userid"), "deliverygoodsid", ap.get("deliverygoodsid"), "wrstandardid", ap.get("wrstandardid"),
                "spotgoodsbrandid", ap.get("spotgoodsbrandid"), "spotgoodsmodelid", ap.get("spotgoodsmodelid"), "warehouseinfoid", ap.get("warehouseinfoid"),
                "oristock", 0.0, "curstock", 0.0, "todaybuyinqty", 0.0, "todayselloutqty", 0.0, "todayproduceinqty", 0.0, "todayproduceoutqty", 0.0,
                "username", Erm.userName(st, ap.get("userid"))));
    }

    private static void apply(TradeLink.Call c, ManageServiceMI2.ERMCPAreaInOutStockApplyReq q) {
        Store st = c.store;
        int type = q.getInOutType();
        if (type < 5 || type > 8) throw Erm.refuse("出入库类型错误");
        if (q.getQty() <= 0) throw Erm.refuse("数量必须大于0");
        Map<String, Object> w = Erm.need(st, "wrstandards", "wrstandardid", q.getWrStandardID(), "品类");
        Map<String, Object> house = Erm.need(st, "warehouses", "autoid", q.getWarehouseInfo(), "仓库");
        if (Store.num(house.get("warehousestatus")) != 1) throw Erm.refuse("仓库已停用");
        long area = q.getUserID() != 0 ? q.getUserID() : Erm.user(c);
        if (q.getSpotContractID() != 0) {
            Map<String, Object> k = Erm.need(st, "contracts", "spotcontractid", q.getSpotContractID(), "合同");
            Erm.state(k, "contracctstatus", "2", "合同不在执行中");
            if (Store.num(k.get("contracttype")) != (type == 5 ? 1 : type == 6 ? -1 : 0)) throw Erm.refuse("出入库类型与合同不符");
        }
        Map<String, Object> ap = Erm.map("inoutapplyid", st.nextId("stockapplies", "inoutapplyid", 1), "userid", area, "areauserid", area,
                "inouttype", (long) type, "qty", q.getQty(), "deliverygoodsid", q.getDeliveryGoodsID() != 0 ? q.getDeliveryGoodsID() : w.get("deliverygoodsid"),
                "wrstandardid", q.getWrStandardID(), "spotgoodsbrandid", q.getSpotGoodsBrandID(), "spotgoodsmodelid", q.getSpotGoodsModelID(),
                "warehouseinfoid", q.getWarehouseInfo(), "spotcontractid", q.getSpotContractID(), "applystatus", 1L, "applyremark", q.getApplyRemark(),
                "applyid", c.session().loginId, "applyname", Erm.userName(st, c.session().loginId), "applytime", Erm.now(), "tradedate", Erm.today());
        if (type % 2 == 0 && Store.dbl(stock(st, ap, false).get("curstock")) < q.getQty()) throw Erm.refuse("库存不足");
        st.insert("stockapplies", ap);
        String flag = new String[]{"", "buyinauditflag", "selloutauditflag", "produceinauditflag", "produceoutauditflag"}[type - 4];
        if (!ErmContracts.audited(st, area, flag)) audit(c, Store.num(ap.get("inoutapplyid")), 2, "");
    }

    /** ApplyStatus 2 passes a pending application and moves the stock; 3 refuses it; 5 withdraws it (撤销, 已撤回). */
    private static void audit(TradeLink.Call c, long id, int status, String remark) {
        Store st = c.store;
        Map<String, Object> ap = Erm.need(st, "stockapplies", "inoutapplyid", id, "出入库申请");
        Erm.state(ap, "applystatus", "1", "申请已处理");
        if (status != 2 && status != 3 && status != 5) throw Erm.refuse("审核状态错误");
        if (status == 2) {
            int type = (int) Store.num(ap.get("inouttype"));
            Map<String, Object> row = stock(st, ap, true);
            double qty = Store.dbl(ap.get("qty"));
            if (type % 2 == 0 && Store.dbl(row.get("curstock")) < qty) throw Erm.refuse("库存不足");
            row.put("curstock", Store.dbl(row.get("curstock")) + (type % 2 == 1 ? qty : -qty));
            row.put(TODAY[type - 4], Store.dbl(row.get(TODAY[type - 4])) + qty);
            row.put("updatetime", Erm.now());
        }
        Erm.put(ap, "applystatus", (long) status, "auditid", c.session().loginId, "auditname", Erm.userName(st, c.session().loginId),
                "audittime", Erm.now(), "auditremark", remark);
    }
}
