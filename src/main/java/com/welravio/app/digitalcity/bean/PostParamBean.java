/*
 * Collects the fields of a posting request. It has setters only, so it is written out and never
 * read back in code. Gson writes each set field under its own name, so names such as info_type,
 * county_id and dept_code are the exact keys the server expects.
 */
package com.welravio.app.digitalcity.bean;

/**
 * Request body written with Gson; the field names are the JSON keys.
 */
public class PostParamBean {
    private String terminal;
    private String mode;
    private String memberId;
    /**
     * Snake_case names like this one are deliberate: they are the JSON keys, and changing the Java
     * name changes the request.
     */
    private String info_type;
    private String pwd;
    private String title;
    private String content;
    private String petname;
    private String email;
    private String county_id;
    private String dept_code;
    private String contact;
    /**
     * Sent as a string, not a boolean, so whatever text the caller sets is sent as given.
     */
    private String contact_open;
    /**
     * Only setters exist, so the value is never read back in code; it reaches the server only
     * through Gson.
     */
    private String secret;
    private String branchId;

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPetname(String petname) {
        this.petname = petname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContact_open(String contact_open) {
        this.contact_open = contact_open;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
