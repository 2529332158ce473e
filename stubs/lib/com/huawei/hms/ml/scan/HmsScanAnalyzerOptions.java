// Stand-in for HMS Scan Kit (com.huawei.hms.ml.scan), not served by a registry: decoding options.
// Photo mode asks for a still picture rather than a camera frame; a Bitmap is decoded the same way.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    private final boolean photoMode;

    private HmsScanAnalyzerOptions(boolean photoMode) {
        this.photoMode = photoMode;
    }

    public static class Creator {
        private boolean photoMode;

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(photoMode);
        }
    }
}
