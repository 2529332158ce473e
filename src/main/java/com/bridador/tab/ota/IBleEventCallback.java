package com.bridador.tab.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

/**
 * @Description: blue event callback
 */
public interface IBleEventCallback {
	/**
	 * Ble connection event callback
	 *
	 * @param device BluetoothDevice
	 * @param state  {@link BluetoothProfile#STATE_CONNECTED}\{@link BluetoothProfile#STATE_DISCONNECTED}
	 */
	void onBleConnection(BluetoothDevice device, int state);

	/**
	 * update connection params updated event callback
	 *
	 * @param device          BluetoothDevice
	 * @param interval        int
	 * @param latency         int
	 * @param timeout         int
	 * @param connectionState int
	 */
	void onConnectionUpdated(BluetoothDevice device, int interval, int latency, int timeout, int connectionState);

	/**
	 * BLE data write status changed event callback
	 *
	 * @param device       BluetoothDevice
	 * @param serviceUUID  UUID
	 * @param characterUUID UUID
	 * @param value        byte[]
	 * @param status       int
	 */
	void onBleWriteStatus(BluetoothDevice device, UUID serviceUUID, UUID characterUUID, byte[] value, int status);

	/**
	 * BLE data updated notification
	 *
	 * @param device       BluetoothDevice
	 * @param serviceUUID  UUID
	 * @param characterUUID UUID
	 * @param value        byte[]
	 */
	void onBleDataNotification(BluetoothDevice device, UUID serviceUUID, UUID characterUUID, byte[] value);

	/**
	 * @param device BluetoothDevice
	 * @param block  int
	 * @param status int
	 */
	void onBleDataBlockChanged(BluetoothDevice device, int block, int status);

	/**
	 * @param device        BluetoothDevice
	 * @param serviceUUID   UUID
	 * @param characterUUID UUID
	 * @param status        int
	 */
	void onBleNotificationStatus(BluetoothDevice device, UUID serviceUUID, UUID characterUUID, int status);

	/**
	 * The service query callback
	 *
	 * @param device   BluetoothDevice
	 * @param status   int
	 * @param services List<BluetoothGattService>
	 */
	void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> services);
}
