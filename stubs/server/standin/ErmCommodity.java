// Stand-in server (stubs/server), written for this project's runs and tests: ERM commodity master data, spot prices, trading subjects.
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Spot varieties (deliverygoods) with their grades (wrstandards) and brands, hedge species
 * (middlegoods) linked to futures goods groups (mggroups) and to grades (wrsconverts), parameter
 * change applications, spot market prices and trading subjects. The common operate types are
 * 1 add, 2 change, 3 stop, 4 restore.
 */
final class ErmCommodity {
    static void register(Server s) {
        Http h = s.http;
        String a = Http.API;
        Erm.get(s, "/Ermcp3/QueryDeliveryGoods", "deliverygoods", "userid>areauserid");
        h.route(a + "/Ermcp3/QueryDeliveryGoodsDetail", true, ErmCommodity::deliveryGoodsDetail);
        Erm.get(s, "/Ermcp/QueryWrStandard", "wrstandards", "userid>areauserid", "status>isvalid");
        Erm.get(s, "/Ermcp3/QueryGoodsWrstandard", "wrstandards", "userid>areauserid", "deliverygoodsid");
        h.route(a + "/Ermcp3/QueryGoodsbrand", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : Erm.rows(r.store, "brands", r, "userid>areauserid", "deliverygoodsid")) {
                out.add(Erm.put(Erm.fill(r.store, b), "spotgoodsbrandid", b.get("brandid")));
            }
            return out;
        });
        Erm.get(s, "/Ermcp/QueryMiddleGoods", "middlegoods", "userid>areauserid", "status>isvalid");
        h.route(a + "/Ermcp3/QueryMiddleGoodsDetail", true, ErmCommodity::middleGoodsDetail);
        h.route(a + "/Ermcp/QueryMiddleGoodsDetail", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> mg : Erm.rows(r.store, "middlegoods", r, "middlegoodsid", "userid>areauserid")) {
                List<Object> cv = new ArrayList<>();
                for (Map<String, Object> link : r.store.where("mggroups", "middlegoodsid", mg.get("middlegoodsid"))) {
                    Map<String, Object> g = r.store.find("goodsgroups", "goodsgroupid", link.get("goodsgroupid"));
                    cv.add(Erm.map("srcgoodsgroupid", link.get("goodsgroupid"), "dstgoodsgroupid", mg.get("goodsgroupid"), "convertratio", link.get("convertratio"),
                            "goodsgroupname", g == null ? "" : g.get("goodsgroupname"), "outergroupcode", g == null ? "" : g.get("outergroupcode")));
                }
                out.add(Erm.map("middleGoodsData", Erm.fill(r.store, mg), "cvList", cv));
            }
            return out;
        });
        // A goods group without a configured conversion converts to itself at 1, as QueryAvaildGoodsGroup offers it to a new hedge species.
        h.route(a + "/Ermcp/QueryGGConvertConfig", true, r -> {
            List<Map<String, Object>> rows = Erm.list(r, "ggconverts", "goodsgroupid>srcgoodsgroupid");
            Map<String, Object> g = rows.isEmpty() ? r.store.find("goodsgroups", "goodsgroupid", Erm.p(r, "goodsgroupid")) : null;
            if (g != null) rows.add(Erm.map("srcgoodsgroupid", g.get("goodsgroupid"), "destgoodsgroupid", g.get("goodsgroupid"), "convertratio", 1,
                    "srccode", g.get("outergroupcode"), "srcname", g.get("goodsgroupname"), "srcunitid", g.get("goodunitid"), "srcunitidname", "吨",
                    "dstcode", g.get("outergroupcode"), "dstname", g.get("goodsgroupname"), "dstunitid", g.get("goodunitid"), "dstunitidname", "吨"));
            return rows;
        });
        Erm.get(s, "/Ermcp/QueryChangeLog", "changelogs", "RelatedId>relatedid");
        Erm.get(s, "/Ermcp/QueryMiddleGoodsChangeLog", "middlegoodschangelogs", "middlegoodsid");
        h.route(a + "/Ermcp/QueryAvaildGoodsGroup", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : r.store.where("goodsgroups", "marketid", 1)) {
                Map<String, Object> cv = r.store.find("ggconverts", "srcgoodsgroupid", g.get("goodsgroupid"));
                out.add(Erm.put(Erm.fill(r.store, g), "srcgoodsgroupid", g.get("goodsgroupid"), "goodunitname", "吨",
                        "dstgoodsgroupid", cv == null ? g.get("goodsgroupid") : cv.get("destgoodsgroupid"), "convertratio", cv == null ? 1 : cv.get("convertratio")));
            }
            return out;
        });
        h.route(a + "/Ermcp3/QueryGoodsGroup", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : r.store.where("goodsgroups", "marketid", 1)) {
                boolean configured = r.store.find("middlegoods", "goodsgroupid", g.get("goodsgroupid")) != null;
                if (!"1".equals(Erm.p(r, "excludecfg")) || !configured) out.add(Erm.put(Erm.fill(r.store, g), "excludecfg", configured ? "1" : "0", "enumdicname", "吨"));
            }
            return out;
        });
        h.route(a + "/Ermcp/QueryWrStandardDetail", true, ErmCommodity::wrStandardDetail);
        h.route(a + "/Ermcp3/QueryParamChangeApp", true, r -> {
            List<Object> out = new ArrayList<>();
            String ft = Erm.p(r, "ftstatus");
            for (Map<String, Object> app : Erm.rows(r.store, "paramchanges", r, "userid>areauserid", "deliverygoodsid", "paramchangetype", "wrstandardid")) {
                boolean pending = "1".equals(Store.str(app.get("applystatus")));
                if (ft.isEmpty() || ft.equals("1") == pending) out.add(Erm.fill(r.store, app));
            }
            return out;
        });
        Erm.get(s, "/Ermcp3/QuerySpotGoodsPrice", "spotprices", "userid>areauserid");
        Erm.get(s, "/Ermcp3/QuerySpotGoodsPriceLog", "spotpricelogs", "userid>areauserid", "deliverygoodsid", "wrstandardid", "brandid>spotgoodsbrandid");
        Erm.get(s, "/Ermcp3/QueryPaAreaSubject", "subjects", "userid>areauserid", "subjectstatus");

        Erm.op(s, FunCode.DeliveryGoodsApplyReq, FunCode.DeliveryGoodsApplyRsp, ManageServiceMI2.DeliveryGoodsApplyReq.getDefaultInstance(), ManageServiceMI2.DeliveryGoodsApplyRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> dg = variety(c, q.getType(), q.getDeliverygoodsid(), q.getDeliverygoodscode(), q.getDeliverygoodsname(), q.getUnitid(), q.getRemark());
            for (ManageServiceMI2.GLDWRStandardEx w : q.getGldwrstandardsList()) {
                grade(c, w.getWrstandardid() == 0 ? 1 : 2, dg, w.getWrstandardid(), w.getWrstandardname(), w.getUnitid(), -1, null)
                        .put("convertfactor", w.getConvertfactor());
            }
            for (ManageServiceMI2.GLDDGFactoryItemEx b : q.getGlddgfactoryItemsList()) brand(c, b.getDgfactoryitemid() == 0 ? 1 : 2, dg, b.getDgfactoryitemid(), b.getDgfactoryitemvalue());
        });
        Erm.op(s, FunCode.FID_DeliveryGoodsApplyCloudReq, FunCode.FID_DeliveryGoodsApplyCloudRsp, ManageServiceMI3.DeliveryGoodsApplyCloudReq.getDefaultInstance(), ManageServiceMI3.DeliveryGoodsApplyCloudRsp.getDefaultInstance(), (c, q) ->
                cloud(c, q.getType(), q.getDeliverygoodsid(), q.getDeliverygoodsname(), q.getRemark(), q.getGldwrstandardsList(), q.getGlddgfactoryItemsList()));
        Erm.op(s, FunCode.DeliveryGoodsOperateCommonReq, FunCode.DeliveryGoodsOperateCommonRsp, ManageServiceMI3.DeliveryGoodsOperateCommonReq.getDefaultInstance(), ManageServiceMI3.DeliveryGoodsOperateCommonRsp.getDefaultInstance(), (c, q) ->
                cloud(c, q.getType(), q.getDeliverygoodsid(), q.getDeliverygoodsname(), q.getRemark(), q.getGldwrstandardsList(), q.getGlddgfactoryItemsList()));
        Erm.op(s, FunCode.WRStandardOperateCommonReq, FunCode.WRStandardOperateCommonRsp, ManageServiceMI3.WRStandardOperateCommonReq.getDefaultInstance(), ManageServiceMI3.WRStandardOperateCommonRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> dg = Erm.need(c.store, "deliverygoods", "deliverygoodsid", q.getDeliverygoodsid(), "现货品种");
            ManageServiceMI3.GLDWRStandardCloudEx w = q.getGldwrstandards();
            grade(c, q.getType(), dg, w.getWrstandardid(), w.getWrstandardname(), w.getUnitid(), w.hasVatrate() ? w.getVatrate() : -1, w.getWrsconvertdetailsList());
        });
        Erm.op(s, FunCode.DgFactoryItemOperateCommonReq, FunCode.DgFactoryItemOperateCommonRsp, ManageServiceMI3.DgFactoryItemOperateCommonReq.getDefaultInstance(), ManageServiceMI3.DgFactoryItemOperateCommonRsp.getDefaultInstance(), (c, q) ->
                brand(c, q.getType(), Erm.need(c.store, "deliverygoods", "deliverygoodsid", q.getDeliverygoodsid(), "现货品种"),
                        q.getGlddgfactoryItems().getDgfactoryitemid(), q.getGlddgfactoryItems().getDgfactoryitemvalue()));
        Erm.op(s, FunCode.DeliveryGoodsCancelReq, FunCode.DeliveryGoodsCancelRsp, ManageServiceMI2.DeliveryGoodsCancelReq.getDefaultInstance(), ManageServiceMI2.DeliveryGoodsCancelRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> dg = Erm.need(c.store, "deliverygoods", "deliverygoodsid", q.getDeliverygoodsid(), "现货品种");
            Erm.put(dg, "isvalid", (long) q.getIsvalid(), "dgstatus", q.getIsvalid() == 1 ? 1L : 2L);
            log(c, dg.get("deliverygoodsid"), q.getIsvalid() == 1 ? "恢复品种" : "停用品种", "", "");
        });
        Erm.op(s, FunCode.ErmsMiddelGoodsReq, FunCode.ErmsMiddelGoodsRsp, ManageServiceMI2.ErmsMiddelGoodsReq.getDefaultInstance(), ManageServiceMI2.ErmsMiddelGoodsRsp.getDefaultInstance(), (c, q) -> {
            if (q.getMiddlegoodsname().isEmpty()) throw Erm.refuse("套保品种名称不能为空");
            if (c.store.find("middlegoods", "middlegoodsname", q.getMiddlegoodsname()) != null) throw Erm.refuse("套保品种已存在");
            Erm.need(c.store, "goodsgroups", "goodsgroupid", q.getGoodsgroupid(), "商品组");
            Map<String, Object> mg = c.store.insert("middlegoods", Erm.map("middlegoodsid", c.store.nextId("middlegoods", "middlegoodsid", 1),
                    "areauserid", q.getAreauserid() != 0 ? q.getAreauserid() : Erm.user(c), "needarbitrageratio", 0.0, "isvalid", 1L, "createtime", Erm.now()));
            middleGoods(c, mg, Erm.row(q));
        });
        Erm.op(s, FunCode.ErmsMiddelGoodsEditReq, FunCode.ErmsMiddelGoodsEditRsp, ManageServiceMI2.ErmsMiddelGoodsEditReq.getDefaultInstance(), ManageServiceMI2.ErmsMiddelGoodsEditRsp.getDefaultInstance(), (c, q) ->
                middleGoods(c, Erm.need(c.store, "middlegoods", "middlegoodsid", q.getMiddlegoodsid(), "套保品种"), Erm.row(q)));
        Erm.op(s, FunCode.ErmsMiddelGoodsStopReq, FunCode.ErmsMiddelGoodsStopRsp, ManageServiceMI2.ErmsMiddelGoodsStopReq.getDefaultInstance(), ManageServiceMI2.ErmsMiddelGoodsStopRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> mg = Erm.need(c.store, "middlegoods", "middlegoodsid", q.getMiddlegoodsid(), "套保品种");
            mgLog(c, mg, 3, mg.get("isvalid"), (long) q.getIsvalid());
            Erm.put(mg, "isvalid", (long) q.getIsvalid(), "modifytime", Erm.now());
        });
        Erm.op(s, FunCode.ErmsMiddleGoodsOperateCommonReq, FunCode.ErmsMiddleGoodsOperateCommonRsp, ManageServiceMI3.ErmsMiddleGoodsOperateCommonReq.getDefaultInstance(), ManageServiceMI3.ErmsMiddleGoodsOperateCommonRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> g = Erm.need(c.store, "goodsgroups", "goodsgroupid", q.getGoodsgroupid(), "商品组");
            if (c.store.find("middlegoods", "goodsgroupid", q.getGoodsgroupid()) != null) throw Erm.refuse("该商品组已设置套保品种");
            long id = c.store.nextId("middlegoods", "middlegoodsid", 1);
            c.store.insert("middlegoods", Erm.map("middlegoodsid", id, "middlegoodscode", Store.str(g.get("outergroupcode")).toUpperCase(),
                    "middlegoodsname", g.get("goodsgroupname"), "goodsgroupid", g.get("goodsgroupid"), "goodsunitid", g.get("goodunitid"), "enumdicname", "吨",
                    "needhedgeratio", 1.0, "needarbitrageratio", 0.0, "evaluateratio", 1.0, "qtydecimalplace", 0, "isvalid", 1L,
                    "areauserid", q.getUserid() != 0 ? q.getUserid() : Erm.user(c), "createtime", Erm.now()));
            c.store.insert("mggroups", Erm.map("middlegoodsid", id, "goodsgroupid", g.get("goodsgroupid"), "convertratio", 1.0));
        });
        Erm.op(s, FunCode.ErmcpParamchangeappReq, FunCode.ErmcpParamchangeappRsp, ManageServiceMI3.ErmcpParamchangeappReq.getDefaultInstance(), ManageServiceMI3.ErmcpParamchangeappRsp.getDefaultInstance(), ErmCommodity::paramChange);
        Erm.op(s, FunCode.FunCode_Trade_ErmcpSpotGoodsPriceReq, FunCode.FunCode_Trade_ErmcpSpotGoodsPriceRsp, ManageServiceMI2.ErmcpSpotGoodsPriceReq.getDefaultInstance(), ManageServiceMI2.ErmcpSpotGoodsPriceRsp.getDefaultInstance(), ErmCommodity::spotPrice);
        Erm.op(s, FunCode.FID_ErmcpPaAreaSubjectReq, FunCode.FID_ErmcpPaAreaSubjectRsp, ManageServiceMI3.ErmcpPaAreaSubjectReq.getDefaultInstance(), ManageServiceMI3.ErmcpPaAreaSubjectRsp.getDefaultInstance(), (c, q) -> {
            Map<String, Object> sub = common(c, "subjects", "subjectid", q.getOperateType(), q.getSubjectID(), "交易主体", "subjectstatus", 1L, 2L);
            if (q.getOperateType() == 1) Erm.put(sub, "areauserid", q.getAreaUserID() != 0 ? q.getAreaUserID() : Erm.user(c), "subjecttype", 1L,
                    "canmodify", 1L, "creatorid", q.getOperateid(), "creatorsrc", q.getOperateSrc(), "createtime", Erm.now());
            if (!q.getSubjectName().isEmpty()) sub.put("subjectname", q.getSubjectName());
            Erm.put(sub, "modifierid", q.getOperateid(), "modifiersrc", q.getOperateSrc(), "modifytime", Erm.now());
        });
    }

    /** The common add/change/stop/restore on a table row; on and off are its status values. */
    static Map<String, Object> common(TradeLink.Call c, String table, String key, int type, long id, String what, String statusKey, Object on, Object off) {
        if (type == 1) return c.store.insert(table, Erm.map(key, c.store.nextId(table, key, 1), statusKey, on));
        Map<String, Object> row = Erm.need(c.store, table, key, id, what);
        if (type == 3) row.put(statusKey, off);
        if (type == 4) row.put(statusKey, on);
        return row;
    }

    private static Map<String, Object> variety(TradeLink.Call c, int type, long id, String code, String name, long unit, String remark) {
        if (type == 1 && c.store.find("deliverygoods", "deliverygoodsname", name) != null) throw Erm.refuse("现货品种已存在");
        if (type == 1 && name.isEmpty()) throw Erm.refuse("品种名称不能为空");
        Map<String, Object> dg = common(c, "deliverygoods", "deliverygoodsid", type, id, "现货品种", "isvalid", 1L, 0L);
        if (type == 1) Erm.put(dg, "areauserid", Erm.user(c), "dgstatus", 1L, "goodsunitid", unit == 0 ? 1 : unit, "enumdicname", "吨",
                "deliverygoodscode", code.isEmpty() ? "DG" + dg.get("deliverygoodsid") : code, "agreeunit", 1, "qtydecimalplace", 0, "createtime", Erm.now());
        if (type >= 3) dg.put("dgstatus", type == 3 ? 2L : 1L);
        if (type == 2 && !code.isEmpty()) dg.put("deliverygoodscode", code);
        if (!name.isEmpty() && !name.equals(dg.get("deliverygoodsname"))) {
            if (type == 2) log(c, dg.get("deliverygoodsid"), "品种名称", Store.str(dg.get("deliverygoodsname")), name);
            dg.put("deliverygoodsname", name);
        }
        if (!remark.isEmpty()) dg.put("remark", remark);
        return dg;
    }

    private static void cloud(TradeLink.Call c, int type, long id, String name, String remark,
                              List<ManageServiceMI3.GLDWRStandardCloudEx> grades, List<ManageServiceMI3.GLDDGFactoryItemEx> brands) {
        Map<String, Object> dg = variety(c, type, id, "", name, 0, remark);
        for (ManageServiceMI3.GLDWRStandardCloudEx w : grades) {
            grade(c, w.getWrstandardid() == 0 ? 1 : 2, dg, w.getWrstandardid(), w.getWrstandardname(), w.getUnitid(), w.hasVatrate() ? w.getVatrate() : -1, w.getWrsconvertdetailsList());
        }
        for (ManageServiceMI3.GLDDGFactoryItemEx b : brands) brand(c, b.getDgfactoryitemid() == 0 ? 1 : 2, dg, b.getDgfactoryitemid(), b.getDgfactoryitemvalue());
    }

    private static Map<String, Object> grade(TradeLink.Call c, int type, Map<String, Object> dg, long id, String name, long unit, double vat,
                                             List<ManageServiceMI3.WRSConvertDetailEx> converts) {
        if (type == 1 && name.isEmpty()) throw Erm.refuse("品类名称不能为空");
        if (converts != null) for (ManageServiceMI3.WRSConvertDetailEx cv : converts) Erm.need(c.store, "middlegoods", "middlegoodsid", cv.getMiddlegoodsid(), "套保品种");
        Map<String, Object> w = common(c, "wrstandards", "wrstandardid", type, id, "品类", "isvalid", 1L, 0L);
        if (type == 1) Erm.put(w, "deliverygoodsid", dg.get("deliverygoodsid"), "areauserid", dg.get("areauserid"), "wrstandardcode", "WR" + w.get("wrstandardid"),
                "unitid", unit == 0 ? 1 : unit, "enumdicname", "吨", "convertfactor", 1.0, "minivalue", 1, "vatrate", 0.13, "createtime", Erm.now());
        if (!name.isEmpty()) w.put("wrstandardname", name);
        if (vat >= 0) w.put("vatrate", vat);
        w.put("updatetime", Erm.now());
        if (converts != null) {
            for (ManageServiceMI3.WRSConvertDetailEx cv : converts) {
                Map<String, Object> link = convert(c.store, w.get("wrstandardid"), cv.getMiddlegoodsid());
                Erm.put(link, "convertratio", cv.getConvertratio(), "costratio", cv.getCostratio(), "modifytime", Erm.now());
            }
        }
        return w;
    }

    /** The grade–hedge species link (added when missing). */
    static Map<String, Object> convert(Store st, Object wrstandardId, Object middleGoodsId) {
        for (Map<String, Object> link : st.where("wrsconverts", "wrstandardid", wrstandardId)) {
            if (Store.str(link.get("middlegoodsid")).equals(Store.str(middleGoodsId))) return link;
        }
        return st.insert("wrsconverts", Erm.map("wrstandardid", wrstandardId, "middlegoodsid", middleGoodsId, "convertratio", 1.0, "costratio", 1.0));
    }

    private static void brand(TradeLink.Call c, int type, Map<String, Object> dg, long id, String name) {
        if (type == 1 && name.isEmpty()) throw Erm.refuse("品牌名称不能为空");
        Map<String, Object> b = common(c, "brands", "brandid", type, id, "品牌", "isvalid", 1L, 0L);
        if (type == 1) Erm.put(b, "deliverygoodsid", dg.get("deliverygoodsid"), "areauserid", dg.get("areauserid"));
        if (!name.isEmpty()) b.put("brandname", name);
    }

    private static void middleGoods(TradeLink.Call c, Map<String, Object> mg, Map<String, Object> m) {
        if (m.containsKey("needhedgeratio")) mgLog(c, mg, 1, mg.get("needhedgeratio"), m.get("needhedgeratio"));
        Erm.merge(mg, m, "middlegoodsid", "areauserid", "creatorid");
        if (m.containsKey("goodsgroupid")) {
            Erm.need(c.store, "goodsgroups", "goodsgroupid", m.get("goodsgroupid"), "商品组");
            if (c.store.where("mggroups", "middlegoodsid", mg.get("middlegoodsid")).isEmpty()) {
                c.store.insert("mggroups", Erm.map("middlegoodsid", mg.get("middlegoodsid"), "goodsgroupid", m.get("goodsgroupid"), "convertratio", 1.0));
            }
        }
        mg.putIfAbsent("enumdicname", "吨");
        mg.put("modifytime", Erm.now());
    }

    private static void log(TradeLink.Call c, Object relatedId, String what, String before, String after) {
        c.store.insert("changelogs", Erm.map("relatedid", relatedId, "logvalue", what, "beforevalue", before, "aftervalue", after,
                "applyid", c.session().loginId, "applyname", Erm.userName(c.store, c.session().loginId), "updatetime", Erm.now()));
    }

    private static void mgLog(TradeLink.Call c, Map<String, Object> mg, int type, Object before, Object after) {
        c.store.insert("middlegoodschangelogs", Erm.map("logid", c.store.nextId("middlegoodschangelogs", "logid", 1), "middlegoodsid", mg.get("middlegoodsid"),
                "changelogtype", type, "beforevalue", before, "aftervalue", after, "applyid", c.session().loginId, "applysrc", 2,
                "applyname", Erm.userName(c.store, c.session().loginId), "handlestatus", 1, "logdatetime", Erm.now(), "tradedate", Erm.today(), "updatetime", Erm.now()));
    }

    /**
     * A new application (no Applicationid) waits for audit; an audit (Applicationid, Applystatus
     * 2 pass, 3 refuse, 5 withdraw) of a waiting one applies the new value on pass: paramchangetype
     * 1 VAT rate of a grade, 2 its conversion ratio, 3 its cost weight, 4 the hedge ratio of a
     * hedge species.
     */
    private static void paramChange(TradeLink.Call c, ManageServiceMI3.ErmcpParamchangeappReq q) {
        Store st = c.store;
        if (q.getApplicationid() != 0) {
            Map<String, Object> app = Erm.need(st, "paramchanges", "applicationid", q.getApplicationid(), "变更申请");
            Erm.state(app, "applystatus", "1", "申请已处理");
            if (!Erm.csv("2,3,5").contains(String.valueOf(q.getApplystatus()))) throw Erm.refuse("审核状态错误");
            Erm.put(app, "applystatus", (long) q.getApplystatus(), "auditid", c.session().loginId, "auditname", Erm.userName(st, c.session().loginId),
                    "auditremark", q.getRemark(), "auditsrc", 2, "audittime", Erm.now(), "audittradedate", Erm.today());
            if (q.getApplystatus() != 2) return;
            int type = (int) Store.num(app.get("paramchangetype"));
            Object after = app.get("aftervalue");
            if (type == 4) {
                Map<String, Object> mg = Erm.need(st, "middlegoods", "middlegoodsid", app.get("middlegoodsid"), "套保品种");
                mgLog(c, mg, 1, mg.get("needhedgeratio"), after);
                mg.put("needhedgeratio", after);
            } else if (type == 1) {
                Erm.need(st, "wrstandards", "wrstandardid", app.get("wrstandardid"), "品类").put("vatrate", after);
            } else {
                convert(st, app.get("wrstandardid"), app.get("middlegoodsid")).put(type == 2 ? "convertratio" : "costratio", after);
            }
            return;
        }
        int type = q.getParamchangetype();
        if (type < 1 || type > 4) throw Erm.refuse("变更类型错误");
        Map<String, Object> w = type == 4 ? null : Erm.need(st, "wrstandards", "wrstandardid", q.getWrstandardid(), "品类");
        if (type == 4) Erm.need(st, "middlegoods", "middlegoodsid", q.getMiddlegoodsid(), "套保品种");
        for (Map<String, Object> app : st.where("paramchanges", "applystatus", 1)) {
            if (Store.num(app.get("paramchangetype")) == type && Store.num(app.get("wrstandardid")) == q.getWrstandardid()
                    && Store.num(app.get("middlegoodsid")) == q.getMiddlegoodsid()) throw Erm.refuse("已有待审核的变更申请");
        }
        st.insert("paramchanges", Erm.map("applicationid", st.nextId("paramchanges", "applicationid", 1), "areauserid", q.getAreauserid() != 0 ? q.getAreauserid() : Erm.user(c),
                "paramchangetype", (long) type, "operatetype", (long) q.getOperatetype(), "wrstandardid", q.getWrstandardid(), "middlegoodsid", q.getMiddlegoodsid(),
                "deliverygoodsid", w == null ? 0 : w.get("deliverygoodsid"), "beforevalue", q.getBeforevalue(), "aftervalue", q.getAftervalue(),
                "applystatus", 1L, "applyid", q.getApplyid(), "applyname", Erm.userName(st, q.getApplyid()), "applysrc", q.getApplysrc(),
                "applyremark", q.getRemark(), "applytime", Erm.now()));
    }

    /** OperateType 1 adds or 2 changes the price of a variety/grade/brand (logged), 3 deletes it. */
    private static void spotPrice(TradeLink.Call c, ManageServiceMI2.ErmcpSpotGoodsPriceReq q) {
        Store st = c.store;
        Erm.need(st, "deliverygoods", "deliverygoodsid", q.getDeliveryGoodsID(), "现货品种");
        Map<String, Object> price = null;
        for (Map<String, Object> p : st.where("spotprices", "deliverygoodsid", q.getDeliveryGoodsID())) {
            if (Store.num(p.get("wrstandardid")) == q.getWRStandardID() && Store.num(p.get("spotgoodsbrandid")) == q.getSpotGoodsBrandID()) price = p;
        }
        if (q.getOperateType() == 3) {
            if (price == null) throw Erm.refuse("现货价格不存在");
            st.table("spotprices").remove(price);
            return;
        }
        if (q.getSpotGoodsPrice() <= 0) throw Erm.refuse("价格必须大于0");
        if (price == null) price = st.insert("spotprices", Erm.map("areauserid", Erm.user(c), "deliverygoodsid", q.getDeliveryGoodsID(),
                "wrstandardid", q.getWRStandardID(), "spotgoodsbrandid", q.getSpotGoodsBrandID(), "isvalid", 1L));
        String date = q.getTradeDate().isEmpty() ? Erm.today() : q.getTradeDate().replace("-", "");
        Erm.put(price, "spotgoodsprice", q.getSpotGoodsPrice(), "currencyid", q.getCurrencyID() == 0 ? 1 : q.getCurrencyID(), "tradedate", date,
                "operateid", q.getOperateID(), "operatesrc", q.getOperateSrc(), "operatorname", Erm.userName(st, q.getOperateID()), "operatetime", Erm.now());
        Map<String, Object> log = Erm.put(Store.without(price), "logid", st.nextId("spotpricelogs", "logid", 1));
        st.insert("spotpricelogs", log);
    }

    private static Object deliveryGoodsDetail(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> dg : Erm.rows(r.store, "deliverygoods", r, "deliverygoodsid", "userid>areauserid")) {
            List<Object> brands = new ArrayList<>(), grades = new ArrayList<>();
            for (Map<String, Object> b : r.store.where("brands", "deliverygoodsid", dg.get("deliverygoodsid"))) brands.add(b);
            for (Map<String, Object> w : r.store.where("wrstandards", "deliverygoodsid", dg.get("deliverygoodsid"))) {
                List<Object> mglst = new ArrayList<>();
                for (Map<String, Object> link : r.store.where("wrsconverts", "wrstandardid", w.get("wrstandardid"))) {
                    Map<String, Object> mg = Erm.fill(r.store, link);
                    mg.put("GPLST", groups(r.store, link.get("middlegoodsid")));
                    mglst.add(mg);
                }
                grades.add(Erm.put(Erm.fill(r.store, w), "mglst", mglst));
            }
            out.add(Erm.put(Erm.fill(r.store, dg), "unitid", dg.get("goodsunitid"), "bdlst", brands, "wdlst", grades));
        }
        return out;
    }

    /** The futures goods groups of a hedge species, each with its goods. */
    private static List<Object> groups(Store st, Object middleGoodsId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> link : st.where("mggroups", "middlegoodsid", middleGoodsId)) {
            Map<String, Object> g = st.find("goodsgroups", "goodsgroupid", link.get("goodsgroupid"));
            if (g == null) continue;
            List<Object> goods = new ArrayList<>();
            for (Map<String, Object> gd : st.where("goods", "goodsgroupid", g.get("goodsgroupid"))) {
                goods.add(Erm.map("goodsid", gd.get("goodsid"), "goodscode", gd.get("goodscode"), "goodsname", gd.get("goodsname"), "agreeunit", gd.get("agreeunit"), "enumdicname", "吨"));
            }
            Map<String, Object> ex = st.find("externalexchanges", "autoid", g.get("exexchangeid"));
            out.add(Erm.map("goodsgroupid", g.get("goodsgroupid"), "goodsgroupname", g.get("goodsgroupname"), "goodunitid", g.get("goodunitid"),
                    "convertratio", link.get("convertratio"), "enumdicname", "吨", "middlegoodsid", middleGoodsId,
                    "exexchangecode", ex == null ? "" : ex.get("exexchangecode"), "exexchangename", ex == null ? "" : ex.get("exexchangename"), "GDLST", goods));
        }
        return out;
    }

    private static Object middleGoodsDetail(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> mg : Erm.rows(r.store, "middlegoods", r, "middlegoodsid", "userid>areauserid")) {
            List<Object> grades = new ArrayList<>();
            for (Map<String, Object> link : r.store.where("wrsconverts", "middlegoodsid", mg.get("middlegoodsid"))) {
                Map<String, Object> w = r.store.find("wrstandards", "wrstandardid", link.get("wrstandardid"));
                if (w != null) grades.add(Erm.put(Erm.fill(r.store, w), "convertratio", link.get("convertratio")));
            }
            out.add(Erm.put(Erm.fill(r.store, mg), "GPLST", groups(r.store, mg.get("middlegoodsid")), "WDLST", grades));
        }
        return out;
    }

    /** Every grade with its models, brands, hedge species links and the futures goods of those. */
    private static Object wrStandardDetail(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> w : Erm.rows(r.store, "wrstandards", r, "wrstandardid", "deliverygoodsid")) {
            List<Object> brands = new ArrayList<>(), links = new ArrayList<>(), goods = new ArrayList<>();
            for (Map<String, Object> b : r.store.where("brands", "deliverygoodsid", w.get("deliverygoodsid"))) {
                brands.add(Erm.map("brandid", b.get("brandid"), "brandname", b.get("brandname"), "isvalid", b.get("isvalid")));
            }
            for (Map<String, Object> link : r.store.where("wrsconverts", "wrstandardid", w.get("wrstandardid"))) {
                links.add(Erm.put(Erm.fill(r.store, link), "deliverygoodsid", w.get("deliverygoodsid")));
                for (Map<String, Object> mgg : r.store.where("mggroups", "middlegoodsid", link.get("middlegoodsid"))) {
                    for (Map<String, Object> gd : r.store.where("goods", "goodsgroupid", mgg.get("goodsgroupid"))) {
                        goods.add(Erm.map("goodsid", gd.get("goodsid"), "goodscode", gd.get("goodscode"), "goodsname", gd.get("goodsname")));
                    }
                }
            }
            out.add(Erm.map("wrd", Erm.fill(r.store, w), "gtList", new ArrayList<>(), "gbList", brands, "wrsList", links, "goodsList", goods));
        }
        return out;
    }
}
