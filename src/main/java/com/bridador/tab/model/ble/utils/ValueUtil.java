/*
 * Reads payload as little-endian base-256 digits: [0x34, 0x12] gives 0x34 + 0x12 * 256 = 4660, and
 * an empty array gives 0.
 */
package com.bridador.tab.model.ble.utils;

public class ValueUtil {
    public static int getIntValueFromPayload(int[] payload){
        int value = 0;
        for (int i = 0; i < payload.length; i++){
            value += payload[i]*Math.pow(256,i);
        }
        return value;
    }
}
