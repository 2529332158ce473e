// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by a registry: makes map icons.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
