package cn.taldevan.rma.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contract.ContractManager;
import cn.taldevan.rma.business.contract.SpotContractInfo;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.view.base.home.HomeViewModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19: a contract submitted for audit counts on the home page's to-do badge until it is audited. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** NewHomeFragment's pending-audit count of spot contracts. */
    private static int pendingContracts(HomeViewModel vm) throws Exception {
        vm.getPendingAudit().setValue(null);
        vm.queryPendingAuditInfo();
        assertTrue(AppHost.await(() -> vm.getPendingAudit().getValue() != null, 15000));
        return Integer.parseInt(vm.getPendingAudit().getValue().getSpotcontractqty());
    }

    @Test
    public void submittedContractCountsAsPendingUntilAudited() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        HomeViewModel home = new HomeViewModel();
        int before = pendingContracts(home);

        // AddContractActivity's submit: a fixed-price purchase of 10 t of 1#电解铜 from customer 201.
        String no = "HT-H" + System.nanoTime();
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
        info.setQty(10.0);
        info.setPrice(68000.0);
        info.setCurrencyID(1);
        Got<Object> submit = new Got<>();
        cm.orderContract(info, "2", "", "", submit::ok);
        assertTrue(submit.await().ok);
        assertEquals(before + 1, pendingContracts(home));

        Got<List<ContractData>> pending = new Got<>();
        cm.queryContract(Session.map("userid", String.valueOf(Session.userId()), "querytype", "2"), pending::list);
        String id = pending.await().data.stream().filter(c -> no.equals(c.getContractno())).findFirst().get().getSpotcontractid();
        Got<Object> audit = new Got<>();
        cm.orderContract(info, "4", "", id, audit::ok);
        assertTrue(audit.await().ok);
        assertEquals(before, pendingContracts(home));
    }
}
