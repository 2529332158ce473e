// Stand-in for the Baidu location SDK (com.baidu.location), not served by a registry: delivers the
// positions of Android's LocationManager (the GPS provider when the option opens GPS, and the network
// provider) to its listeners on the main thread, as BDLocation, with the address from Android's
// Geocoder when one is asked for. Without location permission it delivers one BDLocation of kind 62.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        long interval = Math.max(1000, option.scanSpan);
        try {
            Location last = null;
            for (String provider : providers) {
                if (!manager.getAllProviders().contains(provider)) {
                    continue;
                }
                manager.requestLocationUpdates(provider, interval, 0f, providerListener, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                final Location first = last;
                main.post(() -> deliver(first));
            }
        } catch (SecurityException e) {
            main.post(() -> send(new BDLocation()));
            stop();
        }
    }

    public void stop() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(providerListener);
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        if (option.scanSpan < 1000) {
            stop();
        }
        BDLocation bd = new BDLocation();
        bd.latitude = location.getLatitude();
        bd.longitude = location.getLongitude();
        bd.radius = location.getAccuracy();
        bd.direction = location.hasBearing() ? location.getBearing() : -1;
        bd.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 61 : 161;
        if (option.needAddress && Geocoder.isPresent()) {
            // On the main thread, as the listeners get it: the host's Geocoder answers at once here.
            try {
                List<Address> found = new Geocoder(context).getFromLocation(bd.latitude, bd.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    bd.country = a.getCountryName();
                    bd.province = a.getAdminArea();
                    bd.city = a.getLocality();
                    bd.district = a.getSubLocality();
                    bd.street = a.getThoroughfare();
                    bd.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                }
            } catch (Exception e) {
                // No address: the position is still delivered.
            }
        }
        send(bd);
    }

    private void send(BDLocation location) {
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
