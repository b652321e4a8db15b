/*
 * Tests medal counting in EventGroup against the statistics counts and the awarded medals. Each
 * countData call adds the event to the counts of the medal types it matches. checkNewMedalState
 * then returns the medals whose target is reached and that are not yet awarded, and saveNewMedals
 * records them so that later checks skip them. The second test checks that awarding a medal that
 * already has a row updates that row and its award time instead of adding a new one.
 */
package com.nd.rmpersonal.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.rmpersonal.dao.DbTestSupport;
import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.StatisticsCountDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.dao.model.UserMedalModel;
import com.nd.rmpersonal.medal.statistics.EventGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MedalCountTest {

    private Application app;

    @Before
    public void setUp() {
        app = DbTestSupport.setUp();
    }

    @After
    public void tearDown() {
        DbTestSupport.tearDown(app);
    }

    @Test
    public void eventsAreCountedAndTheMedalIsAwardedOnceItsTargetIsReached() {
        MedalDao medals = new MedalDao(app);
        // There are two candidates: type 1 with sub-type 0 needs 2 events, and type 9 with
        // sub-type 1 needs 1.
        medals.save(medal("m-events-2", 1, 0, 2));
        medals.save(medal("m-meeting-1", 9, 1, 1));
        StatisticsCountDao counts = new StatisticsCountDao(app);
        UserMedalDao userMedals = new UserMedalDao(app);
        EventGroup group = new EventGroup(counts, medals, userMedals);

        // The first event brings the type 9 count to 1 of 1 but the type 1 count only to 1 of 2,
        // so m-meeting-1 is the only new medal.
        group.countData(event("会议"));
        List<MedalModel> first = group.checkNewMedalState();
        assertEquals(1, first.size());
        assertEquals("m-meeting-1", first.get(0).getId());
        userMedals.saveNewMedals(first);

        // This theme counts only under type 1, raising it to 2 of 2, while type 9 stays at 1.
        // m-meeting-1 is already awarded and is not returned again.
        group.countData(event("聚餐"));
        List<MedalModel> second = group.checkNewMedalState();
        assertEquals(1, second.size());
        assertEquals("m-events-2", second.get(0).getId());
        userMedals.saveNewMedals(second);

        assertEquals(2, counts.getModelByType(1, 0).getCount());
        assertEquals(1, counts.getModelByType(9, 1).getCount());
        assertTrue(userMedals.isExistByMedalId("m-events-2"));
        // awarded medals are no longer candidates
        assertTrue(medals.getAllUnGetModelByType(1, 0).isEmpty());
        // A fresh EventGroup over the same DAOs also finds nothing new, so the award state comes
        // from the tables.
        assertTrue(new EventGroup(counts, medals, userMedals).checkNewMedalState().isEmpty());
    }

    @Test
    public void awardingAMedalAgainUpdatesItsRowInPlace() {
        UserMedalDao userMedals = new UserMedalDao(app);
        UserMedalModel earlier = new UserMedalModel();
        earlier.setMedalId("m-events-2");
        earlier.setAwardTime(1000L);
        userMedals.save(earlier);

        // saveNewMedal finds the existing row by medal id, keeps its id and sets a later award
        // time, so exactly one row remains.
        userMedals.saveNewMedal(medal("m-events-2", 1, 0, 2));

        assertEquals(1, userMedals.getAllModels().size());
        UserMedalModel saved = userMedals.getModelByMedalId("m-events-2");
        assertEquals(earlier.getId(), saved.getId());
        assertTrue(saved.getAwardTime() > 1000L);
    }

    private static MedalModel medal(String id, int type, int subType, int target) {
        MedalModel medal = new MedalModel();
        medal.setId(id);
        medal.setName(id);
        medal.setType(type);
        medal.setSubType(subType);
        medal.setTargetCount(target);
        return medal;
    }

    private static EventModel event(String theme) {
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme(theme);
        // 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is more than int can hold, so the 30L
        // literal makes the product a long.
        event.setEventTime(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        return event;
    }
}
