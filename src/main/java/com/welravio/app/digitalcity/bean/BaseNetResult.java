package com.welravio.app.digitalcity.bean;

/**
 * Outcome of a NetRequest, filled by hand from the raw answer.
 */
public class BaseNetResult {
    private String status;
    private String messgae;
    private String problems;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessgae(String messgae) {
        this.messgae = messgae;
    }

    public void setProblems(String problems) {
        this.problems = problems;
    }
}
