/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a point, or none
 * (error RESULT_NOT_FOUND, address null).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    private final LatLng location;
    private final String address;

    ReverseGeoCodeResult(LatLng location, String address) {
        this.location = location;
        this.address = address;
        this.error = address != null ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND;
    }

    public String getAddress() {
        return address;
    }
}
