/*
 * Stand-in for the Baidu map SDK's WalkingRouteResult: the walking routes found (RoutePlanSearch
 * finds one, from the two ends given, or none).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {

    private final List<WalkingRouteLine> routeLines = new ArrayList<WalkingRouteLine>();

    WalkingRouteResult(WalkingRouteLine line) {
        if (line != null) {
            routeLines.add(line);
            error = ERRORNO.NO_ERROR;
        } else {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
