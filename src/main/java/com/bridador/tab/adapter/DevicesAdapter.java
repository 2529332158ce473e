/*
 * Keeps a list of FastBle BleDevice entries for device_list_item rows, using getKey to spot
 * duplicates and BleManager.isConnected to tell connected devices from scanned ones. None of the
 * list methods call notifyDataSetChanged, so callers must refresh the view after changing the
 * list.
 */
package com.bridador.tab.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.bridador.tab.R;

import java.util.ArrayList;
import java.util.List;

public class DevicesAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<BleDevice> bleDeviceList;

    public void addDevice(BleDevice bleDevice) {
        // Any entry with the same key is removed first, so adding a device again moves it to the
        // end instead of listing it twice.
        removeDevice(bleDevice);
        bleDeviceList.add(bleDevice);
    }

    public DevicesAdapter(Context context) {
        this.context = context;
        bleDeviceList = new ArrayList<>();
    }

    /**
     * Entries match by getKey, not by object identity.
     */
    public void removeDevice(BleDevice bleDevice) {
        for (int i = 0; i < bleDeviceList.size(); i++) {
            BleDevice device = bleDeviceList.get(i);
            if (bleDevice.getKey().equals(device.getKey())) {
                bleDeviceList.remove(i);
            }
        }
    }

    public void clearConnectedDevice() {
        for (int i = 0; i < bleDeviceList.size(); i++) {
            BleDevice device = bleDeviceList.get(i);
            if (BleManager.getInstance().isConnected(device)) {
                bleDeviceList.remove(i);
                // Stepping back after a removal makes sure the element that shifted into slot i is
                // checked on the next pass.
                i--;
            }
        }
    }

    /**
     * Keeps only devices that BleManager reports as connected, the opposite of
     * clearConnectedDevice.
     */
    public void clearScanDevice() {
        for (int i = 0; i < bleDeviceList.size(); i++) {
            BleDevice device = bleDeviceList.get(i);
            if (!BleManager.getInstance().isConnected(device)) {
                bleDeviceList.remove(i);
                i--;
            }
        }
    }

    public void clear() {
        bleDeviceList.clear();
    }

    class ViewHolder {
        TextView txt_name;
        TextView txt_mac;
    }

    @Override
    public int getCount() {
        return bleDeviceList.size();
    }

    @Override
    public BleDevice getItem(int position) {
        if (position > bleDeviceList.size())
            return null;
        return bleDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder from its tag; a new row is inflated and its views are
        // looked up once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.device_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.txt_name = convertView.findViewById(R.id.txt_device_name);
            holder.txt_mac = convertView.findViewById(R.id.mac_tv);
        }
        final BleDevice bleDevice = getItem(position);
        String name = bleDevice.getName();
        holder.txt_name.setText(name);
        // The MAC address is shown with two leading spaces.
        holder.txt_mac.setText("  "+bleDevice.getMac());
        if (position >= bleDeviceList.size()) {
            holder.txt_name.setText("添加");
        }
        return convertView;
    }
    private OnDeviceClickListener mListener;

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Actions a host screen can register through setOnDeviceClickListener to connect, disconnect
     * or show details for a device.
     */
    public interface OnDeviceClickListener {
        void onConnect(BleDevice bleDevice);

        void onDisConnect(BleDevice bleDevice);

        void onDetail(BleDevice bleDevice);
    }
}
