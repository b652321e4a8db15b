/*
 * Checks that DbConfManager reports version 0 for a table it does not know, and reports the
 * version from a table-definition JSON once updateTable has read it.
 */
package com.nd.smartcan.datalayer.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbConfManagerTest {

    @Test
    public void updateTable_recordsVersion_unknownTableIsZero() {
        DbConfManager conf = DbConfManager.shareInstance();
        assertEquals(0, conf.getVersion("t_notes"));
        conf.updateTable("{\"table\":\"t_notes\",\"version\":3,\"fields\":[{\"name\":\"id\",\"type\":\"INTEGER\",\"primary\":true},{\"name\":\"body\",\"type\":\"TEXT\"}]}");
        assertEquals(3, conf.getVersion("t_notes"));
    }
}
