/*
 * Stand-in for the Baidu location SDK's LocationClientOption: how LocationClient locates.
 * openGps lets it use the GPS provider's fix, scanSpan (ms, 1000 or more) repeats the fix while
 * started (less gives one fix per start), isNeedAddress adds the address. The coordinate type
 * is kept; the stand-in reports the device's coordinates as Android gives them.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    String coorType;
    int scanSpan;
    boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
