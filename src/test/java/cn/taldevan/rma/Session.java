package cn.taldevan.rma;

import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.global.BaseUrlData;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.netManage.base.ResponseCallback;
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils;
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1;
import cn.taldevan.rma.view.MainViewModel;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.app.BaseResult;
import cn.taldevan.rma.view.base.login.LoginViewModel;

import com.blankj.utilcode.util.SPUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import okhttp3.Call;

/**
 * The tests' start: the stand-in server, the config as SplashActivity fetches and stores it, and a
 * login as the login screen runs it (LoginViewModel.login, then LoginActivityLoginCallback's steps:
 * login query, client menus, goods list).
 */
public final class Session {
    /** Starts (once) the stand-in server and stores its config as SplashActivity.getBaseURl does. */
    public static MyApplication config() throws Exception {
        AppHost.standIn();
        Got<BaseUrlData> got = new Got<>();
        new MyOkHttpUtils().queryGetForUrl(System.getProperty("rma.cfgUrl"), new ResponseCallback<BaseResult<BaseUrlData>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                got.rsp(false, new Error(String.valueOf(e)), null);
            }

            @Override
            public void onResponse(BaseResult<BaseUrlData> response, int id) {
                BaseUrlData d = response.getData();
                SPUtils sp = SPUtils.getInstance();
                sp.put("goCommonSearchUrl", d.getGoCommonSearchUrl());
                sp.put("commSearchUrl", d.getCommSearchUrl());
                sp.put("quoteHost", d.getQuoteHost());
                sp.put("quotePort", d.getQuotePort());
                sp.put("tradeHost", d.getTradeHost());
                sp.put("tradePort", d.getTradePort());
                sp.put("uploadUrl", d.getUploadUrl());
                sp.put("openApiUrl", d.getOpenApiUrl());
                sp.put("otherPayUrl", d.getOtherPayUrl());
                sp.put("mobileOpenUrl", d.getMobileOpenUrl());
                sp.put("oem", d.getOem());
                got.rsp(true, null, d);
            }
        }, new LinkedHashMap<>());
        assertTrue("config fetched", got.await().ok);
        return MyApplication.Companion.getInstance();
    }

    /** LoginViewModel.login: the login id over HTTP, then the login over the trade link. */
    public static Got<SystemMI1.LoginRsp> tryLogin(String user, String password) throws Exception {
        config();
        // Each test's login starts as on a fresh install: no account chosen, no account list of an earlier login.
        SPUtils.getInstance().remove("SELECT_ACCOUNT_ID");
        if (GlobalDataCollection.Companion.getInstance() != null) GlobalDataCollection.Companion.getInstance().setAccountDataList(null);
        Got<SystemMI1.LoginRsp> got = new Got<>();
        new LoginViewModel().login(user, password, new byte[0], got::rsp);
        return got.await();
    }

    /** A full login as the login screen runs it; returns the application with its managers. */
    public static MyApplication login(String user, String password) throws Exception {
        assertTrue("logged in", tryLogin(user, password).ok);
        MyApplication app = MyApplication.Companion.getInstance();
        Got<Object> query = new Got<>();
        new LoginViewModel().loginQuery(query::ok);
        assertTrue("login query", query.await().ok);
        Got<Object> menus = new Got<>();
        app.getAccountManager().getErmcpRoleFuncMenuLists(menus::list);
        assertTrue("client menus", menus.await().ok);
        Got<Object> goods = new Got<>();
        app.getFutureManager().queryGoodsList(goods::ok);
        assertTrue("goods", goods.await().ok);
        return app;
    }

    /** trader01 (login id 1001, user 101, accounts 10010001/10010002). */
    public static MyApplication login() throws Exception {
        return login("trader01", "123456");
    }

    /** MainActivity's first step after login (MainViewModel.getTaAccounts): the funds accounts. */
    public static void accounts() throws Exception {
        new MainViewModel().getTaAccounts();
        assertTrue("accounts", AppHost.await(() -> !GlobalDataCollection.Companion.getInstance().getAccountDataList().isEmpty(), 15000));
    }

    public static long userId() {
        return GlobalDataCollection.Companion.getInstance().getLoginRsp().getUserID();
    }

    public static long loginId() {
        return GlobalDataCollection.Companion.getInstance().getLoginRsp().getLoginID();
    }

    @SafeVarargs
    public static <V> Map<String, V> map(V... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** What a manager's callback reported, waited for on the main looper. */
    public static final class Got<T> {
        public volatile boolean done;
        public Boolean ok;
        public T data;
        public Error err;

        /** (Boolean, Error?) callbacks. */
        public Unit ok(Boolean ok, Error err) {
            return set(ok, null, err);
        }

        /** (Boolean, data?, Error?) callbacks: the queries. */
        @SuppressWarnings("unchecked")
        public Unit list(Boolean ok, Object data, Error err) {
            return set(ok, (T) data, err);
        }

        /** (Boolean, Error?, data?) callbacks. */
        @SuppressWarnings("unchecked")
        public Unit rsp(Boolean ok, Error err, Object data) {
            return set(ok, (T) data, err);
        }

        private synchronized Unit set(Boolean ok, T data, Error err) {
            if (!done) {
                this.ok = ok;
                this.data = data;
                this.err = err;
                done = true;
            }
            return Unit.INSTANCE;
        }

        public Got<T> await() throws InterruptedException {
            assertTrue("callback within 15 s", AppHost.await(() -> done, 15000));
            return this;
        }

        public String error() {
            return err == null ? null : err.getMessage();
        }
    }
}
