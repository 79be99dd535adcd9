// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the nearest known address to a location
// (null location when none was found); it carries the same data as a GeoCodeResult.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult extends GeoCodeResult {

    public ReverseGeoCodeResult(ERRORNO error, LatLng location, String address) {
        super(error, location, address);
    }
}
