/*
 * Holds a firmware check result: a needUpgrade flag, a timestamp kept as a String, and a
 * FrimwareSucBan. needUpgrade is false until set. The FrimwareSucBan is reached through
 * getFrimwareSucBan and setFrimwareSucBan, while the field itself is named firmware.
 */
package com.bridador.tab.bean.firmwareupgrade;

/**
 * Description:固件升级公共返回
 */

public class Payload {

    /*是否需要升级*/
    private boolean needUpgrade;

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /*时间戳*/
    private String timestamp;

    /*固件升级信息*/
    private FrimwareSucBan firmware;

    public void setFrimwareSucBan(FrimwareSucBan firmware) {
        this.firmware = firmware;
    }

    public FrimwareSucBan getFrimwareSucBan() {
        return firmware;
    }
}
