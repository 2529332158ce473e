// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by a registry: where the map is centred
// and how far it is zoomed (levels 4-21).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(4f, Math.min(21f, zoom));
    }

    public static final class Builder {
        private LatLng target;
        private Float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom == null ? 12f : zoom);
        }
    }

    @Override
    public String toString() {
        return "target " + target + " zoom " + zoom;
    }
}
