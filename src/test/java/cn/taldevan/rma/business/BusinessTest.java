package cn.taldevan.rma.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contract.ContractManager;
import cn.taldevan.rma.global.data.BusinessData;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;
import cn.taldevan.rma.view.base.home.business.BusinessManagementViewModel;

import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;

import mtp.polymer.com.autowidget.utils.TaskStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 39 and 44: a pricing registration on a sale waits in 业务管理's 点价 list and, audited there, prices the contract. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
    /** The seeded executing sale HT202401020002 (500 t of HRB400, 200 t priced). */
    private static ContractData sale(ContractManager cm) throws Exception {
        Got<List<ContractData>> got = new Got<>();
        cm.queryContract(Session.map("userid", String.valueOf(Session.userId()), "querytype", "3"), got::list);
        return got.await().data.stream().filter(c -> "HT202401020002".equals(c.getContractno())).findFirst().get();
    }

    @Test
    public void auditedPricingRegistrationPricesTheContract() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        ContractData k = sale(cm);
        double priced = Double.parseDouble(k.getPricedqty());

        // MidpointsRegistrationActivity: 10 t priced at 3700.
        ManageServiceMI2.ErmcpContractOperateApplyInfo info = ManageServiceMI2.ErmcpContractOperateApplyInfo.newBuilder()
                .setRelatedID(Long.parseLong(k.getSpotcontractid())).setOperateApplyType(1)
                .setDetailJson(ByteString.copyFrom("{\"PricedPrice\":3700.0,\"PricedQty\":10.0}", StandardCharsets.UTF_8)).build();
        Got<Object> register = new Got<>();
        cm.orderPerationOneContract(info, 1, "", 0L, register::ok);
        assertTrue(register.await().ok);

        BusinessManagementViewModel vm = new BusinessManagementViewModel();
        vm.queryBusinessDJ();
        assertTrue(AppHost.await(() -> vm.getSomePriceList().getValue() != null, 15000));
        BusinessData apply = vm.getSomePriceList().getValue().stream().filter(b -> k.getSpotcontractid().equals(b.getRelatedid()))
                .max(Comparator.comparingLong(b -> Long.parseLong(b.getOperateapplyid()))).get();
        assertEquals("waits for its audit", "1", apply.getApplystatus());
        assertEquals("not priced before its audit", priced, Double.parseDouble(sale(cm).getPricedqty()), 0.001);

        // MidpointsAuditActivity's 审核通过, with no opinion.
        vm.checkApplyReject(ErmcpMI1.ContractOperateApplyInfo.newBuilder().setRelatedID(Long.parseLong(apply.getOperateapplyid())).build(), "", 2);
        assertTrue(AppHost.await(() -> vm.getLoadingDialogStatus().getValue() != null, 15000));
        assertEquals(String.valueOf(vm.getLoadingDialogStatus().getValue().getMsg()), TaskStatus.SUCCESS, vm.getLoadingDialogStatus().getValue().getTaskStatus());
        ContractData after = sale(cm);
        assertEquals(priced + 10, Double.parseDouble(after.getPricedqty()), 0.001);
        assertEquals(Double.parseDouble(k.getPricedamount()) + 37000, Double.parseDouble(after.getPricedamount()), 0.001);
    }
}
