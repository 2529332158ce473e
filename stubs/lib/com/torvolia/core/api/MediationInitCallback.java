// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String error);
}
