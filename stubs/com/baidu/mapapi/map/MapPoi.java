/*
 * Stand-in for the Baidu map SDK's MapPoi: a point of interest tapped on the map. The stand-in
 * map draws no points of interest, so none is ever made; the type is there for the listeners.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
