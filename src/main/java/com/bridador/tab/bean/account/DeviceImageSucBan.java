/*
 * Holds the success response of a watch-face download as one nested Data record, stored and
 * returned by setPayload and getPayload. Data keeps every value as a String, including counts,
 * flags and times, so callers parse them themselves. Nothing here validates or converts a value,
 * and any field that is never set stays null.
 */
package com.bridador.tab.bean.account;

/**
 * Description:表盘下载返回-成功实体类
 */

public class DeviceImageSucBan {

    /**
     * Stays null until setPayload is called, so getPayload can return null on a response whose
     * record was never filled.
     */
    private Data data;

    public Data getPayload() {
        return data;
    }

    public void setPayload(Data data) {
        this.data = data;
    }


    /**
     * Data is static, so it can be built without an outer DeviceImageSucBan instance. Each getter
     * returns exactly what its setter stored. thumbnailUrl and thumbnail_url1 are separate fields,
     * and setting one leaves the other as it was.
     */
    public static class Data {

        private String id;
        private String name;
        private String shape;
        private String contactsNumber;
        private String isHaveBind;
        private String resolutionRatio;
        private String thumbnailUrl;
        private String rtime;
        private String musicEx;

        public String getDialCount() {
            return dialCount;
        }

        public void setDialCount(String dialCount) {
            this.dialCount = dialCount;
        }

        /**
         * dialCount is a String like the rest, so a count such as 3 is held as "3".
         */
        private String dialCount;
        private String thumbnail_url1;

        public String getContactsNumber() {
            return contactsNumber;
        }

        public void setContactsNumber(String contactsNumber) {
            this.contactsNumber = contactsNumber;
        }

        public String getIsHaveBind() {
            return isHaveBind;
        }

        public void setIsHaveBind(String isHaveBind) {
            this.isHaveBind = isHaveBind;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShape() {
            return shape;
        }

        public void setShape(String shape) {
            this.shape = shape;
        }

        public String getResolutionRatio() {
            return resolutionRatio;
        }

        public void setResolutionRatio(String resolutionRatio) {
            this.resolutionRatio = resolutionRatio;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getRtime() {
            return rtime;
        }

        public void setRtime(String rtime) {
            this.rtime = rtime;
        }

        /**
         * Lists every field except dialCount, so a new field has to be added here by hand to show
         * up. A null value prints as the text null inside the quotes, e.g. name='null'.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", shape='" + shape + '\'' +
                    ", contactsNumber='" + contactsNumber + '\'' +
                    ", isHaveBind='" + isHaveBind + '\'' +
                    ", resolutionRatio='" + resolutionRatio + '\'' +
                    ", thumbnailUrl='" + thumbnailUrl + '\'' +
                    ", rtime='" + rtime + '\'' +
                    ", musicEx='" + musicEx + '\'' +
                    ", thumbnail_url1='" + thumbnail_url1 + '\'' +
                    '}';
        }

        public String getMusicEx() {
            return musicEx;
        }

        public void setMusicEx(String musicEx) {
            this.musicEx = musicEx;
        }

        public String getThumbnail_url1() {
            return thumbnail_url1;
        }

        public void setThumbnail_url1(String thumbnail_url1) {
            this.thumbnail_url1 = thumbnail_url1;
        }
    }
}
