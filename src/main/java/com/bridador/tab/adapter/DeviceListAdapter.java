/*
 * ListView adapter for classic Bluetooth devices, fed by setDevices as a device list plus a
 * parallel list of RSSI values. Each device_list_item row shows the device name and address
 * through a cached ViewHolder. getItem and getItemId return null and 0, so callers cannot get
 * devices back through them.
 */
package com.bridador.tab.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridador.tab.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends android.widget.BaseAdapter {

    private static final int SIGNAL_0 = -60;
    private static final int SIGNAL_1 = -70;
    private static final int SIGNAL_2 = -80;

    private Context mContext;
    /**
     * mDevices and mRssi are matched by index; getView reads mRssi at every position it shows, so
     * mRssi must be at least as long as mDevices.
     */
    List<BluetoothDevice> mDevices;
    List<Integer> mRssi;

    public DeviceListAdapter(Context mContext) {
        this.mContext = mContext;
        mDevices = new ArrayList<>();
        mRssi = new ArrayList<>();
    }

    /**
     * The caller's lists are kept by reference, so clear() later empties the caller's lists too.
     */
    public void setDevices(List<BluetoothDevice> devices, List<Integer> mRssi) {
        mDevices = devices;
        this.mRssi = mRssi;
        notifyDataSetChanged();
    }

    public void clear() {
        mDevices.clear();
        mRssi.clear();
        // 刷新数据源
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mDevices.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override  //核心代码 为listview展示效果
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and findViewById run only when no recycled view is supplied; reused rows take
        // their TextViews from the tag.
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_list_item,null);  //将布局文件给listview每条item  实例化为view对象
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.setTvDeviceName((TextView)convertView.findViewById(R.id.txt_device_name));
            viewHolder.setTvDeviceMac((TextView)convertView.findViewById(R.id.mac_tv));
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        // The empty-string concatenation turns a null name into the text "null" instead of passing
        // null to setText.
        holder.getTvDeviceName().setText(mDevices.get(position).getName()+"");
        holder.getTvDeviceMac().setText(mDevices.get(position).getAddress()+"");
        int Rssi = mRssi.get(position);

        return convertView;
    }

    /**
     * Caches a row's two TextViews so that rebinding a recycled row skips findViewById.
     */
    private static class ViewHolder{
        private TextView tvDeviceName;
        private TextView tvDeviceMac;

        public void setTvDeviceName(TextView tvDeviceName) {
            this.tvDeviceName = tvDeviceName;
        }

        public TextView getTvDeviceName() {
            return tvDeviceName;
        }

        public void setTvDeviceMac(TextView tvDeviceMac) {
            this.tvDeviceMac = tvDeviceMac;
        }

        public TextView getTvDeviceMac() {
            return tvDeviceMac;
        }
    }
}
