/*
 * Handles commands sent through start intents. The KEY_CMD_TYPE int extra picks connect or close,
 * and the KEY_PACKET_TYPE int extra picks quoteSocket (0, Packet40) or tradeSocket (1, Packet50).
 * Each kind keeps at most one socket: connect closes and replaces the current one, and close
 * closes it and clears the field. Construction failures go to the listener of the same kind.
 * Binding is not offered.
 */
package cn.taldevan.rma.netcore.socket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.taldevan.rma.netcore.packet.Packet40;
import cn.taldevan.rma.netcore.packet.Packet50;

/**
 * MTP2 socket 实现
 *
 */
public class SocketService  extends Service {

    public static final int CMD_CONNECT = 1;
    public static final int CMD_CLOSE = 2;
    public static final int CMD_SEND = 3;

    public static final String KEY_CMD_TYPE_INT = "KEY_CMD_TYPE";

    public static final String KEY_PACKET_TYPE_INT = "KEY_PACKET_TYPE";

    public static final String KEY_PACKET = "KEY_PACKET";

    public static final String KEY_IP_STR = "KEY_IP";

    public static final String KEY_PORT_STR = "KEY_PORT";

    private MTP2Socket<Packet40> quoteSocket = null;

    private MTP2Socket<Packet50> tradeSocket = null;

    private MTP2SocketListener<Packet40> listener40 = null;

    private MTP2SocketListener<Packet50> listener50 = null;

    /**
     * Only code that constructs the service directly can pass listeners; when Android creates it,
     * the no-argument constructor runs, both listeners stay null and connect errors are dropped.
     */
    public SocketService(MTP2SocketListener<Packet40> listener40, MTP2SocketListener<Packet50> listener50){
        this.listener40 = listener40;

        this.listener50 = listener50;
    }

    public SocketService(){
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or a missing extra gives 0, which matches no command and falls to default.
        final int cmdType = intent != null ? intent.getIntExtra(KEY_CMD_TYPE_INT, 0) : 0;
        switch (cmdType){
            case CMD_CONNECT:
                connect(intent);
                break;
            case CMD_CLOSE:
                close(intent);
                break;
            case CMD_SEND:

                break;
            default:
                break;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void connect(Intent intent){
        // A missing packet type gives -1, so neither branch runs.
        final int packetType = intent.getIntExtra(KEY_PACKET_TYPE_INT, -1);
        String ip = intent.getStringExtra(KEY_IP_STR);
        String port = intent.getStringExtra(KEY_PORT_STR);


        // 0: 行情, 1: 交易
        if(packetType == 0){
            try {
                if(quoteSocket != null){
                    quoteSocket.close();
                    quoteSocket = null;
                }
                quoteSocket = new MTP2Socket<>(0, listener40);
            } catch (Exception e) {
                // The socket passed is whatever the field holds at failure: null if the new
                // socket's construction threw after the old one was closed.
                if(listener40 != null){
                    listener40.onError(quoteSocket, new Error(e.getMessage()));
                }
            }
        }else if(packetType == 1){
            try {
                if(tradeSocket != null){
                    tradeSocket.close();
                    tradeSocket = null;
                }
                tradeSocket = new MTP2Socket<Packet50>(1, listener50);
            } catch (Exception e) {
                if(listener50 != null){
                    listener50.onError(tradeSocket, new Error(e.getMessage()));
                }
            }
        }
    }


    private void close(Intent intent){
        final int packetType = intent.getIntExtra(KEY_PACKET_TYPE_INT, -1);
        // Only 0 is tested here, so any other value, including the missing-extra default -1,
        // closes the trade socket.
        if(packetType == 0){
            if(quoteSocket != null){
                quoteSocket.close();
            }
            quoteSocket = null;
        }else{
            if(tradeSocket != null){
                tradeSocket.close();
            }
            tradeSocket = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
