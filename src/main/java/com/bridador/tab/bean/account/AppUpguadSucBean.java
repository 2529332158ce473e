package com.bridador.tab.bean.account;

/**
 * App update answer: {"data":{…}}, read through getPayload() like DeviceImageSucBan.
 */
public class AppUpguadSucBean {
    private Data data;

    public Data getPayload() {
        return data;
    }

    public void setPayload(Data data) {
        this.data = data;
    }

    public static class Data {
        private String time;
        private String body;
        private String vendor;
        private String describe;
        private String isf;
        private String apk;
        private String size;
        private int vendorint;

        public void setTime(String time) {
            this.time = time;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getVendor() {
            return vendor;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getIsf() {
            return isf;
        }

        public void setIsf(String isf) {
            this.isf = isf;
        }

        public String getApk() {
            return apk;
        }

        public void setApk(String apk) {
            this.apk = apk;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public int getVendorint() {
            return vendorint;
        }
    }
}
