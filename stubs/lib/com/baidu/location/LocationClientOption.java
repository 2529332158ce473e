// Stand-in for the Baidu location SDK (com.baidu.location), not served by a registry: what a
// LocationClient is asked for.
package com.baidu.location;

public class LocationClientOption {
    String coorType = "gcj02";
    boolean needAddress;
    boolean openGps;
    int scanSpan;

    /** Kept as given: positions are delivered as Android's providers give them (WGS84). */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Kept as given: no place descriptions are made. */
    public void setIsNeedLocationDescribe(boolean needDescribe) {
    }

    /** Kept as given: addresses come from Android's Geocoder. */
    public void setNeedNewVersionRgc(boolean needNewVersionRgc) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Below 1000 ms one position is delivered; from 1000 ms on, positions at that interval. */
    public void setScanSpan(int scanSpanMillis) {
        scanSpan = scanSpanMillis;
    }
}
