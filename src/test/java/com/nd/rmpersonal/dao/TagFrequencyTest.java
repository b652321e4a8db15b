/*
 * Saves two custom tags under one category, bumps their use counts under one frequency key, and
 * checks that getLatestTags puts the most used tag first and respects its limit.
 */
package com.nd.rmpersonal.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.frequency.FrequencyManager;
import com.nd.rmpersonal.dao.model.TagModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagFrequencyTest {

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
    public void customTagsAreStoredAndTheMostUsedComeFirst() {
        TagDao tags = (TagDao) ServiceFactory.getService(app, 3);
        FrequencyManager frequencies = (FrequencyManager) ServiceFactory.getService(app, 12);

        // saveLabel returns the stored tag, and the frequency rows and lookups below use its id.
        TagModel manager = tags.saveLabel(new TagModel("经理", "工作", "职务", null));
        TagModel teacher = tags.saveLabel(new TagModel("教师", "工作", "职务", null));

        List<TagModel> custom = tags.getCustomLabels("工作");
        assertEquals(2, custom.size());

        // After both calls the second tag has 2 uses and the first has 1. The second therefore
        // comes first, and a limit of 1 keeps only it.
        frequencies.incrementTagsFrequencies("connact.duty", Arrays.asList(manager, teacher));
        frequencies.incrementTagsFrequencies("connact.duty", Arrays.asList(teacher));

        List<TagModel> latest = frequencies.getLatestTags("connact.duty", 10);
        assertEquals(2, latest.size());
        assertEquals("教师", latest.get(0).getTagName());
        assertEquals(2, frequencies.getFrequencyModelById("connact.duty", teacher.getId()).getFrequency());
        assertEquals(1, frequencies.getLatestTags("connact.duty", 1).size());
    }
}
