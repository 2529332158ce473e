// Stand-in for HMS Scan Kit (com.huawei.hms.ml.scan), not served by a registry: one decoded code, its
// raw text and the text to show (the same here).
package com.huawei.hms.ml.scan;

public class HmsScan {
    public String originalValue;
    public String showResult;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
        this.showResult = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
