package com.sylavio.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import app.core.DecimalInputFilter;
import app.core.DetectionUtils;
import app.core.FetchResult;
import app.core.HtmlUtils;
import app.core.LoadOptions;
import app.core.LoadTask;
import app.core.Order;
import app.core.OrderCreationRecord;
import app.core.OrderStore;
import app.core.PayApi;
import app.core.TaskRunnable;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestBase {
    @Test
    public void onlyWebAddressesWithAHostAreUsable() {
        assertEquals(1, DetectionUtils.classifyUrl(" https://localhost:1/pay "));
        assertEquals(0, DetectionUtils.classifyUrl("javascript:alert(1)"));
        assertEquals(0, DetectionUtils.classifyUrl("http:///nohost"));
        assertEquals(0, DetectionUtils.classifyUrl(null));
    }

    @Test
    public void decimalsKeepTwoPlaces() {
        SpannableStringBuilder field = new SpannableStringBuilder("9.9");
        field.setFilters(new android.text.InputFilter[]{new DecimalInputFilter()});
        field.append("9");
        assertEquals("9.99", field.toString());
        field.append("1");
        field.insert(0, ".");
        assertEquals("9.99", field.toString());
        assertEquals("0.50", SkinOverlayService.formatDecimalOrDefault(".5", "1.00"));
        assertEquals("1.00", SkinOverlayService.formatDecimalOrDefault("x", "1.00"));
    }

    @Test
    public void pagesGiveTheirTextOrFirstAddress() {
        assertEquals("a < b", HtmlUtils.htmlToText("<p>a &lt; b</p><script>x()</script>"));
        assertEquals("http://h/x?a=1&b=2", HtmlUtils.extractUrl("<a href=\"http://h/x?a=1&amp;b=2\">go</a>"));
        assertNull(HtmlUtils.extractUrl("no link"));
        assertEquals("", HtmlUtils.extractText(null));
    }

    @Test
    public void aCommittedOrderReplacesItsReservation() {
        OrderStore store = new OrderStore(RuntimeEnvironment.getApplication());
        ArrayList<OrderCreationRecord> records = new ArrayList<>();
        records.add(new OrderCreationRecord("t1", 5L));
        store.saveCreationRecords(records);
        Order order = new Order("N1", "http://h", 2, "card", "1.00", "http://h/pay", 5L, false, false);
        assertTrue(store.commitOrder("t1", order));
        assertTrue(store.loadCreationRecords().isEmpty());
        store.upsertOrder(order.withState(true, false));
        assertEquals(1, store.loadOrders().size());
        assertTrue(store.findOrder("N1", "http://h").paid);
        assertNull(store.findOrder("N1", "http://other"));
    }

    @Test
    public void aQueueWhoseFetchesFailFallsBackToItsKey() {
        LoadTask queue = new LoadTask(new PayApi(), Executors.newSingleThreadExecutor(), Runnable::run,
                new LoadOptions(0, "http://fallback/x", false, new String[]{"http://localhost:1/"}));
        queue.pendingCount = 1;
        new TaskRunnable(queue, "http://localhost:1/", 2).run();
        FetchResult result = queue.buildResult();
        assertTrue(result.success);
        assertEquals("http://fallback/x", result.message);
        queue.cancel();
        FetchResult[] delivered = new FetchResult[1];
        queue.submitTask(r -> delivered[0] = r);
        assertNull(delivered[0]);
        assertFalse(queue.keys.contains("http://fallback/x"));
    }
}
