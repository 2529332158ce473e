// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.mediavideo.api.videoadplayer;

/** The app's video player that media video ads play in. */
public interface TUVideoAdPlayer {
}
