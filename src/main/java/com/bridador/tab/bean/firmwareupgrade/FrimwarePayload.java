/*
 * Groups one FirmwareUpgrade object with a userId string. Both fields are package-private, so
 * classes in this package can also reach them directly.
 */
package com.bridador.tab.bean.firmwareupgrade;

/**
 * Description:固件升级
 */

public class FrimwarePayload {

    FirmwareUpgrade firmware;

    public FirmwareUpgrade getFirmware() {
        return firmware;
    }

    public void setFirmware(FirmwareUpgrade firmware) {
        this.firmware = firmware;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    String userId;

}
