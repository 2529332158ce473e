package com.bridador.tab.bean.dial;

import java.util.List;

/**
 * Watch face list answer.
 */
public class DialRootBean {
    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {
        private DialPageInfo dialPageInfo;

        public DialPageInfo getDialPageInfo() {
            return dialPageInfo;
        }

        public void setDialPageInfo(DialPageInfo dialPageInfo) {
            this.dialPageInfo = dialPageInfo;
        }
    }

    public static class DialPageInfo {
        private List<DialList> list;

        public List<DialList> getList() {
            return list;
        }

        public void setList(List<DialList> list) {
            this.list = list;
        }
    }
}
