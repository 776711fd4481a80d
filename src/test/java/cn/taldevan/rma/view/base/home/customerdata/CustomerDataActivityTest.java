/*
 * Runs the customer data screen end to end. open logs in through Session, calls the home grid's
 * jumpActivity with client_customer and builds whatever activity that started. Tests switch tabs
 * by title and then poll with AppHost.await until some RecyclerView shows an expected text,
 * because the lists fill asynchronously. One test adds a customer through the top bar's right
 * button and the add form, then returns to the list by stopping and restarting the screen. Another
 * edits a seeded draft in AddCustomerDataActivity and queries the customers to check that the
 * record itself changed.
 */
package cn.taldevan.rma.view.base.home.customerdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.R;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.business.customer.CustomerManage;
import cn.taldevan.rma.global.data.UserInfoData;
import cn.taldevan.rma.view.base.home.NewHomeFragmentKt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The customer screen as the home grid opens it, a customer added through its 新增 button and a draft edited through 修改. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDataActivityTest {
    /** Logs in, taps the home grid's 客户资料 (jumpActivity) and opens the screen it starts. */
    private static ActivityController<CustomerDataActivity> open() throws Exception {
        Session.login("trader01", "123456");
        Application app = RuntimeEnvironment.getApplication();
        NewHomeFragmentKt.jumpActivity(app, "client_customer");
        // The intent jumpActivity started is taken from the shadow application's queue and used as
        // is, so its extras reach the screen as they would in the app.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CustomerDataActivity.class, intent).setup();
    }

    /** Selects the tab of this title, as a tap on it does. */
    private static void selectTab(CustomerDataActivity a, String title) throws Exception {
        ViewPager pager = all(a.getWindow().getDecorView(), ViewPager.class).get(0);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Titles are matched against the pager adapter's page titles, and the match is
            // selected through the activity's segment field; a title not found selects nothing.
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) a.segment.selectTab(i);
        }
        // A condition that never holds makes await run the app for its whole 300 timeout, letting
        // the tab switch settle.
        AppHost.await(() -> false, 300);
    }

    /** The list whose shown rows hold this text, once the app has shown it. */
    private static RecyclerView listShowing(Activity a, String text) throws Exception {
        List<RecyclerView> found = new ArrayList<>();
        // The condition is polled until some list holds the text or 15000 runs out; the first list
        // added is the one returned.
        AppHost.await(() -> {
            for (RecyclerView list : all(a.getWindow().getDecorView(), RecyclerView.class)) {
                if (texts(list).contains(text)) found.add(list);
            }
            return !found.isEmpty();
        }, 15000);
        // Fails, naming the text, when no list showed it before the wait ran out.
        assertFalse("a list shows " + text, found.isEmpty());
        return found.get(0);
    }

    @Test
    public void normalTabListsTheApprovedCustomers() throws Exception {
        CustomerDataActivity a = open().get();
        selectTab(a, "正常");
        // Enterprises show their short name; 浙江金属 is a draft of the seed, not a normal customer.
        // (Other tests on the same stand-in may have approved more.)
        RecyclerView list = listShowing(a, "上海有色");
        assertTrue(list.getAdapter().getItemCount() >= 2);
        assertTrue(texts(list).contains("江苏钢贸"));
        assertFalse(texts(list).contains("浙江金属"));
    }

    @Test
    public void submittedCustomerIsListedPendingAudit() throws Exception {
        ActivityController<CustomerDataActivity> screen = open();
        selectTab(screen.get(), "待审核");
        // The top bar's right button starts the add form, and its intent is built straight into
        // AddCustomerDataActivity.
        screen.get().findViewById(R.id.top_bar_right_button).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AddCustomerDataActivity> add = Robolectric.buildActivity(AddCustomerDataActivity.class, intent).setup();
        AddCustomerDataActivity form = add.get();
        // The nanoTime suffix modulo 100000, giving names such as 测试12345, keeps names apart
        // across runs against the same server.
        String name = "测试" + System.nanoTime() % 100000;
        form.enterprise_name.setText(name + "有限公司");
        form.enterprise_referred.setText(name);
        click(form, "提交审核");
        // Passes only if the form finishes within 15000 of 提交审核.
        assertTrue("the form closes once saved", AppHost.await(form::isFinishing, 15000));

        // Stopping the list screen and restarting it after the form is destroyed replays the
        // return from the form, which is when the new name is expected to appear.
        screen.pause().stop();
        add.pause().stop().destroy();
        screen.restart().start().resume();
        assertNotNull(listShowing(screen.get(), name));
    }

    @Test
    public void editedDraftKeepsItsOwnRecord() throws Exception {
        Session.login("trader01", "123456");
        CustomerManage cm = cn.taldevan.rma.view.MyApplication.Companion.getInstance().getCustomerManage();
        // The seeded draft 浙江金属 (203) as the 未提交 tab's 修改 opens it.
        Session.Got<List<UserInfoData>> drafts = new Session.Got<>();
        // The result reaches drafts through its list callback and is read after await; draft 203
        // is picked from it by id.
        cm.queryUserInfo(Session.map("userid", String.valueOf(Session.userId()), "querytype", "1"), drafts::list);
        // findFirst().get() throws if 203 is absent, so the test fails before any form opens.
        UserInfoData draft = drafts.await().data.stream().filter(u -> u.getUserid() == 203L).findFirst().get();
        AddCustomerDataActivity form = Screen.open(AddCustomerDataActivity.class, new Intent().putExtra("status", "2").putExtra("userInfoData", draft));
        String nick = "浙金" + System.nanoTime() % 10000;
        form.enterprise_referred.setText(nick);
        click(form, "保存草稿");
        Screen.closes(form);

        Session.Got<List<UserInfoData>> all = new Session.Got<>();
        // The search below runs on the list this query returns, so a second record made by the
        // save would show up as a second match.
        cm.queryUserInfo(Session.map("userid", String.valueOf(Session.userId()), "querytype", ""), all::list);
        List<UserInfoData> same = new ArrayList<>();
        for (UserInfoData u : all.await().data) if (nick.equals(u.getNickname())) same.add(u);
        assertEquals(1, same.size());
        assertEquals("the draft itself changed, none added", 203L, (long) same.get(0).getUserid());
    }

    private static void click(Activity a, String label) {
        for (TextView t : all(a.getWindow().getDecorView(), TextView.class)) {
            // Only a visible view with exactly this text is clicked, and only the first such view
            // in tree order.
            if (label.contentEquals(t.getText()) && t.getVisibility() == View.VISIBLE) {
                t.performClick();
                return;
            }
        }
        // Reached when no visible text matches; the error names the label.
        throw new AssertionError("no button " + label);
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : all(root, TextView.class)) out.add(String.valueOf(t.getText()));
        return out;
    }

    /**
     * Collects every match depth-first, each view before its children, building a new list at each
     * level.
     */
    private static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }
}
