// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.nativead.unitgroup.api;

import android.view.View;

import com.torvolia.nativead.api.TUNativePrepareInfo;

/** Base of a network's native ad: its texts and images, and its clicks and impressions. */
public abstract class CustomNativeAd {
    private String title;
    private String descriptionText;
    private String callToActionText;
    private String adFrom;
    private String iconImageUrl;
    private String mainImageUrl;
    private double starRating;

    public void destroy() {
    }

    public abstract View getAdMediaView(Object... object);

    public abstract void prepare(View view, TUNativePrepareInfo info);

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
    }

    public void setAdFrom(String adFrom) {
        this.adFrom = adFrom;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setStarRating(double starRating) {
        this.starRating = starRating;
    }

    /** Reported to the SDK's host, which the stand-in does not have. */
    public void notifyAdClicked() {
    }

    public void notifyAdImpression() {
    }
}
