/*
 * Carries the result of one asynchronous operation. The constructor fixes an identifier and a
 * purpose code, and setEvent later fills in the success flag, a state code and a typed payload
 * together. getT and getBean return the same payload, and getUuid and getUUID return the same
 * identifier.
 */
package com.bridador.tab.model.event;

public class BaseEvent<T> {

    //成功 or 错误的状态标志
    protected boolean ok = false;
    //错误 或失败的状态码或错误信息
    protected String stateCode;
    //当前事件对象的唯一ID
    protected  String uuid;
    //当前事件对象的目的code
    protected  int eventCode;

    // 泛型数据
    protected T t;

    public BaseEvent(String uuid, int eventCode){
        this.uuid = uuid;
        this.eventCode = eventCode;
    }

    /**
     * Overwrites all three result fields at once. Because ok starts false, an event that never
     * passes through setEvent or setOk reads as failed.
     */
    public void setEvent(boolean ok, String stateCode, T t) {
        this.ok = ok;
        this.stateCode = stateCode;
        this.t = t;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok){
        this.ok = ok;
    }

    public void setT(T t) {
        this.t = t;
    }

    public String getUuid() {
        return uuid;
    }


    public T getT() {
        return t;
    }

    public T getBean(){
        return t;
    }

    public String getUUID(){
        return uuid;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }
}
