// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.api;

/** An ad that a network adapter delivered. */
public class BaseAd {
}
