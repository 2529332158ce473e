// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.entity;

/** The result of one adapter's load. */
public class AdLoadResult {
}
