// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The views of a native ad's layout that take clicks. */
public class TUNativePrepareInfo {
    private final List<View> clickViewList = new ArrayList<>();

    public List<View> getClickViewList() {
        return clickViewList;
    }
}
