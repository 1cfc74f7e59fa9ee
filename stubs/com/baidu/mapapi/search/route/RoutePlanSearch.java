/*
 * Stand-in for the Baidu map SDK's RoutePlanSearch. There is no map data here: a walking search
 * answers the listener on the main thread with a route built from the two points given alone
 * (a WalkingRouteLine holding its ends), or with RESULT_NOT_FOUND when an end has no point.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null) {
            return false;
        }
        final PlanNode from = option.from;
        final PlanNode to = option.to;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                boolean ends = from != null && from.getLocation() != null
                        && to != null && to.getLocation() != null;
                listener.onGetWalkingRouteResult(
                        new WalkingRouteResult(ends ? new WalkingRouteLine(from, to) : null));
            }
        });
        return true;
    }
}
