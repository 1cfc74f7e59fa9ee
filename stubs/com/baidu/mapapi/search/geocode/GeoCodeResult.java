/*
 * Stand-in for the Baidu map SDK's GeoCodeResult: the answer to an address-to-point search. The
 * code makes no such search, so none is ever made; the type is there for the listener.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
