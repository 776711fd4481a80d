package cn.taldevan.rma.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contract.ContractManager;
import cn.taldevan.rma.business.contract.SpotContractInfo;
import cn.taldevan.rma.global.data.BusinessData;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.global.data.FinancialManageData;
import cn.taldevan.rma.global.data.MyTeamData;
import cn.taldevan.rma.global.utils.SelectIUtils;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.home.business.BusinessManagementViewModel;
import cn.taldevan.rma.view.base.home.financial.FinancialViewModel;
import cn.taldevan.rma.view.base.main.team.MyTeamViewModel;

import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import mtp.polymer.com.autowidget.dialog.SelectData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-in's answers in the fields the first commit's screens read. */
@RunWith(RobolectricTestRunner.class)
public class StandInAnswersTest {
    /** A registration of the seeded executing sale HT202401020002 (contract 2), as the registration screens send it. */
    private static void register(ContractManager cm, int type, String json) throws Exception {
        ManageServiceMI2.ErmcpContractOperateApplyInfo info = ManageServiceMI2.ErmcpContractOperateApplyInfo.newBuilder()
                .setRelatedID(2).setOperateApplyType(type).setDetailJson(ByteString.copyFrom(json, StandardCharsets.UTF_8)).build();
        Got<Object> got = new Got<>();
        cm.orderPerationOneContract(info, 1, "", 0L, got::ok);
        assertTrue(got.await().ok);
    }

    /** A refund (PaymentRegistrationActivity's 退款, DeductAmount only) is listed in 款项 as kxtype 2 (退款) with its amount. */
    @Test
    public void refundIsListedAsARefund() throws Exception {
        register(Session.login().getContractManager(), 3, "{\"DeductAmount\":250.0}");
        FinancialViewModel fin = new FinancialViewModel();
        fin.queryBusinessKx();
        assertTrue(AppHost.await(() -> fin.getPaymentList().getValue() != null, 15000));
        FinancialManageData kx = fin.getPaymentList().getValue().stream().filter(p -> "2".equals(p.getRelatedid()))
                .max(Comparator.comparingLong(p -> Long.parseLong(p.getOperateapplyid()))).get();
        assertEquals("2", kx.getKxtype());
        assertEquals(250, Double.parseDouble(kx.getDeductamount()), 0.001);
    }

    /** A pending 点价 row shows its own (price + the contract's 升贴水 20) × quantity as 点价金额 and no audit time (not the contract's). */
    @Test
    public void pricingRowShowsItsOwnAmount() throws Exception {
        register(Session.login().getContractManager(), 1, "{\"PricedPrice\":3700.0,\"PricedQty\":4.0}");
        BusinessManagementViewModel vm = new BusinessManagementViewModel();
        vm.queryBusinessDJ();
        assertTrue(AppHost.await(() -> vm.getSomePriceList().getValue() != null, 15000));
        BusinessData row = vm.getSomePriceList().getValue().stream().filter(b -> "2".equals(b.getRelatedid()))
                .max(Comparator.comparingLong(b -> Long.parseLong(b.getOperateapplyid()))).get();
        assertEquals(14880, Double.parseDouble(row.getAmount()), 0.001);
        assertTrue(row.getAudittime() == null || row.getAudittime().isEmpty());
    }

    /** AddContractActivity's pricing type "--" (id 0) is refused with a message. */
    @Test
    public void pricingTypeNotOfferedIsRefused() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        SpotContractInfo info = new SpotContractInfo();
        info.setContractNo("HT-P" + System.nanoTime());
        info.setContractType(1);
        info.setBuyUserID(Session.userId());
        info.setSellUserID(201);
        info.setDeliveryGoodsID(1);
        info.setWrStandardID(1);
        info.setSpotGoodsBrandID(1);
        info.setProductType(1);
        info.setConvertFactor(1.0);
        info.setPriceType(0);
        info.setQty(5.0);
        info.setCurrencyID(1);
        Got<Object> submit = new Got<>();
        cm.orderContract(info, "2", "", "", submit::ok);
        assertFalse(submit.await().ok);
        assertEquals("请选择定价方式", submit.await().error());
    }

    /** The registration screens' 销售方 (accountname) of a purchase is its seller, not our own account. */
    @Test
    public void purchaseShowsItsSellerAsTheCounterparty() throws Exception {
        MyApplication app = Session.login();
        Got<List<ContractData>> got = new Got<>();
        app.getCommonManager().queryContract(Session.map("userid", String.valueOf(Session.userId()), "contracttype", "1", "querytype", "1"), got::list);
        ContractData k = got.await().data.stream().filter(c -> "HT202401020001".equals(c.getContractno())).findFirst().get();
        assertEquals("上海有色金属有限公司", k.getAccountname());
        assertEquals("上海有色", k.getNickname());
    }

    /** 我的团队 heads with the user (its mobile) and lists the members under it. */
    @Test
    public void myTeamHeadsWithTheUser() throws Exception {
        Session.login();
        MyTeamViewModel vm = new MyTeamViewModel();
        vm.queryMyTeam();
        assertTrue(AppHost.await(() -> vm.getMyTeamMemberDataList().getValue() != null, 15000));
        MyTeamData head = vm.getMyTeamMemberDataList().getValue().get(0);
        assertEquals("13800000001", head.getMobile());
        assertTrue(head.getSubList().stream().anyMatch(m -> "102".equals(m.getUserid())));
    }

    /** The warehouse form's type picker names the codes as the warehouse list does (1 厂库, 2 自有库). */
    @Test
    public void warehouseTypesAreNamedAsTheListNamesThem() throws Exception {
        Session.config();
        List<String> names = SelectIUtils.INSTANCE.getDocumentType("warehouseinfoType").stream().map(SelectData::getValue).collect(Collectors.toList());
        assertEquals(Arrays.asList("厂库", "自有库"), names);
    }
}
