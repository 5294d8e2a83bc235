/*
 * Gson fills this object from an action's reply. Every field has a getter only, so nothing sets it
 * except Gson.
 */
package com.welravio.app.digitalcity.bean;

/**
 * Plain answer of an action: status, message and, for votes, the new counts.
 */
public class ResultBean {
    private String status;
    private String message;
    /**
     * Null when the reply has no content object.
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

    /**
     * Static, so Gson can create it without an enclosing ResultBean.
     */
    public static class ContentData {
        /**
         * The counts arrive as strings and have to be parsed before doing arithmetic.
         */
        private String curVoteNumber;
        private String rank;
        private String dropNumber;

        public String getCurVoteNumber() {
            return curVoteNumber;
        }

        public String getRank() {
            return rank;
        }

        public String getDropNumber() {
            return dropNumber;
        }
    }
}
