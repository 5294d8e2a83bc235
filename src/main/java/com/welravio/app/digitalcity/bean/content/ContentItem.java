/*
 * Describes one entry of a list, carousel or related list, with fields for several kinds of entry
 * of which a given entry may fill only some; unset object fields stay null and numbers stay zero.
 * Nested objects hold the shop details, the author, the users who liked it, featured comments and
 * the target to open when tapped. A few setters let counts, votes, media links, the user and the
 * two view flags change after loading, so an entry can be updated in place.
 */
package com.welravio.app.digitalcity.bean.content;

import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;
import java.io.Serializable;

/**
 * One item of a list, a carousel or a related list.
 */
public class ContentItem implements Serializable {
    /**
     * Every field type here, including Commodity, User, FollowItem and ContentTargetView,
     * implements Serializable; a new field of a non-serializable type would make writing this
     * object fail with NotSerializableException unless it is marked transient.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String title;
    private String description;
    private String date;
    private String author;
    private String theme;
    private String code;
    private String dept_code;
    private String response_status;
    private String group;
    private String name;
    private String note;
    private String columnName;
    private String content;
    /**
     * clickCount and followCount are ints, while likeCount and responseCount are strings, so
     * raising a like count means parsing and reformatting: "12" becomes 12, plus one is 13, stored
     * back as "13".
     */
    private int clickCount;
    private int followCount;
    private String likeCount;
    private String responseCount;
    /**
     * curVoteNumber is a string but totalVote is an int; convert the string before comparing the
     * two.
     */
    private String curVoteNumber;
    private int totalVote;
    /**
     * thumbUrls holds several thumbnails and thumbUrl a single one; either may be null for a given
     * entry.
     */
    private String[] thumbUrls;
    private String thumbUrl;
    private String pictureUrl;
    private String contentType;
    private String linkUrl;
    private String videoUrl;
    private String playUrl;
    private String videoName;
    /**
     * A long, so sizes above the int limit of 2,147,483,647 bytes still fit.
     */
    private long fileSize;
    private String showMode;
    private String activityBeginTime;
    private String activityEndTime;
    private Commodity commodity;
    private User user;
    private User[] likeUser;
    private FollowItem[] hotFollows;
    private FollowItem[] xiaobianFollows;
    private ContentTargetView targetView;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean checked;
    /**
     * The initializer makes the default true, so an entry allows head clicks unless
     * setHeadClickEnable(false) is called.
     */
    private boolean headClickEnable = true; // the profile page turns it off for its own rows

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getAuthor() {
        return author;
    }

    public String getTheme() {
        return theme;
    }

    public String getCode() {
        return code;
    }

    public String getDept_code() {
        return dept_code;
    }

    public String getResponse_status() {
        return response_status;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getContent() {
        return content;
    }

    public int getClickCount() {
        return clickCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getResponseCount() {
        return responseCount;
    }

    public String getCurVoteNumber() {
        return curVoteNumber;
    }

    public void setCurVoteNumber(String curVoteNumber) {
        this.curVoteNumber = curVoteNumber;
    }

    public int getTotalVote() {
        return totalVote;
    }

    public String[] getThumbUrls() {
        return thumbUrls;
    }

    public void setThumbUrls(String[] thumbUrls) {
        this.thumbUrls = thumbUrls;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getShowMode() {
        return showMode;
    }

    public String getActivityBeginTime() {
        return activityBeginTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User[] getLikeUser() {
        return likeUser;
    }

    public void setLikeUser(User[] likeUser) {
        this.likeUser = likeUser;
    }

    public FollowItem[] getHotFollows() {
        return hotFollows;
    }

    public void setHotFollows(FollowItem[] hotFollows) {
        this.hotFollows = hotFollows;
    }

    public FollowItem[] getXiaobianFollows() {
        return xiaobianFollows;
    }

    public ContentTargetView getTargetView() {
        return targetView;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHeadClickEnable() {
        return headClickEnable;
    }

    public void setHeadClickEnable(boolean headClickEnable) {
        this.headClickEnable = headClickEnable;
    }
}
