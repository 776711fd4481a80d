/*
 * Builds and parses the 5.0 protocol frame, whose integers are little-endian. Nineteen header
 * bytes hold the start byte, total length, function code, session ID, two zero bytes and the
 * serial number. They are followed by an encrypted body, a CRC32 and a one-byte end marker.
 * getBytes encrypts content with Packet50Crypto before sizing the frame, so packageLength counts
 * the ciphertext, and the receive constructor decrypts the matching slice. Parsing reads only the
 * length, function code, serial number and body.
 */
package cn.taldevan.rma.netcore.packet;

import cn.taldevan.rma.netcore.crypto.CRC32;
import cn.taldevan.rma.netcore.crypto.Packet50Crypto;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*
 * 5.0通信协议封包
 */
public class Packet50 {
    /* 报文头 */
    public byte header;
    /* 报文长度 */
    public int  packageLength;
    /* 功能 */
    public int  funCode;
    /* session id */
    public int  sessionID;

    public byte mode;
    public byte version;
    /* 交易流水号 */
    public int serialNumber;
    /* 内容 */
    public byte[] content;
    /* 校验码 */
    public int crc;
    /* 报文结束 */
    public byte end = 0x00;

    /*
     * Packet50 构造器（供发送）
     */
    public Packet50(int funCode, byte[] content) {
        // 0xFF is the start byte the receiver waits for.
        this.header = (byte) 0xFF;
        this.funCode = funCode;
        this.content = content;
    }

    /*
     * Packet50 构造器（供接收）
     */
    public Packet50(byte[] result) {
        // 24 is 19 header bytes plus 4 CRC bytes plus 1 end byte. Shorter input leaves
        // packageLength 0, so the caller drops it.
        if (result.length >= 24) {
            byte[] b = null;
            if (result.length > 24) {
                // The body lies between the header and the CRC. For example, a 40-byte frame gives
                // a 16-byte slice at 19..34, with the CRC at 35..38 and the end byte at 39. A
                // 24-byte frame has no body and content stays null.
                byte[] t = new byte[result.length - 19 - 5];
                System.arraycopy(result, 19, t, 0, t.length);
                b = Packet50Crypto.decrypt(t);
            }

            byte[] tmplength = new byte[4];
            System.arraycopy(result, 1, tmplength, 0, 4);
            packageLength = ByteBuffer.wrap(tmplength).order(ByteOrder.LITTLE_ENDIAN).getInt();

            byte[] tmpfunCode = new byte[4];
            System.arraycopy(result, 5, tmpfunCode, 0, 4);
            funCode = ByteBuffer.wrap(tmpfunCode).order(ByteOrder.LITTLE_ENDIAN).getInt();

            byte[] tmpsn = new byte[4];
            System.arraycopy(result, 15, tmpsn, 0, 4);
            serialNumber = ByteBuffer.wrap(tmpsn).order(ByteOrder.LITTLE_ENDIAN).getInt();

            if (b != null) {
                this.content = b;
            }
        }
    }

    /*
     * 转换为Byte数组（供发送）
     */
    public byte[] getBytes() {
        byte[] body = null;
        if (this.content != null) {
            body = Packet50Crypto.encrypt(this.content);
        }
        // This is the size of an empty frame. A 32-byte ciphertext, for example, gives 56.
        packageLength = 19 + 5;
        if (body != null)
            packageLength = packageLength + body.length;

        // 编码
        byte[] result = new byte[packageLength];
        result[0] = this.header;

        byte[] head = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(packageLength).array();// 长度
        System.arraycopy(head, 0, result, 1, head.length);

        head = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(funCode).array();
        System.arraycopy(head, 0, result, 5, head.length);

        head = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(sessionID).array();
        System.arraycopy(head, 0, result, 9, head.length);

        // Bytes 13 and 14 always go out as zero.
        result[13] = 0;
        result[14] = 0;

        head = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(this.serialNumber).array();
        System.arraycopy(head, 0, result, 15, head.length);

        if (body != null) {
            System.arraycopy(body, 0, result, 19, body.length);
        }

        // 校验码只计算报文头部19字节
        byte[] t = new byte[19];
        System.arraycopy(result, 0, t, 0, 19);
        // Computed after bytes 0-18 are filled, so it covers the length, function code, session ID
        // and serial number.
        int crc32 = CRC32.getCRC32(t);

        head = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(crc32).array();
        // The CRC takes the four bytes just before the end byte.
        System.arraycopy(head, 0, result, result.length - 5, head.length);

        result[packageLength - 1] = this.end;
        return result;
    }
}
