/*
 * Holds playback options for media-video ads, and instances are made only through Builder. build()
 * copies every option except the URL tag params and the multiton flag into a string-keyed map.
 * TUMediaVideo merges that map into each custom adapter's local extra when preparing a load. The
 * URL tag params are passed to the tracking info separately.
 */
package com.torvolia.mediavideo.api;

import java.util.HashMap;
import java.util.Map;

public class TUMediaVideoConfig {


    private String settingLanguage;


    /**
     * Defaults: autoplay, preload and debug mode off; mute and hidden countdown on; load timeout
     * 8000.
     */
    private boolean autoPlay = false;

    private boolean enablePreload = false;

    private boolean videoMute = true;

    private boolean hideUICountDown = true;

    private int loadVideoTimeout = 8000;

    private boolean enableDebugMode = false;

    private Map<String, String> urlTagParams = new HashMap<>();

    private Map<String, Object> tempLocalExtraMap;

    private boolean isMultiton;

    /**
     * The private constructor means instances come only from Builder.
     */
    private TUMediaVideoConfig() {
    }

    public String getSettingLanguage() {
        return settingLanguage;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isEnablePreload() {
        return enablePreload;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public boolean isHideUICountDown() {
        return hideUICountDown;
    }

    public int getLoadVideoTimeout() {
        return loadVideoTimeout;
    }

    public Map<String, String> getUrlTagParams() {
        return urlTagParams;
    }

    public boolean isEnableDebugMode() {
        return enableDebugMode;
    }

    public Map<String, Object> getTempLocalExtraMap() {
        return tempLocalExtraMap;
    }

    public boolean isMultiton() {
        return isMultiton;
    }


    public static class Builder {

        /**
         * Each Builder owns one config instance, and build() returns that same object every time.
         * Setters called after build therefore change configs already handed out.
         */
        private TUMediaVideoConfig config;
        private Map<String, Object> tempLocalExtraMap;

        public Builder() {
            config = new TUMediaVideoConfig();
            tempLocalExtraMap = new HashMap<>();
        }

        public Builder setSettingLanguage(String settingLanguage) {
            config.settingLanguage = settingLanguage;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.config.autoPlay = autoPlay;
            return this;
        }


        public Builder setEnablePreload(boolean enablePreload) {
            this.config.enablePreload = enablePreload;
            return this;
        }

        public Builder setVideoMute(boolean videoMute) {
            this.config.videoMute = videoMute;
            return this;
        }


        public Builder setHideUICountDown(boolean hideUICountDown) {
            this.config.hideUICountDown = hideUICountDown;
            return this;
        }

        public Builder setLoadVideoTimeout(int loadVideoTimeout) {
            this.config.loadVideoTimeout = loadVideoTimeout;
            return this;
        }

        public Builder setUrlTagParams(Map<String, String> urlTagParams) {
            // Replaces the params rather than merging them; null clears them all.
            this.config.urlTagParams.clear();
            if (urlTagParams != null) {
                this.config.urlTagParams.putAll(urlTagParams);
            }
            return this;
        }

        public Builder setEnableDebugMode(boolean enableDebugMode) {
            this.config.enableDebugMode = enableDebugMode;
            return this;
        }

        public Builder setMultiton(boolean isMultiton) {
            this.config.isMultiton = isMultiton;
            return this;
        }

        public TUMediaVideoConfig build() {
            // The map is filled only here, so it reflects the setters called before this build,
            // and a null settingLanguage is stored as an empty string. A second build writes into
            // the same map and config again.
            tempLocalExtraMap.put("auto_play_ad_breaks", config.autoPlay);
            tempLocalExtraMap.put("setting_language", config.settingLanguage != null ? config.settingLanguage : "");
            tempLocalExtraMap.put("enable_preloading", config.enablePreload);
            tempLocalExtraMap.put("video_mute", config.videoMute);
            tempLocalExtraMap.put("hide_countdown", config.hideUICountDown);
            tempLocalExtraMap.put("load_video_timeout", config.loadVideoTimeout);
            tempLocalExtraMap.put("enable_debug_mode", config.enableDebugMode);
            config.tempLocalExtraMap = tempLocalExtraMap;
            return config;
        }
    }

}
