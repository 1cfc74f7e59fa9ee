/*
 * Stand-in for the Baidu map SDK's WalkingRouteLine. With no map data there are no streets to
 * follow: the line holds only the two ends the search was given.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {

    private final PlanNode starting;
    private final PlanNode terminal;

    WalkingRouteLine(PlanNode starting, PlanNode terminal) {
        this.starting = starting;
        this.terminal = terminal;
    }

    public PlanNode getStarting() {
        return starting;
    }

    public PlanNode getTerminal() {
        return terminal;
    }
}
