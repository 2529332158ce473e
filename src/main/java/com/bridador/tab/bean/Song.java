package com.bridador.tab.bean;

/**
 * A music file on the phone.
 */
public class Song {
    private String singer;
    private String path;
    private int duration;
    private long size;
    private boolean seriesChecked;

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSeriesChecked() {
        return seriesChecked;
    }

    public void setSeriesChecked(boolean seriesChecked) {
        this.seriesChecked = seriesChecked;
    }

    public String song;

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }
}
