package com.bridador.tab.bean.firmwareupgrade;

/**
 * A firmware on offer.
 */
public class FrimwareSucBan {
    private String version;
    private String deviceType;
    private String upgradeUrl;
    private String description;
    private int isForceUpgrade;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsForceUpgrade() {
        return isForceUpgrade;
    }

    public void setIsForceUpgrade(int isForceUpgrade) {
        this.isForceUpgrade = isForceUpgrade;
    }
}
