// Stand-in for the ad SDK (com.torvolia): an inline ad view that loads once the SDK is initialised
// and shows a plain placeholder; a tap counts as a click.
package com.torvolia.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUPlaceholder;
import com.torvolia.core.api.TUSDK;

public class TUBannerView extends TextView {
    private TUAdInfo info;
    private TUBannerListener listener;
    private boolean loaded;
    private boolean loading;

    public TUBannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xCF, 0xD8, 0xDC));
        setTextColor(Color.rgb(0x26, 0x32, 0x38));
        setOnClickListener(v -> {
            if (loaded && listener != null) listener.onBannerClicked(info);
        });
    }

    public void setPlacementId(String placementId) {
        info = new TUAdInfo(placementId);
    }

    public void setBannerAdListener(TUBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // A load already under way answers once.
        if (loading) return;
        loading = true;
        TUPlaceholder.post(() -> {
            loading = false;
            AdError error = TUSDK.isInited() ? null : new AdError("2002", "SDK not initialized");
            loaded = error == null;
            setText(loaded ? "Ad" : "");
            if (listener == null) return;
            if (error == null) listener.onBannerLoaded(); else listener.onBannerFailed(error);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) listener.onBannerShow(info);
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
