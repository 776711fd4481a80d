/*
 * Saves a draft purchase that already has its persons set, opens ContractActivity and finds that
 * contract's row in the unsubmitted list. It then checks that each cell of the row sits at the
 * same index as its column title. row() climbs from the number's TextView up to the row root.
 * texts() collects the TextView texts under a view in Screen.all's order, and that shared order is
 * what makes title and cell indexes comparable.
 */
package cn.taldevan.rma.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.R;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contract.SpotContractInfo;
import cn.taldevan.rma.view.base.home.contract.ContractActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contract list of ContractActivity (ContractAdapter rows under the tab's column titles). */
@RunWith(RobolectricTestRunner.class)
public class ContractListTest {
    /**
     * The order of the list follows Screen.all's traversal, so titles.get(i) and cells.get(i)
     * correspond only while both layouts place their TextViews in column order.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        for (TextView t : Screen.all(v, TextView.class)) out.add(t.getText().toString());
        return out;
    }

    /** The row (layout_item_contract's roots_view) whose number is no. */
    private static View row(View root, String no) {
        // The row is identified by its tv_left_title text equal to the number. Four getParent()
        // steps lead from that TextView to the row root, so a change in the item layout's nesting
        // needs a different count.
        for (TextView t : Screen.all(root, TextView.class)) if (t.getId() == R.id.tv_left_title && no.contentEquals(t.getText())) return (View) t.getParent().getParent().getParent().getParent();
        // This returns null while the list has not loaded yet, and the caller's await keeps
        // retrying.
        return null;
    }

    @Test
    public void unsubmittedRowReadsUnderItsTitles() throws Exception {
        String no = "HT-L" + System.nanoTime();
        // A draft purchase from customer 201 with sales01 as salesman and merchandiser and trader03 as trading user.
        SpotContractInfo info = new SpotContractInfo();
        info.setContractNo(no);
        info.setContractType(1);
        info.setSellUserID(201);
        info.setDeliveryGoodsID(1);
        info.setWrStandardID(1);
        info.setPriceType(1);
        info.setQty(20.0);
        info.setPrice(68000.0);
        info.setSaleUserID(1003);
        info.setMerUserID(1003);
        info.setTradeUserID(1004);
        Got<Object> save = new Got<>();
        // Operation "1" saves the contract without submitting it, which is why it is expected
        // under the unsubmitted tab.
        Session.login().getContractManager().orderContract(info, "1", "", "", save::ok);
        assertTrue(save.await().ok);

        ContractActivity a = Screen.open(ContractActivity.class, new Intent());
        // A one-element array lets the lambda store the row it finds, since a lambda can only
        // capture effectively final locals.
        View[] row = {null};
        // The check polls for up to 15000 ms until the row for this number appears anywhere in the
        // window.
        assertTrue("the draft shows under 未提交", AppHost.await(() -> (row[0] = row(a.getWindow().getDecorView(), no)) != null, 15000));
        View page = row[0];
        while (!(page.getParent() instanceof ViewPager)) page = (View) page.getParent();
        // The first RecyclerView inside the page is taken as the column-title row.
        List<String> titles = texts(Screen.all(page, RecyclerView.class).get(0));
        List<String> cells = texts(row[0].findViewById(R.id.rv_item_right));
        // Each title has two lines, and its cell holds the two values in the same order. If a
        // title is missing, indexOf returns -1 and get() throws.
        assertEquals("上海有色金属有限公司\n20.0吨", cells.get(titles.indexOf("对手方\n合同量")));
        assertEquals("sales01\nsales01", cells.get(titles.indexOf("业务员\n跟单员")));
        assertEquals("trader03\n人民币", cells.get(titles.indexOf("交易用户\n结算币种")));
    }
}
