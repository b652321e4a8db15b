/*
 * Drives the location fragment through one path: a device position is saved in the location
 * client's preferences, the fragment is attached to a bare activity, a position is requested, and
 * a popup list of nearby places appears from which the first row is clicked. The assertions check
 * that the client is no longer running once the result arrives, that the nearest place comes
 * first, and that a place beyond the search radius is left out. They also check that the picked
 * name lands both in the address grid and in the tag service under the place category.
 */
package com.nd.rmpersonal.ui.event.fragment;

import static android.os.Looper.getMainLooper;
import static com.nd.rmpersonal.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.event.entities.EventDetailModels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Event place from the current location: the device position (setting) is reverse-geocoded to the
 * nearby places of the Baidu stand-in, nearest first; the picked place becomes a "地点" tag.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTypeLocationFragmentTest {

    @Test
    public void currentLocationOffersNearbyPlacesAndAddsPickedOneAsPlaceTag() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Initialized before anything else; the preference entries written next hold the latitude
        // and longitude the location client reports as the device position, and commit (not apply)
        // writes them synchronously before the fragment starts.
        SDKInitializer.initialize(app);
        // Standing just south of 五一广场.
        app.getSharedPreferences(LocationClient.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(LocationClient.KEY_LATITUDE, "26.0800").putString(LocationClient.KEY_LONGITUDE, "119.3114")
                .commit();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final EventTypeLocationFragment fragment = new EventTypeLocationFragment();
        EventDetailModels models = new EventDetailModels();
        models.eventModel = EventModel.createEventWithID();
        fragment.setEventDetailModels(models);
        // commitNow attaches the fragment synchronously so its views exist; settle then polls
        // until the address grid's tag controller holds a non-empty tag list, the state the rest
        // of the test builds on.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle(() -> fragment.addressGrid.getTagGroupContrl().getAllTagModels() != null
                && !fragment.addressGrid.getTagGroupContrl().getAllTagModels().isEmpty());

        // Requests a position; idling the main looper then runs the queued location and
        // nearby-search callbacks, which end with the popup shown.
        fragment.getLocationInfo();
        shadowOf(getMainLooper()).idle();

        // After one position has been delivered the client must no longer be running.
        assertFalse(fragment.locationClient.isStarted());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView places = (ListView) popup.getContentView();
        // Item 0 must be the nearest place, so the adapter holds the places ordered by distance.
        assertEquals("五一广场", ((com.baidu.mapapi.search.core.PoiInfo) places.getAdapter().getItem(0)).name);
        // 马尾造船厂 is about 15 km away, outside the search radius.
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            assertFalse("马尾造船厂".equals(((com.baidu.mapapi.search.core.PoiInfo) places.getAdapter().getItem(i)).name));
        }

        // A real row view is built from the adapter so performItemClick hands the listener the
        // same kind of view a user tap would.
        View row = places.getAdapter().getView(0, null, places);
        places.performItemClick(row, 0, 0);

        // Choosing a place closes the popup before the tag checks below run.
        assertFalse(popup.isShowing());
        boolean added = false;
        for (TagModel tag : fragment.addressGrid.getTagModels()) {
            added |= "五一广场".equals(tag.getTagName());
        }
        assertTrue(added);
        assertTrue(fragment.tagService.isExist("五一广场", "地点", null));
    }
}
