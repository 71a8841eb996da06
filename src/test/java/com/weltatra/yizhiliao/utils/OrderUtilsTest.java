/*
 * Creates three server orders for a new account, pays the first and records all three locally
 * through OrderUtils.recordOrder. The stale order's createTime is pushed back 25 hours before
 * syncOrderStatus runs. recorded() collects the oids left in OrderRecordDao: the paid and stale
 * ones must disappear while the fresh one stays.
 */
package com.weltatra.yizhiliao.utils;

import com.google.gson.JsonObject;
import com.weltatra.yizhiliao.cache.OrderRecordDao;
import com.weltatra.yizhiliao.model.OrderRecordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderUtilsTest {

    /**
     * Reads every stored order on each call, so waitFor sees deletions as they happen.
     */
    private static Set<Long> recorded() {
        Set<Long> oids = new HashSet<>();
        for (OrderRecordModel o : OrderRecordDao.getInstance().getAllOrders()) oids.add(o.getOid());
        return oids;
    }

    /** Reconciling stored orders reports and drops the paid one, drops the unpaid one older than a day, keeps a fresh unpaid one. */
    @Test
    public void paidAndDayOldOrdersAreDroppedFreshOneKept() {
        JsonObject me = signInNew();
        String key = me.get("appkey").getAsString();
        long paid = order(key, "diamond_60"), fresh = order(key, "diamond_300"), stale = order(key, "diamond_650");
        pay(key, paid);
        OrderUtils.recordOrder(paid, "diamond_60", 0, "0", 99);
        OrderUtils.recordOrder(fresh, "diamond_300", 0, "0", 499);
        OrderUtils.recordOrder(stale, "diamond_650", 0, "0", 999);
        for (OrderRecordModel o : OrderRecordDao.getInstance().getAllOrders()) {
            if (o.getOid() == stale) {
                OrderRecordDao.getInstance().deleteOrder(o);
                // 25 hours is 90,000,000 ms, which puts the order past the one-day limit.
                o.setCreateTime(o.getCreateTime() - 25 * 3600 * 1000L);
                OrderRecordDao.getInstance().saveOrder(o);
            }
        }

        // Deletions may finish after this call returns, so the next line waits for them.
        OrderUtils.syncOrderStatus();
        waitFor(() -> !recorded().contains(paid) && !recorded().contains(stale));
        // Checked after the wait, so the fresh order has gone through the same pass and survived.
        assertTrue(recorded().contains(fresh));
    }
}
