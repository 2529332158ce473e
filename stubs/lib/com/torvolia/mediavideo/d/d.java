// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.mediavideo.d;

import android.content.Context;

import com.torvolia.core.api.ErrorCode;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdMultipleLoadedListener;
import com.torvolia.core.api.TUAdRequest;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.api.TUShowConfig;
import com.torvolia.core.common.o.o;
import com.torvolia.mediavideo.api.TUMediaVideoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A placement's media video load manager. No ad network is reached: every load fails. */
public class d {
    private final String placementId;

    public d(Context context, String placementId, TUMediaVideoConfig config) {
        this.placementId = placementId;
    }

    public String m() {
        return placementId;
    }

    public void m(Map<String, Object> localExtra) {
    }

    public void d(Context context, com.torvolia.core.common.o.d listener, int trigger, o eventListener,
                  TUAdMultipleLoadedListener multipleLoadedListener, Map<String, Object> tkExtra, TUAdRequest request) {
        listener.onAdLoadFail(ErrorCode.getErrorCode("4001", "", "no ad network in this build"));
    }

    public boolean d(TUAdStatusInfo statusInfo) {
        return false;
    }

    public com.torvolia.core.common.dm.d d(TUShowConfig config, Map<String, Object> tkExtra) {
        return null;
    }

    public TUAdStatusInfo d(Context context, Map<String, Object> tkExtra) {
        return new TUAdStatusInfo(false, false, null);
    }

    public List<TUAdInfo> d(Context context) {
        return new ArrayList<>();
    }

    public void d(int triggerType) {
    }

    public void d(List<TUAdInfo> adInfos) {
    }

    public void d(Map<String, Object> event) {
    }

    public boolean d() {
        return false;
    }

    public void n() {
    }
}
