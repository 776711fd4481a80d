/*
 * Runs one TCP connection with a reader thread and a writer thread that starts lazily. connect()
 * opens the socket, sets the timeout and buffers, sets running and starts the reader, which passes
 * raw bytes to the SocketListener. send() queues byte arrays under a lock on sendMessageContents
 * and releases semaphoreSend; the first non-empty send after connect starts the writer, which
 * writes entries in order. Both threads loop on the shared running flag. stopSocket() clears it,
 * wakes the writer, interrupts both threads and closes the socket and streams, and a failure on
 * either thread ends in stopSocket() plus a disConnect code.
 */
package cn.taldevan.rma.netcore.socket.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

/**
 * 外部类，调用，启动socket
 */
public class SocketEngine {

    private static final String TAG = SocketEngine.class.getSimpleName();

    private String host;
    private String port;

    /**
     * Replaced on each connect; the writer locks on this object, and stopSocket() closes it.
     */
    private BaseSocket mySocket = null;
    private SocketAddress remoteAddr = null;
    /**
     * Null until the writer fetches it; send() takes null to mean no writer has run since
     * connect() last reset it.
     */
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    /**
     * FIFO of pending packets; every access locks on the list because send() and the writer both
     * change it.
     */
    private ArrayList<byte[]> sendMessageContents = new ArrayList<>();

    private SocketListener mlistener = null;

    private Thread thread;
    private Thread writeThread;
    //连接线程是否在执行
    private boolean running = false;
    //重连次数
    private int reconnectTime = 0;
    /**
     * A fresh array is made for each callback, so the listener may keep what it receives.
     */
    private byte[] buffer = null;

    // 初始化信号量
    private Semaphore semaphoreSend = new Semaphore(1);

    /**
     * The port stays a string until connect() parses it. A non-numeric port lands in the generic
     * catch, which reports connectException() and stops the socket.
     */
    public SocketEngine(String ip, String port, SocketListener listener) {
        this.host = ip;
        this.port = port;
        this.mlistener = listener;
    }

    /**
     * Blocks the caller while the host is resolved and the socket connects, which Android rejects
     * on the main thread. Returns this so construction and connect can be chained.
     */
    public SocketEngine connect() {
        try {
            InetAddress inetAddress = InetAddress.getByName(host);

            int p = Integer.parseInt(this.port);
            // This constructor connects immediately and throws on failure, so the catches below
            // handle unresolved, refused or failed connections.
            mySocket = new BaseSocket(inetAddress, p);
            // Reads waiting longer than 30,000 ms throw SocketTimeoutException, which the reader
            // treats as no data yet.
            mySocket.setSoTimeout(SocketConstant.WRITE_READ_OUTTIME);//设置读取超时时间
            mySocket.setKeepAlive(true);
            mySocket.setReceiveBufferSize(SocketConstant.BUFFER_SIZE);
            mySocket.setSendBufferSize(SocketConstant.BUFFER_SIZE);

            if (mySocket.isConnected()) {
                running = true;
                // Clearing the stream lets the next send() start a writer for this connection.
                outputStream = null;
                if (mlistener != null) {
                    mlistener.connectSuccess();
                }
                start();
            } else if (reconnectTime == 0) {
                // One retry runs while reconnectTime is 0; the counter rises only after the nested
                // call returns.
                connect();
                reconnectTime += 1;
            }

        } catch (UnknownHostException e) {
            // Only this failure is reported without calling stopSocket().
            if (mlistener != null) {
                mlistener.hostError();
            }
            e.printStackTrace();

        } catch (SocketTimeoutException e) {
            if (mlistener != null) {
                mlistener.connectOutTime(this.host, this.port);
            }
            stopSocket();
            e.printStackTrace();

        } catch (ConnectException e) {
            if (mlistener != null) {
                mlistener.connectException();
            }
            stopSocket();
            e.printStackTrace();

        } catch (Exception e) {
            if (mlistener != null) {
                mlistener.connectException();
            }
            stopSocket();
            e.printStackTrace();

        }

        return this;
    }

    /**
     * 启动发送线程，将队列中的数据写出
     */
    private void writeMessage() {
        // Bytes sent before connect succeeds stay queued until a later non-empty send() starts the
        // writer.
        if (!isRunning()) {
            return;
        }

        writeThread = new Thread(
                new Runnable() {
                    byte[] isMessage = null;

                    @Override
                    public void run() {
                        try {
                            while (running) {
                                synchronized (mySocket) {
                                    // A closed or disconnected socket ends the writer with
                                    // WRITE_NULL; the stream is fetched again each round under the
                                    // socket lock.
                                    if (mySocket == null || mySocket.isClosed()
                                            || !mySocket.isConnected()) {
                                        if (mlistener != null) {
                                            stopSocket();
                                            mlistener
                                                    .disConnect(SocketConstant.WRITE_NULL);
                                        }
                                        break;
                                    }
                                    outputStream = mySocket.getOutputStream();
                                }


                                // Permits count wake-ups: each send() releases one, and the writer
                                // takes one only when the queue is empty, so it sleeps until the
                                // next send() or closeLoop(). Spare permits let the loop make
                                // empty passes until they run out.
                                if (sendMessageContents.size() == 0
                                        && !semaphoreSend.hasQueuedThreads()) {
                                    semaphoreSend.acquireUninterruptibly();
                                }
                                synchronized (sendMessageContents) {
                                    if (sendMessageContents.size() > 0) {
                                        isMessage = null;
                                        try {
                                            // A null entry from send(null) makes clone() throw;
                                            // the entry is still removed and nothing is written.
                                            isMessage = sendMessageContents
                                                    .get(0).clone();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sendMessageContents.remove(0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (isMessage != null) {
                                            // The write runs while holding the queue lock, so a
                                            // concurrent send() waits for it before queueing.
                                            outputStream.write(isMessage);
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            if (mlistener != null) {
                                mlistener.disConnect(SocketConstant.WRITE_ERROR);
                                stopSocket();
                            }
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mlistener != null) {
                                mlistener.disConnect(SocketConstant.WRITE_ERROR);
                                stopSocket();
                            }
                        }
                    }
                });

        writeThread.start();

    }

    /**
     * Synchronized so two callers cannot both see no live writer and start two. The writer starts
     * before the bytes are queued and either finds them or waits for the release below.
     */
    public synchronized void send(byte[] readBytes) {
        if (readBytes != null && readBytes.length != 0 && outputStream == null
                && (writeThread == null || !writeThread.isAlive())) {
            writeMessage();// 有包需要发送，一定就是新的连接
        }
        synchronized (sendMessageContents) {
            sendMessageContents.add(readBytes);
        }
        // Released even for a null or empty array, which is still queued.
        semaphoreSend.release();
    }


    /**
     * 接收消息线程
     */
    private void start() {
        // Runs only while running is true, so it must follow connect() setting the flag.
        thread = new Thread(
                new Runnable() {

                    @Override
                    public void run() {
                        while (running) {
                            try {
                                if (mySocket == null) {
                                    if (mlistener != null) {
                                        stopSocket();
                                        mlistener
                                                .disConnect(SocketConstant.START_NULL);
                                    }
                                    break;
                                }

                                inputStream = mySocket.getInputStream();
                                // When nothing is pending, the reader blocks on a one-byte read up
                                // to the read timeout, and end of stream ends the loop. Each
                                // callback carries whatever bytes had arrived, not whole packets.
                                if (inputStream.available() > 0) {
                                    if (mlistener != null) {
                                        buffer = new byte[inputStream.available()];
                                        inputStream.read(buffer);
                                        mlistener.byteMessage(buffer);
                                    }
                                } else {
                                    int first;
                                    try {
                                        first = inputStream.read();
                                    } catch (SocketTimeoutException e) {
                                        // -2 marks a timeout, a value read() never returns, so the
                                        // loop pauses 50 ms and reads again.
                                        first = -2;
                                    }
                                    if (first == -1) {
                                        throw new IOException("end of stream");
                                    } else if (first >= 0) {
                                        if (mlistener != null) {
                                            buffer = new byte[1 + inputStream.available()];
                                            buffer[0] = (byte) first;
                                            inputStream.read(buffer, 1, buffer.length - 1);
                                            mlistener.byteMessage(buffer);
                                        }
                                    } else if (!thread.isInterrupted()) {
                                        try {
                                            Thread.sleep(50);
                                        } catch (InterruptedException e) {
                                            // An interrupt during the pause, such as stopSocket()
                                            // sends, clears running and ends the loop.
                                            running = false;
                                            thread.interrupt();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any read failure while running ends the loop, stops the socket,
                                // and reports START_ERROR.
                                boolean wasRunning = running;
                                running = false;
                                e.printStackTrace();
                                // stopSocket() clears running before closing the socket, so a read
                                // that fails because of a deliberate stop is not reported again as
                                // START_ERROR.
                                if (mlistener != null && wasRunning) {
                                    stopSocket();
                                    mlistener.disConnect(SocketConstant.START_ERROR);
                                }
                            }
                        }
                    }
                });
        thread.start();

    }


    /**
     * Starts the reader before the writer; writeMessage() starts its thread only while running is
     * true.
     */
    private void reStartThreadPool() {
        start();
        writeMessage();
    }

    /**
     * If a permit is free, tryAcquire() takes it; if none is free the writer may be blocked in
     * acquireUninterruptibly(), which interrupt() does not end, so one permit is released to wake
     * it.
     */
    private void closeLoop() {
        running = false;
        // 释放信号量，唤醒可能阻塞的发送线程
        if (semaphoreSend != null && !semaphoreSend.tryAcquire()) {
            semaphoreSend.release();
        }
    }

    /**
     * Clears running first so both loops stop, then interrupts the threads and closes socket,
     * output and input. The loops, the connect error paths and outside callers all call it, so it
     * may run more than once.
     */
    public void stopSocket() {

        try {
            closeLoop();
            if (thread != null) {
                thread.interrupt();
            }
            if (writeThread != null) {
                writeThread.interrupt();
            }

            if (mySocket != null) {
                mySocket.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (mySocket != null) {
                if (!mySocket.isClosed() && mySocket.isConnected()
                        && !mySocket.isInputShutdown()) {
                    mySocket.shutdownInput();
                    mySocket.shutdownOutput();
                }
                if (mySocket != null && !mySocket.isClosed()) {
                    mySocket.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during teardown is reported as WRITE_ERROR.
            mlistener.disConnect(SocketConstant.WRITE_ERROR);
        }

    }

    private boolean isRunning() {
        return running;
    }


}
