/*
 * Wraps one placement's media-video ad for app code. Loading, readiness checks, cache access and
 * clearing all go through a load manager that the constructor builds only from a non-empty
 * placement id. Events from the SDK reach app listeners through inner relay listeners; each relay
 * hands a runnable to nd.m, and that runnable reads the app listener field only when it runs. Each
 * load builds a fresh adapter-preparation listener that feeds the current video player, config and
 * IMA listener into custom media-video adapters. A showable MediaVideoAd is built from a cache
 * entry only on request, with the inner relays wired into it.
 */
package com.torvolia.mediavideo.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.ErrorCode;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdMultipleLoadedListener;
import com.torvolia.core.api.TUAdRequest;
import com.torvolia.core.api.TUAdRevenueListener;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.api.TURequestingInfo;
import com.torvolia.core.api.TUShowConfig;
import com.torvolia.core.api.bridge.TUBaseAdAdapter;
import com.torvolia.core.basead.adx.api.TUAdxBidFloorInfo;
import com.torvolia.core.common.dm.m0;
import com.torvolia.core.common.no.on;
import com.torvolia.core.common.o.d;
import com.torvolia.core.common.o.dn;
import com.torvolia.core.common.o.nd;
import com.torvolia.core.common.o.o;
import com.torvolia.mediavideo.api.videoadplayer.TUVideoAdPlayer;
import com.torvolia.mediavideo.unitgroup.api.CustomMediaVideoAdapter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TUMediaVideo {

    private final String TAG = TUMediaVideo.class.getSimpleName();

    Context mContext;
    WeakReference<Activity> mActivityRef;

    TUMediaVideoEventListener mListener;
    /**
     * Relays playback events from a MediaVideoAd to mListener and is attached in getMediaVideoAd.
     * Its loaded and load-failed callbacks do nothing because load results reach mListener through
     * adLoadListener instead.
     */
    TUMediaVideoEventListener mInnerListener = new TUMediaVideoEventListener() {
        @Override
        public void onMediaVideoAdLoaded() {

        }

        @Override
        public void onMediaVideoAdLoadFailed(AdError errorMsg) {

        }

        @Override
        public void onMediaVideoAdClick(final TUAdInfo entity) {
            // Every relay follows this pattern: the runnable checks mListener when it runs, so the
            // listener set at that moment is the one called. A null listener drops the event.
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdClick(entity);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdResume(final TUAdInfo entity) {
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdResume(entity);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdPause(final TUAdInfo entity) {
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdPause(entity);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdStart(final TUAdInfo entity) {
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdStart(entity);
                    }
                }
            });

            // Reload once playback starts when the load manager asks for it
            if(mAdLoadManager != null && mAdLoadManager.d((TUAdStatusInfo) null)) {
                // This reload passes trigger 6 and no request, unlike the public loadAd overloads,
                // which all pass 0. The readiness check above passes a null TUAdStatusInfo.
                loadAd(6, null);
            }
        }

        @Override
        public void onMediaVideoAdEnd(final TUAdInfo entity) {
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdEnd(entity);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdPlayError(final AdError error, final TUAdInfo entity) {
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdPlayError(error, entity);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdSkiped(final TUAdInfo entity) {
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdSkiped(entity);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdTapped(final TUAdInfo entity) {
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdTapped(entity);
                    }
                }
            });
        }

        @Override
        public void onMediaVideoAdProgress(final float progress, final double duration) {
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdProgress(progress, duration);
                    }
                }
            });
        }
    };

    TUAdRevenueListener mRevenueListener;
    /**
     * Attached alongside mInnerListener in getMediaVideoAd. It forwards revenue events to whatever
     * mRevenueListener holds when the runnable runs.
     */
    TUAdRevenueListener mInnerRevenueListener = new TUAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(final TUAdInfo adInfo) {
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mRevenueListener != null) {
                        mRevenueListener.onAdRevenuePaid(adInfo);
                    }
                }
            });
        }
    };

    TUAdMultipleLoadedListener mMultipleLoadedListener;
    /**
     * Passed to the manager on every load, so multiple-load results reach mMultipleLoadedListener
     * through nd.m.
     */
    public TUAdMultipleLoadedListener adMultipleLoadedListener = new TUAdMultipleLoadedListener() {
        @Override
        public void onAdMultipleLoaded(final TURequestingInfo requestingInfo) {
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mMultipleLoadedListener != null) {
                        mMultipleLoadedListener.onAdMultipleLoaded(requestingInfo);
                    }
                }
            });
        }
    };

    /**
     * Handed to the manager on each load. It is the only path by which load success or failure
     * reaches mListener, apart from the synchronous failure in loadAd when no manager exists.
     */
    d adLoadListener = new d() {
        @Override
        public void onAdLoaded() {
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public void onAdLoadFail(final AdError error) {
            nd.m();
            nd.m(new Runnable() {
                @Override
                public final void run() {
                    if (mListener != null) {
                        mListener.onMediaVideoAdLoadFailed(error);
                    }
                }
            });
        }
    };

    /**
     * Null when the placement id was null or empty. Every public method then does nothing or
     * returns null, false or a not-ready status.
     */
    com.torvolia.mediavideo.d.d mAdLoadManager;
    TUVideoAdPlayer mTUVideoAdPlayer;
    TUMediaVideoConfig mMediaVideoConfig;

    OnIMAEventListener mOnIMAEventListener;
    Map<String, Object> mTKExtraMap;

    String mPlacementId;

    public TUMediaVideo(Context context, String placementId, TUVideoAdPlayer tuVideoAdPlayer) {
        this(context, placementId, tuVideoAdPlayer, null);
    }

    public TUMediaVideo(Context context, String placementId, TUVideoAdPlayer tuVideoAdPlayer, TUMediaVideoConfig config) {
        // Only the application context is held strongly. An Activity passed in is kept through a
        // WeakReference, so this object does not keep it alive, and getContext prefers it while it
        // is reachable.
        this.mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.mActivityRef = new WeakReference<>((Activity) context);
        }
        mPlacementId = placementId;
        this.mTUVideoAdPlayer = tuVideoAdPlayer;
        this.mMediaVideoConfig = config;

        if (!TextUtils.isEmpty(placementId)) {
            // The manager receives the context as passed in, not the application context.
            this.mAdLoadManager = new com.torvolia.mediavideo.d.d(context, placementId, config);
        }
    }


    public void setAdListener(TUMediaVideoEventListener listener) {
        this.mListener = listener;
    }

    public void setAdRevenueListener(TUAdRevenueListener listener) {
        this.mRevenueListener = listener;
    }

    public void setAdMultipleLoadedListener(TUAdMultipleLoadedListener listener) {
        this.mMultipleLoadedListener = listener;
    }

    public void setIMAEventListener(OnIMAEventListener listener) {
        this.mOnIMAEventListener = listener;
    }

    public void entryAdScenario(String scenarioId) {
        if (this.mAdLoadManager != null) {
            // Reports scenario entry through the nd.m() singleton for the manager's m() value,
            // with the fixed string "50". Without a manager nothing is sent.
            nd.m().d(this.mAdLoadManager.m(), scenarioId, "50", null);
        }
    }

    public void entryAdScenario(String scenarioId, Map<String, Object> extra) {
        if (this.mAdLoadManager != null) {
            nd.m().d(this.mAdLoadManager.m(), scenarioId, "50", extra);
        }
    }


    public void loadAd() {
        loadAd((TUAdRequest) null);
    }

    @Deprecated
    public void loadAd(TUAdxBidFloorInfo bidFloorInfo) {
        TUAdRequest request = null;
        if (bidFloorInfo != null) {
            request = new TUAdRequest.Builder().setTUAdxBidFloorInfo(bidFloorInfo).build();
        }
        // A null bidFloorInfo leaves the request null, the same as loadAd().
        loadAd(0, request);
    }

    public void loadAd(TUAdRequest request) {
        loadAd(0, request);
    }

    private void loadAd(int requestTrigger, TUAdRequest request) {
        dn.nd scenario = null;
        on.d(mPlacementId, scenario.nn, scenario.od, scenario.mn, "", mAdLoadManager != null ? mAdLoadManager.m() : null);

        if (mAdLoadManager != null) {
            // A new preparation listener is built per load, so each load uses the status listener
            // registered at that time.
            mAdLoadManager.d(getContext(), adLoadListener, requestTrigger, generateAdSourceExEventListener(), adMultipleLoadedListener, mTKExtraMap, request);
        } else {
            if (mListener != null) {
                // This failure is reported synchronously on the caller's thread, not through nd.m
                // like the relayed callbacks.
                mListener.onMediaVideoAdLoadFailed(ErrorCode.getErrorCode("9999", "",
                        "placementId maybe is null"));
            }
        }
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        // An empty id means no manager was built, so the extra could not be stored; the call logs
        // and returns instead.
        if (TextUtils.isEmpty(mPlacementId)) {
            Log.e(TAG, "You must set unit Id first.");
            return;
        }
        if (mAdLoadManager != null) {
            mAdLoadManager.m(localExtra);
        }
    }


    public void setTKExtra(Map<String, Object> extra) {
        // The map is created lazily as a ConcurrentHashMap, which throws NullPointerException on
        // null keys or values; a null extra map also throws. Each call replaces the earlier
        // contents rather than merging.
        if (mTKExtraMap == null) {
            mTKExtraMap = new ConcurrentHashMap<>();
        }
        mTKExtraMap.clear();
        mTKExtraMap.putAll(extra);
    }

    public void setTUVideoAdPlayer(TUVideoAdPlayer player) {
        // Adapters prepared on later loads see the new player, because the preparation listener
        // reads this field when it runs. Ads returned by later getMediaVideoAd calls see it too.
        this.mTUVideoAdPlayer = player;
    }

    public MediaVideoAd getMediaVideoAd() {
        return getMediaVideoAd(null);
    }

    public MediaVideoAd getMediaVideoAd(TUShowConfig config) {
        m0 trackingInfo;
        if (mAdLoadManager != null) {
            com.torvolia.core.common.dm.d adCache = mAdLoadManager.d(config, mTKExtraMap);
            // Returns null unless a cache entry, its tracking info and that info's d() are all
            // present. Each call builds a new MediaVideoAd.
            if (adCache != null && (trackingInfo = adCache.dn()) != null && trackingInfo.d() != null) {
                MediaVideoAd mediaVideoAd = new MediaVideoAd(getContext(), mPlacementId, adCache, mTUVideoAdPlayer, trackingInfo.d());
                // Wiring the inner relays here is what routes this ad's playback and revenue
                // events to the app's listeners.
                mediaVideoAd.setMediaVideoEventListener(mInnerListener, mInnerRevenueListener);
                return mediaVideoAd;
            }
        }
        return null;
    }

    public boolean isAdReady() {
        TUAdStatusInfo statusInfo = getAdStatus();
        if (statusInfo == null) {
            return false;
        }
        boolean ready = statusInfo.isReady();
        // Readiness is logged through on.m only when a status exists; an SDK init failure returns
        // false without logging.
        on.m(mPlacementId, dn.nd.nn, dn.nd.oo, String.valueOf(ready), "");
        return ready;
    }


    public TUAdStatusInfo checkAdStatus() {
        TUAdStatusInfo statusInfo = getAdStatus();
        if (statusInfo == null) {
            // Never returns null: an SDK init failure comes back as a not-ready, not-loading
            // status, unlike getAdStatus.
            return new TUAdStatusInfo(false, false, null);
        }
        on.m(mPlacementId, dn.nd.nn, dn.nd.oq, statusInfo.toString(), "");
        return statusInfo;
    }

    private TUAdStatusInfo getAdStatus() {
        // Null here means the SDK is not set up, that is, nd.m().dd() is null or mo() or mq() is
        // empty. A missing manager instead gives a not-ready status, so the two cases differ for
        // callers.
        if (nd.m().dd() == null || TextUtils.isEmpty(nd.m().mo()) || TextUtils.isEmpty(nd.m().mq())) {
            Log.e(TAG, "SDK init error!");
            return null;
        }
        if (mAdLoadManager == null) {
            Log.e(TAG, "PlacementId is empty!");
            return new TUAdStatusInfo(false, false, null);
        }
        return mAdLoadManager.d(mContext, mTKExtraMap);
    }

    public List<TUAdInfo> checkValidAdCaches() {
        if (mAdLoadManager != null) {
            return mAdLoadManager.d(getContext());
        }
        return null;
    }

    private Context getContext() {
        // Returns the Activity while it is still reachable and otherwise falls back to the
        // application context.
        if (mActivityRef != null) {
            Context activity = mActivityRef.get();
            if (activity != null) {
                return activity;
            }
        }
        return mContext;
    }

    TUAdSourceStatusListener mDeveloperStatusListener;

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
        this.mDeveloperStatusListener = listener;
    }


    private o generateAdSourceExEventListener() {
        // Fields are read when onPrepareAdapterLoad runs, so player, config and IMA listener
        // changes made after loadAd still reach adapters prepared later. Only
        // CustomMediaVideoAdapter instances are changed.
        o exEventListener = new o() {
            @Override
            public void onPrepareAdapterLoad(TUBaseAdAdapter adapter) {
                if (adapter instanceof CustomMediaVideoAdapter) {

                    ((CustomMediaVideoAdapter) adapter).prepareAdapterLoad(mTUVideoAdPlayer, mMediaVideoConfig, mOnIMAEventListener);

                    m0 trackingInfo = adapter.getTrackingInfo();

                    if (mMediaVideoConfig != null) {

                        // Config entries are merged over the adapter's own local extra, so the
                        // config wins on a shared key; for example, adapter video_mute=false and
                        // config video_mute=true give true. With no existing map, the config's map
                        // object itself is handed over.
                        Map<String, Object> localExtra = trackingInfo.dq();
                        if (localExtra != null) {
                            if (mMediaVideoConfig.getTempLocalExtraMap() != null)
                                localExtra.putAll(mMediaVideoConfig.getTempLocalExtraMap());
                        } else {
                            if (mMediaVideoConfig.getTempLocalExtraMap() != null)
                                localExtra = mMediaVideoConfig.getTempLocalExtraMap();
                        }
                        trackingInfo.m(localExtra);

                        // URL tag params are applied only when a config exists. They replace what
                        // the tracking info held, through q.
                        trackingInfo.q(mMediaVideoConfig.getUrlTagParams());
                    }
                }
            }
        };

        if (mDeveloperStatusListener != null) {
            // The status listener is attached only if it was registered before this load.
            exEventListener.setAdSourceStatusListener(mDeveloperStatusListener);
        }
        return exEventListener;
    }

    public void clearCache(int triggerType) {
        if (mAdLoadManager != null) {
            mAdLoadManager.d(triggerType);
        }
    }

    public void clearCache(List<TUAdInfo> tuAdInfos) {
        if (mAdLoadManager != null) {
            mAdLoadManager.d(tuAdInfos);
        }
    }

    public void sendEvent(Map<String, Object> ex) {
        if (mAdLoadManager != null) {
            mAdLoadManager.d(ex);
        }
    }

    /**
     * Returns false when no manager exists.
     */
    public boolean isMultiton() {
        return mAdLoadManager != null && mAdLoadManager.d();
    }

    public void destroyAd() {
        if (mAdLoadManager != null) {
            mAdLoadManager.n();
        }
    }


}
