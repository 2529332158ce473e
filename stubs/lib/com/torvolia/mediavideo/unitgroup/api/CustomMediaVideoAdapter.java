// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.mediavideo.unitgroup.api;

import com.torvolia.core.api.bridge.TUBaseAdAdapter;
import com.torvolia.mediavideo.api.OnIMAEventListener;
import com.torvolia.mediavideo.api.TUMediaVideoConfig;
import com.torvolia.mediavideo.api.videoadplayer.TUVideoAdPlayer;

/** Base of a network's media video adapter. */
public abstract class CustomMediaVideoAdapter extends TUBaseAdAdapter {
    protected TUVideoAdPlayer mVideoAdPlayer;
    protected TUMediaVideoConfig mMediaVideoConfig;
    protected OnIMAEventListener mIMAEventListener;

    public void prepareAdapterLoad(TUVideoAdPlayer player, TUMediaVideoConfig config, OnIMAEventListener listener) {
        mVideoAdPlayer = player;
        mMediaVideoConfig = config;
        mIMAEventListener = listener;
    }
}
