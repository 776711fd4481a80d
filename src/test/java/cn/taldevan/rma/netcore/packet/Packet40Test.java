/*
 * Checks that a Packet40 frame round-trips: a main class, sub class, serial number and content
 * serialize to bytes, and parsing those bytes restores each field. With 3 content bytes the frame
 * is 18 bytes, so everything besides the content takes 15, which is also the length of a frame
 * with no content.
 */
package cn.taldevan.rma.netcore.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Packet40Test {
    @Test
    public void frameRoundTrip() {
        Packet40 sent = new Packet40((byte) 0x20, (short) 0x21, new byte[]{1, 2, 3});
        sent.serialNumber = 77;
        byte[] frame = sent.getBytes();
        assertEquals(18, frame.length);

        Packet40 got = new Packet40(frame);
        assertEquals(18, got.packageLength);
        assertEquals(0x20, got.mainClassNumber);
        assertEquals(0x21, got.subClassNumber);
        assertEquals(77, got.serialNumber);
        assertArrayEquals(new byte[]{1, 2, 3}, got.content);
        // The closing end byte of a parsed frame is 0.
        assertEquals(0, got.end);
    }

    @Test
    public void emptyAndShortFrames() {
        Packet40 empty = new Packet40(new Packet40((byte) 0x12, (short) 0, null).getBytes());
        assertEquals(15, empty.packageLength);
        // A null content encodes as a 15-byte frame and parses back to null, not to an empty
        // array.
        assertNull(empty.content);
        // 14 bytes is one short of the 15-byte minimum, so the parser leaves packageLength at 0.
        assertEquals(0, new Packet40(new byte[14]).packageLength);
    }
}
