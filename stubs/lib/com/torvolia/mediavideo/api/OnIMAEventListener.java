// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.mediavideo.api;

/** Hears of the IMA player's events. */
public interface OnIMAEventListener {
}
