/*
 * Stand-in for the Baidu search SDK's GeoCoder, which asks Baidu's servers. Here reverse geocoding
 * reads the place file the stand-in ships (assets/baidu/poi.txt, lines "name|address|lat|lng") and
 * returns the places within RADIUS_METERS of the point, nearest first. The result is delivered on
 * the main thread, like the SDK does.
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each reverseGeoCode call reads and filters the whole asset file on the calling thread before
 * returning, unlike the SDK's server request, and only the finished result is posted to the main
 * thread. destroy drops any result still queued there.
 */
public class GeoCoder {
    static final String PLACE_FILE = "baidu/poi.txt";
    static final double RADIUS_METERS = 3000;
    private static final int MAX_RESULTS = 10;

    private OnGetGeoCoderResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearby(option.location));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    static List<PoiInfo> nearby(final LatLng center) {
        List<PoiInfo> places = new ArrayList<>();
        for (PoiInfo poi : readPlaces()) {
            if (distance(center, poi.location) <= RADIUS_METERS) {
                places.add(poi);
            }
        }
        Collections.sort(places, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(center, a.location), distance(center, b.location));
            }
        });
        return places.size() > MAX_RESULTS ? new ArrayList<>(places.subList(0, MAX_RESULTS)) : places;
    }

    private static List<PoiInfo> readPlaces() {
        List<PoiInfo> places = new ArrayList<>();
        Context context = SDKInitializer.getContext();
        if (context == null) {
            return places;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(PLACE_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\|");
                if (line.startsWith("#") || parts.length != 4) {
                    continue;
                }
                PoiInfo poi = new PoiInfo();
                poi.name = parts[0].trim();
                poi.address = parts[1].trim();
                poi.location = new LatLng(Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[3].trim()));
                places.add(poi);
            }
        } catch (IOException | NumberFormatException e) {
            // One unreadable file or bad number leaves no places at all, so the listener gets an
            // empty list, where the SDK would report an error in the result.
            places.clear();
        }
        return places;
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
