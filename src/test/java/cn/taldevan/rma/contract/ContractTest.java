package cn.taldevan.rma.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contract.ContractManager;
import cn.taldevan.rma.business.contract.SpotContractInfo;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.global.data.FinancialManageData;
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;
import cn.taldevan.rma.view.MyApplication;

import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 34–37 (spot contracts: add, list, audit), 41 and 45 (payment registration and its review). */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {
    /** The contract of this number in one tab's list (querytype 1 unsubmitted, 2 pending, 3 executing, 4 done). */
    private static ContractData find(ContractManager cm, String type, String no) throws Exception {
        Got<List<ContractData>> got = new Got<>();
        cm.queryContract(Session.map("userid", String.valueOf(Session.userId()), "querytype", type), got::list);
        assertTrue(got.await().ok);
        return got.data.stream().filter(c -> no.equals(c.getContractno())).findFirst().orElse(null);
    }

    @Test
    public void submittedContractIsListedAndAuditedIntoExecution() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        String no = "HT-T" + System.nanoTime();
        // A fixed-price purchase of 1#电解铜 from customer 201, as AddContractActivity fills it.
        SpotContractInfo info = new SpotContractInfo();
        info.setContractNo(no);
        info.setContractType(1);
        info.setBuyUserID(Session.userId());
        info.setSellUserID(201);
        info.setDeliveryGoodsID(1);
        info.setWrStandardID(1);
        info.setProductType(1);
        info.setConvertFactor(1.0);
        info.setPriceType(1);
        info.setQty(20.0);
        info.setPrice(68000.0);
        info.setCurrencyID(1);
        Got<Object> submit = new Got<>();
        cm.orderContract(info, "2", "", "", submit::ok);
        assertTrue(submit.await().ok);
        ContractData pending = find(cm, "2", no);
        assertNotNull("in the pending-audit tab", pending);

        Got<Object> audit = new Got<>();
        cm.orderContract(info, "4", "ok", pending.getSpotcontractid(), audit::ok);
        assertTrue(audit.await().ok);
        assertNotNull("in the executing tab", find(cm, "3", no));

        Got<Object> again = new Got<>();
        cm.orderContract(info, "4", "", pending.getSpotcontractid(), again::ok);
        assertFalse("an executing contract can't be audited again", again.await().ok);
        assertEquals("合同不在待审核状态", again.error());
    }

    @Test
    public void passedPaymentRegistrationIsPaidOnTheContract() throws Exception {
        MyApplication app = Session.login();
        ContractManager cm = app.getContractManager();
        // PaymentRegistrationActivity on the seeded executing contract 1 (HT202401020001).
        ManageServiceMI2.ErmcpContractOperateApplyInfo pay = ManageServiceMI2.ErmcpContractOperateApplyInfo.newBuilder()
                .setRelatedID(1).setOperateApplyType(3)
                .setDetailJson(ByteString.copyFrom("{\"PayAmount\":1500.5}", StandardCharsets.UTF_8)).build();
        Got<Object> register = new Got<>();
        cm.orderPerationOneContract(pay, 1, "", 0L, register::ok);
        assertTrue(register.await().ok);

        Got<List<FinancialManageData>> kx = new Got<>();
        app.getFinancialManager().queryBusinessKx(Session.map("UserId", String.valueOf(Session.userId()), "relatedid", "1"), kx::list);
        FinancialManageData applied = kx.await().data.stream().filter(f -> "1".equals(f.getApplystatus())).findFirst().get();

        Got<Object> review = new Got<>();
        cm.orderPerationContract(ErmcpMI1.ContractOperateApplyInfo.getDefaultInstance(), 2, "",
                Long.parseLong(applied.getOperateapplyid()), review::ok);
        assertTrue(review.await().ok);
        assertEquals(1500.5, Double.parseDouble(find(cm, "3", "HT202401020001").getPayamount()), 0.001);
    }
}
