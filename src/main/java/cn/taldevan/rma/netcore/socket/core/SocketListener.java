package cn.taldevan.rma.netcore.socket.core;

/**
 * socket监听器
 */
public interface SocketListener {

    /**
     * 在连接失败时回调
     */
    void initConnectException();

    /**
     * 在连接成功时回调
     */
    void connectSuccess();

    /**
     * 网络异常时回调
     */
    void connectException();

    /**
     * 超时时回调
     */
    void connectOutTime(String ip, String port);

    /**
     * 主机连接不上时回调
     */
    void hostError();

    /**
     * 接收到字节数据时回调
     *
     * @param readBytes
     */
    void byteMessage(byte[] readBytes);

    /**
     * 在正在连接失败时回调,目前情况下无返回值
     *
     * @param type
     */
    void disConnect(int type);

}
