// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by a registry. There is no key check
// and no map service behind it: the map draws without tiles (see map.MapView) and positions come from
// Android's location providers (see com.baidu.location.LocationClient), so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
