/*
 * Stand-in for the Baidu map SDK's RouteLine: the base of a route a route search answers with.
 */
package com.baidu.mapapi.search.core;

public class RouteLine {
}
