// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.api;

/** Hears of each ad source's load; nothing in the stand-in reports to it. */
public interface TUAdSourceStatusListener {
}
