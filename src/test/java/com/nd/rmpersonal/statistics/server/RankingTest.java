/*
 * Checks the monthly rank the server computes from synced statistics records. This user's type 1
 * record for May 2026 is synced up, three other user ids push their own records, and
 * StatisticsDataHelper then asks for the rank. With counts 12, 7 and 3 in May, this user's 7 ranks
 * second of three, and the 99 is left out because it sits in April.
 */
package com.nd.rmpersonal.statistics.server;

import static org.junit.Assert.assertEquals;

import com.nd.rmpersonal.dao.alarm.StatisticsRecordDao;
import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.statistics.StatisticsDataHelper;
import com.nd.rmpersonal.sync.BackendTestBase;
import com.nd.rmpersonal.sync.task.StatisticsRecordSyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import standin.AppBackendStandIn;

/** The month's ranking is computed by the server from the statistics records the users synced. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest extends BackendTestBase {

    @Test
    public void rankOfTheMonthAmongUsers() {
        new StatisticsRecordDao(app).saveOrUpdate(
                new StatisticsRecordModel.Builder().setType(1).setDate(2026, 5).setCount(7).build());
        new StatisticsRecordSyncTask(app, uid, null).run();
        // The sync must have uploaded exactly this one record before the other users' records are
        // added.
        assertEquals(1, AppBackendStandIn.items(uid, "stats").size());
        AppBackendStandIn.pushAs(uid + 1, "stats", record(2026, 5, 12));
        AppBackendStandIn.pushAs(uid + 2, "stats", record(2026, 5, 3));
        AppBackendStandIn.pushAs(uid + 3, "stats", record(2026, 4, 99)); // another month

        StatisticsRankModel rank = new StatisticsDataHelper().getRankModel(1, 2026, 5);
        assertEquals(2, rank.getRankAt());
        assertEquals(3, rank.getTotal());
        // calcRank takes the whole rank model, here rank 2 of a total of 3, and yields 33.
        assertEquals(33, StatisticsDataHelper.calcRank(rank));
    }

    private static Map<String, Object> record(int year, int month, int count) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", UUID.randomUUID().toString());
        m.put("type", 1);
        m.put("year", year);
        m.put("month", month);
        m.put("count", count);
        m.put("del_state", 0);
        return m;
    }
}
