/*
 * Exercises three requests against AppBackendStandIn after the base class has signed one account
 * in. Personal info is posted, read back from the server and round-tripped through the local
 * database. A phone number is looked up against a registered number segment, and a feedback is
 * posted by FeedbackTask, whose listener result is awaited on the main looper.
 */
package com.nd.rmpersonal.sync;

import static org.junit.Assert.assertEquals;

import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.sync.model.FeedBackObj;
import com.nd.rmpersonal.sync.task.FeedbackTask;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;
import com.nd.rmpersonal.utils.TelephoneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.AppBackendStandIn;

/** Personal info, phone-number lookup and feedback requests against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendRequestsTest extends BackendTestBase {

    @Test
    public void personalInfoIsSavedToTheServerAndReadBack() {
        PersonalInfoModel me = new PersonalInfoModel();
        me.setName("周七");
        me.setCompany("某公司");
        me.setGender("FEMALE");
        PersonalInfoRepository.postDataToNet(me);

        PersonalInfoModel read = PersonalInfoRepository.getDataFromNet();
        assertEquals("周七", read.getName());
        assertEquals("某公司", read.getCompany());
        PersonalInfoRepository.saveDataToDB(app, read);
        // Gender is checked only after the save to and read from the database, so it covers that
        // round trip as well as the server one.
        assertEquals("FEMALE", PersonalInfoRepository.getDataFromDB(app).getGender());
    }

    @Test
    public void phoneNumberLookupGoesToTheStandIn() {
        // The segment matches the first seven digits of the number queried below.
        AppBackendStandIn.addPhoneSegment("1380013", "广东", "深圳");
        assertEquals("mobile:13800138000  province:广东  cityname:深圳",
                TelephoneUtil.queryAttributionFromNet("13800138000").toString());
    }

    @Test
    public void feedbackIsPosted() throws Exception {
        FeedBackObj feedback = new FeedBackObj();
        feedback.setContent("很好用");
        feedback.setContact("13800138000");
        // The AtomicReference gives the anonymous listener a final holder to write into and gives
        // the polling test thread a visible value. It stays null until success or fail runs.
        AtomicReference<String> result = new AtomicReference<>();
        new FeedbackTask(new FeedbackTask.FeedbackListener() {
            public void onPreExecute() {
            }

            public void success() {
                result.set("success");
            }

            public void fail() {
                result.set("fail");
            }
        }).execute(feedback);
        waitOnMain(() -> result.get() != null);
        assertEquals("success", result.get());
        assertEquals("很好用", AppBackendStandIn.feedback().get(0).get("content"));
    }
}
