/*
 * Builds a login request frame with AccountAdapter, reads it back as a Packet50, and parses its
 * content as a protobuf LoginReq to check each field the builder sets, from function code and
 * hashed password to client info, version and device ID.
 */
package cn.taldevan.rma.business.account.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.taldevan.rma.netcore.packet.Packet50;
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1;

public class AccountAdapterTest {
    @Test
    public void loginPacketParsesBackToTheLoginRequest() throws Exception {
        byte[] systemInfo = {9, 8, 7};
        // The login ID goes in as the string "1001" and must come back as the long 1001, so the
        // builder parses it.
        byte[] frame = AccountAdapter.Companion.buildLoginReqPacket("1001", "abc", systemInfo).getBytes();

        Packet50 got = new Packet50(frame);
        assertEquals(65537, got.funCode);
        SystemMI1.LoginReq req = SystemMI1.LoginReq.parseFrom(got.content);
        // The frame's function code and the one in the protobuf header must agree.
        assertEquals(65537, req.getHeader().getFunCode());
        assertEquals("no session yet", 0, req.getHeader().getUserID());
        assertEquals(1001L, req.getLoginID());
        // lower-case hex SHA-256 of "1001abc"
        assertEquals("b14549a6cf14445d541de3834e6b3b45b88bc10e697bd21d24818a03231c6ce4", req.getLoginPWD());
        assertEquals(0, req.getLoginType());
        assertArrayEquals(systemInfo, req.getClientSystemInfo().toByteArray());
        assertEquals(3, req.getClientType());
        assertEquals("5.0.42", req.getVersion());
        assertEquals(36, req.getGUID().length());
        assertEquals(req.getGUID(), req.getDeviceID());
    }
}
