// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.o;

import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.bridge.TUBaseAdAdapter;

/** Hears of each adapter before it loads. */
public abstract class o {
    private TUAdSourceStatusListener statusListener;

    public abstract void onPrepareAdapterLoad(TUBaseAdAdapter adapter);

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
        this.statusListener = listener;
    }
}
