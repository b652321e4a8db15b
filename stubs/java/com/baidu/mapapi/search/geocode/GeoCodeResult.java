/*
 * Stand-in for the Baidu search SDK's GeoCodeResult (address -> point). The stand-in never does
 * forward geocoding; the type exists for OnGetGeoCoderResultListener.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
