// Stand-in for the Baidu location SDK (com.baidu.location), not served by a registry: receives positions.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
