// Stand-in server (stubs/server), written for this project's runs and tests: the quote server's quote link.
package standin;

import cn.taldevan.rma.netcore.packet.Packet40;
import cn.taldevan.rma.protobuf.classNumber.ClassNumber;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The quote link of the stand-in server: Packet40 frames (big-endian) over TCP. Subscribe 0x20 is
 * answered 0x21 with the same serial, heartbeat 0x12 is echoed, and once a second the last price of
 * each subscribed goods moves a few ticks from its stored value (the "quotes" table) and goes out
 * as a 0x41 push in the record format QuoteAdapter.splitQuoteGoods reads.
 */
public final class QuoteLink {
    static final byte SUBSCRIBE = ClassNumber.MainClassNumber_Quota_SubscriptReq;
    static final byte SUBSCRIBE_RSP = ClassNumber.MainClassNumber_Quota_SubscriptRsp;
    static final byte HEARTBEAT = ClassNumber.MainClassNumber_Quota_Beat;
    static final byte PUSH = ClassNumber.MainClassNumber_Quota_QuotaPush;

    private final class Conn {
        final Socket socket;
        final OutputStream out;
        volatile Set<String> codes = new LinkedHashSet<>();

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(Packet40 p) {
            try {
                out.write(p.getBytes());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final Store store;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private ServerSocket serverSocket;
    private ScheduledExecutorService ticker;

    QuoteLink(Store store) {
        this.store = store;
    }

    int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Server.daemon("standin-quote").newThread(this::accept).start();
        ticker = Executors.newSingleThreadScheduledExecutor(Server.daemon("standin-quote-tick"));
        ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
        return serverSocket.getLocalPort();
    }

    void stop() {
        ticker.shutdownNow();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Conn c = new Conn(serverSocket.accept());
                conns.add(c);
                Server.daemon("standin-quote-conn").newThread(() -> read(c)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Conn c) {
        try (DataInputStream in = new DataInputStream(c.socket.getInputStream())) {
            while (true) {
                if (in.readUnsignedByte() != 0xFF) continue;
                int length = in.readInt();
                if (length < 15 || length > 65535) break;
                byte[] frame = new byte[length];
                frame[0] = (byte) 0xFF;
                ByteBuffer.wrap(frame, 1, 4).putInt(length);
                in.readFully(frame, 5, length - 5);
                if (frame[length - 1] != 0) continue;
                Packet40 p = new Packet40(frame);
                if (p.mainClassNumber == HEARTBEAT) {
                    reply(c, p, HEARTBEAT, null);
                } else if (p.mainClassNumber == SUBSCRIBE) {
                    reply(c, p, SUBSCRIBE_RSP, subscribe(c, p.content == null ? new byte[0] : p.content));
                }
            }
        } catch (IOException ignored) {
        } finally {
            c.close();
        }
    }

    private static void reply(Conn c, Packet40 req, byte main, byte[] content) {
        Packet40 rsp = new Packet40(main, (short) 0, content);
        rsp.serialNumber = req.serialNumber;
        c.send(rsp);
    }

    /**
     * Content: loginID int64, token 64 bytes, count int32, count × {state, exchange, code 64 bytes}.
     * The whole set replaces the connection's subscription. Reply: count (−1 when the token is not
     * a logged-in session of that login) and one entry per requested code, state 0 when the goods
     * exists, 1 when not.
     */
    private byte[] subscribe(Conn c, byte[] content) {
        ByteBuffer in = ByteBuffer.wrap(content);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (content.length < 76) return ByteBuffer.allocate(4).putInt(-1).array();
        long loginId = in.getLong();
        byte[] tokenBytes = new byte[64];
        in.get(tokenBytes);
        String token = new String(tokenBytes, StandardCharsets.US_ASCII).replace("\u0000", "");
        int count = in.getInt();
        Set<String> codes = new LinkedHashSet<>();
        synchronized (store) {
            Store.Session session = store.session(token);
            if (session == null || session.loginId != loginId || count < 0 || in.remaining() < count * 66) {
                return ByteBuffer.allocate(4).putInt(-1).array();
            }
            out.writeBytes(ByteBuffer.allocate(4).putInt(count).array());
            for (int i = 0; i < count; i++) {
                byte[] item = new byte[66];
                in.get(item);
                String code = new String(item, 2, 64, StandardCharsets.US_ASCII).replace("\u0000", "").toUpperCase(Locale.ROOT);
                Map<String, Object> goods = goods(code);
                item[0] = (byte) (goods == null ? 1 : 0);
                if (goods != null) codes.add(Store.str(goods.get("goodscode")).toUpperCase(Locale.ROOT));
                out.writeBytes(item);
            }
        }
        c.codes = codes;
        return out.toByteArray();
    }

    /** The goods whose code or external code is this (upper-cased) code. */
    private Map<String, Object> goods(String code) {
        for (Map<String, Object> g : store.table("goods")) {
            if (code.equalsIgnoreCase(Store.str(g.get("goodscode"))) || code.equalsIgnoreCase(Store.str(g.get("outgoodscode")))) {
                return g;
            }
        }
        return null;
    }

    private void tick() {
        try {
            Set<String> all = new LinkedHashSet<>();
            for (Conn c : conns) all.addAll(c.codes);
            if (all.isEmpty()) return;
            java.util.HashMap<String, byte[]> records = new java.util.HashMap<>();
            synchronized (store) {
                for (String code : all) {
                    Map<String, Object> goods = goods(code);
                    Map<String, Object> quote = quote(code);
                    if (goods != null && quote != null) records.put(code, move(goods, quote));
                }
            }
            for (Conn c : conns) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                for (String code : c.codes) {
                    byte[] r = records.get(code);
                    if (r != null) content.writeBytes(r);
                }
                if (content.size() > 0) {
                    c.send(new Packet40(PUSH, (short) 0, content.toByteArray()));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private Map<String, Object> quote(String code) {
        for (Map<String, Object> q : store.table("quotes")) {
            if (code.equalsIgnoreCase(Store.str(q.get("goodscode")))) return q;
        }
        return null;
    }

    /**
     * Moves the stored last price by −2…+2 ticks (one tick = 10^−decimalplace × quoteminunit),
     * pulled back toward preclose beyond ±5 %, books a small trade on the quote row, and returns
     * the push record. Prices go out as raw integers (price × 10^decimalplace).
     */
    private byte[] move(Map<String, Object> goods, Map<String, Object> q) {
        int dp = (int) Store.num(goods.get("decimalplace"));
        double scale = Math.pow(10, dp);
        double tick = Math.max(1, Store.num(goods.get("quoteminunit"))) / scale;
        double last = Store.dbl(q.get("last"));
        double preclose = Store.dbl(q.get("preclose"));
        int step = random.nextInt(5) - 2;
        if (preclose > 0 && Math.abs(last + step * tick - preclose) > preclose * 0.05) {
            step = last > preclose ? -Math.abs(step) : Math.abs(step);
        }
        last = Math.round((last + step * tick) * scale) / scale;
        long volume = 1 + random.nextInt(20);
        double agreeunit = Math.max(1, Store.dbl(goods.get("agreeunit")));
        q.put("last", last);
        q.put("lastvolume", volume);
        q.put("totalvolume", Store.num(q.get("totalvolume")) + volume);
        q.put("totalturnover", Store.dbl(q.get("totalturnover")) + volume * last * agreeunit);
        if (Store.dbl(q.get("opened")) == 0) q.put("opened", last);
        q.put("highest", Math.max(Store.dbl(q.get("highest")), last));
        q.put("lowest", Store.dbl(q.get("lowest")) == 0 ? last : Math.min(Store.dbl(q.get("lowest")), last));
        q.put("bid", Math.round((last - tick) * scale) / scale);
        q.put("ask", Math.round((last + tick) * scale) / scale);
        q.put("bidvolume", (long) (1 + random.nextInt(50)));
        q.put("askvolume", (long) (1 + random.nextInt(50)));
        q.put("lasttime", SystemHandlers.now());

        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(0x10);
        field(r, 33, Store.str(goods.get("goodscode")).toUpperCase(Locale.ROOT));
        field(r, 36, raw(last, scale));
        field(r, 37, Long.toString(volume));
        field(r, 40, Long.toString(Store.num(q.get("totalvolume"))));
        field(r, 41, Long.toString(Math.round(Store.dbl(q.get("totalturnover")))));
        field(r, 43, raw(Store.dbl(q.get("preclose")), scale));
        field(r, 44, raw(Store.dbl(q.get("highest")), scale));
        field(r, 45, raw(Store.dbl(q.get("lowest")), scale));
        field(r, 46, raw(Store.dbl(q.get("opened")), scale));
        field(r, 50, raw(Store.dbl(q.get("presettle")), scale));
        field(r, 66, raw(Store.dbl(q.get("bid")), scale));
        field(r, 71, Long.toString(Store.num(q.get("bidvolume"))));
        field(r, 76, raw(Store.dbl(q.get("ask")), scale));
        field(r, 81, Long.toString(Store.num(q.get("askvolume"))));
        field(r, 91, Long.toString(Store.num(q.get("holdvolume"))));
        r.write(0x11);
        return r.toByteArray();
    }

    private static String raw(double price, double scale) {
        return Long.toString(Math.round(price * scale));
    }

    /** 0x01 fieldNo 0x02 ASCII value. */
    private static void field(ByteArrayOutputStream r, int no, String value) {
        r.write(0x01);
        r.write(no);
        r.write(0x02);
        r.writeBytes(value.getBytes(StandardCharsets.US_ASCII));
    }
}
