/*
 * Builds and parses the 4.0 protocol frame. The frame is a 14-byte big-endian header (start byte,
 * total length, main class, sub class, serial number, mode, version), optional content and a
 * one-byte end marker. The send constructor sets only the header and class numbers. MTP2Socket
 * fills in serialNumber before calling getBytes, which recomputes packageLength from the content.
 * The receive constructor reads a whole frame that MTP2Socket has already cut out of the byte
 * stream.
 */
package cn.taldevan.rma.netcore.packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/*
 * 4.0通信协议封包
 */
public class Packet40 {
    /* 报文头 */
    public byte header;
    /* 报文长度 */
    public int  packageLength;
    /* 主交易编号 */
    public byte mainClassNumber;
    /* 子交易编号 */
    public short subClassNumber;
    /* 交易流水号 */
    public int serialNumber;
    /**
     * Read from and written to byte 12 of the frame.
     */
    public byte mode;
    /* 协议版本号 */
    public byte version = 0;
    /* 内容 */
    public byte[] content;
    /* 报文结束 */
    public byte end = 0x00;

    /*
     * Packet40 构造器（供发送）
     */
    public Packet40(byte mainClassNumber, short assistantClassNumber, byte[] content) {
        // 0xFF is the start byte the receiver waits for before it buffers a frame.
        this.header = (byte) 0xFF;
        this.mainClassNumber = mainClassNumber;
        this.subClassNumber = assistantClassNumber;
        this.content = content;
    }

    /*
     * Packet40 构造器（供接收）
     */
    public Packet40(byte[] result) {
        // Input shorter than 15 bytes leaves every field at its default, so packageLength stays 0
        // and the receiver drops the packet.
        if (result.length >= 15) {
            this.header = result[0];
            // 报文长度
            byte[] array = new byte[4];
            array = Arrays.copyOfRange(result, 1, 5);
            // Taken from the frame bytes, not from result.length, so the two are not compared
            // here.
            packageLength = ByteBuffer.wrap(array).order(ByteOrder.BIG_ENDIAN).getInt();

            this.mainClassNumber = result[5];

            // 子交易号
            array = Arrays.copyOfRange(result, 6, 8);
            this.subClassNumber = ByteBuffer.wrap(array).order(ByteOrder.BIG_ENDIAN).getShort();

            // 交易流水号
            array = Arrays.copyOfRange(result, 8, 12);
            this.serialNumber = ByteBuffer.wrap(array).order(ByteOrder.BIG_ENDIAN).getInt();

            this.mode = result[12];
            this.version = result[13];

            // 内容
            if (result.length > 15) {
                // Content is bytes 14 up to the last byte. A 15-byte frame has none and content
                // stays null.
                content = Arrays.copyOfRange(result, 14, result.length - 1);
            }
            this.end = result[result.length - 1];
        }
    }

    /*
     * 转换为Byte数组（供发送）
     */
    public byte[] getBytes() {
        if (content != null) {
            // For example, 10 content bytes give 14 + 10 + 1 = 25. That value goes into bytes 1-4
            // and also sizes the array.
            packageLength = 14 + content.length + 1;
        }
        else {
            packageLength = 14 + 1;
        }
        byte[] result = new byte[packageLength];
        result[0] = this.header;
        byte[] head = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(packageLength).array();
        System.arraycopy(head, 0, result, 1, head.length);
        result[5] = this.mainClassNumber;
        head = ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort(subClassNumber).array();
        System.arraycopy(head, 0, result, 6, head.length);
        head = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(serialNumber).array();
        System.arraycopy(head, 0, result, 8, head.length);
        result[12] = this.mode;
        result[13] = this.version;
        if (content != null) {
            System.arraycopy(content, 0, result, 14, content.length);
        }
        // The end marker is the last byte; the receiver rejects frames that do not end in 0x00.
        result[packageLength - 1] = this.end;
        return result;
    }
}
