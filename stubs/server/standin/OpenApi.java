// Stand-in server (stubs/server), written for this project's runs and tests: open API (captcha, SMS, registration), password reset, upload, payment, update check, server time.
package standin;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.Rows.n;
import static standin.Rows.row;
import static standin.Rows.s;

/**
 * Stand-in server, the addresses outside the query service: captcha images and SMS codes
 * (vcodes: codes are kept, never sent anywhere), registration of new users (users, logins,
 * accounts, agreementsigns), password reset by SMS code, file upload (uploads), the online
 * payment service, the update check (the updateinfo rows) and the server time.
 *
 * <p>The payment stand-in records each request (payrequests) and answers unpaid, unless a test
 * put its own answer into the store config as "payresult" (e.g. {"errCode":"SUCCESS","body":…}).
 * Mobile numbers that come DES-encrypted are decrypted with the config's "deskey" when it has one.
 */
final class OpenApi {
    private OpenApi() {
    }

    private static final Random RANDOM = new Random();

    static void register(Server s) {
        Http h = s.http;
        h.route(Http.API + "/Common/GetServerTime", false, r -> new Http.Raw(row("code", "200", "data", Rows.isoTime(Rows.now()))));
        h.route("/verifycode/vcode", false, OpenApi::captcha);
        h.route("/verifycode/identifyCode/*", false, r -> {
            String mobile = r.path.substring(r.path.lastIndexOf('/') + 1);
            String code = code(r.store, "mobile", mobile, "0123456789");
            return new Http.Raw(row("success", true, "isSuccess", true, "msg", "", "message", "验证码已发送", "vcode", code));
        });
        h.route("/onlineopen/userInfo/add3", false, OpenApi::registerUser);
        h.route(Http.COMM + "/user/smsvcode", false, r -> {
            String mobile = mobile(r);
            if (login(r.store, mobile) == null) return new Http.Raw(row("success", "false", "vcode", ""));
            return new Http.Raw(row("success", "true", "vcode", code(r.store, "mobile", mobile, "0123456789")));
        });
        h.route(Http.COMM + "/tradeoperation/querylogininfo", false, r -> {
            Map<String, Object> login = login(r.store, mobile(r));
            if (login == null || !checked(r.store, "mobile", mobile(r), r.p("vcode"), false)) return new Http.Raw(row("message", "验证码错误或账号不存在", "resultset", ""));
            // The client hashes the new password with this value, as the login hashes login id + password.
            return new Http.Raw(row("message", "sucessfully", "resultset", s(login.get("loginid"))));
        });
        h.route(Http.COMM + "/tradeoperation/resetpwdbylogincode", false, r -> {
            Map<String, Object> login = login(r.store, mobile(r));
            if (login == null || r.p("password").isEmpty() || !checked(r.store, "mobile", mobile(r), r.p("vcode"), true)) {
                return new Http.Raw(row("message", "验证码错误或账号不存在", "resultset", ""));
            }
            login.put("pwdhash", r.p("password"));
            login.put("pwdwrongcount", 0L);
            login.put("unfreezetime", "");
            return new Http.Raw(row("message", "sucessfully", "resultset", ""));
        });
        h.route(Http.UPLOAD, false, OpenApi::upload);
        h.route("/pay", false, r -> {
            r.store.insert("payrequests", row("autoid", r.store.nextId("payrequests", "autoid", 1), "params", r.params, "time", Rows.now()));
            Object set = r.store.config().get("payresult");
            return new Http.Raw(set instanceof Map ? set : row("errCode", "UNPAID", "errMsg", "未支付"));
        });
        h.route("/PhoneService/GetUpdateInfo", false, r -> {
            // The client strips the outer quotes and the backslashes of a JSON string holding the array.
            return new Http.Raw(Http.GSON.toJson(Http.GSON.toJson(r.store.table("updateinfo"))));
        });
    }

    // ---- codes ----

    /** A new code for a mobile number or captcha session, kept in vcodes (the latest one counts). */
    private static String code(Store st, String kind, String key, String alphabet) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < (alphabet.length() > 10 ? 4 : 6); i++) code.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        st.table("vcodes").removeIf(v -> kind.equals(v.get("kind")) && key.equals(v.get("key")));
        st.insert("vcodes", row("kind", kind, "key", key, "vcode", code.toString(), "time", Rows.now(), "expires", Rows.later(10 * 60_000L)));
        return code.toString();
    }

    /** Whether a code is the one last given for the key and still valid; use it up when asked to. */
    private static boolean checked(Store st, String kind, String key, String code, boolean consume) {
        for (Map<String, Object> v : st.table("vcodes")) {
            if (kind.equals(v.get("kind")) && key.equals(v.get("key")) && code.equalsIgnoreCase(s(v.get("vcode")))
                    && s(v.get("expires")).compareTo(Rows.now()) >= 0) {
                if (consume) st.table("vcodes").remove(v);
                return true;
            }
        }
        return false;
    }

    /** The captcha: a code drawn into a PNG, answered as Base64. */
    private static Object captcha(Http.Req r) throws Exception {
        String code = code(r.store, "sid", r.p("sid"), "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(RANDOM.nextInt(150), RANDOM.nextInt(150), RANDOM.nextInt(150)));
            g.drawString(String.valueOf(code.charAt(i)), 10 + i * 26, 36 + RANDOM.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new Http.Raw(row("success", true, "isSuccess", true, "msg", Base64.getEncoder().encodeToString(png.toByteArray()), "message", ""));
    }

    /** The mobile number of a request, decrypted when it came DES-encrypted and a key is set. */
    private static String mobile(Http.Req r) {
        String m = r.p("mobile");
        String key = s(r.store.config().get("deskey"));
        if (key.length() < 8 || m.chars().allMatch(Character::isDigit)) return m;
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(m)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return m;
        }
    }

    private static Map<String, Object> login(Store st, String mobile) {
        if (mobile.isEmpty()) return null;
        Map<String, Object> login = st.find("logins", "mobile", mobile);
        return login != null ? login : st.find("logins", "logincode", mobile);
    }

    // ---- registration ----

    private static Http.Raw refused(String msg) {
        return new Http.Raw(row("success", false, "isSuccess", false, "msg", "", "message", msg));
    }

    /**
     * A new user with a login and a funds account. Personal users (no captcha sid) confirm their
     * mobile with its SMS code and may log in at once; enterprises answer the captcha and wait
     * for audit (their login is not active yet).
     */
    private static Object registerUser(Http.Req r) {
        Store st = r.store;
        String mobile = r.p("mobilephone");
        boolean enterprise = !r.p("sid").isEmpty();
        if (mobile.isEmpty() || r.p("loginpwd").isEmpty()) return refused("手机号和密码不能为空");
        if (!(enterprise ? checked(st, "sid", r.p("sid"), r.p("vcode"), true) : checked(st, "mobile", mobile, r.p("vcode"), true))) return refused("验证码错误");
        if (login(st, mobile) != null || (!r.p("logincode").isEmpty() && login(st, r.p("logincode")) != null)) return refused("账号已存在");
        long referee = 0;
        if (!r.p("refernum").isEmpty()) {
            Map<String, Object> ref = st.find("users", "refernum", r.p("refernum"));
            if (ref == null) return refused("推荐码不存在");
            referee = n(ref.get("userid"));
        }
        // The client puts the bytes of EncodeUtils.base64Encode(password) into fastjson, which writes a
        // byte array as Base64: the password comes Base64-encoded twice.
        String password = new String(Base64.getDecoder().decode(Base64.getDecoder().decode(r.p("loginpwd"))), StandardCharsets.UTF_8);
        long userId = st.nextId("users", "userid", 101);
        long loginId = st.nextId("logins", "loginid", 1001);
        String name = enterprise ? r.p("username") : mobile;
        st.insert("users", row("userid", userId, "usertype", enterprise ? 2 : 6, "userinfotype", enterprise ? 2 : 1, "accountname", name,
                "customername", name, "nickname", name, "accountstatus", enterprise ? 1 : 4, "userstatus", enterprise ? 0 : 1, "mobile", mobile,
                "cardfrontphotourl", r.p("cardfrontphotourl"), "parentuserid", referee, "refereeuserid", referee, "memberuserid", 1,
                "refernum", "", "canrecommend", "0", "favoritegoods", "", "openmode", r.p("openmode"), "createtime", Rows.now()));
        Map<String, Object> login = st.insert("logins", row("loginid", loginId, "userid", userId,
                "logincode", r.p("logincode").isEmpty() ? mobile : r.p("logincode"), "mobile", mobile, "accountname", name, "roleid", 1,
                "clientid", loginId, "loginstatus", enterprise ? 0 : 1, "loginusertype", 1, "taaccountrighttype", 1, "pwdwrongcount", 0L,
                "unfreezetime", "", "haslogined", 0, "hasupdatedpwd", 1, "lastlogintime", ""));
        login.put("pwdhash", Store.sha256(loginId + password));
        st.insert("accounts", row("accountid", st.nextId("accounts", "accountid", 10010001L), "userid", userId, "relateduserid", userId,
                "accountname", name, "currencyid", 1, "ismain", 1, "parentaccountid", 0, "taaccounttype", 2, "tradestatus", 1, "signstatus", 1,
                "balance", 0.0, "currentbalance", 0.0, "usedmargin", 0.0, "freezemargin", 0.0, "freezecharge", 0.0, "otherfreezemargin", 0.0,
                "outamountfreeze", 0.0, "closepl", 0.0, "inamount", 0.0, "outamount", 0.0, "paycharge", 0.0, "otherincome", 0.0, "otherpay", 0.0,
                "mortgagecredit", 0.0, "othercredit", 0.0));
        List<Object> agreements = new ArrayList<>();
        Object ids = Http.GSON.fromJson(r.p("listAgreementID").isEmpty() ? "[]" : r.p("listAgreementID"), Object.class);
        if (ids instanceof List) agreements.addAll((List<?>) ids);
        for (Object id : agreements) st.insert("agreementsigns", row("userid", userId, "agreementid", n(id), "signtimestamp", Rows.now()));
        return new Http.Raw(row("success", true, "isSuccess", true, "msg", "", "message", enterprise ? "注册成功，请等待审核" : "注册成功"));
    }

    // ---- upload ----

    /** A multipart upload: each file part is kept (name, size, bytes) and answered with the path it is served under. */
    private static Object upload(Http.Req r) {
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int eol = body.indexOf("\r\n");
        List<Map<String, Object>> out = new ArrayList<>();
        if (eol <= 0) return new Http.Raw(out);
        String boundary = body.substring(0, eol);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int fn = part.indexOf("filename=\"");
            if (head < 0 || fn < 0 || fn > head) continue;
            String file = part.substring(fn + 10, part.indexOf('"', fn + 10));
            byte[] data = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            long id = r.store.nextId("uploads", "autoid", 1);
            String path = "/upload/files/" + id + "_" + file.replaceAll("[^A-Za-z0-9._-]", "_");
            r.store.insert("uploads", row("autoid", id, "filepath", path, "size", data.length, "bytes", data, "userid",
                    r.session == null ? "" : r.session.userId, "time", Rows.now()));
            out.add(row("filePath", path));
        }
        return new Http.Raw(out);
    }
}
