/*
 * Holds GATT UUID strings as mutable statics; the heart-rate and client-config fields both hold
 * the same value.
 */
package com.bridador.tab.model.ble;

public class SampleGattAttributes {
	public static String HEART_RATE_MEASUREMENT = "0000fff2-0000-1000-8000-00805f9b34fb";
	public static String CLIENT_CHARACTERISTIC_CONFIG = "0000fff2-0000-1000-8000-00805f9b34fb";
	public static String DEFAULT_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
}
