// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by a registry: something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
