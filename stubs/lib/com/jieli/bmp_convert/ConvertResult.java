// Stand-in for the Jieli image converter (bmp_convert, not served by any registry): whether a conversion worked.
package com.jieli.bmp_convert;

public class ConvertResult {
    private final boolean success;
    private final String outPath;

    public ConvertResult(boolean success, String outPath) {
        this.success = success;
        this.outPath = outPath;
    }

    public boolean isConvertSuccess() {
        return success;
    }

    public String getOutPath() {
        return outPath;
    }
}
