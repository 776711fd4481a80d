/*
 * Receives connection events, errors, unsolicited push packets and reconnect state codes, each
 * with the MTP2Socket that raised them.
 */
package cn.taldevan.rma.netcore.socket;

public interface MTP2SocketListener<T> {
    void onConnected(MTP2Socket<T> sender);

    void onClosed(MTP2Socket<T> sender);

    void onError(MTP2Socket<T> sender, Error error);

    void onReceivePush(MTP2Socket<T> sender, T packet);

    void onReconnectChangeState(MTP2Socket<T> sender, int changeState);
}
