// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.api;

/** What one load request is still waiting for. */
public class TURequestingInfo {
}
