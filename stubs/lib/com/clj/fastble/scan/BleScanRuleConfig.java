// Stand-in for FastBle (com.clj.fastble), not served by a registry: which devices a scan reports
// (service UUIDs, names exactly or in part, one MAC), how long it runs and how it connects later.
package com.clj.fastble.scan;

import android.bluetooth.le.ScanRecord;
import android.os.ParcelUuid;

import com.clj.fastble.data.BleDevice;

import java.util.UUID;

public class BleScanRuleConfig {
    private String[] serviceUuids;
    private String[] deviceNames;
    private boolean fuzzyName;
    private String deviceMac;
    private boolean autoConnect;
    private long scanTimeOut = 10000;

    public boolean isAutoConnect() {
        return autoConnect;
    }

    long getScanTimeOut() {
        return scanTimeOut;
    }

    /** Whether a device seen with this advertisement record passes every rule that is set. */
    boolean matches(BleDevice device, ScanRecord record) {
        if (deviceMac != null && !deviceMac.isEmpty() && !deviceMac.equalsIgnoreCase(device.getMac())) {
            return false;
        }
        if (deviceNames != null && deviceNames.length > 0) {
            String name = device.getName();
            boolean found = false;
            for (String wanted : deviceNames) {
                if (name != null && wanted != null && (fuzzyName ? name.contains(wanted) : name.equals(wanted))) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        if (serviceUuids != null && serviceUuids.length > 0) {
            if (record == null || record.getServiceUuids() == null) {
                return false;
            }
            for (String wanted : serviceUuids) {
                if (record.getServiceUuids().contains(new ParcelUuid(UUID.fromString(wanted)))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setServiceUuids(String[] uuids) {
            config.serviceUuids = uuids;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzyName = fuzzy;
            config.deviceNames = names;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            config.deviceMac = mac;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long millis) {
            config.scanTimeOut = millis;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
