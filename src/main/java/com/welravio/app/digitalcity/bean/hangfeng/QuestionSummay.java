/*
 * Reads one hotline question detail out of a JSONObject in its constructor and afterwards only
 * exposes the six strings. Each field goes through optString, so a missing key becomes the empty
 * string and none of the fields is ever null.
 */
package com.welravio.app.digitalcity.bean.hangfeng;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail of one hotline question, read from its JSON. An unanswered question has the reply
 * date "null".
 */
public class QuestionSummay {

    private String department;
    private String entry_date;
    private String title;
    private String question;
    private String reply;
    private String reply_date;

    /**
     * optString turns a JSON null into the text "null", so a test for an unanswered question
     * compares against that string rather than against null.
     */
    public QuestionSummay(JSONObject json) throws JSONException {
        department = json.optString("department");
        entry_date = json.optString("entry_date");
        title = json.optString("title");
        question = json.optString("question");
        reply = json.optString("reply");
        reply_date = json.optString("reply_date");
    }

    public String getDepartment() {
        return department;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public String getReply() {
        return reply;
    }

    public String getReply_date() {
        return reply_date;
    }
}
