package com.bridador.tab.bean.firmwareupgrade;

/**
 * Firmware update answer.
 */
public class FrimwareRootBen {
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}
