package cn.taldevan.rma.qhj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.global.data.BrokerApplyData;
import cn.taldevan.rma.global.data.SCMiddleGoodsData;
import cn.taldevan.rma.view.MainActivity;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.main.SeaKingMainFragment;
import cn.taldevan.rma.view.base.main.castsurely.AddCastSurelyActivity;
import cn.taldevan.rma.view.base.main.promotioncode.ApplyPromotionCodeActivity;
import cn.taldevan.rma.view.base.spot.associated.perioddocuments.FillSingleConnectionActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import mtp.polymer.com.autowidget.dialog.SelectData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** qhj screens: broker rows, spot-order direction and strategies by weight. */
@RunWith(RobolectricTestRunner.class)
public class QhjScreensTest {
    private static View shown(View root, String text) {
        for (TextView t : Screen.all(root, TextView.class)) if (text.contentEquals(t.getText())) return t;
        return null;
    }

    /**
     * Mine(qhj): a user with no approved promotion code is offered 申请推广码 and no broker rows; once the
     * application is approved (status 2) the card shows the code and 我的团队/我的奖励/我的积分 appear, 申请推广码 goes.
     */
    @Test
    public void brokerRowsShowOnceTheApplicationIsApproved() throws Exception {
        Session.login("qhj01", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SeaKingMainFragment mine = main.getSeaKingMainFragment();
        Map<String, Object> approved = null;
        try {
            if (mine.getView() == null) Screen.tap(main.getWindow().getDecorView(), "我的");
            assertTrue("no application: 申请推广码 offered", AppHost.await(() -> mine.getView() != null
                    && shown(mine.getView(), "申请推广码") != null, 15000));
            assertEquals(null, shown(mine.getView(), "我的团队"));
            assertEquals(null, shown(mine.getView(), "推广码：暂无推广码"));

            approved = AppHost.standIn().store.insert("brokerapplies", Session.<Object>map("brokerapplyid", 9031L, "userid", Session.userId(),
                    "applystatus", 2, "applytime", "2099-01-01 00:00:00", "refernum", "A1002"));
            mine.getViewModel().queryBrokerApply();
            assertTrue("approved: the code card shows", AppHost.await(() -> shown(mine.getView(), "推广码：A1002") != null, 15000));
            for (String row : new String[]{"我的团队", "我的奖励", "我的积分"}) assertTrue(row, shown(mine.getView(), row) != null);
            assertEquals(null, shown(mine.getView(), "申请推广码"));
        } finally {
            if (approved != null) AppHost.standIn().store.table("brokerapplies").remove(approved);
            MyApplication.Companion.getInstance().getQuoteSocketManager().dealloc(); // MainActivity's quote link: no pushes into later tests
        }
    }

    /** 申请推广码: the photo taken of the ID card's front shows in the form. */
    @Test
    public void takenCardPhotoIsShown() throws Exception {
        Session.login("qhj01", "123456");
        File photo = File.createTempFile("card", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        ApplyPromotionCodeActivity form = Screen.open(ApplyPromotionCodeActivity.class,
                new Intent().putExtra("type", "1").putExtra("data", new BrokerApplyData()));
        View root = form.getWindow().getDecorView();
        int before = Screen.all(root, ImageView.class).size();
        form.getPositiveImagePhotoString().postValue(photo.getPath()); // as onActivityResult posts the camera's file
        assertTrue("the photo is loaded", AppHost.await(() -> {
            List<ImageView> shown = Screen.all(root, ImageView.class);
            return shown.size() > before && shown.get(shown.size() - 1).getDrawable() != null;
        }, 15000));
    }

    /**
     * 填单关联 (spot association, beside the qhj parts): with a variety picked, choosing 卖出 lists the spot orders of
     * that direction at once (BuyOrSellTextObserver), as 查询 would, rather than leaving the purchase list of 买入.
     */
    @Test
    public void newDirectionRequeriesTheSpotOrders() throws Exception {
        Session.login();
        FillSingleConnectionActivity fill = Screen.open(FillSingleConnectionActivity.class, new Intent());
        fill.getSelectGoodsGroup().setValue(new SelectData("1", "铜", "0", "", "", "", "", "", "", "", "")); // as the 品种 sheet posts it
        fill.getViewModel().getAssociationsSpotDataList().setValue(null);
        Screen.pick(fill, "买入", "卖出");
        assertTrue("the sell orders are queried", AppHost.await(() -> fill.getViewModel().getAssociationsSpotDataList().getValue() != null, 15000));
        List<SCMiddleGoodsData> orders = fill.getViewModel().getAssociationsSpotDataList().getValue();
        assertTrue("the purchase HT202401020001 is not among them", orders.stream().noneMatch(c -> "HT202401020001".equals(c.getContractno())));
    }

    /** 定投 by weight: a new strategy for goods 5 (new, type "1") starts 按重量定投 and takes the grams typed into the amount field. */
    @Test
    public void newStrategyByWeightTakesTheGrams() throws Exception {
        Session.login("qhj01", "123456");
        AddCastSurelyActivity add = Screen.open(AddCastSurelyActivity.class, new Intent().putExtra("goodsId", "5").putExtra("type", "1"));
        assertTrue("by weight", AppHost.await(() -> add.getSelectPayType().getValue() != null
                && "1".equals(add.getSelectPayType().getValue().getId()), 5000));
        assertTrue("the grams can be typed", add.getAmount_input().isEnabled());
    }
}
