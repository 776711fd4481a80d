// Stand-in server (stubs/server), written for this project's runs and tests: the trading server's trade link.
package standin;

import cn.taldevan.rma.netcore.packet.Packet50;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The trade link of the stand-in server: Packet50 frames (little-endian, body through the app's
 * Packet50Crypto) over TCP. Each request is answered with the same serial number and the response
 * FunCode its route names; funCode 0 is the heartbeat and is echoed; pushes go out with serial 0.
 * Handlers sit in a table request FunCode → route, filled by the handler files of each area.
 */
public final class TradeLink {

    /** What a handler gets: the store, the connection (and its session) and the request body. */
    public final class Call {
        public final Store store;
        public final Conn conn;
        public final byte[] body;
        private final List<Runnable> after = new ArrayList<>();

        Call(Store store, Conn conn, byte[] body) {
            this.store = store;
            this.conn = conn;
            this.body = body == null ? new byte[0] : body;
        }

        public Store.Session session() {
            return conn.session;
        }

        public TradeLink link() {
            return TradeLink.this;
        }

        /** Push to the user's connections once the response has gone out. */
        public void push(long userId, int funCode) {
            after.add(() -> pushToUser(userId, funCode));
        }
    }

    public interface Handler {
        /** The response message; it goes out with the route's response FunCode. */
        Message handle(Call c) throws Exception;
    }

    private static final class Route {
        final int rspFunCode;
        final Message rspProto;
        final boolean needLogin;
        final Handler handler;

        Route(int rspFunCode, Message rspProto, boolean needLogin, Handler handler) {
            this.rspFunCode = rspFunCode;
            this.rspProto = rspProto;
            this.needLogin = needLogin;
            this.handler = handler;
        }
    }

    /** One client connection; session is set by a login or a token check on it. */
    public final class Conn {
        final Socket socket;
        private final OutputStream out;
        volatile Store.Session session;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public synchronized void send(Packet50 p) {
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
    private final Map<Integer, Route> routes = new HashMap<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;

    TradeLink(Store store) {
        this.store = store;
    }

    /**
     * Adds a request FunCode. rspProto is the default instance of the response message, used to
     * answer a failing RetCode when the handler fails or the connection is not logged in.
     */
    public void register(int reqFunCode, int rspFunCode, Message rspProto, boolean needLogin, Handler handler) {
        routes.put(reqFunCode, new Route(rspFunCode, rspProto, needLogin, handler));
    }

    /** The handler registered for a request FunCode, or null. */
    public Handler handler(int reqFunCode) {
        Route r = routes.get(reqFunCode);
        return r == null ? null : r.handler;
    }

    /** A response of rspProto's type with RetCode and RetDesc set. */
    public static Message ret(Message rspProto, int code, String desc) {
        Message.Builder b = rspProto.newBuilderForType();
        set(b, "RetCode", code);
        set(b, "RetDesc", desc);
        return b.buildPartial();
    }

    /** Sets a field by its .proto name when the message has it. */
    public static void set(Message.Builder b, String field, Object value) {
        FieldDescriptor f = b.getDescriptorForType().findFieldByName(field);
        if (f != null && value != null) b.setField(f, value);
    }

    /** Push (serial 0) to every connection logged in as this user. */
    public void pushToUser(long userId, int funCode) {
        for (Conn c : conns) {
            Store.Session s = c.session;
            if (s != null && s.userId == userId) c.send(push(funCode));
        }
    }

    /**
     * Ends every session of a login and pushes pushFunCode (logged in elsewhere, offline) to its
     * connections other than keep.
     */
    void endOtherSessions(long loginId, Conn keep, int pushFunCode) {
        store.sessions.values().removeIf(s -> s.loginId == loginId);
        for (Conn c : conns) {
            Store.Session s = c.session;
            if (c != keep && s != null && s.loginId == loginId) {
                c.session = null;
                c.send(push(pushFunCode));
            }
        }
    }

    /** Resets the connections logged in as this login (an abortive close), as a network drop does. */
    public void dropConnections(long loginId) {
        for (Conn c : conns) {
            Store.Session s = c.session;
            if (s == null || s.loginId != loginId) continue;
            try {
                c.socket.setSoLinger(true, 0);
            } catch (IOException ignored) {
            }
            c.close();
        }
    }

    private static Packet50 push(int funCode) {
        Packet50 p = new Packet50(funCode, null);
        p.serialNumber = 0;
        return p;
    }

    int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Server.daemon("standin-trade").newThread(this::accept).start();
        return serverSocket.getLocalPort();
    }

    void stop() {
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
                Server.daemon("standin-trade-conn").newThread(() -> read(c)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Conn c) {
        try (DataInputStream in = new DataInputStream(c.socket.getInputStream())) {
            while (true) {
                if (in.readUnsignedByte() != 0xFF) continue;
                byte[] len = new byte[4];
                in.readFully(len);
                int length = ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (length < 24 || length > 65535) break;
                byte[] frame = new byte[length];
                frame[0] = (byte) 0xFF;
                System.arraycopy(len, 0, frame, 1, 4);
                in.readFully(frame, 5, length - 5);
                if (frame[length - 1] != 0) continue;
                Packet50 p;
                try {
                    p = new Packet50(frame);
                } catch (IllegalArgumentException e) {
                    System.err.println("standin trade: undecryptable frame dropped");
                    continue;
                }
                dispatch(c, p);
            }
        } catch (IOException ignored) {
        } finally {
            c.close();
        }
    }

    private void dispatch(Conn c, Packet50 p) {
        if (p.funCode == 0) {
            Packet50 beat = new Packet50(0, null);
            beat.serialNumber = p.serialNumber;
            c.send(beat);
            return;
        }
        Route route = routes.get(p.funCode);
        if (route == null) {
            System.err.println("standin trade: no handler for funCode " + p.funCode);
            return;
        }
        Message rsp;
        Call call = new Call(store, c, p.content);
        synchronized (store) {
            if (route.needLogin && (c.session == null || !store.sessions.containsKey(c.session.token))) {
                rsp = ret(route.rspProto, -1, "未登录");
            } else {
                try {
                    rsp = route.handler.handle(call);
                } catch (Exception e) {
                    e.printStackTrace();
                    rsp = ret(route.rspProto, -1, String.valueOf(e.getMessage()));
                }
            }
        }
        Packet50 out = new Packet50(route.rspFunCode, rsp.toByteArray());
        out.serialNumber = p.serialNumber;
        c.send(out);
        for (Runnable r : call.after) r.run();
    }
}
