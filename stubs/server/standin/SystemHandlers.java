// Stand-in server (stubs/server), written for this project's runs and tests: login, logout, token, password.
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server, trade link, SystemMI1: login 65537 → 65538, logout 65539 → 65540, token check
 * 65541 → 65542, password change 65543 → 65544, checked against the logins of the store.
 */
final class SystemHandlers {
    /** RetCode of a wrong password; the login screen then shows the tries left (PwdWrongCnt of PwdWrongLockCnt). */
    static final int WRONG_PASSWORD = 1003;

    static void register(Server s) {
        TradeLink t = s.trade;
        t.register(FunCode.LoginReq, FunCode.LoginRsp, SystemMI1.LoginRsp.getDefaultInstance(), false, SystemHandlers::login);
        t.register(FunCode.LogoutReq, FunCode.LogoutRsp, SystemMI1.LoginRsp.getDefaultInstance(), false, SystemHandlers::logout);
        t.register(FunCode.TokenCheckReq, FunCode.TokenCheckRsp, SystemMI1.TokenCheckRsp.getDefaultInstance(), false, SystemHandlers::tokenCheck);
        t.register(FunCode.FID_ModifyPwdReq, FunCode.FID_ModifyPwdRsp, SystemMI1.ModifyPwdRsp.getDefaultInstance(), true, SystemHandlers::modifyPwd);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static SystemMI1.LoginRsp login(TradeLink.Call c) throws Exception {
        SystemMI1.LoginReq req = SystemMI1.LoginReq.parseFrom(c.body);
        Store st = c.store;
        Map<String, Object> login = st.login(req.getLoginID());
        SystemMI1.LoginRsp.Builder rsp = SystemMI1.LoginRsp.newBuilder().setLoginID(req.getLoginID());
        if (login == null) {
            return rsp.setRetCode(-1).setRetDesc("账号不存在").build();
        }
        if (Store.num(login.get("loginstatus")) != 1) {
            return rsp.setRetCode(-1).setRetDesc("登录账号已停用").build();
        }
        int lockCount = (int) Store.num(st.config().getOrDefault("pwdwronglockcnt", 5L));
        int lockHours = (int) Store.num(st.config().getOrDefault("loginlockhournum", 2L));
        String until = Store.str(login.get("unfreezetime"));
        if (!until.isEmpty() && until.compareTo(now()) > 0) {
            return rsp.setRetCode(-1).setRetDesc("账号已锁定，请于" + until + "后再登录").build();
        }
        if (!req.getLoginPWD().equals(login.get("pwdhash"))) {
            int wrong = (int) Store.num(login.get("pwdwrongcount")) + 1;
            login.put("pwdwrongcount", (long) wrong);
            if (wrong >= lockCount) {
                login.put("pwdwrongcount", 0L);
                login.put("unfreezetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis() + lockHours * 3600_000L)));
            }
            return rsp.setRetCode(WRONG_PASSWORD).setRetDesc("账号或密码不匹配").setPwdWrongCnt(wrong)
                    .setPwdWrongLockCnt(lockCount).setLoginLockHourNum(lockHours).build();
        }
        long loginId = req.getLoginID();
        long userId = Store.num(login.get("userid"));
        login.put("pwdwrongcount", 0L);
        login.put("unfreezetime", "");
        login.put("haslogined", 1L);
        login.put("lastlogintime", now());
        // One session a login: an earlier one is told it was logged in elsewhere.
        c.conn.session = null;
        c.link().endOtherSessions(loginId, c.conn, FunCode.LogoutRsp);
        Store.Session session = new Store.Session(loginId, userId, UUID.randomUUID().toString().replace("-", ""));
        st.sessions.put(session.token, session);
        c.conn.session = session;
        rsp.setRetCode(0).setRetDesc("").setUserID((int) userId).setToken(session.token)
                .setSystemTime(System.currentTimeMillis())
                .setClientID(Store.num(login.getOrDefault("clientid", loginId)))
                .setLoginCode(Store.str(login.get("logincode")))
                .setPwdWrongLockCnt(lockCount).setLoginLockHourNum(lockHours);
        for (Map<String, Object> account : st.accountsOfLogin(login)) {
            rsp.addAccountIDs(Store.num(account.get("accountid")));
        }
        return rsp.build();
    }

    private static SystemMI1.TokenCheckRsp tokenCheck(TradeLink.Call c) throws Exception {
        SystemMI1.TokenCheckReq req = SystemMI1.TokenCheckReq.parseFrom(c.body);
        Store.Session session = c.store.session(req.getToken());
        if (session == null || session.loginId != req.getLoginID()) {
            return SystemMI1.TokenCheckRsp.newBuilder().setRetCode(-1).setRetDesc("token已失效").build();
        }
        // After a reconnect the client sends only a token check: it binds the new connection.
        c.conn.session = session;
        return SystemMI1.TokenCheckRsp.newBuilder().setRetCode(0).setRetDesc("").build();
    }

    private static SystemMI1.LoginRsp logout(TradeLink.Call c) throws Exception {
        SystemMI1.LogoutReq req = SystemMI1.LogoutReq.parseFrom(c.body);
        Store.Session session = c.store.session(req.getToken());
        if (session == null || session.loginId != req.getLoginID()) {
            return SystemMI1.LoginRsp.newBuilder().setRetCode(-1).setRetDesc("token已失效").build();
        }
        c.store.sessions.remove(session.token);
        if (c.conn.session == session) c.conn.session = null;
        return SystemMI1.LoginRsp.newBuilder().setRetCode(0).setRetDesc("").setLoginID(session.loginId).build();
    }

    private static SystemMI1.ModifyPwdRsp modifyPwd(TradeLink.Call c) throws Exception {
        SystemMI1.ModifyPwdReq req = SystemMI1.ModifyPwdReq.parseFrom(c.body);
        SystemMI1.ModifyPwdRsp.Builder rsp = SystemMI1.ModifyPwdRsp.newBuilder();
        Store.Session session = c.session();
        // Type 1 is the login password of the login ModifyPwdID (ChangePasswordViewModel).
        if (req.getModifyPwdType() != 1) {
            return rsp.setRetCode(-1).setRetDesc("不支持的密码类型").build();
        }
        if (req.getModifyPwdID() != session.loginId) {
            return rsp.setRetCode(-1).setRetDesc("只能修改本账号的密码").build();
        }
        Map<String, Object> login = c.store.login(session.loginId);
        if (login == null || !req.getOldPwd().equals(login.get("pwdhash"))) {
            return rsp.setRetCode(-1).setRetDesc("原密码错误").build();
        }
        if (req.getNewPwd().isEmpty()) {
            return rsp.setRetCode(-1).setRetDesc("新密码不能为空").build();
        }
        login.put("pwdhash", req.getNewPwd());
        login.put("hasupdatedpwd", 1L);
        // Other sessions of this login end: they are told they went offline.
        c.link().endOtherSessions(session.loginId, c.conn, FunCode.CustOfflineNtf);
        c.store.sessions.put(session.token, session);
        return rsp.setRetCode(0).setRetDesc("").build();
    }
}
