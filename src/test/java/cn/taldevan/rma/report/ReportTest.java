package cn.taldevan.rma.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contract.ContractManager;
import cn.taldevan.rma.business.contract.SpotContractInfo;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.global.data.ReportAreaSpotPLData;
import cn.taldevan.rma.view.base.home.reportquery.ReportQueryViewModel;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 67: a purchase audited into execution adds its quantity and amount to the day's spot report. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /** SpotReportUI's 查询 for today (日报, cycletype 0): the row of 1#电解铜 / 江铜. */
    private static ReportAreaSpotPLData copper(ReportQueryViewModel vm) throws Exception {
        vm.getSpotReportDataList().setValue(null);
        vm.qryAreaSpotplReport(TimeUtils.getNowString(new SimpleDateFormat("yyyyMMdd", Locale.ROOT)), String.valueOf(Session.userId()), "1", "0", true);
        assertTrue(AppHost.await(() -> vm.getSpotReportDataList().getValue() != null, 15000));
        return vm.getSpotReportDataList().getValue().stream()
                .filter(r -> "1".equals(r.getWrstandardid()) && "1".equals(r.getSpotgoodsbrandid())).findFirst().get();
    }

    @Test
    public void executingPurchaseIsInTheSpotReport() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        ReportQueryViewModel vm = new ReportQueryViewModel();
        ReportAreaSpotPLData before = copper(vm);

        // AddContractActivity's submit, then ContractActivity's audit: 20 t of 1#电解铜 (江铜) at 68000.
        String no = "HT-R" + System.nanoTime();
        SpotContractInfo info = new SpotContractInfo();
        info.setContractNo(no);
        info.setContractType(1);
        info.setBuyUserID(Session.userId());
        info.setSellUserID(201);
        info.setDeliveryGoodsID(1);
        info.setWrStandardID(1);
        info.setSpotGoodsBrandID(1);
        info.setProductType(1);
        info.setConvertFactor(1.0);
        info.setPriceType(1);
        info.setQty(20.0);
        info.setPrice(68000.0);
        info.setCurrencyID(1);
        Got<Object> submit = new Got<>();
        cm.orderContract(info, "2", "", "", submit::ok);
        assertTrue(submit.await().ok);
        Got<List<ContractData>> pending = new Got<>();
        cm.queryContract(Session.map("userid", String.valueOf(Session.userId()), "querytype", "2"), pending::list);
        String id = pending.await().data.stream().filter(c -> no.equals(c.getContractno())).findFirst().get().getSpotcontractid();
        Got<Object> audit = new Got<>();
        cm.orderContract(info, "4", "", id, audit::ok);
        assertTrue(audit.await().ok);

        ReportAreaSpotPLData after = copper(vm);
        assertEquals(Double.parseDouble(before.getCurbuyqty()) + 20, Double.parseDouble(after.getCurbuyqty()), 0.001);
        assertEquals(Double.parseDouble(before.getCurbuyamount()) + 20 * 68000, Double.parseDouble(after.getCurbuyamount()), 0.001);
    }
}
