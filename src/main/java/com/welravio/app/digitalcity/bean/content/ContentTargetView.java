/*
 * Being Serializable with only String fields, a whole target can be passed along in serialized
 * form. Only id, menuId and handleFlag have setters, so those are the values a caller can adjust
 * before opening the target; the link, video, candidate and model keys keep what was loaded.
 */
package com.welravio.app.digitalcity.bean.content;

import java.io.Serializable;

/**
 * What opens when an item is tapped: its type, id and menu id, with the extra keys some types need.
 */
public class ContentTargetView implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String menuId;
    private String linkUrl;
    private String videoUrl;
    private String handleFlag;
    private String candidateId;
    private String modelId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getHandleFlag() {
        return handleFlag;
    }

    public void setHandleFlag(String handleFlag) {
        this.handleFlag = handleFlag;
    }

    public String getCandidateId() {
        return candidateId;
    }

    public String getModelId() {
        return modelId;
    }
}
