// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.config;

/** A placement's settings from the SDK's server. */
public class AdConfig {
}
