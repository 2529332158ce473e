// Stand-in for the Moloco SDK (com.moloco.sdk, not served; the ad service is not rebuilt): only what the Moloco
// adapters call. No ad network answers: loads fail.
package com.moloco.sdk.publisher;

public class MolocoAdError {
    public enum ErrorType {
        AD_LOAD_FAILED(1000),
        AD_SHOW_ERROR(3000);

        private final int errorCode;

        ErrorType(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    /** Why an ad object could not be created. */
    public enum AdCreateError {
        SDK_INIT_WAS_NOT_COMPLETED
    }

    private final ErrorType errorType;
    private final String description;

    public MolocoAdError(ErrorType errorType, String description) {
        this.errorType = errorType;
        this.description = description;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getDescription() {
        return description;
    }
}
