/*
 * Stand-in for the Baidu map SDK's DrivingRouteResult: the answer to a driving route search. The
 * code searches walking routes only, so none is ever made; the type is there for the listener.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
