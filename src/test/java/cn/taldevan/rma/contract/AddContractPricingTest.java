/*
 * Fills the add-contract form as a user would and checks how the pricing choice changes it: 点价 or
 * 暂定价 hides the price row, 一口价 brings it back, and a 点价 draft saved without a price reaches the
 * server with price type 2. Each form is opened after login with operationtype 1 and an empty
 * ContractData.
 */
package cn.taldevan.rma.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.view.base.home.contract.AddContractActivity;

import java.util.List;

import mtp.polymer.com.autowidget.dialog.SelectData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AddContractActivity's pricing rows through the first commit's observers (VisibilityObserver15/16 on 价格/金额). */
@RunWith(RobolectricTestRunner.class)
public class AddContractPricingTest {
    private static AddContractActivity newForm() throws Exception {
        Session.login();
        return Screen.open(AddContractActivity.class, new Intent().putExtra("operationtype", "1").putExtra("data", new ContractData()));
    }

    /**
     * Builds a picker choice from an id and its shown text; the third field is "0" and all the
     * others are empty.
     */
    private static SelectData sd(String id, String value) {
        return new SelectData(id, value, "0", "", "", "", "", "", "", "", "");
    }

    @Test
    public void pricingDraftIsSavedWithoutAPrice() throws Exception {
        AddContractActivity a = newForm();
        String no = "HT-J" + System.nanoTime();
        a.contractNo.setText(no);
        // The pickers' choices: customer 201 sells 1#电解铜 (CU-A, 江铜), in 人民币, to the login's company.
        a.getSelectCustomer().setValue(sd("201", "上海有色金属有限公司"));
        a.getSelectTradeMain().setValue(sd("1", "华东贸易本部"));
        a.getSelectWrStandardData().setValue(sd("1", "电解铜"));
        a.getSelectWrStandModel().setValue(sd("1", "CU-A"));
        a.getSelectWrStandBrand().setValue(sd("1", "江铜"));
        a.getSelelctCurreryId().setValue(sd("1", "人民币"));
        a.getSelectSalesman().setValue(sd("1003", "王五-sales01"));
        a.getSelectTradingData().setValue(sd("1004", "赵六-trader03"));
        a.productSpecifications.setText("A级");
        a.number_Edittext.setText("30");
        Screen.pick(a, "一口价", "点价");
        assertFalse("a 点价 contract has no price row", Screen.texts(a).contains("价        格|"));
        a.getSelectGoodsList().setValue(sd("1", "CU2406/沪铜2406"));
        // Premium fields are found by their hint, and each one shown gets 20.
        for (EditText e : Screen.all(a.getWindow().getDecorView(), EditText.class)) {
            if ("请输入升贴水".contentEquals(e.getHint())) e.setText("20");
        }
        Screen.tap(a, "保存草稿");
        Screen.closes(a);

        Got<List<ContractData>> drafts = new Got<>();
        cn.taldevan.rma.view.MyApplication.Companion.getInstance().getContractManager()
                .queryContract(Session.map("userid", String.valueOf(Session.userId()), "querytype", "1"), drafts::list);
        // The contract number, unique per run, finds the draft; orElse(null) lets assertNotNull
        // fail with its message instead of an exception.
        ContractData k = drafts.await().data.stream().filter(c -> no.equals(c.getContractno())).findFirst().orElse(null);
        assertNotNull("saved as a draft", k);
        // The 点价 choice must be saved as price type 2.
        assertEquals("2", k.getPricetype());
    }

    @Test
    public void priceRowReturnsWhenTentativePriceIsUndone() throws Exception {
        AddContractActivity a = newForm();
        Screen.pick(a, "一口价", "暂定价");
        assertFalse(Screen.texts(a).contains("价        格|"));
        // Switching back must restore the row that 暂定价 hid.
        Screen.pick(a, "暂定价", "一口价");
        assertTrue("the 一口价 price can be typed again", Screen.texts(a).contains("价        格|"));
    }
}
