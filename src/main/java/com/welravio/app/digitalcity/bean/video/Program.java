package com.welravio.app.digitalcity.bean.video;

/**
 * One programme of the guide: its name, start, time shift suffix and whether it can be played.
 */
public class Program {
    private String name;
    private String start;
    private String ppt;
    private String videoUrl;
    private boolean play;

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public String getPpt() {
        return ppt;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isPlay() {
        return play;
    }
}
