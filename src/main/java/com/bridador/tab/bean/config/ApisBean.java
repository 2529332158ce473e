package com.bridador.tab.bean.config;

/**
 * The config answer: {"payload":{"apis":[…],"timestamp":"<ms>"}}.
 */
public class ApisBean {
    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {
        private ApiBean[] apis;
        private String timestamp;

        public ApiBean[] getApis() {
            return apis;
        }

        public void setApis(ApiBean[] apis) {
            this.apis = apis;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
