/*
 * Holds the data of one song: ids, name, cover and URLs, lyrics, duration, artist, play count and
 * record times, all kept as strings, plus two boolean selection flags that start false. No field
 * is derived from another and nothing parses the string values, so numbers and times keep whatever
 * text was set. It implements Serializable with no serialVersionUID, so the JVM derives one from
 * the class shape and any field change alters it. toString covers the string fields only.
 */
package com.bridador.tab.bean.song;

import java.io.Serializable;

/**
 * Description: 单个歌曲的信息
 */

public class SongList implements Serializable{

    /**
     * id and songId are two separate fields; both are kept and neither is filled from the other.
     */
    private String id;

    private String name;
    private String cover;
    private String webUrl;
    private String beUrl;
    private String lyricsUrl;
    /**
     * duration and playCount are strings, not numbers, so they hold whatever text was set and any
     * arithmetic needs parsing first.
     */
    private String duration;
    private String artistName;
    private String playCount;
    /**
     * Record times are stored as plain strings in whatever format was set; nothing here parses or
     * compares them.
     */
    private String recordLastUpdateTime;
    private String recordCreateTime;
    private String songId;
    /**
     * artistId is package-private, unlike the private fields around it, so classes in this package
     * can read and write it directly.
     */
    String artistId;
    /**
     * The lyrics text itself, kept apart from lyricsUrl; either can be set without the other.
     */
    private String lyrics;




    /**
     * The field name starts with a capital letter; its accessors are isSeriesChecked and
     * setSeriesChecked.
     */
    boolean SeriesChecked;





    /**
     * Second selection flag, spelled isChcked, with accessors isChcked and setChcked, so code
     * using it must use that spelling.
     */
    private boolean isChcked;

    /**
     * Prints every string field in declaration order, with null values shown as the text null
     * inside quotes, e.g. id='null'; the two boolean flags are left out.
     */
    @Override
    public String toString() {
        return "SongList{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", beUrl='" + beUrl + '\'' +
                ", lyricsUrl='" + lyricsUrl + '\'' +
                ", duration='" + duration + '\'' +
                ", artistName='" + artistName + '\'' +
                ", playCount='" + playCount + '\'' +
                ", recordLastUpdateTime='" + recordLastUpdateTime + '\'' +
                ", recordCreateTime='" + recordCreateTime + '\'' +
                ", songId='" + songId + '\'' +
                ", artistId='" + artistId + '\'' +
                ", lyrics='" + lyrics + '\'' +
                '}';
    }

    public boolean isChcked() {
        return isChcked;
    }

    public void setChcked(boolean chcked) {
        isChcked = chcked;
    }

    public boolean isSeriesChecked() {
        return SeriesChecked;
    }

    public void setSeriesChecked(boolean seriesChecked) {
        SeriesChecked = seriesChecked;
    }





    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getRecordLastUpdateTime() {
        return recordLastUpdateTime;
    }

    public void setRecordLastUpdateTime(String recordLastUpdateTime) {
        this.recordLastUpdateTime = recordLastUpdateTime;
    }

    public String getRecordCreateTime() {
        return recordCreateTime;
    }

    public void setRecordCreateTime(String recordCreateTime) {
        this.recordCreateTime = recordCreateTime;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getBeUrl() {
        return beUrl;
    }

    public void setBeUrl(String beUrl) {
        this.beUrl = beUrl;
    }

    public String getLyricsUrl() {
        return lyricsUrl;
    }

    public void setLyricsUrl(String lyricsUrl) {
        this.lyricsUrl = lyricsUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
