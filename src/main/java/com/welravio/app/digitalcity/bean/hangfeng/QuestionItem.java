package com.welravio.app.digitalcity.bean.hangfeng;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One question of the hotline list, read from the list's JSON: number, title, department and
 * reply flag ("y" when replied).
 */
public class QuestionItem {

    private int id;
    private String title;
    private String department;
    private String reply;
    private String type;

    public QuestionItem(JSONObject json) throws JSONException {
        id = json.getInt("id");
        title = json.optString("title");
        department = json.optString("department");
        reply = json.optString("reply");
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDepartment() {
        return department;
    }

    public String getReply() {
        return reply;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
