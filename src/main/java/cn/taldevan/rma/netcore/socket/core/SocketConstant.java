/*
 * Holds the disconnect codes that SocketEngine passes to SocketListener.disConnect, plus the
 * shared 30,000 ms read timeout and the 61,440-byte buffer size.
 */
package cn.taldevan.rma.netcore.socket.core;

public class SocketConstant {
    //写为null异常
    public static final int WRITE_NULL = 1;
    //数据包发送异常
    public static final int WRITE_ERROR = 2;
    //启动时，socket为null
    public static final int START_NULL = 3;
    //启动时，发生异常
    public static final int START_ERROR = 4;

    //读写超时
    public static final int WRITE_READ_OUTTIME = 30 * 1000;

    //收发缓存大小
    public static final int BUFFER_SIZE = 60 * 1024;
}
