/*
 * Checks the agreement-signing call against the server. A helper queries the user's node config
 * for node type 3 and goods 5 and picks agreement 2. One test signs that agreement and sees a sign
 * timestamp appear. The other signs agreement 999 and expects the server's refusal text. Both
 * tests log in as trader02 first, because the query and the sign call both go through that login's
 * AccountManager.
 */
package cn.taldevan.rma.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.account.AccountManager;
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 铂金宝 trade agreement (node 3, goods PT9995) shows as signed once the user signs it. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    /**
     * Picks agreement 2 from the rows returned for the logged-in user. If the server lists no such
     * row, findFirst().get() throws and the test fails; it never returns null.
     */
    private static UserNodeCfgAndStatusData agreement(AccountManager am) throws Exception {
        Got<List<UserNodeCfgAndStatusData>> got = new Got<>();
        am.queryUserNodeCfgAndStatus(Session.map("nodetype", "3", "goodsid", "5", "userid", String.valueOf(Session.userId())), got::list);
        return got.await().data.stream().filter(a -> "2".equals(a.getAgreementid())).findFirst().get();
    }

    @Test
    public void signedAgreementShowsItsSigning() throws Exception {
        AccountManager am = Session.login("trader02", "abc123").getAccountManager();
        String before = agreement(am).getSigntimestamp();
        // Null and empty both count as unsigned, so this holds whichever of the two the server
        // leaves before signing.
        assertTrue("not signed yet", before == null || before.isEmpty());
        Got<Object> sign = new Got<>();
        // The arguments match the query: node type 3, goods 5, and a list holding agreement id 2.
        am.QHJCustomerSignStatusOperateReq(3, 5L, List.of(2L), sign::ok);
        assertTrue(sign.await().ok);
        // Queries again so the assertion reads the server's state after signing, not the row
        // fetched before it.
        assertFalse(agreement(am).getSigntimestamp().isEmpty());
    }

    @Test
    public void unknownAgreementIsRefusedWithTheServerText() throws Exception {
        AccountManager am = Session.login("trader02", "abc123").getAccountManager();
        Got<Object> sign = new Got<>();
        am.QHJCustomerSignStatusOperateReq(3, 5L, List.of(999L), sign::ok);
        assertFalse(sign.await().ok);
        assertEquals("协议不存在", sign.error());
    }
}
