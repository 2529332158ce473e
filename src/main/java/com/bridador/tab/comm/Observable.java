/*
 * Contract for a holder of Observer instances: add and delete them, and push a BleDevice
 * notification to them.
 */
package com.bridador.tab.comm;

import com.clj.fastble.data.BleDevice;

/**
 * 抽象的被观察者 （观察者的容器接口）
 * 实现类需要复写 增加和删除模板方法
 */

public interface Observable {
    /**
     * 添加观察者
     */
    public void addObserver(Observer bleDevice);

    public void deleteObserver(Observer bleDevice);

    public void notifyObserver(BleDevice bleDevice);
}
