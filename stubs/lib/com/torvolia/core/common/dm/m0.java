// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.dm;

import java.util.Map;

/** An adapter's tracking info: its ad source id, local extras and url tag params. */
public class m0 {
    private String adSourceId = "";
    private Map<String, Object> localExtra;
    private Map<String, String> urlTagParams;

    public String d() {
        return adSourceId;
    }

    public Map<String, Object> dq() {
        return localExtra;
    }

    public void m(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void q(Map<String, String> urlTagParams) {
        this.urlTagParams = urlTagParams;
    }
}
