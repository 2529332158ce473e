package com.bridador.tab.comm;

import com.clj.fastble.data.BleDevice;

/**
 * 抽象的观察者（接口）
 */

public interface Observer {
    /**
     * 断开连接
     */
    public void disConnected(BleDevice bleDevice);
}
