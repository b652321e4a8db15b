package com.nd.rmpersonal.medal.sync;

import static org.junit.Assert.assertEquals;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.UserMedalModel;
import com.nd.rmpersonal.medal.service.MedalService;
import com.nd.rmpersonal.sync.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.AppBackendStandIn;

/** MedalService fetches the medals and the user's awards, posts unposted awards and a newly earned medal. */
@RunWith(RobolectricTestRunner.class)
public class MedalSyncTest extends BackendTestBase {

    @Test
    public void medalsAreFetchedAwardedAndPosted() throws Exception {
        // Three medals exist on the server: a contact medal with target 1, and event medals with
        // targets 1 and 50. m-events-1 is also awarded to this user before the service starts.
        AppBackendStandIn.putMedal(medal("m-contacts-1", 2, 1));
        AppBackendStandIn.putMedal(medal("m-events-1", 1, 1));
        AppBackendStandIn.putMedal(medal("m-events-50", 1, 50));
        new MedalSync().uploadUserMedal("m-events-1", 1000L); // awarded on another device
        UserMedalDao userMedals = new UserMedalDao(app);
        // Creating the service starts the fetch. waitOnMain polls until all 3 medals are stored
        // locally and the remote award has been copied down.
        ServiceController<MedalService> service = Robolectric.buildService(MedalService.class).create();
        MedalDao medals = new MedalDao(app);
        waitOnMain(() -> medals.getAllModels().size() == 3 && userMedals.isExistByMedalId("m-events-1"));

        // an award this device could not post yet is posted (as MedalService does when it starts)
        UserMedalModel unposted = new UserMedalModel();
        unposted.setMedalId("m-events-50");
        unposted.setAwardTime(2000L);
        // Saved locally without posting, this award shows in getAllUnPosted until postUserMedals
        // sends it. Its local award time must stay 2000 afterwards.
        userMedals.save(unposted);
        new MedalSync().postUserMedals(app);
        waitOnMain(() -> serverHas("m-events-50") && userMedals.getAllUnPosted().isEmpty());
        assertEquals(2000L, userMedals.getModelByMedalId("m-events-50").getAwardTime());

        // a newly earned medal is saved and posted
        BasicInfoModel contact = new BasicInfoModel();
        // Saving one contact reaches the target of 1 for m-contacts-1 while the service runs. The
        // award must then appear both locally and on the server, with no unposted rows left.
        contact.setName("赵六");
        ((ContactDao) ServiceFactory.getService(app, 1)).saveBasicInfoModel(contact);
        waitOnMain(() -> serverHas("m-contacts-1") && userMedals.isExistByMedalId("m-contacts-1")
                && userMedals.getAllUnPosted().isEmpty());
        service.destroy();
    }

    private boolean serverHas(String medalId) {
        // Scans this user's awards on the server for a matching medal_id entry.
        for (Map<String, Object> m : AppBackendStandIn.userMedals(uid).values()) {
            if (medalId.equals(m.get("medal_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a medal record in the server's field names. Only id, type and target vary, and
     * sub_type, hidden and sort are fixed at 0.
     */
    private static Map<String, Object> medal(String id, int type, int target) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", id);
        m.put("desc", "");
        m.put("type", type);
        m.put("sub_type", 0);
        m.put("target_count", target);
        m.put("hidden", 0);
        m.put("sort", 0);
        return m;
    }
}
