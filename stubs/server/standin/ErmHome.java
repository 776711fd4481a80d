// Stand-in server (stubs/server), written for this project's runs and tests: home, notices, account extras and shared utility services.
package standin;

import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Home dashboard (root account, pending-audit counts, banners, notices, articles, yrdz market
 * overview), table column definitions, error texts, server time, update check, uploads, password
 * reset, registration with captcha, online payment and agreement signing.
 */
final class ErmHome {
    private static final Random RANDOM = new Random();

    static void register(Server s) {
        Http h = s.http;
        String a = Http.API;
        h.route(a + "/Ermcp3/QueryRootUserAccount", true, r -> Erm.list(r, "users", "userid"));
        h.route(a + "/Ermcp/QueryPendingAuditInfo", true, ErmHome::pending);
        Erm.get(s, "/Common/QueryImageConfigs", "banners", "imageType>imagetype");
        Erm.get(s, "/Common/QueryNotice", "notices", "msgType>msgtype");
        Erm.get(s, "/Qhj/QuerySiteColumnDetail", "sitecolumns");
        Erm.get(s, "/WrTrade2/QuerySiteColumnDetail", "sitecolumns");
        h.route(a + "/WrTrade2/QuerySpotGroupTradeSum", true, ErmHome::groupTradeSum);
        h.route(a + "/WrTrade2/QuerySpotGroupTradeSumDetail", true, ErmHome::groupTradeSumDetail);
        h.route(a + "/WrTrade2/QueryDeliveryGoodsSection", true, ErmHome::sections);
        h.route(a + "/Common/QueryTableDefine", true, ErmHome::tableDefine);
        Erm.get(s, "/Common/QueryErrorInfos", "errorinfos");
        h.route(a + "/Common/GetServerTime", false, r -> new Http.Raw(Erm.map("code", "200", "data", Erm.now())));
        h.route("/PhoneService/GetUpdateInfo", false, ErmHome::updateInfo);
        h.route(Http.UPLOAD, true, ErmHome::upload);
        h.route(Http.UPLOAD + "/files/*", false, r -> {
            Map<String, Object> f = r.store.find("uploads", "filepath", r.path);
            if (f == null) throw new Http.Fail(404, "no such file: " + r.path);
            return new Http.Raw(f.get("bytes"));
        });
        h.route(Http.COMM + "/user/smsvcode", false, ErmHome::smsCode);
        h.route(Http.COMM + "/tradeoperation/querylogininfo", false, ErmHome::loginInfo);
        h.route(Http.COMM + "/tradeoperation/resetpwdbylogincode", false, ErmHome::resetPwd);
        h.route("/verifycode/vcode", false, ErmHome::captcha);
        h.route("/onlineopen/userInfo/add3", false, ErmHome::registerUser);
        h.route("/pay", true, ErmHome::pay);
        Erm.op(s, 1900735, 1900736, ManageServiceMI3.QHJCustomerSignStatusOperateReq.getDefaultInstance(),
                ManageServiceMI3.QHJCustomerSignStatusOperateRsp.getDefaultInstance(), (c, q) -> {
                    for (long id : q.getAgreementidsList()) {
                        Erm.need(c.store, "agreements", "agreementid", id, "协议");
                        c.store.insert("agreementsigns", Erm.map("userid", q.getUserid(), "agreementid", id,
                                "nodetype", q.getNodetype(), "goodsid", q.getGoodsid(), "signtimestamp", Erm.iso()));
                    }
                });
    }

    private static int count(Store st, String table, String area, String key, String states, String typeKey, String type) {
        int n = 0;
        for (Map<String, Object> row : st.where(table, "areauserid", area)) {
            if (Erm.csv(states).contains(Store.str(row.get(key))) && (typeKey == null || type.equals(Store.str(row.get(typeKey))))) n++;
        }
        return n;
    }

    /** Counts of what waits for this area's audit. */
    private static Object pending(Http.Req r) {
        Store st = r.store;
        String u = Erm.p(r, "UserId");
        int users = 0;
        for (Map<String, Object> cu : st.where("customers", "parentuserid", u)) {
            if (Erm.csv("2,3").contains(Store.str(cu.get("status")))) users++;
        }
        List<Object> out = new ArrayList<>();
        out.add(Erm.map("userqty", users,
                "spotcontractqty", count(st, "contracts", u, "contracctstatus", "1", null, null),
                "hedgeplanqty", count(st, "hedgeplans", u, "hedgeplanstatus", "1", null, null),
                "areastockqty", count(st, "stockapplies", u, "applystatus", "1", null, null),
                "businessdjqty", count(st, "operateapplies", u, "applystatus", "1", "operateapplytype", "1"),
                "businessjsqty", count(st, "operateapplies", u, "applystatus", "1", "operateapplytype", "2"),
                "businesskxqty", count(st, "operateapplies", u, "applystatus", "1", "operateapplytype", "3"),
                "businessfpqty", count(st, "operateapplies", u, "applystatus", "1", "operateapplytype", "4")));
        return out;
    }

    /** Average spot price of each variety on its last two price days (from the spot price log). */
    private static Object groupTradeSum(Http.Req r) {
        Map<Object, TreeMap<String, double[]>> byGoods = dayAverages(r.store, "");
        List<Object> lst = new ArrayList<>();
        String reckon = "", pre = "";
        for (Map.Entry<Object, TreeMap<String, double[]>> e : byGoods.entrySet()) {
            TreeMap<String, double[]> days = e.getValue();
            String last = days.lastKey();
            String before = days.lowerKey(last);
            double today = days.get(last)[0] / days.get(last)[1];
            double prev = before == null ? today : days.get(before)[0] / days.get(before)[1];
            reckon = last.compareTo(reckon) > 0 ? last : reckon;
            pre = before != null && before.compareTo(pre) > 0 ? before : pre;
            lst.add(Erm.fill(r.store, Erm.map("deliverygoodsid", e.getKey(), "reckondate", last, "lastreckondate", before == null ? "" : before,
                    "todayavgprice", Erm.round(today), "lastavgprice", Erm.round(prev), "updown", Erm.round(today - prev),
                    "updownratio", prev == 0 ? 0 : Erm.round((today - prev) * 100 / prev))));
        }
        List<Object> out = new ArrayList<>();
        out.add(Erm.map("reckondate", reckon, "prereckondate", pre, "lst", lst));
        return out;
    }

    private static Object groupTradeSumDetail(Http.Req r) {
        List<Object> out = new ArrayList<>();
        TreeMap<String, double[]> days = dayAverages(r.store, Erm.p(r, "deliverygoodsid")).values().stream().findFirst().orElse(new TreeMap<>());
        days.forEach((day, v) -> out.add(Erm.map("reckondate", day, "price", Erm.round(v[0] / v[1]))));
        return out;
    }

    private static Map<Object, TreeMap<String, double[]>> dayAverages(Store st, String goods) {
        Map<Object, TreeMap<String, double[]>> out = new LinkedHashMap<>();
        for (Map<String, Object> log : st.table("spotpricelogs")) {
            if (!goods.isEmpty() && !goods.equals(Store.str(log.get("deliverygoodsid")))) continue;
            double[] v = out.computeIfAbsent(Store.str(log.get("deliverygoodsid")), k -> new TreeMap<>())
                    .computeIfAbsent(Store.str(log.get("tradedate")), k -> new double[2]);
            v[0] += Store.dbl(log.get("spotgoodsprice"));
            v[1]++;
        }
        return out;
    }

    /** Sections of varieties; dglst lists each section's delivery goods with their names. */
    @SuppressWarnings("unchecked")
    private static Object sections(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> sec : r.store.table("dgsections")) {
            Map<String, Object> row = Store.without(sec, "deliverygoodsids");
            List<Object> dg = new ArrayList<>();
            int i = 0;
            for (Object id : (List<Object>) sec.getOrDefault("deliverygoodsids", new ArrayList<>())) {
                dg.add(Erm.fill(r.store, Erm.map("deliverygoodsid", id, "orderindex", ++i)));
            }
            row.put("dglst", dg);
            out.add(row);
        }
        return out;
    }

    /** Column definitions of a table; the seed gives the columns as "field:title,…". */
    private static Object tableDefine(Http.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : Erm.rows(r.store, "tabledefines", r, "tableKey>tablekey")) {
            List<Object> cols = new ArrayList<>();
            int i = 0;
            for (String c : Store.str(t.get("columns")).split(",")) {
                String[] fc = c.split(":");
                cols.add(Erm.map("autoid", ++i, "tablekey", t.get("tablekey"), "columnfield", fc[0], "columntitle", fc.length > 1 ? fc[1] : fc[0],
                        "columnwidth", "100", "orderindex", String.valueOf(i), "isshow", "1", "aligntype", "1", "formattertype", "",
                        "formatterstring", "", "needsummary", "0", "summarytype", "", "groupname", ""));
            }
            out.add(Erm.put(Store.without(t, "columns"), "tabletype", Erm.p(r, "tableType"), "columns", cols));
        }
        return out;
    }

    /** A JSON string holding the version array, as the update check reads it. */
    private static Object updateInfo(Http.Req r) {
        Map<String, Object> cfg = r.store.config();
        List<Object> list = new ArrayList<>();
        list.add(Erm.map("pkg", "cn.taldevan.rma", "LastVersionName", Store.str(cfg.getOrDefault("appversionname", "5.0.42")),
                "ApkUrl", Store.str(cfg.get("apkurl")), "Description", Store.str(cfg.get("appdescription")),
                "LastVersionCode", Store.str(cfg.getOrDefault("appversioncode", "50042")), "Type", Store.str(cfg.getOrDefault("appupdatetype", "0"))));
        return new Http.Raw(Http.GSON.toJson(Http.GSON.toJson(list)));
    }

    /** Keeps an uploaded file and answers the path it is served under. */
    private static Object upload(Http.Req r) {
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
        boolean named = m.find();
        String name = named ? m.group(1) : "file";
        // The file part's content: after its headers, up to the closing boundary.
        int from = named ? text.indexOf("\r\n\r\n", m.end()) : -1;
        int to = text.lastIndexOf("\r\n--");
        byte[] bytes = from < 0 || to < from + 4 ? new byte[0] : java.util.Arrays.copyOfRange(r.body, from + 4, to);
        long id = r.store.nextId("uploads", "id", 1);
        String path = "/upload/files/" + id + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        r.store.insert("uploads", Erm.map("id", id, "filepath", path, "size", bytes.length, "bytes", bytes, "userid", r.session.userId));
        List<Object> out = new ArrayList<>();
        out.add(Erm.map("filePath", path));
        return new Http.Raw(out);
    }

    private static Map<String, Object> loginOfMobile(Store st, String mobile) {
        return st.find("logins", "mobile", mobile);
    }

    private static Object smsCode(Http.Req r) {
        String mobile = Erm.p(r, "mobile");
        if (loginOfMobile(r.store, mobile) == null) return new Http.Raw(Erm.map("success", "false", "vcode", "", "message", "手机号未注册"));
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        r.store.table("smscodes").removeIf(x -> mobile.equals(x.get("mobile")));
        r.store.insert("smscodes", Erm.map("mobile", mobile, "vcode", code));
        return new Http.Raw(Erm.map("success", "true", "vcode", code));
    }

    /** The login of a mobile whose SMS code matches, or null. */
    private static Map<String, Object> verified(Http.Req r) {
        Map<String, Object> sms = r.store.find("smscodes", "mobile", Erm.p(r, "mobile"));
        if (sms == null || !Store.str(sms.get("vcode")).equals(Erm.p(r, "vcode"))) return null;
        return loginOfMobile(r.store, Erm.p(r, "mobile"));
    }

    /** resultset is the login id: the client hashes it with the new password. */
    private static Object loginInfo(Http.Req r) {
        Map<String, Object> login = verified(r);
        if (login == null) return new Http.Raw(Erm.map("message", "验证码错误", "resultset", ""));
        return new Http.Raw(Erm.map("message", "sucessfully", "resultset", Store.str(login.get("loginid"))));
    }

    private static Object resetPwd(Http.Req r) {
        Map<String, Object> login = verified(r);
        if (login == null || Erm.p(r, "password").isEmpty()) return new Http.Raw(Erm.map("message", "验证码错误"));
        login.put("pwdhash", Erm.p(r, "password"));
        login.put("pwdwrongcount", 0L);
        login.put("unfreezetime", "");
        r.store.table("smscodes").removeIf(x -> Erm.p(r, "mobile").equals(x.get("mobile")));
        return new Http.Raw(Erm.map("message", "sucessfully"));
    }

    /** A picture captcha for the sid: msg is the PNG as base64, the code is kept for the registration. */
    private static Object captcha(Http.Req r) throws Exception {
        String code = String.format("%04d", RANDOM.nextInt(10_000));
        String sid = Erm.p(r, "sid");
        r.store.table("captchas").removeIf(x -> sid.equals(x.get("sid")));
        r.store.insert("captchas", Erm.map("sid", sid, "vcode", code));
        BufferedImage img = new BufferedImage(90, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 90, 36);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 12, 28);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new Http.Raw(Erm.map("success", true, "msg", Base64.getEncoder().encodeToString(png.toByteArray())));
    }

    /**
     * Opens an account: a user, its login (password given base64) and a customer record, pending
     * audit when isaudit is "1" (the login works once the customer is approved).
     */
    private static Object registerUser(Http.Req r) {
        Store st = r.store;
        Map<String, Object> cap = st.find("captchas", "sid", Erm.p(r, "sid"));
        boolean captchaWrong = !Erm.p(r, "sid").isEmpty() && (cap == null || !Erm.p(r, "vcode").equals(cap.get("vcode")));
        if (Erm.p(r, "vcode").isEmpty() || captchaWrong) {
            return new Http.Raw(Erm.map("isSuccess", false, "message", "验证码错误"));
        }
        String mobile = Erm.p(r, "mobilephone");
        String code = Erm.p(r, "logincode").isEmpty() ? mobile : Erm.p(r, "logincode");
        if (mobile.isEmpty() || st.find("logins", "mobile", mobile) != null || st.find("logins", "logincode", code) != null) {
            return new Http.Raw(Erm.map("isSuccess", false, "message", "该手机号或账号已注册"));
        }
        long userId = Math.max(st.nextId("customers", "userid", 200), st.nextId("users", "userid", 200));
        long loginId = st.nextId("logins", "loginid", 1001);
        String pwd = new String(Base64.getDecoder().decode(Erm.p(r, "loginpwd")), StandardCharsets.UTF_8);
        boolean audit = "1".equals(Erm.p(r, "isaudit"));
        String name = Erm.p(r, "username").isEmpty() ? mobile : Erm.p(r, "username");
        Map<String, Object> referee = st.find("users", "refernum", Erm.p(r, "refernum"));
        long parent = referee == null ? 101 : Store.num(referee.get("userid"));
        st.insert("users", Erm.map("userid", userId, "usertype", 6, "userinfotype", Store.num(Erm.p(r, "userinfotype")), "accountname", name,
                "customername", name, "mobile", mobile, "accountstatus", 4, "parentuserid", parent, "createtime", Erm.iso()));
        st.insert("logins", Erm.map("loginid", loginId, "userid", userId, "logincode", code, "mobile", mobile, "accountname", name, "roleid", 1,
                "clientid", loginId, "loginstatus", audit ? 0 : 1, "pwdhash", Store.sha256(loginId + pwd), "pwdwrongcount", 0, "unfreezetime", ""));
        st.insert("customers", Erm.map("userid", userId, "parentuserid", parent, "memberuserid", parent, "customername", name, "username", name,
                "mobile", mobile, "logincode", code, "userinfotype", Store.num(Erm.p(r, "userinfotype")), "cardfrontphotourl", Erm.p(r, "cardfrontphotourl"),
                "status", audit ? 2L : 4L, "createtime", Erm.iso()));
        for (String id : Erm.p(r, "listAgreementID").replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (!id.isEmpty()) st.insert("agreementsigns", Erm.map("userid", userId, "agreementid", Store.num(id), "signtimestamp", Erm.iso()));
        }
        return new Http.Raw(Erm.map("isSuccess", true, "msg", "", "message", audit ? "注册成功，等待审核" : "注册成功"));
    }

    /** Records an online payment order and answers the order string the payment SDK takes. */
    private static Object pay(Http.Req r) {
        if (Store.dbl(Erm.p(r, "totalAmount")) <= 0) return new Http.Raw(Erm.map("errCode", "FAIL", "errMsg", "金额错误"));
        long id = r.store.nextId("payorders", "payid", 1);
        String no = Erm.p(r, "orderNo").isEmpty() ? Erm.today() + id : Erm.p(r, "orderNo");
        r.store.insert("payorders", Erm.map("payid", id, "orderno", no, "accountid", Erm.p(r, "accountId"), "marketid", Erm.p(r, "marketId"),
                "paytype", Erm.p(r, "payType"), "totalamount", Store.dbl(Erm.p(r, "totalAmount")), "msgtype", Erm.p(r, "msgType"), "createtime", Erm.iso()));
        String body = "out_trade_no=" + no + "&total_amount=" + Erm.p(r, "totalAmount") + "&subject=" + Erm.p(r, "accountName");
        return new Http.Raw(Erm.map("errCode", "SUCCESS", "body", body));
    }
}
