// Stand-in server (stubs/server), written for this project's runs and tests: its data store.
package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's data: the seed file (stubs/server/seed.json) loaded with Gson into plain
 * maps and lists, one list of rows per table, plus the logged-in sessions. Requests change it and
 * queries read it. Callers hold the store's lock (synchronized on it) while they use it; the
 * links and the HTTP part do that around every handler.
 */
public final class Store {

    /** One logged-in client: the login it belongs to and its token. */
    public static final class Session {
        public final long loginId;
        public final long userId;
        public final String token;

        Session(long loginId, long userId, String token) {
            this.loginId = loginId;
            this.userId = userId;
            this.token = token;
        }
    }

    /** Table name → rows; "config" is a single map. */
    public final Map<String, Object> root;
    /** Token → session, for the trade link, the quote link and the HTTP Authorization header. */
    public final Map<String, Session> sessions = new HashMap<>();

    private Store(Map<String, Object> root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public static Store load(Path seed) throws IOException {
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            Map<String, Object> root = (Map<String, Object>) plain(new Gson().fromJson(in, Object.class));
            Store store = new Store(root);
            // The seed gives passwords in clear; the store keeps what the client sends: lower-case
            // hex SHA-256 of login id + password.
            for (Map<String, Object> login : store.table("logins")) {
                Object pwd = login.remove("password");
                if (pwd != null) {
                    login.put("pwdhash", sha256(str(login.get("loginid")) + pwd));
                }
            }
            return store;
        }
    }

    /** Gson reads every number as a double; whole numbers become longs so they print as "1001". */
    @SuppressWarnings("unchecked")
    private static Object plain(Object v) {
        if (v instanceof Double) {
            double d = (Double) v;
            return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) (long) d : v;
        }
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<String, Object>) v).forEach((k, x) -> m.put(k, plain(x)));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) v) l.add(plain(x));
            return l;
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> config() {
        return (Map<String, Object>) root.computeIfAbsent("config", k -> new LinkedHashMap<>());
    }

    /** The rows of a table; an absent table is created empty. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) root.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose key equals value, compared as text (so 1001 and "1001" match). */
    public List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        String v = str(value);
        for (Map<String, Object> row : table(table)) {
            if (v.equals(str(row.get(key)))) out.add(row);
        }
        return out;
    }

    public Map<String, Object> find(String table, String key, Object value) {
        List<Map<String, Object>> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** One more than the largest value of key in the table (or start when empty). */
    public long nextId(String table, String key, long start) {
        long max = start - 1;
        for (Map<String, Object> row : table(table)) max = Math.max(max, num(row.get(key)));
        return max + 1;
    }

    /** Adds a row to a table and returns it. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        table(table).add(row);
        return row;
    }

    public Map<String, Object> login(long loginId) {
        return find("logins", "loginid", loginId);
    }

    public Map<String, Object> user(long userId) {
        return find("users", "userid", userId);
    }

    /** The funds accounts a login may use: its "accountids" when it has them, else all of its user's. */
    public List<Map<String, Object>> accountsOfLogin(Map<String, Object> login) {
        Object ids = login.get("accountids");
        if (!(ids instanceof List)) return where("accounts", "userid", login.get("userid"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) ids) {
            Map<String, Object> account = find("accounts", "accountid", id);
            if (account != null) out.add(account);
        }
        return out;
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    /** The value as a whole number; empty or non-numeric text gives 0. */
    public static long num(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return (long) Double.parseDouble(str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double dbl(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy of a row without the given keys (e.g. the password hash). */
    public static Map<String, Object> without(Map<String, Object> row, String... keys) {
        Map<String, Object> copy = new LinkedHashMap<>(row);
        for (String k : keys) copy.remove(k);
        return copy;
    }

    /** Lower-case hex SHA-256 of the UTF-8 text, as the client hashes login id + password. */
    public static String sha256(String text) {
        cn.taldevan.rma.netcore.crypto.SHA256Encrypt sha = new cn.taldevan.rma.netcore.crypto.SHA256Encrypt();
        return sha.getEncryptString(sha.encrypt(text)).toLowerCase();
    }
}
