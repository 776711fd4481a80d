/*
 * Checks Packet50 frames in both directions. A function code, serial number and body serialize to
 * a 0xFF-led frame made of a 19-byte header, the body ciphered into whole 16-byte blocks, a
 * little-endian CRC-32 of the header and a closing zero byte. Parsing restores each field and
 * deciphers the body. Also pins the CRC32 helper to the standard check value and covers empty,
 * too-short and truncated frames.
 */
package cn.taldevan.rma.netcore.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

import cn.taldevan.rma.netcore.crypto.CRC32;

public class Packet50Test {
    @Test
    public void frameRoundTripWithCipheredBodyAndHeaderCrc() {
        byte[] body = "body".getBytes(StandardCharsets.US_ASCII);
        Packet50 sent = new Packet50(196609, body);
        // serialNumber is set after construction and still goes into the bytes written by
        // getBytes.
        sent.serialNumber = 42;
        byte[] frame = sent.getBytes();

        // 19 header bytes, the body ciphered to one 16-byte block, 4 CRC bytes, the end byte
        assertEquals(40, frame.length);
        // getBytes also stores the computed length on the sender, not only in the frame.
        assertEquals(40, sent.packageLength);
        assertEquals((byte) 0xFF, frame[0]);
        assertEquals(0, frame[39]);
        assertEquals("body not sent in clear", -1,
                new String(frame, StandardCharsets.ISO_8859_1).indexOf("body"));
        // The CRC follows the header and the one cipher block, at offset 19 + 16 = 35, and covers
        // the first 19 bytes only.
        int crc = ByteBuffer.wrap(frame, 35, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        assertEquals(CRC32.getCRC32(Arrays.copyOf(frame, 19)), crc);
        assertEquals("standard CRC-32 check value", 0xCBF43926,
                CRC32.getCRC32("123456789".getBytes(StandardCharsets.US_ASCII)));

        Packet50 got = new Packet50(frame);
        assertEquals(40, got.packageLength);
        assertEquals(196609, got.funCode);
        assertEquals(42, got.serialNumber);
        assertArrayEquals(body, got.content);
    }

    @Test
    public void emptyShortAndDamagedFrames() {
        // An empty body adds no cipher block: 19 header + 4 CRC + 1 end byte = 24.
        Packet50 beat = new Packet50(new Packet50(0, null).getBytes());
        assertEquals(24, beat.packageLength);
        assertNull(beat.content);

        // 23 bytes is one short of the 24-byte minimum, so the parser leaves packageLength at 0.
        assertEquals("dropped by the receiver", 0, new Packet50(new byte[23]).packageLength);

        // a body cut short is no cipher text: the frame is refused
        byte[] frame = new Packet50(1, new byte[]{1, 2, 3}).getBytes();
        // The copy is one byte shorter than the real frame. A 3-byte body ciphers to one 16-byte
        // block, so the frame is 40 bytes and the copy is 39.
        byte[] damaged = new byte[frame.length - 1];
        // Keeps the 19-byte header and the first 15 cipher bytes, 34 bytes in all.
        System.arraycopy(frame, 0, damaged, 0, 19 + 15);
        // Skips the 16th cipher byte and copies the last 5 bytes (4 CRC + end byte) from offset 35
        // to offset 34, leaving a 15-byte body that is not a whole block.
        System.arraycopy(frame, 19 + 16, damaged, 19 + 15, 5);
        assertThrows(IllegalArgumentException.class, () -> new Packet50(damaged));
    }
}
