// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.api;

/** Builds the SDK's errors. */
public class ErrorCode {
    public static AdError getErrorCode(String code, String platformCode, String platformMsg) {
        return new AdError(code, platformCode == null || platformCode.isEmpty() ? platformMsg : platformCode + ": " + platformMsg);
    }
}
