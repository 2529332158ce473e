// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.basead.adx.api;

/** A bid floor for the SDK's own exchange. */
public class TUAdxBidFloorInfo {
}
