/*
 * Runs one connection through SocketEngine as request/response messaging in the 4.0 or 5.0 frame
 * format chosen by packetType. Each outgoing packet gets a serial number, and a request with a
 * callback is stored in asyncTaskMap with a 30-second timeout. disposeReceive reassembles incoming
 * bytes into frames, which are then handled as heartbeats, passed to the listener as pushes, or
 * matched back to a stored callback. Callers connect with conn and may then start the 10-second
 * heartbeat. When canReconnect is true, a disconnect or heartbeat timeout fails all pending
 * requests and retries the saved address every 5 seconds, until it connects or dealloc stops it.
 */
package cn.taldevan.rma.netcore.socket;

import cn.taldevan.rma.netcore.packet.Packet40;
import cn.taldevan.rma.netcore.packet.Packet50;
import cn.taldevan.rma.netcore.socket.core.SocketEngine;
import cn.taldevan.rma.netcore.socket.core.SocketListener;
import cn.taldevan.rma.protobuf.classNumber.ClassNumber;

import com.blankj.utilcode.util.LogUtils;
import com.google.common.primitives.Bytes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class MTP2Socket<T> {

    /* 重连状态 */
    public static final int ReconnectChangeState_BeginReconnect      = 0;
    public static final int ReconnectChangeState_FailAndWaitPeriod   = 1;
    public static final int ReconnectChangeState_ReconnectSuccessed  = 2;
    public static final int ReconnectChangeState_LoginFail           = 3;
    public static final int ReconnectChangeState_Logined             = 4;

    private SocketEngine socket;

    public String                IP               = "";
    public String                port             = "";
    /**
     * 0 is disconnected, 1 is connecting and 2 is connected; send, sendBeat and dealloc's socket
     * stop all check for 2.
     */
    public int                   connState        = 0;
    /**
     * 0 selects the 4.0 format with a big-endian length; any other value parses incoming data as
     * 5.0, but sendBeat sends a heartbeat only for 0 or 1.
     */
    public int                   packetType;
    public MTP2SocketListener<T> listener;
    /* 流水号（关联异步请求与响应） */
    private int              currentSerial    = 1;
    /* 超时时间（单位毫秒） */
    private final int        TimeOutInterval  = 30000;
    /* 回调对象区 */
    private final Map<String, AsyncSocketTask<T>> asyncTaskMap = new ConcurrentHashMap<String, AsyncSocketTask<T>>();
    /* 接收缓存 (收到0xff开始存数据） */
    private List<Byte>       cache            = null;
    /* 报文长度 */
    private long             cachePackageLength = 0;// 一段报文长度


    // 心跳
    private Timer beatTimer = null;
    // 上次收到心跳的时间
    private java.util.Date lastRecevieBeatTime = null;

    public MTP2Socket(int packetType, MTP2SocketListener<T> listener){
        this.packetType = packetType;
        this.listener = listener;
    }

    // 是否正在断网重连
    public boolean isBrokenReconnecting = false;
    // 是否正在重连
    private boolean isReconnecting = false;
    /* 默认不可以断网重连 */
    public boolean canReconnect = false;
    private Timer reconnectTimer = null;
    /**
     * 终止重连，停止心跳定时器
     */
    public void dealloc() {
        // Both flags change before the socket is stopped. A disconnect event raised by stopping
        // then starts no reconnect, and a reconnect already scheduled returns early. Pending
        // timeouts are cancelled without calling their callbacks.
        if(beatTimer != null)
        {
            beatTimer.cancel();
            beatTimer = null;
        }
        canReconnect = false;
        isBrokenReconnecting = true;
        if(reconnectTimer != null)
        {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }

        if (asyncTaskMap.size() > 0) {
            asyncTaskMap.forEach((key2, val) -> {
                AsyncSocketTask<T> task = val;
                if (task.timeOut != null) {
                    task.timeOut.cancel();
                }
            });
            asyncTaskMap.clear();
        }

        if (connState == 2)
        {
            // The engine is stopped only when connected; in any other state the reference is
            // simply dropped.
            socket.stopSocket();
        }
        socket = null;
    }

    public void conn(final String IP, final String port, final Callback<T> callback) {
        if (socket != null) {
            socket.stopSocket();
            socket = null;
        }

        // Stays 1 until the engine reports success (2) or an error or disconnect (0).
        connState = 1;
        socket = new SocketEngine(IP, port, new SocketListener() {
            @Override
            public void connectException() {
                connState = 0;
                if (callback != null) callback.onFail(new Error("连接错误"));

                if (listener != null)
                    listener.onError(MTP2Socket.this, new Error("连接错误"));
            }

            @Override
            public void initConnectException() {

            }

            @Override
            public void connectOutTime(String host, String hostPort) {

            }

            @Override
            public void connectSuccess() {
                connState = 2;
                // The address is saved only on success, so reconnect retries the last address that
                // connected.
                MTP2Socket.this.IP = IP;
                MTP2Socket.this.port = port;
                // The same callback later receives onFail(null) from disConnect, so one callback
                // can see onSuccess and then onFail.
                if (callback != null) callback.onSuccess(null);

                if (listener != null)
                    listener.onConnected(MTP2Socket.this);
            }

            @Override
            public void disConnect(int socketStats) {
                connState = 0;
                // The error is null here; a reconnect callback treats this like a failed attempt.
                if (callback != null) callback.onFail(null);

                if (listener != null)
                    listener.onClosed(MTP2Socket.this);

                // 如果没有进行断网重连标识则进行断网重连操作
                canReconnectThenError();
            }

            @Override
            public void byteMessage(byte[] bytes) {
                // Raw chunks of any size go into the frame reassembler.
                disposeReceive(bytes);
            }

            @Override
            public void hostError() {

            }
        });
        socket.connect();
    }

    /*
     * 主动关闭socket
     */
    public void close() {
        connState = 0;
        if (socket != null) {
            socket.stopSocket();
            socket = null;
        }
    }

    /**
     * 开启心跳
     */
    public void startBeatTime() {
        // Stops any earlier timer so only one heartbeat loop runs.
        this.stopBeatTimer();

        // Resetting the time keeps the first check from reporting a timeout right away.
        lastRecevieBeatTime = new java.util.Date();
        // 执行定时器内的内容
        beatTimer = new Timer(true);
        MyTimerTask beatTask = new MyTimerTask() {
            @Override
            public void run() {
                sendBeat();
            }
        };
        // Runs at once and then every 10 s. Silence is reported at the first tick more than 30 s
        // after the last beat, for example the tick at 40 s when nothing has arrived since 0.
        beatTimer.schedule(beatTask, 0, 10000);
    }

    /**
     * 停止心跳
     */
    public void stopBeatTimer() {
        if (beatTimer != null) {
            beatTimer.cancel();
            beatTimer = null;
        }
    }

    /**
     * Heartbeats carry no callback, so nothing is added to the map, but each one still uses a
     * serial number.
     */
    private void sendBeat() {
        if (connState != 2)
            return;

        if (packetType == 0) {
            Packet40 packet = new Packet40((byte) ClassNumber.MainClassNumber_Quota_Beat, (short) 0, null);
            send40(packet, 0, null);
        }
        else if (packetType == 1) {
            Packet50 packet = new Packet50(0, null);
            send50(packet, 0, null);
        }

        // The check runs after sending. If reconnecting is not allowed, onError repeats every tick
        // while the link stays connected and silent.
        long diff = new Date().getTime() - lastRecevieBeatTime.getTime();
        if (diff > TimeOutInterval) {
            if (this.listener != null) {
                this.listener.onError(this, new Error("心跳超时"));
            }

            // 如果没有进行断网重连标识则进行断网重连操作
            canReconnectThenError();
        }
    }

    /*
     * 发包
     */
    public void send(T packet, int rspFunCode, Callback<T> callback) {
        // rspFunCode means different things by format. A Packet40 response must carry it as its
        // main class number; a Packet50 response matches any function code when it is 0.
        if (connState != 2) {
            if (callback != null)
                callback.onFail(new Error("连接状态错误"));
            return;
        }

        if (packet instanceof Packet40)
            send40((Packet40) packet, rspFunCode, callback);
        else if (packet instanceof Packet50)
            send50((Packet50) packet, rspFunCode, callback);
        else {
            if (callback != null)
                callback.onFail(new Error("错误的报文"));
        }
    }

    private void send40(Packet40 packet, int rspFunCode, Callback<T> callback) {
        // The serial number is assigned here, replacing any value the caller set, and the counter
        // increases on every send.
        packet.serialNumber = currentSerial++;

        if (callback != null) {
            // The key combines serial and response class: serial 7 with rspFunCode 3 gives "7_3".
            // disposePackage40 rebuilds it from the reply's serial and main class number.
            String key = String.format("%s_%d", packet.serialNumber, rspFunCode);
            Timer timer = new Timer(true);
            MyTimerTask task = new MyTimerTask() {
                @Override
                public void run() {
                    // On timeout the callback fails and the entry is removed, so a reply that
                    // arrives later finds nothing.
                    AsyncSocketTask<T> asyncTask = asyncTaskMap.get(key);
                    if (asyncTask != null && asyncTask.callback != null) {
                        asyncTask.callback.onFail((new Error("业务超时")));
                    }
                    asyncTaskMap.remove(key);
                }
            };
            task.key = key;
            timer.schedule(task, TimeOutInterval);

            AsyncSocketTask<T> asyncTask = new AsyncSocketTask<>(key, rspFunCode, timer, callback);
            // The entry is registered before sending, so even a very fast reply finds it.
            asyncTaskMap.put(key, asyncTask);
        }

        // The packet is sent whether or not a callback was given.
        socket.send(packet.getBytes());
    }

    private void send50(Packet50 packet, int rspFunCode, Callback<T> callback) {
        packet.serialNumber = currentSerial++;

        if (callback != null) {
            // The key is the serial number alone; the function code is checked when the reply
            // arrives.
            String key = String.format("%d", packet.serialNumber);
            Timer timer = new Timer(true);
            MyTimerTask task = new MyTimerTask() {
                @Override
                public void run() {
                    AsyncSocketTask<T> asyncTask = asyncTaskMap.get(key);
                    if (asyncTask != null && asyncTask.callback != null) {
                        asyncTask.callback.onFail((new Error("业务超时")));
                    }
                    asyncTaskMap.remove(key);
                }
            };
            task.key = key;
            timer.schedule(task, TimeOutInterval);

            AsyncSocketTask<T> asyncTask = new AsyncSocketTask<>(key, rspFunCode, timer, callback);
            asyncTaskMap.put(key, asyncTask);
        }

        socket.send(packet.getBytes());
    }

    /*
     * 接收
     */
    private void disposeReceive(byte[] result) {
        // cache and cachePackageLength persist between calls, so a frame may span several chunks
        // and one chunk may hold several frames.
        for (byte item : result) {
            // 达到5长度才能解析长度
            if (cache == null) {
                // While waiting for a start byte, any other byte discards the rest of this chunk,
                // not just that byte.
                if (item == (byte) 0xff) {
                    cache = new ArrayList<>();
                    cache.add(item);
                }
                else {
                    // 过滤不正常数据
                    return;
                }
            }
            else {
                cache.add(item);
                // The length is read once bytes 0-4 are buffered, in the byte order of packetType.
                if (cache.size() == 5) {
                    if (packetType == 0) {
                        byte[] head = new byte[4];
                        System.arraycopy(Bytes.toArray(cache), 1, head, 0, 4);
                        cachePackageLength = ByteBuffer.wrap(head).order(ByteOrder.BIG_ENDIAN).getInt();
                    }
                    else {
                        byte[] head = new byte[4];
                        System.arraycopy(Bytes.toArray(cache), 1, head, 0, 4);
                        cachePackageLength = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    }
                    // 报文长度大于最大值，过滤不正常数据
                    if (cachePackageLength > 65535) {// 数据不正常，立即中断处理
                        // A length over 65535 drops the partial frame and the rest of the chunk.
                        cache = null;
                        cachePackageLength = 0;
                        return;
                    }
                }

                // Before five bytes are buffered, cachePackageLength is 0, so this cannot match.
                // For example, a 4.0 frame declaring length 25 completes on its 25th byte.
                if (cache.size() == cachePackageLength) {
                    // A complete frame must end in 0x00; otherwise the frame and the rest of the
                    // chunk are dropped.
                    if (item != (byte) 0x00) {// 过滤不正常数据
                        cache = null;
                        cachePackageLength = 0;
                        return;
                    }
                    else {
                        // 正常一段报文
                        if (packetType == 0) {
                            disposePackage40(Bytes.toArray(cache));
                        }
                        else {
                            disposePackage50(Bytes.toArray(cache));
                        }

                        cache = null;
                        cachePackageLength = 0;
                    }
                }
            }
        }
    }

    private void disposePackage40(byte[] result) {
        Packet40 packet = new Packet40(result);
        // A zero length means Packet40 got under 15 bytes. Beat frames refresh the heartbeat time,
        // QuotaPush and Control frames go to the listener, and all others are matched by serial
        // number and main class.
        if (packet.packageLength == 0)
            return;

        LogUtils.eTag("RMA", "接收4.0报文：" + packet.mainClassNumber);

        // 心跳
        if (packet.mainClassNumber == ClassNumber.MainClassNumber_Quota_Beat || packet.mainClassNumber == ClassNumber.MainClassNumber_Quota_QuotaPush || packet.mainClassNumber == ClassNumber.MainClassNumber_Quota_Control) {
            if (packet.mainClassNumber == ClassNumber.MainClassNumber_Quota_Beat) {
                lastRecevieBeatTime = new java.util.Date();
            }
            // 推送
            else {
                if (listener != null)
                    listener.onReceivePush(this, (T) packet);
            }
        }
        // 回调
        else {
            String key = String.format("%s_%d", packet.serialNumber, packet.mainClassNumber);
            AsyncSocketTask<T> asyncTask = asyncTaskMap.get(key);
            if (asyncTask != null) {
                // The timer is cancelled before the callback runs so the timeout cannot also fire.
                asyncTask.timeOut.cancel();
                asyncTask.timeOut = null;
                if (asyncTask.callback != null)
                    asyncTask.callback.onSuccess((T) packet);
                asyncTaskMap.remove(key);
            }
        }
    }

    private void disposePackage50(byte[] result) {
        Packet50 packet = new Packet50(result);
        if (packet.packageLength == 0)
            return;

        // 心跳
        if (packet.funCode == 0 || packet.serialNumber == 0) {
            // A function code of 0 is a heartbeat. A nonzero code with serial 0 is a push, which
            // requests never use because currentSerial starts at 1.
            if (packet.funCode == 0) {
                lastRecevieBeatTime = new java.util.Date();
            }
            // 推送
            else {
                if (listener != null)
                    listener.onReceivePush(this, (T) packet);
            }
        }
        // 回调
        else {
            // Matches the key format used in send50.
            String key = String.format("%d", packet.serialNumber);
            AsyncSocketTask<T> asyncTask = asyncTaskMap.get(key);
            com.blankj.utilcode.util.LogUtils.eTag("packet.funCode",packet.funCode);
            if (asyncTask != null) {
                // If rspFunCode is nonzero and differs from the reply's code, the entry stays
                // pending until its timeout.
                if (asyncTask.rspFunCode == 0 || asyncTask.rspFunCode == packet.funCode) {
                    asyncTask.timeOut.cancel();
                    asyncTask.timeOut = null;
                    if (asyncTask.callback != null)
                        asyncTask.callback.onSuccess((T) packet);
                    asyncTaskMap.remove(key);
                }
            }
        }
    }

    /*
     * 断网重连
     */
    /**
     * 如果需要断网重连，执行以下操作：
     * 首先停止心跳，断掉所有请求，然后开始重连
     */
    private void canReconnectThenError() {
        // 已经开始重连则不必再次开启重连,然后如果可以重连并且不是人为断开则启动重连.
        if (isReconnecting == false && canReconnect == true && isBrokenReconnecting == false) {
            // 停止心跳
            stopBeatTimer();
            // 关闭所有操作
            callAllAsyncTaskOnReconnecting();
            // Set before reconnect() so disconnect events or heartbeat timeouts during the attempt
            // start no second loop.
            isReconnecting = true;
            // 开始发包连接
            reconnect();
        }
    }

    /**
     * Each attempt reconnects to the saved IP and port. A failure schedules the next attempt 5 s
     * later, and success clears isReconnecting. The heartbeat stopped earlier is not restarted
     * here.
     */
    private void reconnect() {
        // 人为断开重连状态也关闭，接下来所有的连接行为都不可以进行，之后是只能自己进行再次连接了
        if (isBrokenReconnecting == true) {
            isReconnecting = false;
            return;
        }

        if(this.listener != null)
        {
            this.listener.onReconnectChangeState(this, ReconnectChangeState_BeginReconnect);
        }
        LogUtils.eTag("RMA","---------------开始重连:" + packetType);
        // onFail runs on a connection error and also on a later disconnect of the new link.
        this.conn(IP, port, new Callback<T>() {
            @Override
            public void onSuccess(T info) {
                LogUtils.eTag("RMA","---------------连接链路成功:" + packetType);
                isReconnecting = false;
                if(listener != null)
                {
                    listener.onReconnectChangeState(MTP2Socket.this, ReconnectChangeState_ReconnectSuccessed);
                }
            }

            @Override
            public void onFail(Error error) {
                LogUtils.eTag("RMA","---------------连接链路失败:" + packetType);
                if(listener != null)
                {
                    listener.onReconnectChangeState(MTP2Socket.this, ReconnectChangeState_FailAndWaitPeriod);
                }
                // 重连失败则启动另一个timer
                if(reconnectTimer != null)
                {
                    // Cancelling the old timer keeps at most one attempt pending.
                    reconnectTimer.cancel();
                    reconnectTimer = null;
                }
                reconnectTimer = new Timer(true);
                MyTimerTask reconnectTask = new MyTimerTask() {
                    @Override
                    public void run() {
                        reconnect();
                    }
                };
                reconnectTimer.schedule(reconnectTask, 5000);
            }
        });

    }

    /**
     * Each pending request is failed with a reconnect error before its timer is cancelled, and the
     * map is then emptied.
     */
    private void callAllAsyncTaskOnReconnecting()
    {
        try
        {
            // An exception thrown in this loop, including one from a callback, is logged and ends
            // the loop.
            for(String key : asyncTaskMap.keySet()){
                AsyncSocketTask<T> asyncTask = asyncTaskMap.get(key);
                if (asyncTask.callback != null) {
                    asyncTask.callback.onFail((new Error("发生断网重连")));
                }
                asyncTask.timeOut.cancel();
                asyncTask.timeOut = null;
            }
            asyncTaskMap.clear();
        }
        catch (Exception exception)
        {
            LogUtils.eTag("RMA", exception.getMessage());
        }
    }
}
