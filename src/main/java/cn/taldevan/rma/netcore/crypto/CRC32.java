package cn.taldevan.rma.netcore.crypto;

/**
 * CRC-32 check code of a 5.0 frame. Packet50 computes it over the 19 header bytes and writes it
 * little-endian before the end byte.
 */
public class CRC32 {

    public static int getCRC32(byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data, 0, data.length);
        return (int) crc.getValue();
    }
}
