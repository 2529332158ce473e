// Stand-in for the Moloco SDK (com.moloco.sdk, not served; the ad service is not rebuilt): only what the Moloco
// adapters call. No ad network answers: loads fail.
package com.moloco.sdk.publisher;

import android.net.Uri;
import android.view.View;

public interface NativeAd {
    interface InteractionListener {
        void onGeneralClickHandled();

        void onImpressionHandled();
    }

    interface Assets {
        String getTitle();

        String getDescription();

        String getCallToActionText();

        String getSponsorText();

        Uri getIconUri();

        Uri getMainImageUri();

        Float getRating();

        View getMediaView();
    }

    Assets getAssets();

    void setInteractionListener(InteractionListener listener);

    void handleGeneralAdClick();

    void handleImpression();

    void destroy();
}
