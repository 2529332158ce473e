/*
 * Wraps a loaded Moloco NativeAd as the framework's CustomNativeAd. The constructor copies the
 * ad's text, image URLs and rating into the base class through bindAssets, and throws when the
 * assets are missing. prepare then hooks click views to the SDK's click handling and registers an
 * interaction listener, so clicks and impressions reach the framework only after the SDK reports
 * handling them. destroy releases the SDK ad.
 */
package com.torvolia.network.moloco;

import android.view.View;
import android.view.ViewGroup;

import com.moloco.sdk.publisher.NativeAd;
import com.torvolia.nativead.api.TUNativePrepareInfo;
import com.torvolia.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public class MolocoTUNativeAd extends CustomNativeAd {
    static String logTag = "MolocoTUNativeAd";

    NativeAd.InteractionListener interactionListener;
    NativeAd nativeAd;
    /**
     * Cached by getAdMediaView; collectClickViews only recognises the media view if this was
     * fetched before prepare.
     */
    View mediaView;

    public MolocoTUNativeAd(NativeAd nativeAd) throws Exception {
        this.nativeAd = nativeAd;
        bindAssets();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        interactionListener = null;
    }

    @Override
    public View getAdMediaView(Object... object) {
        // Returns null while the assets are missing, and retries on the next call because nothing
        // was cached.
        if (mediaView == null) {
            if (nativeAd != null && nativeAd.getAssets() != null) {
                mediaView = nativeAd.getAssets().getMediaView();
            }
        }
        return mediaView;
    }

    @Override
    public void prepare(View view, TUNativePrepareInfo info) {
        List<View> clickViewList = info.getClickViewList();
        // With no click views given, every leaf view of the ad layout becomes clickable.
        if (clickViewList.size() == 0) {
            clickViewList = collectClickViews(view);
        }
        for (View clickView : clickViewList) {
            // A click only asks the SDK to handle it; notifyAdClicked runs later, from
            // onGeneralClickHandled.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nativeAd != null) {
                        nativeAd.handleGeneralAdClick();
                    }
                }
            });
        }

        interactionListener = new NativeAd.InteractionListener() {
            @Override
            public void onGeneralClickHandled() {
                notifyAdClicked();
            }

            @Override
            public void onImpressionHandled() {
                notifyAdImpression();
            }
        };
        // The listener is registered before handleImpression, so the impression callback can reach
        // notifyAdImpression.
        nativeAd.setInteractionListener(interactionListener);
        if (nativeAd != null) {
            nativeAd.handleImpression();
        }
    }


    private void bindAssets() throws Exception {
        NativeAd.Assets assets = nativeAd.getAssets();
        if (assets == null) {
            throw new Exception("Moloco: " + "Native Assets Is Null");
        }
        setTitle(assets.getTitle());
        setDescriptionText(assets.getDescription());
        setCallToActionText(assets.getCallToActionText());

        setAdFrom(assets.getSponsorText());
        if (assets.getIconUri() != null) {
            setIconImageUrl(assets.getIconUri().toString());
        }
        if (assets.getMainImageUri() != null) {
            setMainImageUrl(assets.getMainImageUri().toString());
        }

        // Rating is a boxed Float and is set only when present.
        Float rating = assets.getRating();
        if (rating != null) {
            setStarRating(rating.doubleValue());
        }
    }


    // Leaf views of the ad layout, skipping into the media view
    private List<View> collectClickViews(View view) {
        List<View> clickViews = new ArrayList<>();
        // For example, a layout holding a title view and a row with two images yields three click
        // views; a media view that is a ViewGroup is added whole instead of its children.
        if (view instanceof ViewGroup && view != mediaView) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                clickViews.addAll(collectClickViews(viewGroup.getChildAt(i)));
            }
        } else {
            clickViews.add(view);
        }
        return clickViews;
    }
}
