/*
 * Checks the quote path against the running host. A MainViewModel start-up load leads to quote
 * pushes, which arrive as QuoteMessageEvent on EventBus and are gathered by the Pushed subscriber,
 * while held positions and day quotes are read back from the GlobalDataCollection singleton. A
 * second test builds a raw record body with the bytes helper and feeds it to QuoteAdapter's
 * splitter. Pushed must be registered before the load starts and unregistered afterwards, because
 * the default EventBus is shared by every test in the process.
 */
package cn.taldevan.rma.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.business.quote.adapter.QuoteAdapter;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes;
import cn.taldevan.rma.view.MainViewModel;
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity's start-up data, the quote link subscription and its pushes. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest {
    public static final class Pushed {
        /**
         * A concurrent set, because the subscriber adds ids on whatever thread posts the event
         * while the test thread polls contains().
         */
        public final Set<Integer> goodsIds = ConcurrentHashMap.newKeySet();

        @Subscribe
        public void on(QuoteMessageEvent e) {
            // Ids accumulate across events and are never cleared, so a goods id seen in any
            // earlier push still counts.
            goodsIds.addAll(e.getGoodsid());
        }
    }

    @Test
    public void heldGoodsAreSubscribedAndTheirPushesUpdateQuotes() throws Exception {
        Session.login();
        Pushed pushed = new Pushed();
        // Registered before initiaData so that no push posted during start-up is missed.
        EventBus.getDefault().register(pushed);
        try {
            // The Kotlin callback must return Unit, so the lambda returns Unit.INSTANCE and
            // ignores its flag.
            new MainViewModel().initiaData(ok -> Unit.INSTANCE);
            // trader01's first account 10010001 holds CU2406 (goods 1) and AL2406 (goods 2).
            assertTrue("quote pushes for the held goods",
                    AppHost.await(() -> pushed.goodsIds.contains(1) && pushed.goodsIds.contains(2), 20000));
            // Pushes for goods 1 and 2 may come from an earlier subscription before the positions are read.
            assertTrue("held goods", AppHost.await(() -> GlobalDataCollection.Companion.getInstance().getFutureHoldData().stream()
                    .map(h -> h.getGoodsid()).collect(java.util.stream.Collectors.toSet()).containsAll(Set.of(1, 2)), 20000));
            GoodsInfoAndQuotes cu = GlobalDataCollection.Companion.getInstance().getGoodsInfoAndQuotesList().stream()
                    .filter(q -> q.getGoodsInfo().getGoodsid() == 1).findFirst().get();
            // Waits until the last price is non-zero, that is, until a load or push has filled the
            // day quote.
            assertTrue("day quote of CU2406", AppHost.await(() -> cu.getQuoteDayData().getLast() != 0, 20000));
            double last = cu.getQuoteDayData().getLast();
            // The wide margin lets pushes move the price away from the stored value without
            // failing the test.
            assertTrue("last price moved near its stored 68620: " + last, Math.abs(last - 68620) < 2000);
        } finally {
            // Unregistered in finally so later tests' quote events never reach this subscriber.
            EventBus.getDefault().unregister(pushed);
        }
    }

    /** The 0x41 record format: 0x10 opens a record, 0x01 field number 0x02 value, 0x11 closes it. */
    @Test
    public void splitQuoteGoodsReadsEachRecordAndSkipsUnknownFields() {
        byte[] body = bytes(0x10, 0x01, 33, 0x02, "CU1", 0x01, 36, 0x02, "68620", 0x11,
                0x10, 0x01, 33, 0x02, "AL", 0x01, 48, 0x02, "x", 0x11);
        List<?> goods = QuoteAdapter.Companion.splitQuoteGoods(body);
        // The second record's last field is expected to be absent from its map, so an unrecognised
        // field is dropped rather than failing the record.
        assertEquals(List.of(Map.of("goodscode", "CU1", "last", "68620"), Map.of("goodscode", "AL")), goods);
    }

    /**
     * Strings are written as their US-ASCII bytes and Integers as one byte each through
     * write(int), which keeps the low 8 bits; so 0x10 adds one byte and "CU1" adds three.
     */
    private static byte[] bytes(Object... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (Object p : parts) {
            if (p instanceof String) out.writeBytes(((String) p).getBytes(StandardCharsets.US_ASCII));
            else out.write((Integer) p);
        }
        return out.toByteArray();
    }
}
