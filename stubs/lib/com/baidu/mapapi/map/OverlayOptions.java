// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by a registry: what addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build();
}
