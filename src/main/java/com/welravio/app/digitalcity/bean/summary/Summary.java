/*
 * Holds the detail of one item together with a status and a message. The inner ContentData carries
 * fields for several kinds of detail, such as article text, media, comments and likes,
 * recommendations, an activity window, episodes, shop details, a gallery, a vote with its
 * candidates and department responses, and a given item may fill only some of them. A few setters
 * let the title, type, summary, video link, images and vote figures be changed after loading.
 */
package com.welravio.app.digitalcity.bean.summary;

import com.welravio.app.digitalcity.bean.content.Commodity;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;

/**
 * The detail of one item.
 */
public class Summary {
    /**
     * status and message have no setters and keep what was loaded.
     */
    private String status;
    private String message;
    /**
     * Null until it is loaded or set through setContent.
     */
    private ContentData content;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ContentData getContent() {
        return content;
    }

    public void setContent(ContentData content) {
        this.content = content;
    }

    /**
     * Inner, not static: building one in code needs an enclosing Summary, written summary.new
     * ContentData().
     */
    public class ContentData {
        private String id;
        private String title;
        private String type;
        private String date;
        private String author;
        private String summary;
        private String description;
        private String linkUrl;
        private String videoUrl;
        private String thumbUrl;
        /**
         * imageUrls can be replaced as a whole through setImageUrls, while thumbUrl is a single
         * picture with no setter.
         */
        private String[] imageUrls;
        /**
         * followCount, signupCount and clickCount are ints that default to 0, while likeCount and
         * the vote figures are strings; a string such as "7" must be parsed to 7 before adding one
         * and stored back as "8".
         */
        private int followCount;
        private FollowItem[] hotFollows;
        private String likeCount;
        private User[] likeUser;
        private ContentItem[] recommendItems;
        /**
         * A single ContentItem rather than an array, null when not set.
         */
        private ContentItem adSpace;
        private int signupCount;
        /**
         * The activity and vote windows are kept as strings, so comparing them with the current
         * time means parsing them first.
         */
        private String activityBeginTime;
        private String activityEndTime;
        private String channel;
        private EpisodeItem[] episodes;
        private Commodity commodity;
        private int clickCount;
        /**
         * These are GalleryItems objects with their own texts, unlike the galleryItems of
         * Content's ContentData, which are ContentItem entries.
         */
        private GalleryItems[] galleryItems;
        private String voteBeginTime;
        private String voteEndTime;
        private String voteType;
        private String voteStatus;
        /**
         * Each candidate is a ContentItem with its own curVoteNumber, separate from the
         * curVoteNumber of this detail.
         */
        private ContentItem[] candidateItems;
        private String name;
        private String candidateId;
        /**
         * curVoteNumber, rank and dropNumber are the only vote fields with setters, so they can be
         * changed in place, while voteType and voteStatus keep what was loaded.
         */
        private String curVoteNumber;
        private String rank;
        private String dropNumber;
        private String deptName;
        private FollowItem[] responseItems;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDate() {
            return date;
        }

        public String getAuthor() {
            return author;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getDescription() {
            return description;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String[] getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(String[] imageUrls) {
            this.imageUrls = imageUrls;
        }

        public int getFollowCount() {
            return followCount;
        }

        public FollowItem[] getHotFollows() {
            return hotFollows;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public User[] getLikeUser() {
            return likeUser;
        }

        public ContentItem[] getRecommendItems() {
            return recommendItems;
        }

        public ContentItem getAdSpace() {
            return adSpace;
        }

        public int getSignupCount() {
            return signupCount;
        }

        public String getActivityBeginTime() {
            return activityBeginTime;
        }

        public String getActivityEndTime() {
            return activityEndTime;
        }

        public String getChannel() {
            return channel;
        }

        public EpisodeItem[] getEpisodes() {
            return episodes;
        }

        public Commodity getCommodity() {
            return commodity;
        }

        public int getClickCount() {
            return clickCount;
        }

        public GalleryItems[] getGalleryItems() {
            return galleryItems;
        }

        public String getVoteBeginTime() {
            return voteBeginTime;
        }

        public String getVoteEndTime() {
            return voteEndTime;
        }

        public String getVoteType() {
            return voteType;
        }

        public String getVoteStatus() {
            return voteStatus;
        }

        public ContentItem[] getCandidateItems() {
            return candidateItems;
        }

        public String getName() {
            return name;
        }

        public String getCandidateId() {
            return candidateId;
        }

        public String getCurVoteNumber() {
            return curVoteNumber;
        }

        public void setCurVoteNumber(String curVoteNumber) {
            this.curVoteNumber = curVoteNumber;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getDropNumber() {
            return dropNumber;
        }

        public void setDropNumber(String dropNumber) {
            this.dropNumber = dropNumber;
        }

        public String getDeptName() {
            return deptName;
        }

        public FollowItem[] getResponseItems() {
            return responseItems;
        }
    }
}
