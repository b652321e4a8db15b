/*
 * Drives the two-list job picker: an industry click fills the career list, a career click plus OK
 * reports the pick, and the single entry under the last industry opens an input dialog whose text
 * becomes a new career.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.rmpersonal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JobSelectDialogTest {

    @Test
    public void picksIndustryCareerFromAssetAndAddsCustomCareer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JobSelectDialog dialog = new JobSelectDialog(host);
        final String[] picked = {null};
        // The listener receives industry and career joined by a space.
        dialog.setOnSelectListener(occupation -> picked[0] = occupation);
        dialog.show();
        ListView industries = (ListView) dialog.findViewById(R.id.lv_job1);
        ListView careers = (ListView) dialog.findViewById(R.id.lv_job2);

        industries.performItemClick(null, 1, 1);
        careers.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.tv_job_ok).performClick();
        assertEquals("金融 银行职员", picked[0]);

        // The same dialog is shown again, and the list views fetched before it are still the ones
        // used.
        dialog.show();
        industries.performItemClick(null, industries.getAdapter().getCount() - 1, 0);
        assertEquals(1, careers.getAdapter().getCount());
        careers.performItemClick(null, 0, 0);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("花艺师");
        input.findViewById(R.id.btn_right).performClick();
        // The new career takes position 0, ahead of the one row that was there.
        assertEquals(2, careers.getAdapter().getCount());
        careers.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.tv_job_ok).performClick();
        // The leading space stands where an industry name would go, which the last industry leaves
        // empty.
        assertEquals(" 花艺师", picked[0]);
    }
}
