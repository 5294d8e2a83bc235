/*
 * Holds one episode or programme with its subtitle, time, video link, name and size, plus a play
 * flag. Every field has a setter, so an episode list can be built or changed in code; play starts
 * false and only setPlay turns it on.
 */
package com.welravio.app.digitalcity.bean.summary;

/**
 * One episode or programme of a video, and whether it can be played now.
 */
public class EpisodeItem {
    private String id;
    private String subtitle;
    private String time;
    private String videoUrl;
    private String videoName;
    /**
     * A long, so sizes above the int limit of 2,147,483,647 still fit.
     */
    private long videoSize;
    private boolean play;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
