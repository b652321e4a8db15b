/*
 * Opens BigImageActivity on three picture paths at position 1 and checks the title counter and the
 * pager page. It then deletes the shown picture with the title-bar button and taps the photo. The
 * activity should finish with RESULT_OK and return only the deleted path.
 */
package com.nd.rmpersonal.ui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.nd.rmpersonal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class BigImageActivityTest {

    @Test
    public void viewPictures_deleteOne_tapClosesWithDeletedPaths() {
        ArrayList<String> paths = new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigImageActivity.class);
        intent.putStringArrayListExtra(BigImageActivity.KEY_FILE_NAME, paths);
        intent.putExtra(BigImageActivity.KEY_POSITION, 1);
        // setup() runs the activity through create, start and resume. The idle that follows
        // flushes main-looper work posted during those steps.
        BigImageActivity activity = Robolectric.buildActivity(BigImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = (TextView) activity.findViewById(R.id.text_title);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The title is position plus one over the count: index 1 of 3 reads "2/3".
        assertEquals("2/3", title.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        // Title-bar right button deletes the picture shown.
        activity.findViewById(R.id.layout_edit).performClick();
        // After one deletion two pictures remain, and the counter now reads "2/2".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", title.getText().toString());

        // Tapping the picture closes the viewer, returning the deleted paths.
        PhotoView photo = (PhotoView) pager.getChildAt(0);
        // The tap listener is invoked directly at the centre of the photo rather than through a
        // touch event. Child 0 is the first view the pager has attached.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Only b.jpg comes back, the picture that was at position 1 when it was deleted.
        assertEquals(Arrays.asList("/sdcard/b.jpg"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(BigImageActivity.KEY_FILE_NAME));
    }
}
